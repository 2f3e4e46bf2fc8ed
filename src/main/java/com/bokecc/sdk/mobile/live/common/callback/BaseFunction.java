package com.bokecc.sdk.mobile.live.common.callback;

/** Receives the result of an asynchronous fetch, on the main thread. */
public interface BaseFunction<T> {
    /**
     * Generic in the fetched type, so one interface serves every fetch.
     */
    void onResult(T result);
}
