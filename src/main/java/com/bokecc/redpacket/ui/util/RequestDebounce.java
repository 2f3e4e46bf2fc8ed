package com.bokecc.redpacket.ui.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one call per key through within each time window.
 */
public class RequestDebounce {

    /**
     * Static, so every caller shares one map. Entries are never removed, so keys should come from
     * a small set.
     */
    private static final Map<String, Long> lastPass = new HashMap<>();

    /**
     * @return true when no call with this key passed in the last windowMs milliseconds
     */
    public static synchronized boolean tryPass(String key, long windowMs) {
        // elapsedRealtime never goes back, so changing the wall clock cannot reopen a window.
        long now = SystemClock.elapsedRealtime();
        Long last = lastPass.get(key);
        // With windowMs 1000, a call 999 ms after the last pass is refused and one at 1000 ms
        // passes. Refused calls do not restart the window.
        if (last != null && now - last < windowMs) {
            return false;
        }
        lastPass.put(key, now);
        return true;
    }
}
