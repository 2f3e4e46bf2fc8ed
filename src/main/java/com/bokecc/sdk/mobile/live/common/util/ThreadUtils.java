package com.bokecc.sdk.mobile.live.common.util;

import android.os.Looper;

/**
 * 线程检查。
 */
public class ThreadUtils {
    /** Throws when not called on the main thread. */
    public static void checkIsOnMainThread() {
        // myLooper is null on a thread without a looper, and that also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /** Remembers the first thread it is checked on and refuses calls from any other. */
    public static class ThreadChecker {
        private Thread thread;

        public synchronized void checkIsOnValidThread() {
            if (thread == null) {
                // The thread is bound on the first check.
                thread = Thread.currentThread();
            }
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        /**
         * After this, the next check binds to whichever thread calls it.
         */
        public synchronized void detachThread() {
            thread = null;
        }
    }
}
