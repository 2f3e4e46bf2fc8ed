/*
 * Handles the reply to a chat history request for a CCChatView. Both outcomes first stop the
 * refresh indicator, and a failure then shows the error message as a toast. A success converts
 * each record with toHistoryItem, queues the new ones in chatView.broadcastMsgs and sorts that
 * list with ChatHistoryComparator. It then hands the rest of the work to ScrollToBottomTask on the
 * UI thread.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.chatroom.pojo.bean.ChatHistroyBean;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.Collections;

public class ChatHistoryCallback implements InteractRequestCallbackV2<ChatHistroyBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CCChatView chatView;
    /**
     * When false, ScrollToBottomTask leaves the list where it is.
     */
    final boolean scrollToBottom;

    ChatHistoryCallback(CCChatView view, boolean scroll) {
        this.chatView = view;
        this.scrollToBottom = scroll;
    }

    @Override
    public void onFailure(ErrorBean errorBean) {
        if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 175, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.chatView.refreshLayout.finishRefresh();
        // A null or empty message shows no toast, because showToast skips it.
        this.chatView.toastOnUiThread(errorBean.getMessage());
    }

    @Override
    public void onSuccess(ChatHistroyBean chatHistroyBean) {
        if (PatchProxy.proxy(new Object[]{chatHistroyBean}, this, changeQuickRedirect, false, 174, new Class[]{ChatHistroyBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.chatView.refreshLayout.finishRefresh();
        // A null bean, null records or an empty list ends here: nothing is queued and no scroll
        // runs.
        if (chatHistroyBean == null || chatHistroyBean.getRecords() == null || (chatHistroyBean.getRecords() != null && chatHistroyBean.getRecords().size() == 0)) {
            return;
        }
        for (int i = 0; i < chatHistroyBean.getRecords().size(); i++) {
            ChatMessage2 historyItem = this.chatView.toHistoryItem((ChatHistroyBean.Records) chatHistroyBean.getRecords().get(i));
            // contains checks only the adapter's current items, using ChatMessage2.equals; items
            // already waiting in broadcastMsgs are not checked.
            if (!this.chatView.chatListAdapter.getItems().contains(historyItem)) {
                this.chatView.broadcastMsgs.add(historyItem);
            }
        }
        try {
            // The whole list is sorted, including items queued earlier. An exception thrown while
            // sorting is printed, and the list is used in whatever order the sort left it.
            Collections.sort(this.chatView.broadcastMsgs, new ChatHistoryComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.chatView.runOnUiThread(new ScrollToBottomTask(this));
    }
}
