/*
 * Sends a replay login report as a GET from the constructor. Each of user, room, record, terminal
 * and UA is added only when it is non-empty, plus fixed viewerid and upid values. The response
 * body is discarded, so the callback gets onSuccess(null) on success or onFailure with the failure
 * code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayLoginRequest extends BaseResultRequest<Object> implements RequestListener {

    public ReplayLoginRequest(String userId, String rid, String recordId, String terminal, String ua, RequestCallback<Object> callback) {
        super(callback);
        Map<String, String> paramsMap = new HashMap<>();
        // Null or empty arguments are omitted rather than sent blank.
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
        paramsMap.put("viewerid", "viewerid");
        paramsMap.put("upid", "upid");
        onGet("https://report.live-api.example/report/replay/login", paramsMap, this);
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
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        // Returns false for every code and message.
        return false;
    }

    /**
     * Only delegates to the superclass, so finishing behaves exactly as in BaseResultRequest.
     */
    @Override
    public void finishTask(Object body) {
        super.finishTask(body);
    }
}
