/*
 * Receives a socket event by its name together with its arguments.
 */
package com.bokecc.sdk.mobile.live.session;

public interface SocketEventCallback {
    void onMessage(String event, Object... args);
}
