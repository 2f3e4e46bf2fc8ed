package com.zalrerex.sdk.module;

/**
 * The course the live room holds; times in epoch seconds.
 */
public class CourseInfo {
    private String courseId;
    private String title;
    private long startTime;
    /**
     * Seconds; compare it with the current time in seconds, not milliseconds.
     */
    private long endTime;
    /** played before the class starts, while the course has not ended */
    private String warmUpVideoUrl;

    public String getWarmUpVideoUrl() {
        return warmUpVideoUrl;
    }

    public long getEndTime() {
        return endTime;
    }
}
