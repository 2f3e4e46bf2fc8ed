/*
 * Wraps the settings JSON unchanged. Because the field is transient, a copy that has been
 * serialized and restored holds null.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The room's custom feedback settings.
 */
public class CustomFeedBackInfo implements Serializable {
    // Not serialized: JSONObject is not Serializable, and nothing reads it back.
    private final transient JSONObject data;

    public CustomFeedBackInfo(JSONObject data) {
        this.data = data;
    }
}
