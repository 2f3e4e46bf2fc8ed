/*
 * Holds one chat message built from either of two JSON shapes. The constructor reads a live socket
 * event with lowercase keys and takes the public flag from its caller. setHistoryChat overwrites
 * every field from a history entry with camel-case keys. The fields have getters only, so after
 * construction setHistoryChat is the only way to change them.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 一条聊天消息（公聊、或被禁言用户只给自己看的消息）。
 */
public class ChatMessage {
    private String chatId;
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String message;
    private int time;
    private String groupId;
    private String status;
    private boolean isPublic;

    public ChatMessage() {
    }

    /** A chat_message socket event: {chatId, userid, username, userrole, useravatar, msg, time, groupId, status}. */
    public ChatMessage(JSONObject msg, boolean isPublic) {
        // Set by the caller, not read from the JSON.
        this.isPublic = isPublic;
        chatId = msg.optString("chatId");
        // The socket event uses all-lowercase keys (userid, username, userrole, useravatar). The
        // history reader uses userId, userName and so on, so neither reader can parse the other's
        // shape.
        userId = msg.optString("userid");
        userName = msg.optString("username");
        userRole = msg.optString("userrole");
        avatar = msg.optString("useravatar");
        message = msg.optString("msg");
        time = msg.optInt("time");
        groupId = msg.optString("groupId");
        // Defaults to "0" when the key is absent, not to "". The same default applies to history
        // entries.
        status = msg.optString("status", "0");
    }

    /** An entry of the room's chat history: {chatId, userId, userName, userRole, userAvatar, content, time, groupId, status}. */
    public void setHistoryChat(JSONObject msg) {
        // History entries are always marked public, whatever flag the constructor was given.
        isPublic = true;
        chatId = msg.optString("chatId");
        userId = msg.optString("userId");
        userName = msg.optString("userName");
        userRole = msg.optString("userRole");
        avatar = msg.optString("userAvatar");
        // In history entries the text sits under "content" rather than "msg".
        message = msg.optString("content");
        time = msg.optInt("time");
        groupId = msg.optString("groupId");
        status = msg.optString("status", "0");
    }

    public String getChatId() {
        return chatId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    /** 直播开始后的秒数 */
    public int getTime() {
        return time;
    }

    public String getGroupId() {
        return groupId;
    }

    /** "0": 审核通过可见 */
    public String getStatus() {
        return status;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
