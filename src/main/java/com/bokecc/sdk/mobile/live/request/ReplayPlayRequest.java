/*
 * Sends a replay play report as a GET from the constructor. It uses the same optional user, room,
 * record, terminal and UA parameters as the login report, plus an optional result and fixed
 * viewerid and upid values. The response body is ignored, and the callback gets onSuccess(null) or
 * onFailure.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayPlayRequest extends BaseResultRequest<Object> implements RequestListener {

    public ReplayPlayRequest(String userId, String rid, String recordId, String terminal, String result,
                             String ua, RequestCallback<Object> callback) {
        super(callback);
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userid", userId);
        }
        if (!TextUtils.isEmpty(rid)) {
            paramsMap.put("roomid", rid);
        }
        if (!TextUtils.isEmpty(recordId)) {
            paramsMap.put("recordid", recordId);
        }
        if (!TextUtils.isEmpty(terminal)) {
            paramsMap.put("terminal", terminal);
        }
        if (!TextUtils.isEmpty(ua)) {
            paramsMap.put("ua", ua);
        }
        // result is added after ua, but a HashMap keeps no order; an empty or null result simply
        // leaves the key out.
        if (!TextUtils.isEmpty(result)) {
            paramsMap.put("result", result);
        }
        paramsMap.put("viewerid", "viewerid");
        paramsMap.put("upid", "upid");
        onGet("https://report.live-api.example/report/replay/play", paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return null;
    }

    @Override
    public void onRequestSuccess(Object object) {
        // Requires a non-null callback; null is passed because onParserBody returns nothing.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // The failure code and message are passed through unchanged.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        return false;
    }
}
