package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCRushAnswerInfo {
    private int status;
    private String rushAnswerId;
    private int duration;
    private String roomId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRushAnswerId(String rushAnswerId) {
        this.rushAnswerId = rushAnswerId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

