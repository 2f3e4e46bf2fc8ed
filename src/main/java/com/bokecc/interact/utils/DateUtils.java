/*
 * Formats epoch milliseconds as ISO 8601 text at a fixed +08:00 offset, either for a given value
 * or for the current time.
 */
package com.bokecc.interact.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String formatTimestamp(long timestamp) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Example: 0 gives 1970-01-01T08:00:00.000+08:00.
        SimpleDateFormat sf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        sf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sf.format(new Date(timestamp));
    }

    public static String currentTimestamp() {
        return formatTimestamp(System.currentTimeMillis());
    }
}
