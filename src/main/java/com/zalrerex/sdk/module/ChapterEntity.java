package com.zalrerex.sdk.module;

/**
 * A chapter of a playback: its title and where it starts (seconds).
 */
public class ChapterEntity {
    private String title;
    /**
     * Seconds, not milliseconds.
     */
    private int time;
    private String thumb;
}
