/*
 * Lazily creates two shared ThreadPoolProxy instances, one general and one for downloads, using
 * double-checked locking on the class.
 */
package com.zalrerex.sdk.http;

public class ThreadPoolFactory {
    private static ThreadPoolProxy NormalThreadPool;
    private static ThreadPoolProxy DownloadThreadPool;

    private ThreadPoolFactory() {

    }

    public static ThreadPoolProxy getNormalThreadPool() {
        if (null == NormalThreadPool) {
            // 进入同步机制
            synchronized (ThreadPoolFactory.class) {
                if (null == NormalThreadPool) {
                    // Three core threads, up to five threads, with idle threads kept for three
                    // seconds.
                    NormalThreadPool = new ThreadPoolProxy(3, 5, 3);
                }
            }
        }
        return NormalThreadPool;
    }

    /**
     * threadCount only applies on the first call; a value above 5 makes the ThreadPoolProxy
     * constructor throw because it exceeds the maximum.
     */
    public static ThreadPoolProxy getDownloadThreadPool(int threadCount) {
        if (null == DownloadThreadPool) {
            // 进入同步机制
            synchronized (ThreadPoolFactory.class) {
                if (null == DownloadThreadPool) {
                    DownloadThreadPool = new ThreadPoolProxy(threadCount, 5, 3);
                }
            }
        }
        return DownloadThreadPool;
    }
}
