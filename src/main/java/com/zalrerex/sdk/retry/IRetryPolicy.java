package com.zalrerex.sdk.retry;

/**
 * How a failed video load is tried again.
 */
public interface IRetryPolicy {
    /**
     * Whether another attempt is allowed; check it before calling retry.
     */
    boolean canRetry();

    void retry();

    void cancel();
}
