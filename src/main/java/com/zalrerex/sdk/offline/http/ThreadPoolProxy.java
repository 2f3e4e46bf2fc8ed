/*
 * Wraps one ThreadPoolExecutor that the constructor builds from the given core size, maximum size
 * and keep-alive time. The executor uses an unbounded LinkedBlockingQueue, the default thread
 * factory and AbortPolicy. Callers hand Runnables straight to it, either to run, to submit for a
 * Future, or to drop from its queue. Because the queue never fills, the pool does not grow past
 * the core size, and extra tasks wait in the queue.
 */
package com.zalrerex.sdk.offline.http;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {
    /**
     * 核心线程池的数量；同时能够执行的任务的数量
     */
    private int mCorePoolSize;
    /**
     * 最大线程池的数量：线程池中总共的线程的数量
     */
    private int mMaximumPoolSize;
    /**
     * 表示线程池中的临时线程的存活时间；当临时线程的空闲时间超过该值时，销毁
     */
    private long mKeepAliveTime;
    private ThreadPoolExecutor executor;
    /**
     * 时间的单位
     */
    private TimeUnit unit;

    /**
     * @param mCorePoolSize 核心线程池的数量；同时能够执行的任务的数量
     * @param mMaximumPoolSize 最大线程池的数量：线程池中总共的线程的数量
     * @param mKeepAliveTime 表示线程池中的临时线程的存活时间；当临时线程的空闲时间超过该值时，销毁
     * @param unit 当前存活时长的时间单位
     */
    public ThreadPoolProxy(int mCorePoolSize, int mMaximumPoolSize, long mKeepAliveTime, TimeUnit unit) {
        this.mCorePoolSize = mCorePoolSize;
        this.mMaximumPoolSize = mMaximumPoolSize;
        this.mKeepAliveTime = mKeepAliveTime;
        this.unit = unit;
        initThreadPoolExecutor();
    }

    /**
     * 初始化线程池执行器对象
     */
    private void initThreadPoolExecutor() {
        // 创建一个阻塞队列
        /**
         * 参1.核心工作线程数量, 不能小于0
         * 参2.最大线程数 ,不能小于0，需要大于等于核心线程数，如果是无限队列，该参数忽略
         * 参3.非核心线程数空闲的超时时长
         * 参4.超时时长对用的单位
         * 参5.任务队列，该队列只接收Runnable类型任务,非空
         * 参6.创建线程工厂， 线程池会使用它来创建线程。非空
         * 参7.任务阻塞时的处理策略。非空
         */
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // 任务被拒绝时抛出异常
        RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
        // The ThreadPoolExecutor constructor throws IllegalArgumentException for a negative core
        // size or keep-alive, or a maximum that is not positive or is below the core size, so bad
        // arguments fail inside the ThreadPoolProxy constructor.
        executor = new ThreadPoolExecutor(mCorePoolSize,
                mMaximumPoolSize,
                mKeepAliveTime,
                unit,
                workQueue,
                threadFactory,
                handler);
    }

    public void executeTask(Runnable Task) {
        executor.execute(Task);
    }

    public Future<?> SubmitTask(Runnable Task) {
        // The Runnable is wrapped in a FutureTask, so an exception it throws is held in the
        // returned Future instead of surfacing on the worker thread.
        return executor.submit(Task);
    }

    /**
     * 移除某个任务
     * @param Task
     */
    public void removeTask(Runnable Task) {
        // Takes effect only while the task is still waiting in the queue; a Runnable given to
        // SubmitTask is queued inside its FutureTask, so passing that same Runnable here does not
        // match it.
        executor.remove(Task);
    }
}
