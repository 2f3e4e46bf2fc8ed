/*
 * An immutable quality level, with a lookup by its number.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.List;

/** 回放的一个清晰度 */
public class ReplayQualityinfo {
    private final int quality;
    private final String desc;

    public ReplayQualityinfo(int quality, String desc) {
        this.quality = quality;
        this.desc = desc;
    }

    public int getQuality() {
        return quality;
    }

    public String getDesc() {
        return desc;
    }

    /** The entry of the list with this quality, or null. */
    public static ReplayQualityinfo getReplayQualityInfo(List<ReplayQualityinfo> list, int quality) {
        // Returns the first entry whose quality matches, so with duplicates the earlier one wins.
        // For entries 1 and 2 and quality 3 the loop ends and null comes back. A null list throws.
        for (ReplayQualityinfo info : list) {
            if (info.quality == quality) {
                return info;
            }
        }
        return null;
    }
}
