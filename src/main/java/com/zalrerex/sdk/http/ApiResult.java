/*
 * Turns a response body into a code, a message and the parsed JSON; any failure to read or parse
 * becomes code -1, so callers need only check ok().
 */
package com.zalrerex.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Reads an API answer: JSON {code, msg, data}, possibly wrapped in a JSONP callback.
 */
public class ApiResult {
    public final int code;
    public final String msg;
    public final JSONObject json;

    private ApiResult(JSONObject json) {
        this.json = json;
        // A missing code counts as -1, which is a failure.
        this.code = json.optInt("code", -1);
        this.msg = json.optString("msg", code == 0 ? "" : "请求失败");
    }

    public static ApiResult parse(ResponseBody body) {
        try {
            String text = body == null ? "" : body.string().trim();
            // For a JSONP body such as cb({...}) the paren sits at index 2, and the text between
            // it and the last one or two characters, {...}, is kept; open > 0 requires a name
            // before the paren.
            int open = text.indexOf('(');
            if (!text.startsWith("{") && open > 0 && text.endsWith(")")) {
                text = text.substring(open + 1, text.length() - 1);
            } else if (!text.startsWith("{") && open > 0 && text.endsWith(");")) {
                text = text.substring(open + 1, text.length() - 2);
            }
            return new ApiResult(new JSONObject(text));
        } catch (Exception e) {
            // Covers both a failed read and text that isn't a JSON object, such as the empty text
            // a null body gives.
            return failure("数据解析失败");
        }
    }

    public static ApiResult failure(String msg) {
        try {
            return new ApiResult(new JSONObject().put("code", -1).put("msg", msg));
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    public boolean ok() {
        return code == 0;
    }

    public JSONObject data() {
        return json.optJSONObject("data");
    }
}
