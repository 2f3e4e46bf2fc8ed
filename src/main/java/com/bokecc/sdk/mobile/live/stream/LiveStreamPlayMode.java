package com.bokecc.sdk.mobile.live.stream;

/**
 * 直播画面的来源：普通直播流，或连麦房间的 RTC 流（角色 7）。
 */
public enum LiveStreamPlayMode {
    NORMAL(0), RTC(7);

    private final int value;

    LiveStreamPlayMode(int value) {
        this.value = value;
    }

    /** The mode of a room role; any role but 7 plays the live stream. */
    public static LiveStreamPlayMode fromValue(int value) {
        // Any value but 7, negatives included, maps to NORMAL and never throws.
        return value == RTC.value ? RTC : NORMAL;
    }
}
