package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class Room {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}

