/*
 * Result of one invitation-card request: the data on success, otherwise a code and a message.
 */
package com.bokecc.invitationcard;

/**
 * 邀请卡请求回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T data);

    void onFailed(int code, String message);
}
