/*
 * Built either empty and then filled by setters, or directly from a round's JSON.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A rush-answer round: its id, status, duration in seconds and room.
 */
public class CCRushAnswerInfo implements Serializable {
    public CCRushAnswerInfo() {
    }

    /**
     * The JSON object must not be null. A missing key falls back to 0 for ints and an empty string
     * for strings, so an object holding only id still builds, with status and duration 0.
     */
    public CCRushAnswerInfo(JSONObject json) {
        status = json.optInt("status");
        // The round id is read from the key id, and the room from roomid.
        rushAnswerId = json.optString("id");
        duration = json.optInt("duration");
        roomId = json.optString("roomid");
    }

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

