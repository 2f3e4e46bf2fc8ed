package com.zalrerex.sdk.presenter.playback;

/**
 * The advertisement (tip video) played before a playback: its address and how long it may play (seconds, 0 for
 * the whole video).
 */
public class TipVideoDataTransfer {
    private String url;
    /**
     * In seconds, not in the milliseconds the playback positions use.
     */
    private int duration;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
