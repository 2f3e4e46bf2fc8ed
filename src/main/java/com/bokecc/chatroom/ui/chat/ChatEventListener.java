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
     * announcements.
     */
    void onChatMessage(ChatMessage chatMessage);

    void onPrivateMessage(ChatMessage2 privateMessage);

    void onSystemMessage(ChatAction systemMessage);

    void onInteractionMessage(ChatUserInfo userInfo);

    void onNotice(String noticeMsg);

    void onGift(String msgId, String fromUser, String name, String img, String num);

    void onChatTopList(ArrayList<CCChatTopBean.Records> chatTopList);

    void onBroadcast(BroadCastMsg broadCastMsg);

    void onBanBroadcast(BanChatBroadcast broadcast);

    /**
     * mode is the "mode" field of the unban_chat or ban_chat event.
     */
    void onUnBanChat(int mode);

    void onBanChat(int mode);

    /**
     * removed tells whether the announcement was taken down (any action but "release"); then
     * announcement is empty.
     */
    void onAnnouncement(boolean removed, String announcement);

    /**
     * viewerId names the viewer whose messages are deleted.
     */
    void onBanDeleteChat(String viewerId);

    void onSilenceMessage(ChatMessage chatMessage);

    void onChatTopCancelled(ArrayList<String> chatIds);

    void onPrivateMessageSelf(ChatMessage2 privateMessage);

    /**
     * onChatTopSet takes a message id; onChatLogManage takes the raw chat_log_manage message.
     */
    void onChatTopSet(String msgId);

    void onChatLogManage(String message);
}
