/*
 * Socket connection state: connected, reconnecting, or failed with a reason.
 */
package com.zalrerex.sdk.event;

public interface OnSocketConnectListener {
    void onConnect();

    void onReconnecting();

    void onConnectFailed(String reason);
}
