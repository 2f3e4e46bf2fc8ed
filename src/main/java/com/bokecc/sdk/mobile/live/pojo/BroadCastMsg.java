/*
 * Parses one broadcast from JSON into immutable fields. Absent keys become "" or 0 through
 * org.json's opt defaults.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 一条广播：内容、发送时间（直播开始后的秒数）与编号。
 */
public class BroadCastMsg {
    private final String id;
    private final String content;
    private final int time;

    /** {id, content, time} */
    public BroadCastMsg(JSONObject msg) {
        id = msg.optString("id");
        content = msg.optString("content");
        // optInt truncates a fractional number; 12.7 becomes 12.
        time = msg.optInt("time");
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
