/*
 * Wraps one questionnaire statistics object from the server, keeping its id and the whole object
 * turned back into a JSON string for callers to parse later.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 问卷的统计结果：编号与服务端给的内容。
 */
public class QuestionnaireStatisInfo {
    private final String id;
    private final String json;

    public QuestionnaireStatisInfo(JSONObject data) {
        // A missing id key reads as an empty string, not null.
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
