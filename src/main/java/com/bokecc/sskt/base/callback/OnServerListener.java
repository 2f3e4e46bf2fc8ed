package com.bokecc.sskt.base.callback;

/**
 * Connection state of the room's socket.
 */
public interface OnServerListener {
    void onConnect();

    void onReconnect();

    void onReconnecting();

    void onReconnectFailed();

    void onDisconnect();

    /**
     * Overload of onDisconnect that also carries a reason code.
     */
    void onDisconnect(int reason);
}
