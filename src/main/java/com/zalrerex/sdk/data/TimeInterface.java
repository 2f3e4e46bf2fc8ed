package com.zalrerex.sdk.data;

/**
 * An item of a playback timeline: its time in seconds from the start, as text (integer or decimal).
 */
public interface TimeInterface {
    /**
     * Parse as a decimal to accept both forms, for example "75" and "75.5".
     */
    String getShowTime();
}
