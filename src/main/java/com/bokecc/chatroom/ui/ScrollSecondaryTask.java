/*
 * Second, delayed scroll of landRecyclerView to the last adapter position, posted 400 ms later by
 * ScrollToBottomTask for any layoutStyle other than 2.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class ScrollSecondaryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScrollToBottomTask task;

    ScrollSecondaryTask(ScrollToBottomTask scrollToBottomTask) {
        this.task = scrollToBottomTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The count is read at run time, not when the task was posted; with 10 items it scrolls to
        // position 9.
        this.task.callback.chatView.landRecyclerView.scrollToPosition(this.task.callback.chatView.chatListAdapter.getItemCount() - 1);
    }
}
