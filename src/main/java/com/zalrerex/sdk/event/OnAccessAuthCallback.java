/*
 * Answers an access request: the access token on success, a message on failure.
 */
package com.zalrerex.sdk.event;

public interface OnAccessAuthCallback {
    void onSuccess(String accessToken);

    void onFail(String msg);
}
