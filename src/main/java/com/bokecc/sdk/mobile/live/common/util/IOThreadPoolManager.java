package com.bokecc.sdk.mobile.live.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's threads for file and download work. A task still waiting can be cancelled.
 */
public class IOThreadPoolManager {
    private static final IOThreadPoolManager INSTANCE = new IOThreadPoolManager();
    /**
     * Exactly three threads with an unbounded queue. Tasks beyond three wait instead of being
     * rejected.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private IOThreadPoolManager() {
        // Idle threads, core ones included, end after 30 s, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static IOThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Removes the task if it has not started yet. */
    public void cancel(Runnable task) {
        // A task already running is not stopped by this.
        executor.remove(task);
    }
}
