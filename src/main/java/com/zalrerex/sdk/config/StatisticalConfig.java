package com.zalrerex.sdk.config;

/**
 * Values the statistics requests carry.
 */
public class StatisticalConfig {
    public static String appVersion = "";
    public static String packageName = "";
    public static String xid = "";
    public static String pid = "";
    public static String rid = "";
    public static int modeType = 3;
    /** milliseconds between two quality reports */
    public static int sendDelay = 60 * 1000;
    /** the playback position in seconds */
    public static int playbackCurTime = 0;
}
