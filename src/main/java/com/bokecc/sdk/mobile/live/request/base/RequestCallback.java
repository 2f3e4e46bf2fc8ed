package com.bokecc.sdk.mobile.live.request.base;

/**
 * The parsed answer of a request, or its failure code and message.
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);
}
