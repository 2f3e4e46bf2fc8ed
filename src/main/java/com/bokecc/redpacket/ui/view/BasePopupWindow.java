/*
 * Base for full-screen popups built from a subclass layout that must hold an outside view and an
 * animated view with the fixed ids. The constructor inflates that layout and sizes the animated
 * view. It then wraps the layout in a MATCH_PARENT PopupWindow, installs a BackKeyListener and
 * finally calls the subclass's initView. show plays the show animation on the animated view.
 * dismissWithAnimation plays the dismiss animation and leaves the real dismissal to
 * DismissAnimationListener, which reads and writes this class's popupWindow, dismissing and
 * dismissListener fields. The Back key and outside taps both lead into dismissWithAnimation.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.ui.util.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public abstract class BasePopupWindow implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context context;

    protected View anchorView;

    /**
     * While false (the default), taps on the outside view are consumed without closing the popup.
     */
    private boolean canceledOnTouchOutside = false;
    /**
     * Set by onClick when an outside tap starts the dismiss animation, so further taps are
     * ignored. dismiss and DismissAnimationListener clear it again.
     */
    boolean dismissing = false;

    /**
     * Read by BackKeyListener, so Back closes the popup only while this is true. setFocusable
     * changes only this flag, while setPopupFocusable also changes the PopupWindow's focus.
     */
    boolean focusable = false;

    /**
     * The view with id id_popup_window_anim_view; it carries the show and dismiss animations and
     * any fixed size passed to the constructor.
     */
    View animView;

    /**
     * Area around the animated view. Clicks on it are the outside touches that
     * canceledOnTouchOutside controls.
     */
    View outsideView;

    protected View contentView;

    protected PopupWindow popupWindow;

    /**
     * Notified after the PopupWindow has actually been dismissed, either from dismiss or at the
     * end of the dismiss animation.
     */
    OnPopupDismissListener dismissListener;

    /**
     * Called from the base constructor before any subclass field initialisers run, so it must not
     * rely on them. The layout must contain both popup view ids, or animView.getLayoutParams()
     * throws a NullPointerException.
     */
    public abstract int getLayoutId();

    /**
     * Runs last in the constructor, after popupWindow exists and setupPopup has configured it, so
     * subclasses can look up views and adjust the window here.
     */
    public abstract void initView();

    public abstract Animation getShowAnimation();

    public abstract Animation getDismissAnimation();

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Passing 0 for both sizes keeps the animated view's width and height from the layout XML.
     */
    public BasePopupWindow(Context context) {
        this(context, 0, 0);
    }

    /**
     * width and height are in dp and only values above 0 override the layout; for example, width
     * 300 becomes DisplayUtils.dpToPx(context, 300) pixels.
     */
    public BasePopupWindow(Context mContext, int width, int height) {
        this.context = mContext;
        contentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);

        outsideView = findViewById(R.id.id_popup_window_outside_view);
        animView = findViewById(R.id.id_popup_window_anim_view);
        ViewGroup.LayoutParams animViewLayoutParams = animView.getLayoutParams();
        if (width > 0) {
            animViewLayoutParams.width = DisplayUtils.dpToPx(mContext, width);
        }

        if (height > 0) {
            animViewLayoutParams.height = DisplayUtils.dpToPx(mContext, height);
        }

        animView.setLayoutParams(animViewLayoutParams);

        outsideView.setClickable(true);
        outsideView.setOnClickListener(this);

        animView.setOnClickListener(this);

        // create a PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window fills the screen, so the outside view receives taps around the animated view.
        PopupWindowCompat.setWindowLayoutType(popupWindow, 1102);

        // setup
        setupPopup();
        initView();
    }

    public void setOutsideColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 111, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        outsideView.setBackgroundColor(color);
    }

    /**
     * Searches only inside the inflated content view. The generic return type is an unchecked
     * cast, so requesting the wrong view type fails with a ClassCastException at the caller.
     */
    public <T extends View> T findViewById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 110, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return contentView.findViewById(id);
    }

    public void setTransparentBackground(boolean transparent) {
        if (PatchProxy.proxy(new Object[]{new Byte(transparent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 112, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty ColorDrawable gives the window a transparent background, and null removes the
        // background drawable.
        if (transparent) {
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        } else {
            popupWindow.setBackgroundDrawable(null);
        }
    }

    /**
     * Updates both the flag read by BackKeyListener and the PopupWindow's own focus.
     */
    public void setPopupFocusable(boolean focusable) {
        if (PatchProxy.proxy(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 113, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.focusable = focusable;
        popupWindow.setFocusable(focusable);
    }

    public void setOnPopupDismissListener(OnPopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Closes the window immediately without the dismiss animation, and does nothing when the
     * window is not showing.
     */
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 118, new Class[0], Void.TYPE).isSupported && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            dismissing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    private void setupPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Outside touches are not handled by PopupWindow itself, because the full-screen content
        // and its outside view receive them. Animation style 0 turns off window transitions, so
        // only the view animations play.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(0);
        // The content view must be focusable in touch mode to receive key events; without this,
        // BackKeyListener would never see Back.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new BackKeyListener(this));
    }


    @Override
    public void onClick(View v) {
        // Clicks on the animated view also reach this method but are ignored; only outside-view
        // clicks act, and only when canceledOnTouchOutside is set.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 119, new Class[]{View.class}, Void.TYPE).isSupported && v.getId() == R.id.id_popup_window_outside_view && canceledOnTouchOutside) {
            // Blocks a second outside tap from restarting the dismiss animation while it is still
            // running.
            if (dismissing) {
                return;
            }
            dismissing = true;
            dismissWithAnimation();
        }
    }

    public void setOnWindowDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (PatchProxy.proxy(new Object[]{onDismissListener}, this, changeQuickRedirect, false, 115, new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        popupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * The anchor is recorded even when the popup is already showing. Only the first show centres
     * the window over the anchor's window and plays the show animation.
     */
    public void show(View anchorView) {
        if (PatchProxy.proxy(new Object[]{anchorView}, this, changeQuickRedirect, false, 116, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.anchorView = anchorView;
        if (isShowing()) {
            return;
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        animView.startAnimation(getShowAnimation());
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 114, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return popupWindow.isShowing();
    }

    public void dismissWithAnimation() {
        // Does nothing on a hidden popup. Otherwise the window stays visible until the animation
        // ends and DismissAnimationListener closes it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], Void.TYPE).isSupported || popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        Animation animation = getDismissAnimation();
        animation.setAnimationListener(new DismissAnimationListener(this));
        animView.startAnimation(animation);
    }


    /**
     * Inner, non-static class, so subclasses need an enclosing BasePopupWindow instance. The start
     * and repeat callbacks are empty, leaving onAnimationEnd to subclasses.
     */
    abstract class BaseAnimationListener implements Animation.AnimationListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public interface OnPopupWindowDismissListener {
        void onDismiss();
    }

    // 弹窗消失事件对外暴露
    public interface OnPopupDismissListener {
        void onDismiss();
    }
}
