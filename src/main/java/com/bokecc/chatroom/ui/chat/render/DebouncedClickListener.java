/*
 * Lets one click through per 2000 ms and still reports the rest, passing doIt false for them.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.view.View;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastClickTime = 0;

    public abstract void onSafeClick(View view, boolean doIt);

    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 592, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Rejected clicks leave lastClickTime alone, so the window counts from the last
            // accepted click: clicks at 0, 1500 and 2100 ms give true, false, true.
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                onSafeClick(v, false);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            onSafeClick(v, true);
        }
    }
}
