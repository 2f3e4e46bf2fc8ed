/*
 * Holds a recording's description and title. It can be filled in three ways: by the two-argument
 * constructor, from a JSON object, or one key at a time through parse.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播记录回放信息
 */
public class RecordInfo {
    // 直播描述信息
    private String description;
    // 直播标题信息
    private String title;

    public RecordInfo() {
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only "description" and "title" are stored; other keys are ignored. String.valueOf turns a
     * null value into the text "null" rather than null. A null key throws NullPointerException,
     * because a switch on a null String does.
     */
    public void parse(String key, Object value) throws JSONException {
        switch (key) {
            case "description":
                description = String.valueOf(value);
                break;
            case "title":
                title = String.valueOf(value);
                break;
            default:
                break;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "RecordInfo{" + "description='" + description + '\''
                + ", title='" + title + '\'' + '}';
    }

    public RecordInfo(String description, String title) {
        this.description = description;
        this.title = title;
    }

    /**
     * A null object, or a missing key, leaves the matching field null. A present value is
     * converted to text by optString.
     */
    public RecordInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("description")) {
            this.description = jsonObject.optString("description");
        }

        if (jsonObject.has("title")) {
            this.title = jsonObject.optString("title");
        }
    }
}
