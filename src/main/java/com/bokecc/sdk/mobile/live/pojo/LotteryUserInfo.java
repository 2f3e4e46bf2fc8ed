/*
 * Reads one lottery user's id, name, avatar url and prize code from JSON, each becoming the empty
 * string when missing. localavatar is never read from JSON; it starts at 0 and callers set it.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 抽奖的一个参与者或中奖者；localavatar 为界面自带的占位头像资源。
 */
public class LotteryUserInfo {
    private final String userId;
    private final String userName;
    private final String userAvatar;
    private final String prizeCode;
    /**
     * The only mutable field. It stays 0 until setLocalavatar runs.
     */
    private int localavatar;

    public LotteryUserInfo(JSONObject user) {
        userId = user.optString("userId");
        userName = user.optString("userName");
        userAvatar = user.optString("userAvatar");
        prizeCode = user.optString("prizeCode");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getPrizeCode() {
        return prizeCode;
    }

    public int getLocalavatar() {
        return localavatar;
    }

    public void setLocalavatar(int localavatar) {
        this.localavatar = localavatar;
    }
}
