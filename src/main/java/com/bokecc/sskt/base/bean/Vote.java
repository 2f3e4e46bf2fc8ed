package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A vote (answer card) the teacher started, as the socket sent it.
 */
public class Vote {
    /**
     * The raw socket payload, stored without parsing any field.
     */
    private final JSONObject data;

    public Vote(JSONObject data) {
        this.data = data;
    }
}
