package com.bokecc.sskt.base.common.network;

/**
 * Result of one request: onSuccess with the parsed result, or onFailure with the server's code and message.
 */
public interface CCRequestCallback<T> {
    /**
     * T must match what the request's onParserBody returns; the raw result is passed through
     * unchecked.
     */
    void onSuccess(T t);

    void onFailure(int errCode, String errMsg);
}
