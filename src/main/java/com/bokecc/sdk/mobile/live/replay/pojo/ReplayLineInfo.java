/*
 * Immutable once built; each line refers to a quality by number, which
 * ReplayQualityinfo.getReplayQualityInfo can look up in a list.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

/** 回放的一条线路：序号、名称和所属清晰度（音频线路为 0） */
public class ReplayLineInfo {
    private final int index;
    private final String desc;
    private final int quality;

    public ReplayLineInfo(int index, String desc, int quality) {
        this.index = index;
        this.desc = desc;
        this.quality = quality;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

    public int getQuality() {
        return quality;
    }
}
