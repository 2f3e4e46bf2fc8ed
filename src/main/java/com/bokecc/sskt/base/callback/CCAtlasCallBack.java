package com.bokecc.sskt.base.callback;

/**
 * Result of one asynchronous client call: onSuccess with its result, or onFailure with a code and a message.
 */
public interface CCAtlasCallBack<T> {
    void onSuccess(T t);

    /**
     * errCode and errMsg come from the failing call.
     */
    void onFailure(int errCode, String errMsg);
}
