/*
 * Holds a line number fixed at construction and a quality value read through getQuality.
 */
package com.bokecc.sdk.mobile.live.replay.entity;

/** 线路参数：线路号与清晰度 */
public class ReplayLineParams {
    private final int lineNum;
    private int quality;

    public ReplayLineParams(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getLineNum() {
        return lineNum;
    }

    public int getQuality() {
        return quality;
    }
}
