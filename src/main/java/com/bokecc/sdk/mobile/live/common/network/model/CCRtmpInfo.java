/*
 * A plain mutable pair of an upId string and a PlayInfo, with no checks in its accessors. Both
 * stay null until they are set.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.sdk.mobile.live.pojo.PlayInfo;

/**
 * RTMP 播放信息：上行编号与播放地址。
 */
public class CCRtmpInfo {
    private String upId;
    private PlayInfo playInfo;

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }
}
