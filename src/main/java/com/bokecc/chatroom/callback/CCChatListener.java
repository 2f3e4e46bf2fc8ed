/*
 * Abstract callback for initialization and connection results: subclasses must implement
 * onInitSuccess, onInitFailure and onConnectFailure, while onConnect does nothing unless
 * overridden.
 */
package com.bokecc.chatroom.callback;

import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 为初始化、连接聊天系统结果的回调
 */
public abstract class CCChatListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化成功
     */
    public abstract void onInitSuccess();

    /**
     * 初始化失败
     */
    public abstract void onInitFailure();

    /**
     * 连接成功
     */
    public void onConnect() {
    }

    /**
     * 连接失败
     */
    public abstract void onConnectFailure();
}
