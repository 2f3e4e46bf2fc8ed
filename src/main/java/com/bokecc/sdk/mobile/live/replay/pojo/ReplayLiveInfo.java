/*
 * A plain holder whose two times stay null until set; they are kept as text, with no parsing and
 * no check of start against end.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

/** 回放对应的直播的开始与结束时间（服务端给的文本）。 */
public class ReplayLiveInfo {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
