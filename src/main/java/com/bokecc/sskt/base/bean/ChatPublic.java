package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class ChatPublic {
    private Object/*?*/ from;
    private Object/*?*/ mToUser;
    private String msg;

    public Object/*?*/ getFrom() {
        return from;
    }

    public Object/*?*/ getmToUser() {
        return mToUser;
    }

    public String getMsg() {
        return msg;
    }
}

