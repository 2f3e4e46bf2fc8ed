/*
 * Holds the chosen line and quality. The line number is fixed at construction, while quality can
 * be set afterwards and is 0 until then.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 切换到的线路与清晰度。
 */
public class LiveLineParams {
    private final int lineNum;
    private int quality;

    public LiveLineParams(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getLineNum() {
        return lineNum;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
