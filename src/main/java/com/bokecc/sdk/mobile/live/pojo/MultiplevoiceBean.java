/*
 * Holds three values, auth, resolution and a session id string. They are filled either from
 * explicit arguments or from a JSON object. Keys missing from the JSON leave the int fields at 0
 * and the id null.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class MultiplevoiceBean {
    // 权限
    private int auth;
    // 解析度
    private int resolution;
    private String scSessionId;

    public MultiplevoiceBean(int auth, int resolution, String scSessionId) {
        this.auth = auth;
        this.resolution = resolution;
        this.scSessionId = scSessionId;
    }

    public int getAuth() {
        return auth;
    }

    public int getResolution() {
        return resolution;
    }

    public String getScSessionId() {
        return scSessionId;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setScSessionId(String scSessionId) {
        this.scSessionId = scSessionId;
    }

    /**
     * jsonObject must not be null: unlike the other beans, this constructor calls has() on it
     * directly without a null check. A missing key keeps the Java default, which is 0 for auth and
     * resolution.
     */
    public MultiplevoiceBean(JSONObject jsonObject) {
        if (jsonObject.has("auth")) {
            auth = jsonObject.optInt("auth");
        }
        if (jsonObject.has("resolution")) {
            resolution = jsonObject.optInt("resolution");
        }

        if (jsonObject.has("scSessionId")) {
            scSessionId = jsonObject.optString("scSessionId");
        }
    }
}
