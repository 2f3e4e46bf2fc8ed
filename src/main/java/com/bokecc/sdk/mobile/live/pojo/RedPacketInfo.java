/*
 * Holds red-packet details parsed from a JSON object: an id, a live id and four int timing values.
 * Each key is copied only when present, so absent keys keep the Java defaults of null for strings
 * and 0 for ints. The class has no logic of its own beyond reading the keys and printing the
 * values.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 红包信息类
 */
public class RedPacketInfo {
    private String id;
    /**
     * duration, startTime, currentTime and slidingRate are plain ints. A missing key and an
     * explicit 0 both read back as 0.
     */
    private int duration;
    private int startTime;
    private int currentTime;
    private int slidingRate;
    private String liveId;

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getSlidingRate() {
        return slidingRate;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setSlidingRate(int slidingRate) {
        this.slidingRate = slidingRate;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * jsonObject must not be null, since has() is called on it without a check. A present value
     * that is not numeric ends up as 0 through optInt, while a numeric string such as "30" parses
     * to 30.
     */
    public RedPacketInfo(JSONObject jsonObject) {
        if (jsonObject.has("id")) {
            this.id = jsonObject.optString("id");
        }

        if (jsonObject.has("duration")) {
            this.duration = jsonObject.optInt("duration");
        }

        if (jsonObject.has("startTime")) {
            this.startTime = jsonObject.optInt("startTime");
        }

        if (jsonObject.has("currentTime")) {
            this.currentTime = jsonObject.optInt("currentTime");
        }

        if (jsonObject.has("slidingRate")) {
            this.slidingRate = jsonObject.optInt("slidingRate");
        }

        if (jsonObject.has("liveId")) {
            this.liveId = jsonObject.optString("liveId");
        }
    }

    /**
     * id is printed inside quotes and liveId without them, so a null id shows as 'null' and a null
     * liveId as null.
     */
    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "id='" + id + '\'' +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", currentTime=" + currentTime +
                ", slidingRate=" + slidingRate +
                ", liveId=" + liveId +
                '}';
    }
}
