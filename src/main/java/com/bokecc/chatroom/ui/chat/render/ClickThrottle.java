/*
 * Rate-limits clicks per key, using a shared map of last-accepted times.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one click per key through within each interval.
 */
public class ClickThrottle {

    /**
     * Static and shared by all callers; entries are never removed, so each distinct key stays for
     * the life of the process.
     */
    private static final Map<String, Long> lastClick = new HashMap<>();

    public static synchronized boolean isClickAllowed(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClick.get(key);
        // With a 500 ms interval, clicks at 1000 and 1300 ms give true then false; a rejected
        // click does not reset the time, so a click at 1500 ms is accepted.
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastClick.put(key, now);
        return true;
    }
}
