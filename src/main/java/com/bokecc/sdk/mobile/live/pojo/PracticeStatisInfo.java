/*
 * Stores a statistics object's id and its full JSON text, so callers parse the details themselves.
 * A missing id gives the empty string.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 练习的答题统计：编号与服务端给的内容。
 */
public class PracticeStatisInfo {
    private final String id;
    private final String json;

    public PracticeStatisInfo(JSONObject data) {
        id = data.optString("id");
        json = data.toString();
    }

    public String getId() {
        return id;
    }

    /** The whole object the server sent. */
    public String getJson() {
        return json;
    }
}
