/*
 * Holds two lazily created, process-wide ThreadPoolProxy instances, one general and one for
 * downloads, each built once under the class lock after a second null test.
 */
package com.zalrerex.sdk.offline.http;

import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {
    //普通的线程池
    private static ThreadPoolProxy NormalThreadPool;

    //下载的线程池
    private static ThreadPoolProxy DownloadThreadPool;

    private ThreadPoolFactory() {
    }

    /**
     * 获取普通的线程池的代理对象。
     */
    public static ThreadPoolProxy getNormalThreadPool() {
        if (NormalThreadPool == null) {
            synchronized (ThreadPoolFactory.class) {
                if (NormalThreadPool == null) {
                    NormalThreadPool = new ThreadPoolProxy(3, 5, 60L, TimeUnit.SECONDS);
                }
            }
        }
        return NormalThreadPool;
    }

    /**
     * 获取下载的线程池的代理对象
     */
    public static ThreadPoolProxy getDownloadThreadPool(int mCorePoolSize) {
        // mCorePoolSize matters only on the first call; later calls return the existing pool
        // whatever value they pass.
        if (DownloadThreadPool == null) {
            synchronized (ThreadPoolFactory.class) {
                if (DownloadThreadPool == null) {
                    DownloadThreadPool = new ThreadPoolProxy(mCorePoolSize, 5, 60L, TimeUnit.SECONDS);
                }
            }
        }
        return DownloadThreadPool;
    }
}
