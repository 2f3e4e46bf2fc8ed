/*
 * Holds shared IM string constants: a version label, a socket log tag used by the dice listeners,
 * the service base URL and an HTTPS prefix.
 */
package com.bokecc.sskt.base.im;

/**
 * desc   : IM相关常量
 */

public class ImConstants {
    public static final String VERSION = "0.1.4";
    public static final String SOCKETLOG = "--socket--";
    public static final String BASE_URL = "https://im-service.example";
    public static final String HTTPS_PREFIX = "https://";

}
