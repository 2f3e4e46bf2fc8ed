/*
 * Takes its status from a group JSON object and its countdown from a separate setter.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The room's discussion-group settings: whether grouping is on (status 1) and the countdown left.
 */
public class CCGroupConfig implements Serializable {
    private int status;
    private long cutdown_time;

    /**
     * A null object leaves the status unchanged. optInt gives 0 when the key is missing or not a
     * number, so a missing status reads as not 1.
     */
    public void parse(JSONObject groupInfo) {
        if (groupInfo != null) {
            status = groupInfo.optInt("status");
        }
    }

    public int getStatus() {
        return status;
    }

    public void setCutdown_time(long cutdown_time) {
        this.cutdown_time = cutdown_time;
    }
}
