/*
 * Requests a replay's summary metadata and delivers it as a ReplayDigestInfo. The constructor
 * stores the caller's token in a static field and then starts the GET. getRequestHeaders adds that
 * token as the X-HD-Token header, so the header carries whichever token was stored last.
 * getResponseHeaders flattens the base class's multi-valued response headers into one value per
 * name.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.ReplayDigestInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @hide
 */
public class ReplayDigestRequest extends BaseMessageRequest<ReplayDigestInfo> implements RequestListener {

    private static final String TAG = "CCReplayDigestRequest";

    /**
     * 请求摘要信息
     */
    public ReplayDigestRequest(String token, String userId, String liveId,
                               RequestCallback<ReplayDigestInfo> callback) {
        super(callback);
        // The static token is shared by all BaseMessageRequest instances, and it is stored here
        // before onGet is called.
        BaseMessageRequest.token = token;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("replayId", liveId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        onGet("https://api.livesdk.example" + ApiPaths.REPLAY_DATA_META_PATH, params, this);
    }

    public Map<String, String> getResponseHeaders() {
        // Each header keeps its first value.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : responseHeaders.keySet()) {
            // A header whose value list is empty is left out entirely.
            if (!responseHeaders.get(key).isEmpty()) {
                map.put(key, responseHeaders.get(key).get(0));
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // The token is added on top of whatever headers the base class supplies.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        return new ReplayDigestInfo(dataJson);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // A null callback makes the outcome silently ignored rather than throwing.
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess((ReplayDigestInfo) result);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
