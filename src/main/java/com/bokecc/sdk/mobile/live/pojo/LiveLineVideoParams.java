/*
 * Immutable line entry for the older line lists. LivePlayUrlInfo numbers these lines from zero and
 * sets isAudio only for audio lines.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 一条线路（旧接口）：线路序号，以及是否是音频线路。
 */
public class LiveLineVideoParams {
    private final int lineNum;
    private final boolean isAudio;

    public LiveLineVideoParams(int lineNum, boolean isAudio) {
        this.lineNum = lineNum;
        this.isAudio = isAudio;
    }

    public int getLineNum() {
        return lineNum;
    }

    public boolean isAudio() {
        return isAudio;
    }
}
