package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;

/**
 * Receives personal ban status and ban broadcasts that apply to everyone.
 */
public interface BanChatListener {
    void onBanStatus(boolean isBan, int status);// 监听个人禁言与状态

    void onBanChat(BanChatBroadcast ban);// 监听通用禁言
}
