/*
 * String helpers that never throw: an int parse with a fallback, a signed-digits check, and a URL
 * host lookup that gives "" on failure.
 */
package com.zalrerex.utils;

import java.net.URI;

public class StringUtil {
    public static int getInt(String value, int defaultValue) {
        try {
            // A null value throws at trim and is caught, so it also yields defaultValue. " 42 "
            // gives 42, while "99999999999" overflows and falls back to the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isInteger(String value) {
        // Only an optional minus sign followed by digits passes: "+5" and " 5" both fail.
        return value != null && value.matches("-?\\d+");
    }

    /** The host of a URL, or "" when it has none. */
    public static String getHost(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
