package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * The room's chat so far, oldest first.
 */
public class ChatMsgHistory {
    private final ArrayList<ChatPublic> messages;

    /**
     * Keeps the given list itself; later changes to it show here.
     */
    public ChatMsgHistory(ArrayList<ChatPublic> messages) {
        this.messages = messages;
    }
}
