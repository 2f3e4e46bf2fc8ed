/*
 * Base class for connection callbacks: subclasses must implement onConnect and onConnectFailure,
 * while the token, reconnect, init-failure and both onMessage callbacks default to doing nothing.
 * equals and hashCode first ask PatchProxy and return its result when it reports the call as
 * supported; otherwise they fall back to Object's identity versions.
 */
package com.bokecc.interact;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * IM监听器
 * 代码中的注释以连接SIO为例
 *
 */
public abstract class InteractListener {
    /**
     * Shared by all instances and handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 子类实现equals比较监听器地址是否相同
     */
    @Override
    @SuppressWarnings("EqualsAndHashcode")
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2,
                new Class[]{Object.class}, boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Without a PatchProxy result, two listeners are equal only when they are the same
        // instance, which matches the hashCode fallback.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1, new Class[0],
                int.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return super.hashCode();
    }

    /**
     * 初始化失败
     */
    public void onInitFailure() {
    }

    /**
     * 获取token回调函数
     *
     * @param token
     */
    public void onGetInteractToken(String token) {

    }

    /**
     * 连接SIO回调函数
     */
    public abstract void onConnect();

    /**
     * 重连SIO回调函数
     */
    public void onReConnect() {

    }

    /**
     * 连接SIO失败回调函数
     */
    public abstract void onConnectFailure();

    /**
     * 服务端推送数据回调（这个是回调注册事件名）
     *
     * @param name 服务端推送事件名
     * @param data 服务端推送数据
     */
    public void onMessage(final String name, final ArrayList<String> data) {

    }

    /**
     * 服务端推送数据回调（这个是回调注册事件名）
     *
     * @param name 服务端推送事件名
     * @param msg 服务端推送数据
     */
    public void onMessage(final String name, final String msg) {

    }

}
