/*
 * Immutable quality code and its label. LivePlayUrlInfo fills it from each video entry's quality
 * and desp fields.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 一个清晰度：编号与说明（如"原画"）。
 */
public class LiveQualityInfo {
    private final int quality;
    private final String desc;

    public LiveQualityInfo(int quality, String desc) {
        this.quality = quality;
        this.desc = desc;
    }

    public int getQuality() {
        return quality;
    }

    public String getDesc() {
        return desc;
    }
}
