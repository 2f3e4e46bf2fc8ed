/*
 * Asks a caller-supplied URL whether document zoom is enabled and reports the answer as a Boolean.
 * parserTask is overridden to parse the raw body directly. It sets resultCode to 0 and passes the
 * whole object to onParserBody, which returns true when a "docZoom" key is present. The token
 * header and the flattened response headers work as in the other message requests.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @hide
 */
public class ReplayDocZoomRequest extends BaseMessageRequest<Boolean> implements RequestListener {

    private static final String TAG = "CCReplayDocZoomSwitchRequest";

    /**
     * 请求文档放大开关状态
     */
    public ReplayDocZoomRequest(String zoomUrl, RequestCallback<Boolean> callback) {
        super(callback);
        ELog.i(TAG, zoomUrl);
        // The parameter map is empty, so anything the server needs must already be part of
        // zoomUrl.
        onGet(zoomUrl, new HashMap<String, Object>(), this);
    }

    public Map<String, String> getResponseHeaders() {
        // Each header keeps its first value.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : responseHeaders.keySet()) {
            if (!responseHeaders.get(key).isEmpty()) {
                map.put(key, responseHeaders.get(key).get(0));
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // This class never sets token itself, so the header carries whatever value a
        // BaseMessageRequest stored last.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        // The result depends only on whether the key is present, not on its value.
        return dataJson != null && dataJson.has("docZoom");
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess((Boolean) result);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }

    /**
     * 直接解析整个响应体，不检查状态码；解析失败时返回null
     */
    @Override
    public Object parserTask(String jsonStr) throws Exception {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject response = new JSONObject(jsonStr);
                // resultCode is set to 0 here because this path reads no status code from the
                // body.
                resultCode = 0;
                return requestListener.onParserBody(response);
            } catch (Exception e) {
                // Malformed JSON returns null instead of throwing, as does an empty body.
                return null;
            }
        }
        return null;
    }
}
