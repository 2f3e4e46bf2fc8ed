/*
 * Result of a red packet request: data, or an int code with a message.
 */
package com.bokecc.redpacket;

/**
 * 红包请求回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T data);

    void onFailed(int errorCode, String msg);
}
