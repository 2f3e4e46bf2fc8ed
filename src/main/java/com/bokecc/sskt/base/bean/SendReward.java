package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A reward (cup, flower or hammer) sent to a user.
 */
public class SendReward {
    private final String userId;

    public SendReward(JSONObject data) {
        // A missing userid key yields an empty string, not null.
        userId = data.optString("userid");
    }

    public String getUserId() {
        return userId;
    }
}
