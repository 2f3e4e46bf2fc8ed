/*
 * Abstract base that keeps an optional V2 callback for subclasses; the constructors only forward
 * to BaseRequest, with or without a Context, and store the callback.
 */
package com.bokecc.interact.common;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;

/**
 * 通用的POST，GET请求（新版api）
 *
 * @param <T>
 */
public abstract class InteractBaseRequestV2<T> extends BaseRequest {
    private static final String TAG = "CCNewBaseRequestV2";

    protected int retryCount;
    /**
     * Null when the no-argument constructor is used.
     */
    protected InteractRequestCallbackV2<T> callback;

    public InteractBaseRequestV2(InteractRequestCallbackV2<T> callback) {
        super();
        this.callback = callback;
    }

    public InteractBaseRequestV2() {
        super();
    }

    public InteractBaseRequestV2(Context context, InteractRequestCallbackV2<T> callback) {
        super(context);
        this.callback = callback;
    }
}
