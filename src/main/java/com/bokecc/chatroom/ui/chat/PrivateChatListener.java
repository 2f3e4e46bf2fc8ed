/*
 * Private chat callbacks. Selection takes the ui item ChatMessage2, while start and removal take
 * the pojo ChatMessage2.
 */
package com.bokecc.chatroom.ui.chat;

import com.bokecc.chatroom.pojo.ChatMessage2;

/**
 * @brief 私聊事件回调接口
 */
public interface PrivateChatListener {

    void onPrivateChatStart(ChatMessage2 chatMessage2);

    void onPrivateBanChanged(boolean ban, String type);

    void onPrivateChatSelected(com.bokecc.chatroom.ui.chat.item.ChatMessage2 chatMessage);

    void onPrivateChatRemoved(ChatMessage2 chatMessage2);
}
