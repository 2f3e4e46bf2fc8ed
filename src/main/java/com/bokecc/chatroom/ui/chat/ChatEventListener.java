package com.bokecc.chatroom.ui.chat;

import com.bokecc.chatroom.pojo.ChatAction;
import com.bokecc.chatroom.pojo.ChatMessage2;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.chatroom.pojo.bean.BanChatBroadcast;
import com.bokecc.chatroom.pojo.bean.BroadCastMsg;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.pojo.bean.ChatMessage;

import java.util.ArrayList;

/**
 * @describe 聊天事件回调接口
 */
public interface ChatEventListener {
    /**
     * Callbacks for chat room events, covering messages, deletions, bans, pinned messages and
     * counters.
     */
    void onChatMessage(ChatMessage chatMessage);

    void onPrivateMessage(ChatMessage2 privateMessage);

    void onSystemMessage(ChatAction systemMessage);

    void onInteractionMessage(ChatUserInfo userInfo);

    void onNotice(String noticeMsg);

    void onUserInfoUpdate(String name, String status, String role, String pic, String customStr);

    void onChatTopList(ArrayList<CCChatTopBean.Records> chatTopList);

    void onBroadcast(BroadCastMsg broadCastMsg);

    void onBanBroadcast(BanChatBroadcast broadcast);

    /**
     * messageCount is the new message total; onUnreadCount reports only unread messages.
     */
    void onCountChanged(int messageCount);

    void onUnreadCount(int count);

    /**
     * chatBanAll tells whether the whole room is banned; reason carries the text sent with the
     * change.
     */
    void onBanStateChanged(boolean chatBanAll, String reason);

    /**
     * Deletions come three ways: by a single id, by a whole message, or as a batch of ids.
     */
    void onMessageIdDeleted(String messageId);

    void onSilenceMessage(ChatMessage chatMessage);

    void onMessagesDeleted(ArrayList<String> deletedMessageIds);

    void onPrivateMessageRemoved(ChatMessage2 privateMessage);

    /**
     * Pinning and unpinning send only the message id; the full list comes through onChatTopList.
     */
    void onChatTopSet(String msgId);

    void onChatTopCancelled(String msgId);
}
