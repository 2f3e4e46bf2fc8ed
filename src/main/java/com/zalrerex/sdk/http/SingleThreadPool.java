/*
 * Runs submitted Runnables on a fixed-size executor, picking the next one from a pending list in
 * first-in or last-in order. addTask appends to the list and sends a message to a Handler on a
 * dedicated looper thread. Each message makes that thread take one task through getTask and pass
 * it to the executor. The list is guarded by the instance lock that addTask and getTask share.
 */
package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 线程池
 */
public class SingleThreadPool {

    private static SingleThreadPool instance;
    private ExecutorService mThreadPool;
    private Type mType;
    private LinkedList<Runnable> mTaskQueue;
    private Thread mPollThread;
    private Handler mPollThreadHandler;

    /**
     * Starts with zero permits; the poll thread releases one after assigning the Handler, so the
     * first addTask waits here until a message can be sent.
     */
    private Semaphore mSemaphorePollThreadHandler = new Semaphore(0);
    /**
     * 队列的调度方式
     *
     */
    public enum Type {
        FIFO, LIFO;
    }

    private SingleThreadPool(int mThreadCount, Type mSingleTheadPool) {
        this.mThreadPool = Executors.newFixedThreadPool(mThreadCount);
        this.mType = mSingleTheadPool;
        this.mTaskQueue = new LinkedList<Runnable>();
        this.init();
    }

    public static SingleThreadPool getInstance() {
        return SingleThreadPool.getInstance(1, Type.FIFO);
    }

    /**
     * The arguments only matter on the first call; later calls return the existing pool whatever
     * count or type they pass.
     */
    public static SingleThreadPool getInstance(int mThreadCount, Type mSingleTheadPool) {
        if (SingleThreadPool.instance == null) {
            synchronized (SingleThreadPool.class) {
                if (SingleThreadPool.instance == null) {
                    SingleThreadPool.instance = new SingleThreadPool(mThreadCount, mSingleTheadPool);
                }
            }
        }
        return SingleThreadPool.instance;
    }

    private void init() {
        this.mPollThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // The no-argument Handler binds to the Looper prepared just above, so
                // handleMessage runs on the poll thread.
                mPollThreadHandler = new Handler() {
                    @Override
                    public void handleMessage(Message mMessage) {
                        mThreadPool.execute(getTask());
                    }
                };
                mSemaphorePollThreadHandler.release();
                Looper.loop();
            }
        };
        this.mPollThread.start();
    }

    private synchronized Runnable getTask() {
        if (Type.FIFO == this.mType) {
            // One message is sent per added task, so the list is non-empty here; with LIFO the
            // newest task still pending when the message is handled runs first.
            return this.mTaskQueue.removeFirst();
        } else if (Type.LIFO == this.mType) {
            return this.mTaskQueue.removeLast();
        } else
            return null;
    }

    public synchronized void addTask(Runnable task) {
        this.mTaskQueue.add(task);
        try {
            if (this.mPollThreadHandler == null)
                this.mSemaphorePollThreadHandler.acquire();
        } catch (InterruptedException mInterruptedException) {
            mInterruptedException.printStackTrace();
        }
        if (this.mPollThreadHandler != null)
            this.mPollThreadHandler.sendEmptyMessage(0x110);
    }

}
