/*
 * Result of one questionnaire request: the data on success, otherwise a code and a description.
 */
package com.bokecc.questionnaire;

/**
 * 问卷请求回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T data);

    void onFailed(int code, String desc);
}
