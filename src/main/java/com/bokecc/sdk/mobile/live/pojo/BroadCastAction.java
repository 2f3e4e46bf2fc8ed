/*
 * Parses an operation on a broadcast from JSON into two immutable strings.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 对广播的操作（如删除）：动作与广播编号。
 */
public class BroadCastAction {
    private final String action;
    private final String id;

    /** {action, value:{id}} */
    public BroadCastAction(JSONObject msg) {
        action = msg.optString("action");
        JSONObject value = msg.optJSONObject("value");
        // The id is read from the nested value when present, otherwise from the top level. It is
        // "" when absent in both places.
        id = value == null ? msg.optString("id") : value.optString("id");
    }

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }
}
