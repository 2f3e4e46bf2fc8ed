package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * DOC
 */
public class CCGroupBean {
    private int groupType;

    // TODO parse(JSONObject)   <- ccGroupBean.parse(data);

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}

