package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * An entry of an offline replay's doc timeline (a page change), placed by its time in seconds.
 */
public interface ReplayDrawInterface {
    /**
     * Whole seconds; ReplayPageChange reads it from the entry's time key.
     */
    int getTime();
}
