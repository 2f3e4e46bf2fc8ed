/*
 * Callbacks that the card module reports to: init and connection results. onConnect has an empty
 * default, so only the other three must be implemented.
 */
package com.bokecc.invitationcard.callback;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;

/**
 * 邀请卡 基础类
 */
public abstract class BaseInvitationCardListener {

    /**
     * 初始化成功：配置（含二维码、头像）已就绪
     */
    public abstract void onInitSuccess(InvitationCardConfigBean cardConfigBean);

    public abstract void onInitFailure();

    /**
     * 连接互动服务器成功回调
     */
    public void onConnect() {
    }

    public abstract void onConnectFailure();
}
