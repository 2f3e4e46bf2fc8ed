/*
 * Sends a replay heartbeat report to the report service as a GET from the constructor. Only
 * non-empty arguments become query parameters, and viewerid and upid are always added with fixed
 * values. The response body is ignored, so the callback receives either onSuccess(null) or
 * onFailure with the code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayHeartbeatRequest extends BaseResultRequest<Object> implements RequestListener {
    public ReplayHeartbeatRequest(String userId, String rid, String recordId, String terminal, String ua, String vdrop,
                                  String avgBytes, String block, RequestCallback<Object> callback) {
        super(callback);
        Map<String, String> paramsMap = new HashMap<>();
        // TextUtils.isEmpty is true for null and for a zero-length string, so either case leaves
        // the key out rather than sending it blank. For example, a null block and an avgBytes of
        // "0" produce avgbytes=0 and no block key.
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
        if (!TextUtils.isEmpty(vdrop)) {
            paramsMap.put("vdrop", vdrop);
        }
        if (!TextUtils.isEmpty(avgBytes)) {
            paramsMap.put("avgbytes", avgBytes);
        }
        if (!TextUtils.isEmpty(block)) {
            paramsMap.put("block", block);
        }
        paramsMap.put("viewerid", "viewerid");
        paramsMap.put("upid", "upid");
        // An exception thrown while sending is printed and swallowed, so the constructor still
        // returns and no callback is made for it here.
        try {
            onGet("https://report.live-api.example/report/replay/heartbeat", paramsMap, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Nothing is parsed, so a success carries no data.
        return null;
    }

    @Override
    public void onRequestSuccess(Object object) {
        // Requires a non-null callback.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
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
