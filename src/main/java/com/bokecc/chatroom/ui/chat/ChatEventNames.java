/*
 * String names of chat topics and events, kept as constants so that subscribers and dispatchers
 * match on identical values. Most entries are event names. The TOPIC constants name channels, and
 * the chat message and private chat topics share their string with their event constant.
 */
package com.bokecc.chatroom.ui.chat;

/**
 * 聊天相关事件名
 */
public class ChatEventNames {
    // 消息的topic和event
    public static final String CHAT_MESSAGE_TOPIC = "chat_message";
    public static final String CHAT_MESSAGE_EVENT = "chat_message";
    public static final String PUBLIC_CHAT_TOPIC = "interactive-chat-public";

    public static final String PRIVATE_CHAT_TOPIC = "private_chat";
    public static final String PRIVATE_CHAT_EVENT = "private_chat";
    public static final String PRIVATE_CHAT_SELF_EVENT = "private_chat_self";
    public static final String PRIVATE_INTERACTIVE_TOPIC = "interactive-chat-private";

    /**
     * The only event name in mixed case rather than lowercase with underscores, so any string
     * match on it must keep the exact capitalization.
     */
    public static final String RECEIVE_GIFT_EVENT = "ReceiveGiftEvent";

    public static final String CUSTOM_MESSAGE_EVENT = "custom_message";
    // 聊天日志
    public static final String CHAT_LOG_MANAGE_EVENT = "chat_log_manage";
    // 禁言事件
    public static final String SILENCE_USER_EVENT = "silence_user_chat_message";
    public static final String BAN_CHAT_EVENT = "ban_chat";
    public static final String UNBAN_CHAT_EVENT = "unban_chat";
    public static final String BAN_DELETE_CHAT_EVENT = "ban_delete_chat";
    // 聊天置顶与取消置顶事件
    public static final String CHAT_TOP_EVENT = "chat_top";
    public static final String CHAT_TOP_CANCEL_EVENT = "chat_top_cancel";

    public static final String NOTIFICATION_EVENT = "notification";
    public static final String BROADCAST_MSG_EVENT = "broadcast_msg";
    public static final String BROADCAST_ACTION_EVENT = "broadcast_action";
    public static final String ANNOUNCEMENT_EVENT = "announcement";

    public static final String IN_REMIND_EVENT = "in_remind";
    public static final String OUT_REMIND_EVENT = "out_remind";

    /**
     * Distinct from ban_chat, so a handler keyed on one of the two strings does not receive the
     * other.
     */
    public static final String BAN_CHAT_BROADCAST_EVENT = "ban_chat_broadcast";
}
