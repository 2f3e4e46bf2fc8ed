/*
 * Immutable once built: both values are read from JSON in the constructor and are only exposed
 * through getters.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A small-whiteboard activity in progress: when it started and how long it runs, in seconds.
 */
public class WhiteBoardInfo implements Serializable {
    private final int duration;
    private final long start_time;

    /**
     * A missing key gives 0; a null JSON object throws.
     */
    public WhiteBoardInfo(JSONObject json) {
        duration = json.optInt("duration");
        start_time = json.optLong("start_time");
    }

    public int getDuration() {
        return duration;
    }

    public long getStart_time() {
        return start_time;
    }
}
