package com.bokecc.sskt.base.im.manager;

/**
 * Result of one IM call: onSuccess with its result, or onFailure with a code and a message.
 */
public interface ResultCallback<T> {
    /**
     * Generic in the result's type, so onSuccess needs no cast.
     */
    void onSuccess(T result);

    void onFailure(int code, String message);
}
