package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;

/**
 * 直播事件回调
 */
public interface LiveEventListener {
    /**
     * 被踢出直播间
     *
     * @param kickOutType 踢出类型
     */
    void onKickOut(int kickOutType);

    /**
     * 推流结束
     */
    void onStreamEnd(boolean endNormal, String tips, boolean seminarPrepareMode);

    /**
     * 公告发布或移除
     */
    void onAnnouncement(boolean removed, String announcement);

    /**
     * 房间连接鉴权成功
     */
    void onAuthorized();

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
     * 昵称修改成功
     */
    void onNickNameChanged(String nickName);

    /**
     * 推流开始
     */
    void onStreamStart(DigestInfo digestInfo);

    /**
     * 收到打卡的消息
     */
    void onPunchAction(PunchAction punchAction);

    /**
     * 打卡结束消息
     */
    void onPunchEnd(PunchAction punchAction);
}
