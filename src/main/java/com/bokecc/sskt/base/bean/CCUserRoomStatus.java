package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCUserRoomStatus {
    private String userId;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

