package com.bokecc.doc.docsdk.core.data.replay.task;

/**
 * One step of loading a replay's doc data, run on the doc SDK's executor.
 */
public interface ReplayTask {
    /**
     * An exception thrown here is logged by ReplayTaskWrapper, not rethrown.
     */
    void run();
}
