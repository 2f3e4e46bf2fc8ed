/*
 * Reports that a media file was inserted into a room by POSTing playback details as soon as the
 * object is constructed, with this object as the response listener. The response JSON is passed
 * through unparsed to the callback, failures go to onFailure, and cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCInsertMediaRequest  extends CCBaseRequest implements RequestListener {

    public CCInsertMediaRequest(String roomId, String userId, int hasDoc, long playTime, int totalCount,
                                String mediaTitle, long totalDuration, String mediaId, int type, int insertMediaType,
                                CCRequestCallback<JSONObject> ccRequestCallback) {
        super(ccRequestCallback);
        String url = NetConfig.BASE_URL + "/api/v1/serve/insert_media";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("roomid", roomId);
        paramsMap.put("src", userId);
        paramsMap.put("media_type", hasDoc);
        paramsMap.put("current_time", playTime);
        paramsMap.put("status", totalCount);
        paramsMap.put("filename", mediaTitle);
        paramsMap.put("time",totalDuration);
        paramsMap.put("mediaid", mediaId);
        // The type key is sent only when type is 0. Any other value, for example 1, leaves the key
        // out of the request entirely.
        if(type == 0){
            paramsMap.put("type", type);
        }
        paramsMap.put("insertMediaType", insertMediaType);
        onPost(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // The raw response object is the success value, and no fields are read from it here.
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        callback.onFailure(errorNo, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }
}
