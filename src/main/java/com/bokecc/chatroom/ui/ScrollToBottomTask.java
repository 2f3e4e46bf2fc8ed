/*
 * Runs on the UI thread after a history load: it adds the queued broadcastMsgs to the chat
 * adapter. When the callback asks for it, it then scrolls the list chosen by layoutStyle to its
 * last item. A second scroll is scheduled 400 ms later through ScrollPrimaryTask or
 * ScrollSecondaryTask.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class ScrollToBottomTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatHistoryCallback callback;

    ScrollToBottomTask(ChatHistoryCallback chatHistoryCallback) {
        this.callback = chatHistoryCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // addItems must run before the scroll so that getItemCount includes the new items; with 20
        // items the target is position 19.
        this.callback.chatView.chatListAdapter.addItems(this.callback.chatView.broadcastMsgs);
        if (this.callback.scrollToBottom) {
            // Style 2 uses verticalRecyclerView; any other value, including the default 1, uses
            // landRecyclerView.
            if (this.callback.chatView.layoutStyle == 2) {
                this.callback.chatView.verticalRecyclerView.scrollToPosition(this.callback.chatView.chatListAdapter.getItemCount() - 1);
            } else {
                this.callback.chatView.landRecyclerView.scrollToPosition(this.callback.chatView.chatListAdapter.getItemCount() - 1);
            }
        }
        if (!this.callback.scrollToBottom) {
            return;
        }
        // Scroll once more after a short delay
        if (this.callback.chatView.layoutStyle == 2) {
            this.callback.chatView.verticalRecyclerView.postDelayed(new ScrollPrimaryTask(this), 400L);
        } else {
            this.callback.chatView.landRecyclerView.postDelayed(new ScrollSecondaryTask(this), 400L);
        }
    }
}
