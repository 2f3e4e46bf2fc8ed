package com.bokecc.sdk.mobile.live.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。
 */
public class TimeUtil {
    /** Now, as HH:mm:ss. */
    public static String getCurrentTime() {
        return getFormattedTime(System.currentTimeMillis(), "HH:mm:ss");
    }

    /** The time (ms) in the given pattern. */
    public static String getFormattedTime(long timeMillis, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the device's time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
