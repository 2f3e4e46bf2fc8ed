/*
 * Parses one vote-list entry with opt reads. A missing key gives an empty string or 0, so an entry
 * with no status reads as 0 rather than running. createTime is kept as the server's string and is
 * never parsed into a date.
 */
package com.bokecc.vote.pojo;

import org.json.JSONObject;

/**
 * One vote of the room's vote list: {"activityId","title","createTime","status"}; status 1 is
 * running.
 */
public class VoteResult {
    private String activityId;
    private String title;
    private String createTime;
    private int status;

    public VoteResult(JSONObject json) {
        activityId = json.optString("activityId");
        title = json.optString("title");
        createTime = json.optString("createTime");
        status = json.optInt("status");
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
