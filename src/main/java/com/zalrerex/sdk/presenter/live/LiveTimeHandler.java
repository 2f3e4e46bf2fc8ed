package com.zalrerex.sdk.presenter.live;

import android.os.Handler;
import android.os.Looper;

/**
 * Timers of the live room on the main thread. The stream's timers (a load that takes too long) stop on reset(),
 * every timer on resetAll().
 */
public class LiveTimeHandler {
    private static LiveTimeHandler instance;
    /**
     * Every task runs on the main thread, whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tag on the stream's tasks, so reset() removes only them.
     */
    private final Object streamToken = new Object();

    public static synchronized LiveTimeHandler getInstance() {
        if (instance == null) {
            instance = new LiveTimeHandler();
        }
        return instance;
    }

    /** Runs the task after delay ms unless the stream's timers are reset first. */
    public void postStreamTask(Runnable task, long delay) {
        // Posted with the token so reset() can remove it; delay is in milliseconds.
        handler.postAtTime(task, streamToken, android.os.SystemClock.uptimeMillis() + delay);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(streamToken);
    }

    public void resetAll() {
        // A null token removes every task and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        resetAll();
        synchronized (LiveTimeHandler.class) {
            // The next getInstance() builds a new handler.
            instance = null;
        }
    }
}
