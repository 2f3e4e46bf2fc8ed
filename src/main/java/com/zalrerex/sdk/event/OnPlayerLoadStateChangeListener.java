package com.zalrerex.sdk.event;

/**
 * Registered in ListenerManager under key 4096, not through HtSdk.
 */
public interface OnPlayerLoadStateChangeListener {
    /** the player's MEDIA_INFO_BUFFERING_START or _END */
    void onPlayerLoadStateChange(int state);
}
