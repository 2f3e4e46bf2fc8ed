/*
 * Keeps a submit result's id and the complete object as JSON text, read once in the constructor.
 * The id is the empty string when absent.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 提交练习的结果（正确答案、是否答对）：编号与服务端给的内容。
 */
public class PracticeSubmitResultInfo {
    private final String id;
    private final String json;

    public PracticeSubmitResultInfo(JSONObject data) {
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
