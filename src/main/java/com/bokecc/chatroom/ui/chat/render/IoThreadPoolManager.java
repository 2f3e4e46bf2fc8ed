/*
 * Runs background tasks on one shared ThreadPoolExecutor, held by a singleton that is created
 * lazily. The executor is built on the first execute call and torn down by shutdown. After that,
 * the next execute builds a new executor over the same static work queue and thread factory.
 * removeTask can take a task that has not started yet out of that queue.
 */
package com.bokecc.chatroom.ui.chat.render;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IoThreadPoolManager {
    private static final String TAG = "IOThreadPoolManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, with 8 CPUs the core size is min(9, 5) = 5 and the maximum is 40.
     */
    private static final int CORE_POOL_SIZE = Math.min(CPU_COUNT + 1, 5);
    private static final int MAX_POOL_SIZE = CPU_COUNT * 5;
    private static final int KEEP_ALIVE_MINUTES = 1;

    /**
     * The queue is unbounded, so once the core threads are busy, new tasks wait here instead of
     * starting extra threads up to MAX_POOL_SIZE.
     */
    private final static LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    //建立线程工厂
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Starts at 1, so threads are named IOThreadPoolManager #1, #2 and so on; the factory is
        // static, so the count keeps going across rebuilt executors.
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 623, new Class[]{Runnable.class}, Thread.class);
            if (patchProxyResult.isSupported) {
                return (Thread) patchProxyResult.result;
            }
            return new Thread(runnable, "IOThreadPoolManager #" + threadCounter.getAndIncrement());
        }

    };

    /**
     * SingletonHolder is loaded on the first call, so the class loader creates the single instance
     * lazily.
     */
    public static IoThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static IoThreadPoolManager instance = new IoThreadPoolManager();
    }

    public void removeTask(Runnable runnable) {
        // Drops a task only while it is still queued; a running task is not touched. execute
        // queues the task itself, so remove(runnable) finds it.
        if (!PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 621, new Class[]{Runnable.class}, Void.TYPE).isSupported && executor != null) {
            executor.getQueue().remove(runnable);
        }
    }

    /**
     * Null until the first execute call, and null again after shutdown.
     */
    private ThreadPoolExecutor executor;

    private IoThreadPoolManager() {
    }

    public void execute(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 620, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Idle threads above the core count end after one minute, and a task the pool rejects runs
        // on the caller's thread.
        if (executor == null) {
            //创建线程池
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE
                    , KEEP_ALIVE_MINUTES
                    , TimeUnit.MINUTES
                    , workQueue
                    , threadFactory
                    , new ThreadPoolExecutor.CallerRunsPolicy()) {
            };
        }

        try {
            //执行任务
            if (!executor.isShutdown()) {
                // The task is queued as given, not wrapped, so removeTask can find it.
                executor.execute(runnable);
            }

        } catch (Exception e) {
            // A failure to submit is only logged; it is not thrown to the caller.
            LogUtils.e(TAG, e.toString());
        }
    }

    public void shutdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 622, new Class[0], Void.TYPE).isSupported && executor != null) {
            // Queued tasks are removed first; shutdownNow then interrupts the running workers.
            for (Runnable runnable : executor.getQueue()) {
                executor.remove(runnable);
            }
            executor.shutdownNow();
            // Clearing the field lets a later execute call create a new pool.
            executor = null;
        }
    }
}
