package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A user moved between discussion groups.
 */
public class GroupUserChangeInfo {
    private final JSONObject data;

    /**
     * Holds the JSON object by reference; nothing is parsed from it.
     */
    public GroupUserChangeInfo(JSONObject data) {
        this.data = data;
    }
}
