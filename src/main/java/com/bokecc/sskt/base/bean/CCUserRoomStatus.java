package com.bokecc.sskt.base.bean;

/**
 * A user who entered or left the room.
 */
public class CCUserRoomStatus {
    /**
     * Both fields are stored as given, with no null check.
     */
    private String userId;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

