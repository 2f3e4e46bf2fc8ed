/*
 * Gets a download URL for the documents of a recorded replay. The constructor adds the replay id
 * to the room query and sends the GET. onParserBody keeps the URL of the last "docs" entry that
 * has one, and the hooks pass that string or the error to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放课件下载url获取
 */
public class ReplayDocUrlRequest extends BaseResultRequest<String> implements RequestListener {
    public ReplayDocUrlRequest(String token, String userId, String roomId, String replayId, String docIds, RequestCallback<String> callback) {
        super(callback);
        // 这里给定token请求方式的token参数
        this.token = token;
        // 请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        // replayId picks the recording. docIds, as in DocDownloadUrlRequest, is one string passed
        // through unchanged.
        params.put("replayId", replayId);
        params.put("docIds", docIds);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // 请求地址以及参数
        onGet("https://live.service.example/replay/doc/download/url", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        // 返回最后一个带url的文档地址
        String url = "";
        if (jsonResponse != null && jsonResponse.has("docs")) {
            JSONArray jsonArray = jsonResponse.getJSONArray("docs");
            // Each entry with "url" replaces the previous pick, so [{url:"x"},{url:"y"}] gives
            // "y". A null response, a missing "docs" key or no "url" anywhere gives "". A
            // non-array "docs" or a non-object entry makes the get call throw out of this method.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject docObj = jsonArray.getJSONObject(i);
                if (docObj != null && docObj.has("url")) {
                    url = docObj.getString("url");
                }
            }
        }
        return url;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((String) data);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
