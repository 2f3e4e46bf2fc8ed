package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A brainstorm the teacher started, as the socket sent it.
 */
public class BrainStom {
    /**
     * Keeps the socket's object as it is, unparsed.
     */
    private final JSONObject data;

    public BrainStom(JSONObject data) {
        this.data = data;
    }
}
