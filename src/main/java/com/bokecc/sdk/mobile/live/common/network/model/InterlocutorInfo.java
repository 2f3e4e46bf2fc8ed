/*
 * An immutable snapshot of one JSON entry. uid, status and optTime are all kept as strings, never
 * parsed.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONObject;

/**
 * 连麦中的一位观众：用户 id、连麦状态与操作时间。
 */
public class InterlocutorInfo {
    private final String uid;
    private final String status;
    private final String optTime;

    /**
     * Missing keys become empty strings through optString. A null argument throws
     * NullPointerException on the first read.
     */
    public InterlocutorInfo(JSONObject interlocutor) {
        uid = interlocutor.optString("uid");
        status = interlocutor.optString("status");
        optTime = interlocutor.optString("optTime");
    }

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public String getOptTime() {
        return optTime;
    }
}
