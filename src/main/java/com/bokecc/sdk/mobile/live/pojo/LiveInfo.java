/*
 * Holds the live session's start time string and duration as plain mutable fields. Until set,
 * liveStartTime is null and liveDuration is 0.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 本场直播：开始时间（yyyy-MM-dd HH:mm:ss，未开始为空）和已直播时长。
 */
public class LiveInfo {
    private String liveStartTime;
    private long liveDuration;

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(long liveDuration) {
        this.liveDuration = liveDuration;
    }
}
