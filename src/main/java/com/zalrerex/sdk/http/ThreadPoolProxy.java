/*
 * Wraps a ThreadPoolExecutor built from the constructor's sizes and keep-alive, and exposes
 * execute, submit and queue removal. SubmitTask builds a new executor before each submission and
 * shuts the previous one down.
 */
package com.zalrerex.sdk.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {


    private ThreadPoolExecutor executor;
    private int mCorePoolSize;
    private int mMaximumPoolSize;
    private long mKeepAliveTime;

    /**
     * @param corePoolSize    核心线程数
     * @param maximumPoolSize 最大线程数
     * @param keepAliveTime   空闲线程存活时间
     */
    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.mCorePoolSize = corePoolSize;
        this.mMaximumPoolSize = maximumPoolSize;
        this.mKeepAliveTime = keepAliveTime;
        initThreadPoolExecutor();
    }

    private void initThreadPoolExecutor() {

        TimeUnit unit = TimeUnit.SECONDS;
        // The queue is unbounded, so the executor never grows past the core size; the maximum only
        // takes effect with a bounded queue.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // AbortPolicy throws RejectedExecutionException, for example for a task given to an
        // executor that is already shut down.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
        executor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * @param Task 执行任务
     */
    public void executeTask(Runnable Task){
        executor.execute(Task);
    }

    /**
     * @param Task 提交任务
     * @return 返回一个Future
     */
    public Future<?> SubmitTask(Runnable Task){
        // 每次提交前重新创建线程池
        ThreadPoolExecutor oldExecutor = executor;
        initThreadPoolExecutor();
        // shutdown lets tasks already queued on the old executor finish but accepts no new ones;
        // removeTask only reaches the current executor.
        oldExecutor.shutdown();
        return executor.submit(Task);
    }
    /**
     * @param Task 从线程池缓存队列中移除即将被调用的任务
     */
    public void removeTask(Runnable Task){
        executor.remove(Task);
    }

}
