package com.bokecc.doc.docsdk.core.data.replay.task;

import com.bokecc.doc.docsdk.report.DocLogger;

/**
 * Runs a ReplayTask on a pool thread; a task that throws is logged, so the thread goes on with the
 * next one.
 */
public class ReplayTaskWrapper implements Runnable {
    private static final String TAG = "ReplayTaskWrapper";

    private final ReplayTask task;

    public ReplayTaskWrapper(ReplayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Catching here keeps one failing step from ending the pool thread. Only Exception is
        // caught, so an Error still propagates.
        try {
            task.run();
        } catch (Exception e) {
            DocLogger.error(TAG, "replay task failed: " + e);
        }
    }
}
