/*
 * Notifications that InteractSocket2 sends about connecting, reconnecting, missing servers and
 * errors.
 */
package com.bokecc.interact.socket;

public interface ConnectionCallback {
    void onConnected();
    void onReconnect();
    void onNoServer();
    void onError();
}
