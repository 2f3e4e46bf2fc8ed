package com.bokecc.sdk.mobile.live.callback;

/**
 * Receives connection lifecycle callbacks, covering the first connect and every reconnect attempt.
 */
public interface ConnectionListener {
    void onConnecting();// 连接中

    void onConnect();// 连接成功

    void onDisconnect();// 断开连接

    void onReconnecting();// 重连中

    void onReconnect();// 重连成功

    void onReconnectFailed();// 重连失败
}
