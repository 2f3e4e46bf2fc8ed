/*
 * Shared Agora media settings: the SDK version string read once at class load, a fixed
 * beauty-option set, and two parallel tables that pair video dimensions with bitrates by index.
 */
package com.bokecc.stream.agora;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class Constant {

    public static final String MEDIA_SDK_VERSION;
    static {
        String version;
        // Any Throwable is caught, including a native-library or linkage error, so loading this
        // class cannot fail; the version then falls back to "undefined".
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable e) {
            e.printStackTrace();
            version = "undefined";
        }
        MEDIA_SDK_VERSION = version;
    }


    /**
     * Built once and shared, so every caller that reads it gets the same BeautyOptions instance.
     */
    public static final BeautyOptions BEAUTY_OPTIONS = new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL ,1.0f, 0.7f, 0.5f, 0.1f);

    public static VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = new VideoEncoderConfiguration.VideoDimensions[]{
            VideoEncoderConfiguration.VD_1280x720,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_320x240,
            new VideoEncoderConfiguration.VideoDimensions(1920, 1080)
    };

    /**
     * Read in parallel with VIDEO_DIMENSIONS by index: index 0 pairs 1280x720 with 800, and index
     * 3 pairs 1920x1080 with 2000.
     */
    public static int[] BITRATES = new int[]{
            800,
            500,
            250,
            2000
    };
}
