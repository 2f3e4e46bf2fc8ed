package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;

/**
 * Receives the speak permission from the room settings and ban broadcasts that apply to everyone.
 */
public interface BanChatListener {
    void onSpeakStatus(boolean allowSpeak, int engineType);// 监听连麦权限与类型

    void onBanChat(BanChatBroadcast ban);// 监听通用禁言
}
