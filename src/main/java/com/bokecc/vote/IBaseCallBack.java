/*
 * Result of one vote request: parsed data, or an error code and message.
 */
package com.bokecc.vote;

/**
 * 投票请求回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T data);

    void onFailed(int errorCode, String message);
}
