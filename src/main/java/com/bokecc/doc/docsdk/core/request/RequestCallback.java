/*
 * Receives one request's outcome: the parsed result, or an error code with its message.
 */
package com.bokecc.doc.docsdk.core.request;

/**
 * 网络请求结果回调
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorMsg);
}
