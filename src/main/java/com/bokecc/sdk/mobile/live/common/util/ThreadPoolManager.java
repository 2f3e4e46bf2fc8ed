package com.bokecc.sdk.mobile.live.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads for data work (parsing, fetching replay data). destroy stops them; the next
 * execute starts new ones.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private ExecutorService executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable task) {
        // A new pool replaces one stopped by destroy, so destroy is not final.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }
        executor.execute(task);
    }

    /** Stops the threads; tasks not yet started are dropped. */
    public synchronized void destroy() {
        if (executor != null) {
            // Running tasks are interrupted; a task that ignores interruption keeps running.
            executor.shutdownNow();
            executor = null;
        }
    }
}
