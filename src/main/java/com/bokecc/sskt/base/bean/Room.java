package com.bokecc.sskt.base.bean;

/**
 * The room a user joined.
 */
public class Room {
    /**
     * Set once in the constructor; with no setter, the room id never changes.
     */
    private final String roomId;

    public Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
