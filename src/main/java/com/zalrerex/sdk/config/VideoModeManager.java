package com.zalrerex.sdk.config;

/**
 * The live room's video mode, kept as feature bits: camera, desktop share and RTC up-user each set their bit.
 */
public class VideoModeManager {
    /**
     * Distinct powers of two, so any mix fits in features: desktop plus camera is 1 | 4 = 5.
     */
    public static final int FEATURE_DESKTOP = 1;
    public static final int FEATURE_RTC_UP = 2;
    public static final int FEATURE_CAMERA = 4;

    /** no video */
    public static final int MODE_NONE = 0;
    /** the teacher's camera */
    public static final int MODE_CAMERA = 1;
    /** the camera of a student on the mic */
    public static final int MODE_RTC = 2;
    /** the teacher's desktop */
    public static final int MODE_DESKTOP = 3;

    private static int features = 0;

    public static synchronized void reset() {
        features = 0;
    }

    /** Desktop share wins over the mic, the mic over the camera. */
    public static synchronized int getCurrentMode() {
        // Example: features 6 (mic and camera) gives MODE_RTC.
        if ((features & FEATURE_DESKTOP) != 0) {
            return MODE_DESKTOP;
        }
        if ((features & FEATURE_RTC_UP) != 0) {
            return MODE_RTC;
        }
        if ((features & FEATURE_CAMERA) != 0) {
            return MODE_CAMERA;
        }
        return MODE_NONE;
    }

    public static synchronized int orModeFeature(int feature) {
        features |= feature;
        return features;
    }

    /** Clears a feature that is set. */
    public static synchronized int xorModeFeature(int feature) {
        // Clears with AND NOT rather than XOR, so clearing a bit that is not set leaves features
        // unchanged.
        features &= ~feature;
        return features;
    }
}
