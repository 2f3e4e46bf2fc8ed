package com.zalrerex.sdk.config;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Settings of the room in use, shared by the whole SDK: set by init and by the live / playback init answers.
 */
public class MtConfig {
    /**
     * Static values outlive the room they came from until the next init or init answer overwrites
     * them.
     */
    public static String token;
    /** 1 live, 2 playback, 3 playback played through the live engine */
    public static int playType = 1;
    public static String userAgent = "";
    /** the room's video mode from the init answer; 7 is the RTC-only mode, 3 the default */
    public static int modeType = 3;
    public static String whiteBoradUrl;
    public static String xid;
    public static boolean isLiving = false;
    /** the last video command received (the stream the teacher publishes) */
    public static String videoCmd;
    /** back-up host names for each API host, from the init answer */
    public static List<List<String>> hostGroup;
    public static Drawable pptLoadFailDrawable;
    public static boolean isCallbackLocalFileNotFound = false;
}
