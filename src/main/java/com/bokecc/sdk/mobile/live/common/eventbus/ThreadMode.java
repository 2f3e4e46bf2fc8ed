package com.bokecc.sdk.mobile.live.common.eventbus;

/** Where a subscriber method runs: on the posting thread, or on the main thread. */
public enum ThreadMode {
    /**
     * MAIN posted from the main thread runs at once and is not queued.
     */
    POSTING, MAIN
}
