package com.bokecc.sdk.mobile.drm;

/** The play token of the encrypted replay being played (the vod answer's pcmToken). */
public class DESUtil {
    /**
     * One static value for the process, so a second encrypted play overwrites it.
     */
    public static String token;

    /**
     * A string kept by the SDK's native library, which is not part of this build: the call throws
     * UnsatisfiedLinkError (the caller catches Error).
     */
    public static native String getDecryptString(int index);
}
