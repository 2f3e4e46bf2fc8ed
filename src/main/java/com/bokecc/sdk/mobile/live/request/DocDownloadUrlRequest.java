/*
 * Asks for the download URLs of the given documents in a live room and reduces the reply to one
 * string: the URL of the last entry in "docs" that has one. The constructor sends the GET,
 * onParserBody does the reduction, and the hooks pass the string or the error to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课件下载url获取
 */
public class DocDownloadUrlRequest extends BaseResultRequest<String> implements RequestListener {

    public DocDownloadUrlRequest(String token, String userId, String roomId, String docIds, RequestCallback<String> callback) {
        super(callback);
        // 这里给定token请求方式的token参数
        this.token = token;
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        // docIds goes out as a single string exactly as the caller formatted it.
        params.put("docIds", docIds);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // 请求地址以及参数
        onGet("https://live.service.example/document/download/url", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonResponse) throws Exception {
        // 返回最后一个带url的文档地址
        String url = "";
        if (jsonResponse != null && jsonResponse.has("docs")) {
            JSONArray jsonArray = jsonResponse.getJSONArray("docs");
            // Later entries overwrite earlier ones: for docs [{url:"a"}, {}, {url:"b"}] the result
            // is "b". With no "docs" key, or with no entry holding "url", the result is "". If
            // "docs" is not an array or an entry is not an object, the get call throws out of this
            // method.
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
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object serverValue) {
        return false;
    }
}
