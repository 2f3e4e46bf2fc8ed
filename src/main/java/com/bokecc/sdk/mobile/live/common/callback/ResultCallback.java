/*
 * Reports whether one operation succeeded, with no result value and no failure detail.
 */
package com.bokecc.sdk.mobile.live.common.callback;

/**
 * 一次操作的成败。
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
