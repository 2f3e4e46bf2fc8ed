package com.bokecc.sskt.base.bean;

/**
 * One chat message: who sent it, to whom (null for the whole room) and its text.
 */
public class ChatPublic {
    private final CCUser from;
    /**
     * Null when the message went to the whole room; callers of getmToUser must allow for that.
     */
    private final CCUser mToUser;
    private final String msg;

    public ChatPublic(CCUser from, CCUser toUser, String msg) {
        this.from = from;
        this.mToUser = toUser;
        this.msg = msg;
    }

    public CCUser getFrom() {
        return from;
    }

    public CCUser getmToUser() {
        return mToUser;
    }

    public String getMsg() {
        return msg;
    }
}
