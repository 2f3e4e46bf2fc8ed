/*
 * Immutable pair of a line's zero-based position and its display label, as LivePlayUrlInfo's line
 * lists build it.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 一条播放线路：序号与说明。
 */
public class LiveLineInfo {
    private final int index;
    private final String desc;

    public LiveLineInfo(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }
}
