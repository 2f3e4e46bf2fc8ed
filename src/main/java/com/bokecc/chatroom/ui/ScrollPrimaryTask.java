/*
 * Second, delayed scroll of verticalRecyclerView to the last adapter position, posted 400 ms later
 * by ScrollToBottomTask when layoutStyle is 2.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class ScrollPrimaryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScrollToBottomTask task;

    ScrollPrimaryTask(ScrollToBottomTask scrollToBottomTask) {
        this.task = scrollToBottomTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getItemCount is read when the task runs, so items added during the delay are counted;
        // with 10 items it scrolls to position 9.
        this.task.callback.chatView.verticalRecyclerView.scrollToPosition(this.task.callback.chatView.chatListAdapter.getItemCount() - 1);
    }
}
