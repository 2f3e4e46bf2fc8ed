/*
 * Asks the server for the app playback URL of a warm-up video, identified by account, video id and
 * media type, and hands that URL string to the callback; failures pass the code and message
 * through unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Title: CCGetWarmVideoRequest</p>
 * <p>Description: 获取暖场视频播放地址</p>
 */
public class CCGetWarmVideoRequest extends CCBaseRequest implements RequestListener {
    public CCGetWarmVideoRequest(String accountId, String videoId, int type, CCRequestCallback<String> callback){
        super(callback);
        Map<String, Object> headers = new HashMap<>();
        headers.put("account_id", accountId);
        headers.put("video_id", videoId);
        // media_type goes in as an int, the other values as strings.
        headers.put("media_type", type);
        onGet(NetConfig.BASE_URL + "/api/v1/serve/video/playurl",headers,this);
    }

    @Override
    public String onParserBody(JSONObject jsonObject) throws Exception {
        // Yields "" when app_playurl is missing.
        return  jsonObject.optString("app_playurl");
    }

    @Override
    public void onRequestSuccess(Object object) {
        callback.onSuccess(object);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
            return false;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        callback.onFailure(code, error);
    }
}
