/*
 * Fetches a MultiplevoiceDTO for a room with a GET request that starts as soon as the object is
 * constructed. The constructor stores the token and sends the query parameters. getRequestHeaders
 * then adds that token as the X-HD-Token header, and onParserBody turns the response body into the
 * DTO. The success and failure hooks pass the outcome on to the callback, if one was given.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveDigestRequest2 extends BaseMessageRequest<LiveDigestInfo.MultiplevoiceDTO> implements RequestListener {

    /**
     * 直播概要请求
     *
     * @param token 请求头中的 X-HD-Token
     */
    public LiveDigestRequest2(String token, String accountId, String roomId, String viewMode, RequestCallback<LiveDigestInfo.MultiplevoiceDTO> callback) {
        super(callback);
        this.token = token;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accountId", accountId);
        paramsMap.put("roomId", roomId);
        paramsMap.put("deviceType", "android-sdk");
        paramsMap.put("viewMode", viewMode);
        paramsMap.put("deviceVersion", "4.22.0");
        // token is assigned above first because getRequestHeaders reads it for this very request.
        onGet("https://view.live-api.example" + ApiPaths.INTERACTION_MV_PATH, paramsMap, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // Adds to the map the superclass returns, so the headers it already sets are kept.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The object built here is what onRequestSuccess casts back to MultiplevoiceDTO.
        return new LiveDigestInfo.MultiplevoiceDTO(body);
    }

    @Override
    public void onRequestSuccess(Object object) {
        // The callback may be null; the result is then dropped.
        if (callback != null) {
            callback.onSuccess((LiveDigestInfo.MultiplevoiceDTO) object);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        // Returns false for every code and message, adding no code-specific handling here.
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
