package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A ballot the teacher started, as the socket sent it.
 */
public class Ballot {
    /**
     * Keeps the socket's object as it is, unparsed.
     */
    private final JSONObject data;

    public Ballot(JSONObject data) {
        this.data = data;
    }
}
