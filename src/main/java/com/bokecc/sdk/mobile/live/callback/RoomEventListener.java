package com.bokecc.sdk.mobile.live.callback;

/**
 * 房间事件监听器
 */
public interface RoomEventListener {
    /**
     * 接收公告文本
     */
    void onNoticeText(String msg);

    /**
     * 用户状态
     */
    void onUserStatus(boolean autoMode, int status);

    /**
     * 接收聊天通知
     */
    void onChatNotice(String chatNotice);

    /**
     * 发布问题
     */
    void onQuestion(String question);

    /**
     * 排名信息变化
     */
    void onRewardChange(String rewardChange);

    /**
     * 更新投票
     */
    void onVoteUpdate(String voteUpdate);
}
