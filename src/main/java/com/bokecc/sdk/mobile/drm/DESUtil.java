package com.bokecc.sdk.mobile.drm;

/** The play token of the encrypted replay being played (the vod answer's pcmToken). */
public class DESUtil {
    public static String token;
}
