/*
 * Runs work on the main thread, directly when the caller is already there, otherwise through one
 * lazily created Handler bound to the main looper.
 */
package com.zalrerex.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static Handler mainHandler;

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
