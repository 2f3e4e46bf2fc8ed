package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The room's custom feedback settings.
 */
public class CustomFeedBackInfo {
    private final JSONObject data;

    /**
     * Holds the JSON object by reference; nothing is parsed from it.
     */
    public CustomFeedBackInfo(JSONObject data) {
        this.data = data;
    }
}
