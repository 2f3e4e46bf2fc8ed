package com.zalrerex.utils;

import android.os.SystemClock;

/**
 * Counts how long the user has watched the class, in seconds, across stops and restarts.
 */
public class CurrentPlayTimeCount {
    private static CurrentPlayTimeCount instance;
    private long counted;
    /**
     * -1 while stopped. Otherwise it holds the elapsedRealtime of the last start, so wall-clock
     * changes don't skew the count.
     */
    private long startedAt = -1;

    public static synchronized CurrentPlayTimeCount getInstance() {
        if (instance == null) {
            instance = new CurrentPlayTimeCount();
        }
        return instance;
    }

    /** Counts on from the given seconds. */
    public synchronized void startCount(long fromSeconds) {
        // Replaces what was counted before rather than adding to it.
        counted = fromSeconds;
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stopCount() {
        counted = getTotalTime();
        startedAt = -1;
    }

    public synchronized long getTotalTime() {
        // Whole seconds, truncated: 30 counted plus 2999 ms running gives 32.
        return startedAt < 0 ? counted : counted + (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }

    public synchronized void release() {
        counted = 0;
        startedAt = -1;
    }
}
