/*
 * Abstract callback set that a red-packet host implements to learn the result of init, the start
 * and end of each red packet, and the state of the interaction connection. Subclasses must
 * implement five callbacks. onConnect and onReConnect have empty default bodies, so overriding
 * them is optional.
 */
package com.bokecc.redpacket.callback;

import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 红包 基础类
 */
public abstract class BaseRedPacketListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 红包 初始化成功后回调
     */
    public abstract void onInitSuccess(CCRedPacketStyleInfo redPacketStyleInfo);

    /**
     * 红包 初始化失败后回调
     */
    public abstract void onInitFailure();

    /**
     * 红包开始 连接互动成功后回调
     */
    public abstract void onRedStart(RedPacketBean redPacketBean);

    /***
     * 红包结束 连接互动成功后回调
     */
    public abstract void onRedEnd();

    /**
     * 连接互动服务器成功回调
     */
    public void onConnect() {
    }

    /**
     * 重连成功回调
     */
    public void onReConnect() {
    }

    /**
     * 重连失败回调
     */
    public abstract void onConnectFailure();
}
