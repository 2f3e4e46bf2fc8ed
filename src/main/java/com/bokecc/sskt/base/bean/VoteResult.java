package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The result of a vote, as the socket sent it.
 */
public class VoteResult {
    /**
     * The raw socket payload, stored without parsing any field.
     */
    private final JSONObject data;

    public VoteResult(JSONObject data) {
        this.data = data;
    }
}
