package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;

/**
 * 直播事件回调
 */
public interface LiveEventListener {
    /**
     * user current count
     *
     * @param count user current count
     */
    void onUserCount(int count);

    /**
     * 直播间状态变化
     */
    void onStateChangedEx(boolean enable, String liveStop, boolean liveClosed);

    /**
     * 直播间状态变化
     */
    void onStateChanged(boolean enable, String liveStop);

    /**
     * 直播开始
     */
    void onLiveStart();

    /**
     * 直播停止
     */
    void onLiveStop();

    /**
     * 关闭直播
     */
    void onLiveClose();

    /**
     * 禁言状态变化
     *
     * @param mute true：禁言,false：不禁言
     */
    void onMuteChanged(boolean mute);

    /**
     * 接收聊天文本
     */
    void onMessageText(String msg);

    /**
     * 接收直播间摘要信息更新
     */
    void onDigestUpdate(DigestInfo digestInfo);

    /**
     * 收到打卡的消息
     */
    void onPunchAction(PunchAction punchAction);

    /**
     * 打卡结束消息
     */
    void onPunchEnd(PunchAction punchAction);
}
