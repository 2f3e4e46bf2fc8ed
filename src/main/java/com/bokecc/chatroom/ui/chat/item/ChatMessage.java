/*
 * Carries a private chat message with sender and receiver details in its own fields. Its setters
 * also mirror five of those values into inherited ChatMessage2 fields under different names. Only
 * the setters do the mirroring, so values must be set through them for the list to see them. The
 * receiver fields and privateChat are kept here only.
 */
package com.bokecc.chatroom.ui.chat.item;

/**
 * A private chat message between two viewers. It is shown by the private chat list, which reads a
 * ChatMessage2 through its own field names (extra: text, avatarUrl: name, count: time, content:
 * avatar, time: role), so each setter also fills the field the list reads.
 */
public class ChatMessage extends ChatMessage2 {
    private String fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private String fromUserRole;
    private String toUserId;
    private String toUserName;
    private String toUserAvatar;
    private boolean privateChat;
    private String msg;
    /**
     * Written only by setTime; this class gives it no getter.
     */
    private String messageTime;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        // The sender id goes into the inherited userName.
        setUserName(fromUserId);
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
        setAvatarUrl(fromUserName);
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
        setContent(fromUserAvatar);
    }

    public String getFromUserRole() {
        return fromUserRole;
    }

    public void setFromUserRole(String fromUserRole) {
        this.fromUserRole = fromUserRole;
        // super.setTime skips this class's setTime override, which would otherwise put the role
        // into messageTime and count.
        super.setTime(fromUserRole);
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public boolean isPrivateChat() {
        return privateChat;
    }

    public void setPrivateChat(boolean privateChat) {
        this.privateChat = privateChat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        setExtra(msg);
    }

    /**
     * The sender's role, which ChatMessage2 keeps under this name (the message's time is kept as count).
     */
    @Override
    public String getTime() {
        return super.getTime();
    }

    @Override
    public void setTime(String time) {
        // The real message time is kept in messageTime and mirrored into count. getTime still
        // returns the inherited time, which holds the role.
        this.messageTime = time;
        setCount(time);
    }
}
