package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * DOC
 */
public class CCGroupConfig {
    private long cutdown_time;

    // TODO parse(JSONObject)   <- groupConfig.parse(jsonObject.optJSONObject("group_info"));

    public void setCutdown_time(long cutdown_time) {
        this.cutdown_time = cutdown_time;
    }
}

