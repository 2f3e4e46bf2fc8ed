package com.bokecc.sdk.mobile.live.chatclient;

/**
 * Receives chat client lifecycle callbacks plus raw socket events with their arguments.
 */
public interface ChatListener {
    void onConnecting();// 正在连接

    void onConnect();// 连接成功

    void onDisconnect();// 断开连接

    void onReconnecting();// 正在重连

    void onReconnect();// 重连成功

    void onReconnectFailed();// 重连失败

    void onClientStop();// 客户端停止

    void onClientDestroy();// destroy

    void onMessage(String event, Object... args);// 接收消息
}
