package com.zalrerex.sdk.event;

/**
 * Result of an SDK request. The SDK's front end answers through success / failed, the request models through
 * onSuccess / onFailed: both reach the same two methods.
 */
public interface Callback<T> {
    void success(T result);

    void failed(String failed);

    default void onSuccess(T result) {
        success(result);
    }

    /** code is the server's error code when it gave one */
    default void onFailed(String code, String msg) {
        // The server's code is dropped here. Only msg reaches failed.
        failed(msg);
    }
}
