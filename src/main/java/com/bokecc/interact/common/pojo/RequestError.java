/*
 * Reads code and message from an error JSON object; optString gives an empty string for a missing
 * key, so neither getter returns null.
 */
package com.bokecc.interact.common.pojo;

import org.json.JSONObject;

/**
 * Error body of an interact request: {"code":..,"message":..}.
 */
public class RequestError {
    private String code;
    private String message;

    public RequestError(JSONObject json) {
        // The code is read as text even when the JSON holds a number.
        code = json.optString("code");
        message = json.optString("message");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
