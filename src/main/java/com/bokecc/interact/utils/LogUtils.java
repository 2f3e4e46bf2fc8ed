/*
 * Thin logging wrappers that put a fixed prefix before every message and pass it to the matching
 * Tools log level.
 */
package com.bokecc.interact.utils;

import com.bokecc.common.utils.Tools;

public class LogUtils {

    private static final String PREFIX = "hd_interactive:";

    /**
     * Any Exception thrown by the Tools call is printed rather than passed back, so a logging
     * failure cannot break the caller; each of the other levels follows the same pattern.
     */
    public static void e(String tag, String msg) {
        try {
            Tools.loge(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void w(String tag, String msg) {
        try {
            Tools.logw(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg) {
        try {
            Tools.logi(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg) {
        try {
            Tools.logd(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
