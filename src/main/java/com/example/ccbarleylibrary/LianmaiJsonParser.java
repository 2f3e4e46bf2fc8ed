/*
 * Checks JSON responses from the server. Each public method first rejects a null or empty string
 * and logs the raw text, then either reads a field or runs the "result" check in getJsonObj. That
 * check returns the object when result is "OK" and throws ApiException otherwise.
 */
package com.example.ccbarleylibrary;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.common.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressWarnings({"FieldCanBeLocal", "SameParameterValue"})
public class LianmaiJsonParser {

    private LianmaiJsonParser() {
        throw new UnsupportedOperationException();
    }

    // Only validates; the parsed object is discarded. JSONException and ApiException propagate,
    // but any other exception is printed and the method returns normally.
    public static void checkLianmaiResult(String jsonStr) throws JSONException, ApiException {
        isEmptyAndLog("parseLianmaiJson", jsonStr, true);
        try {
            getJsonObj(jsonStr);
        } catch (JSONException | ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Skips the "result" check. A response without a "userId" key makes getString throw
    // JSONException.
    public static String parseUserId(String jsonStr) throws JSONException {
        isEmptyAndLog("parseUserId", jsonStr, true);
        return new JSONObject(jsonStr).getString("userId");
    }

    // Same check as checkLianmaiResult, except that every exception from getJsonObj propagates
    // unchanged.
    public static void checkBitrateChangeResult(String jsonStr) throws Exception {
        isEmptyAndLog("parsePresenterBitrateChangeResult", jsonStr, true);
        //noinspection UnusedDeclaration
        JSONObject obj = getJsonObj(jsonStr);
    }

    private final static String OK = "OK";
    private final static String FAILED = "FAIL";
    private final static String PRESNETER = "presenter";
    private final static String ANDROID = "2";
    private final static String IOS = "3";
    private final static String TALKER = "talker";
    private final static String TAG = "a";

    // TextUtils.isEmpty treats both null and "" as empty. The msg argument only labels the
    // exception text.
    private static void isEmptyAndLog(String msg, String source, boolean log) throws JSONException {
        if (TextUtils.isEmpty(source)) {
            throw new JSONException("[ " + msg + " ] json data is empty");
        }
        if (log) {
            Tools.log(TAG, source);
        }
    }

    private static JSONObject getJsonObj(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new JSONException("[ " + jsonStr + " ] json data is empty");
        }
        JSONObject obj = new JSONObject(jsonStr);
        // getString throws JSONException when "result" is missing.
        String result = obj.getString("result");
        switch (result) {
            case OK:
                return obj;
            case FAILED:
                // The first non-empty field wins. For example,
                // {"result":"FAIL","errorMsg":"","reason":"busy"} skips errorMsg and the absent
                // "string", then throws ApiException("busy"). If no field has text, the whole JSON
                // text becomes the message.
                String reason = obj.optString("errorMsg");
                if (TextUtils.isEmpty(reason)) {
                    reason = obj.optString("string");
                }
                if (TextUtils.isEmpty(reason)) {
                    reason = obj.optString("reason");
                }
                if (TextUtils.isEmpty(reason)) {
                    reason = jsonStr;
                }
                throw new ApiException(reason);
            // The switch compares exact strings, so any other value, including lowercase "ok",
            // ends here.
            default:
                throw new ApiException("unknown error");
        }
    }

}
