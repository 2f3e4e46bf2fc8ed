package com.zalrerex.sdk.consts;

/**
 * The engine HtSdk starts: a live room or a playback.
 */
public class TFMode {
    /**
     * HtSdk.init treats any value other than PLAYBACK_NORMAL as live.
     */
    public static final int LIVE_NORMAL = 1;
    public static final int PLAYBACK_NORMAL = 2;
}
