package com.zalrerex.sdk.event;

/** What the playback manager tells its SDK object. */
public interface PlaybackOperatorsDispatcher {
    void onInitSuccess();

    /**
     * Unlike PlaybackListener, the failure here carries a numeric code.
     */
    void onInitFail(int code, String msg);
}
