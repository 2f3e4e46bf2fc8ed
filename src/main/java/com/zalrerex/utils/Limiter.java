package com.zalrerex.utils;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Allows at most maxActions actions in any window of windowMillis.
 */
public class Limiter {
    private final long windowMillis;
    private final int maxActions;
    private final ArrayDeque<Long> actions = new ArrayDeque<>();

    public Limiter(long windowMillis, int maxActions) {
        this.windowMillis = windowMillis;
        this.maxActions = maxActions;
    }

    /** True (and the action counted) while the window has room. */
    public synchronized boolean canAction() {
        long now = SystemClock.elapsedRealtime();
        // Drops timestamps at least windowMillis old. With a 1000 ms window and 3 actions, actions
        // at 0, 200 and 400 refuse one at 900 but allow one at 1000.
        while (!actions.isEmpty() && now - actions.peekFirst() >= windowMillis) {
            actions.pollFirst();
        }
        if (actions.size() >= maxActions) {
            // A refused action is not recorded, so refusals don't extend the wait.
            return false;
        }
        actions.addLast(now);
        return true;
    }
}
