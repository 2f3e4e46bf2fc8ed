package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class Count {
    private Object/*?*/ classCount;
    private Object/*?*/ audienceCount;
    private int auLow;
    private int auMiddle;
    private int auHigh;

    public Object/*?*/ getClassCount() {
        return classCount;
    }

    public Object/*?*/ getAudienceCount() {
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

