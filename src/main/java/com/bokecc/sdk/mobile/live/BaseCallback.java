package com.bokecc.sdk.mobile.live;

/**
 * The result of an SDK call: its value, or an error text.
 */
public interface BaseCallback<T> {
    void onSuccess(T result);

    /**
     * The error arrives as text only; BaseLiveCallback carries a typed error instead.
     */
    void onError(String error);
}
