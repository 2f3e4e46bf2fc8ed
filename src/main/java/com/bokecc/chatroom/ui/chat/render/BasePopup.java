/*
 * Abstract full-screen popup that subclasses supply with a layout, two animations and view setup.
 * The constructor inflates the layout, finds an outside view and an animated view in it, wraps the
 * content in a MATCH_PARENT PopupWindow, then runs initPopup and initViews. show centres the
 * window and plays the show animation on the animated view. dismissWithAnimation plays the hide
 * animation and closes when it ends, while dismiss closes at once; both clear dismissing and
 * notify DismissCallback.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public abstract class BasePopup implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View contentView;
    protected PopupWindow popupWindow;
    /**
     * anchorView is recorded by show and passed to showAtLocation as the parent view; the window
     * is centred by gravity rather than placed next to it.
     */
    protected View outsideView, anchorView;
    protected Context context;
    /**
     * Target of both show and hide animations, and the view whose size the constructor's width and
     * height adjust.
     */
    View animView;
    /**
     * Gates dismissal by tapping outsideView; false by default, so outside taps do nothing until
     * setCancelable(true).
     */
    private boolean cancelable = false;
    /**
     * Set on an outside tap and cleared when the window actually closes, so repeated taps during
     * the hide animation start only one dismissal.
     */
    boolean dismissing = false;
    /**
     * Gates only the back-key handler; the PopupWindow's own focus is set in initPopup and changed
     * only by setPopupFocusable.
     */
    boolean focusable = false;
    DismissCallback dismissCallback;

    /**
     * getLayoutId and initViews are called from the base constructor, before subclass fields are
     * initialised, so they must not depend on them; the animations are fetched anew on each show
     * and dismiss.
     */
    public abstract int getLayoutId();

    public abstract Animation getShowAnimation();

    public abstract Animation getHideAnimation();

    public abstract void initViews();

    public BasePopup(Context context) {
        this(context, 0, 0);
    }

    /**
     * width and height are in dp and applied only when positive, e.g. width 300 becomes
     * DisplayUtils.dp2px(context, 300) on animView, while 0 (the one-argument constructor) keeps
     * the inflated size.
     */
    public BasePopup(Context context, int width, int height) {
        this.context = context;
        // The inflated layout must contain views with the outside-view and anim-view ids;
        // otherwise findView returns null and getLayoutParams below fails.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        outsideView = findView(R.id.cc_chat_id_popup_window_outside_view);
        animView = findView(R.id.cc_chat_id_popup_window_anim_view);
        ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
        if (width > 0) {
            layoutParams.width = DisplayUtils.dp2px(this.context, width);
        }
        if (height > 0) {
            layoutParams.height = DisplayUtils.dp2px(this.context, height);
        }
        animView.setLayoutParams(layoutParams);

        outsideView.setClickable(true);
        outsideView.setOnClickListener(this);
        // animView gets the same listener so its taps are consumed; onClick acts only on the
        // outside view's id, so tapping the content never dismisses.
        animView.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupWindowCompat.setWindowLayoutType(popupWindow, 1102);
        initPopup();
        initViews();
    }

    private void initPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Window focus lets contentView receive key events for the back-key listener;
        // setAnimationStyle(0) turns off the window's own animation so only animView's animations
        // play.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(0);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Handles only ACTION_DOWN of the back key, and only when focusable is true; other keys
        // and the up event return false and pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 582, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (!focusable) {
                    return false;
                }
                dismissWithAnimation();
                return true;
            }
        });
    }

    /**
     * Changes only the field read by the back-key listener, not the window focus;
     * setPopupFocusable sets both.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    public boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 576, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return popupWindow.isShowing();
    }

    /**
     * Dismisses with animation only for outside-view taps when cancelable and not already
     * dismissing; the flag is set before the animation starts.
     */
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 581, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == R.id.cc_chat_id_popup_window_outside_view) {
                if (cancelable && !dismissing) {
                    dismissing = true;
                    dismissWithAnimation();
                }
            }
        }
    }

    public void setBackgroundColor(int color) {
        if (!PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 573, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            outsideView.setBackgroundColor(color);
        }
    }

    public <T extends View> T findView(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 572, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return (T) contentView.findViewById(id);
    }

    public void setPopupBackground(boolean darkBackground) {
        if (!PatchProxy.proxy(new Object[]{new Byte(darkBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 574, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (darkBackground) {
                popupWindow.setBackgroundDrawable(new ColorDrawable());
            } else {
                popupWindow.setBackgroundDrawable(null);
            }
        }
    }

    public void setPopupFocusable(boolean focusable) {
        if (!PatchProxy.proxy(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 575, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.focusable = focusable;
            popupWindow.setFocusable(focusable);
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Closes at once without the hide animation; when the window is not showing it does nothing,
     * so the callback is not fired a second time.
     */
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 580, new Class[0], Void.TYPE).isSupported && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            dismissing = false;
            if (dismissCallback != null) dismissCallback.onDismissed();
        }
    }

    /**
     * Forwarded to the PopupWindow, so it fires whenever either dismiss path closes the window,
     * alongside DismissCallback.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 577, new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE).isSupported) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public void show(View anchorView) {
        if (!PatchProxy.proxy(new Object[]{anchorView}, this, changeQuickRedirect, false, 578, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The anchor is stored even when the window is already up; a second show then returns
            // without replaying the animation.
            this.anchorView = anchorView;
            if (isShowing()) return;
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            Animation showAnimation = getShowAnimation();
            animView.startAnimation(showAnimation);
        }
    }

    /**
     * The window stays open while the hide animation runs and is closed from onAnimationEnd; use
     * dismiss when it must be gone immediately.
     */
    public void dismissWithAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], Void.TYPE).isSupported && popupWindow != null && popupWindow.isShowing()) {
            Animation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new AnimationListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animation animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 583, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        popupWindow.dismiss();
                        dismissing = false;
                        if (dismissCallback != null) dismissCallback.onDismissed();
                    }
                }
            });
            animView.startAnimation(hideAnimation);
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public interface ActionCallback {
        void onAction();
    }


    /**
     * Supplies empty start and repeat handlers so dismissWithAnimation needs to override only
     * onAnimationEnd.
     */
    private abstract class AnimationListenerAdapter implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        AnimationListenerAdapter() {
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationStart(Animation animation) {
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
