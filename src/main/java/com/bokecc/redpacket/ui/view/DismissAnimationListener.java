/*
 * Finishes an animated dismissal: when the dismiss animation ends, it closes the popup's
 * PopupWindow, clears its dismissing flag and notifies its OnPopupDismissListener.
 */
package com.bokecc.redpacket.ui.view;

import android.view.animation.Animation;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class DismissAnimationListener extends BasePopupWindow.BaseAnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final BasePopupWindow window;

    DismissAnimationListener(BasePopupWindow window) {
        // window.super() binds the inner BaseAnimationListener superclass to this popup instance.
        window.super();
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 121, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        window.popupWindow.dismiss();
        // Clearing the flag lets a later showing of the same popup be closed by an outside tap
        // again.
        window.dismissing = false;
        if (window.dismissListener != null) {
            window.dismissListener.onDismiss();
        }
    }

}
