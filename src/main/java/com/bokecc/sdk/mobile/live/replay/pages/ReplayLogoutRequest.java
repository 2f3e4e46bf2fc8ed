/*
 * Logs a viewer out of a replay with a GET that carries account, replay and device details as
 * parameters and the token as an X-HD-Token header. The response is passed to the callback without
 * parsing.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayLogoutRequest extends BaseResultRequest<Object> implements RequestListener {

    /**
     * Kept per instance so that getRequestHeaders can read it; unlike the dot list request, this
     * class does not touch the static BaseResultRequest.token.
     */
    String hdToken;

    public ReplayLogoutRequest(String token, String accountId, String replayId, RequestCallback<Object> callback) {

        super(callback);

        // Assigned before onGet, so the header value already exists if the request reads its
        // headers during that call.
        hdToken = token;

        Map<String, String> path = new HashMap<>();
        path.put("accountId", accountId);
        path.put("replayId", replayId);
        path.put("deviceType", "android-sdk");
        path.put("deviceVersion", "4.22.0");

        onGet("https://view.streaming.example/replay/user/logout", path, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {

        // Builds a new map on each call, holding only the token header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-HD-Token", hdToken);
        return headers;
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        callback.onSuccess(requestData);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object requestData) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject response) throws Exception {
        // The raw JSONObject is returned, so onSuccess receives it as it is.
        return response;
    }
}
