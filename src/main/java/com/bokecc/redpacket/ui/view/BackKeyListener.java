/*
 * Closes a BasePopupWindow with its dismiss animation when the Back key goes down on the popup's
 * content view, but only while that window's focusable flag is set.
 */
package com.bokecc.redpacket.ui.view;

import android.view.KeyEvent;
import android.view.View;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BackKeyListener implements View.OnKeyListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final BasePopupWindow window;

    BackKeyListener(BasePopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When PatchProxy reports the call as supported, its boxed Boolean is returned and the key
        // handling below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 120, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only ACTION_DOWN is matched, so one Back press triggers a single dismissal and its
        // ACTION_UP falls through. Returning true consumes the event, and false leaves it to other
        // handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && window.focusable) {
            window.dismissWithAnimation();
            return true;
        }
        return false;
    }
}
