/*
 * Holds one cached thread pool for the doc SDK's background work, which TaskExecutor submits to;
 * it starts threads as tasks need them and reuses idle ones.
 */
package com.bokecc.doc.docsdk.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文档 SDK 的后台线程池
 */
public class ThreadPoolUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
