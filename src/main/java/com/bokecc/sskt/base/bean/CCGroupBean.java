package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The discussion group this user is in, as the group query answers it, and the kind of grouping.
 */
public class CCGroupBean {
    private JSONObject group;
    private int groupType;

    public void parse(JSONObject data) {
        // Stores the object itself without reading any field from it.
        this.group = data;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
