package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The credentials to upload a picture with.
 */
public class PicToken {
    private final JSONObject data;

    /**
     * Holds the JSON object by reference; nothing is parsed from it.
     */
    public PicToken(JSONObject data) {
        this.data = data;
    }
}
