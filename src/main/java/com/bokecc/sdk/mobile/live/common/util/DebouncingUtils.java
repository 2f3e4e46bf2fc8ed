package com.bokecc.sdk.mobile.live.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 防抖：同一个 key 在给定时长内只放行第一次。
 */
public class DebouncingUtils {
    /**
     * Entries are never removed, so one entry stays for each distinct key ever passed.
     */
    private static final Map<String, Long> LAST_TIMES = new HashMap<>();

    /** True for the first call of key, and again once durationMs have passed since the last true. */
    public static synchronized boolean isValid(String key, long durationMs) {
        long now = System.currentTimeMillis();
        Long last = LAST_TIMES.get(key);
        // A refused call does not move the window. With 1000 ms, calls at 0, 600 and 1100 give
        // true, false, true.
        if (last != null && now - last < durationMs) {
            return false;
        }
        LAST_TIMES.put(key, now);
        return true;
    }
}
