/*
 * Reports IM connection changes: connect, reconnecting, reconnect and disconnect.
 */
package com.bokecc.sskt.base.callback;

public interface IMServerListener {
    void onIMConnect();
    void onIMReconnect();
    void onIMReconnecting();
    void onIMDisconnect();
}
