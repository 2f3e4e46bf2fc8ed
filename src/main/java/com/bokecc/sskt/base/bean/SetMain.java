/*
 * Parses a JSON object string into three string fields: uid, role and streamId. Keys missing from
 * the JSON become empty strings. Text that is not a valid JSON object leaves all three fields
 * null.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMain implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    //用户id
    private String uid;
    //用户角色
    private String role;

    private String streamId;

    /**
     *  mains帖字段
     * uid: "wwweee444444",
     * role: "teacher",
     * streamId: "123456"
     */
    public SetMain(String data) {
        // optString returns "" for an absent key. A JSONException is caught and printed, so the
        // constructor still returns, with every field left null.
        try {
            JSONObject jObject = new JSONObject(data);
            String uid = jObject.optString("uid");
            String role = jObject.optString("role");
            String streamId = jObject.optString("streamId");
            setUid(uid);
            setRole(role);
            setStreamId(streamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
