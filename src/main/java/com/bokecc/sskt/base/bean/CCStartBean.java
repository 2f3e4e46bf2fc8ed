package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * Whether the room is live, and its live id.
 */
public class CCStartBean {
    private final boolean start;
    private final String liveId;

    public CCStartBean(JSONObject json) {
        // Only a status of exactly 1 counts as live; a missing status reads as 0, so not live.
        start = json.optInt("status") == 1;
        liveId = json.optString("liveid");
    }

    public boolean getStart() {
        return start;
    }

    public String getLiveId() {
        return liveId;
    }
}
