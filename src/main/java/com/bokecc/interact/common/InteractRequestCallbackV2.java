package com.bokecc.interact.common;

import com.bokecc.interact.common.base.ErrorBean;

/**
 * interact 新 api请求回调
 *
 * @param <T>
 */
public interface InteractRequestCallbackV2<T> {
    /**
     * Data is null when the response body is empty.
     */
    void onSuccess(T data);

    void onFailure(ErrorBean error);
}
