package com.bokecc.sskt.base.bean;

/**
 * How many users are in the class and in the audience, and the audience by audio level.
 */
public class Count {
    private int classCount;
    private int audienceCount;
    private int auLow;
    private int auMiddle;
    private int auHigh;

    /**
     * Leaves both counts at zero; the audio-level counts are set only through their setters.
     */
    public Count() {
    }

    /**
     * auLow, auMiddle and auHigh stay zero until set.
     */
    public Count(int classCount, int audienceCount) {
        this.classCount = classCount;
        this.audienceCount = audienceCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAuLow(int auLow) {
        this.auLow = auLow;
    }

    public void setAuMiddle(int auMiddle) {
        this.auMiddle = auMiddle;
    }

    public void setAuHigh(int auHigh) {
        this.auHigh = auHigh;
    }
}
