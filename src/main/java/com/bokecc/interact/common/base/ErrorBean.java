/*
 * Error value carrying a code, a message and an optional JSON detail object, built either from two
 * strings or from a server JSON object.
 */
package com.bokecc.interact.common.base;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBean {
    private String code;
    private String message;
    private JSONObject detail;

    public ErrorBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public JSONObject getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetail(JSONObject detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only keys present in the object are read, so missing keys and a null object leave the fields
     * null; a numeric code 500 is stored as "500".
     */
    public ErrorBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("code")) {
                code = jsonObject.optString("code");
            }
            if (jsonObject.has("message")) {
                message = jsonObject.optString("message");
            }
            if (jsonObject.has("detail")) {
                // optJSONObject gives null when detail is not an object.
                detail = jsonObject.optJSONObject("detail");
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
