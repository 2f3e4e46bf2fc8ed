package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * One courseware operation (a drawing, a deletion, a wheel turn...) and its data, as the IM channel carries it.
 */
public class CCCoursewareInfo {
    private final String type;
    private final JSONObject data;

    public CCCoursewareInfo(String type, JSONObject data) {
        this.type = type;
        // A null data object is replaced by an empty one, so the getters never throw. A missing
        // key then gives page 0 and pathId "".
        this.data = data != null ? data : new JSONObject();
    }

    public int getPage() {
        return data.optInt("page");
    }

    public String getPathId() {
        return data.optString("pathId");
    }

    public JSONObject getJsonObject() {
        return data;
    }

    /**
     * These getters all return the same data object.
     */
    public JSONObject getDeleteJsonObject() {
        return data;
    }

    public JSONObject getWheelJsonObject() {
        return data;
    }
}
