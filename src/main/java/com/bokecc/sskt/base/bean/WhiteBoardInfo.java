package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class WhiteBoardInfo {
    private int duration;
    private long start_time;

    public int getDuration() {
        return duration;
    }

    public long getStart_time() {
        return start_time;
    }
}

