/*
 * Parses one JSON object into four values (uid, status, action, optTime). Keys that are absent
 * keep their defaults: null for the strings and 0 for the numbers. The values can then be changed
 * through setters. toString first asks a patch proxy for a replacement result and builds its own
 * string only when the proxy does not supply one.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiVoiceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int action;
    private long optTime;
    private String status;
    private String uid;

    public MultiVoiceInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("uid")) {
            this.uid = jsonObject.optString("uid");
        }
        if (jsonObject.has("status")) {
            this.status = jsonObject.optString("status");
        }
        if (jsonObject.has("action")) {
            this.action = jsonObject.optInt("action");
        }
        if (jsonObject.has("optTime")) {
            // Read as a long; a numeric string such as "1700" converts to 1700, and an
            // unconvertible value gives 0.
            this.optTime = jsonObject.optLong("optTime");
        }
    }

    public int getAction() {
        return this.action;
    }

    public long getOptTime() {
        return this.optTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOptTime(long optTime) {
        this.optTime = optTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // When the proxy reports a supported result, that value is returned instead of the text
        // built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For uid "u1", status "2", action 1 and optTime 5, the result is MultiVoiceInfo{uid='u1',
        // status='2', action=1, optTime=5}. A null string prints as null.
        return "MultiVoiceInfo{uid='" + this.uid + '\'' + ", status='" + this.status + '\'' + ", action=" + this.action + ", optTime=" + this.optTime + '}';
    }
}
