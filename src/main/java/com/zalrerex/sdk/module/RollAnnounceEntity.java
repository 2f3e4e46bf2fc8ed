package com.zalrerex.sdk.module;

/**
 * A rolling announcement: its text, an optional link and how long it rolls (seconds).
 */
public class RollAnnounceEntity {
    private String content;
    private String link;
    /**
     * Seconds the announcement rolls; 0 when the message carries no duration.
     */
    private int duration;
}
