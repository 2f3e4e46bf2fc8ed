package com.bokecc.doc.docsdk.core.executor;

import com.bokecc.doc.docsdk.core.thread.ThreadPoolUtil;

/**
 * Runs the doc SDK's background tasks on its thread pool.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * The pool is cached, so tasks may run on different threads at once; submission order is not
     * kept.
     */
    public void execute(Runnable task) {
        ThreadPoolUtil.getExecutor().execute(task);
    }
}
