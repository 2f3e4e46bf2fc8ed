/*
 * Failure codes arrive as strings, so compare them as text.
 */
package com.bokecc.interact.common;

/**
 * interact 请求回调：成功时带解析后的数据，失败时带错误码和错误信息
 *
 * @param <T>
 */
public interface InteractRequestCallback<T> {

    void onSuccess(T data);

    void onFailure(String code, String msg);
}
