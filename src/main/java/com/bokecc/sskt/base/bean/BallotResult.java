package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The result of a ballot, as the socket sent it.
 */
public class BallotResult {
    /**
     * Keeps the socket's object as it is, unparsed.
     */
    private final JSONObject data;

    public BallotResult(JSONObject data) {
        this.data = data;
    }
}
