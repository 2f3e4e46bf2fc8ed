/*
 * Asks the server to break a stream via a POST issued from the constructor. The whole response
 * JSON is turned into a string for the success callback, failures are forwarded, and cancellation
 * is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCLeaveBreakRequest extends CCBaseRequest implements RequestListener {
    public CCLeaveBreakRequest(String roomId, String userId, CCRequestCallback<String> ccRequestCallback) {
        super(ccRequestCallback);
        String url = NetConfig.BASE_URL + "/api/atlas/stream/break";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("userid", roomId);
        paramsMap.put("roomid", userId);
        onPost(url, paramsMap, this);
    }

    @Override
    public String onParserBody(JSONObject data) {
        // toString covers the full response object rather than a single field, so the callback
        // sees the complete JSON text.
        return data.toString();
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
