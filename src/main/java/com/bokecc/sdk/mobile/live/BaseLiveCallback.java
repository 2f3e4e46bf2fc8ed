package com.bokecc.sdk.mobile.live;

/**
 * The result of an SDK call: its value, or an error value of type E.
 */
public interface BaseLiveCallback<T, E> {
    void onSuccess(T result);

    /**
     * E is the error's type; in DWLive it is Integer or QaSendErrorBean.
     */
    void onError(E error);
}
