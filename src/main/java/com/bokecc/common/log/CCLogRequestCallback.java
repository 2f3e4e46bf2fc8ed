package com.bokecc.common.log;

/**
 * The outcome of a log upload, told on the main thread.
 */
public interface CCLogRequestCallback<T> {
    void onSuccess(T result);

    /**
     * errorCode is the service's code (-1 without one) or a TYPE_ code.
     */
    void onFailure(int errorCode, String errorMsg);
}
