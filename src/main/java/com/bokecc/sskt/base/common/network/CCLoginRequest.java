/*
 * Authenticates a user for a room with a GET request sent from the constructor, passing the role,
 * name, password and a custom info value. The parser keeps only the session id from the response,
 * and that id is forwarded to the callback. Failures are forwarded and cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCLoginRequest extends CCBaseRequest implements RequestListener {
    public CCLoginRequest(String roomId, String userId, int userRole, String userName, String roomPWd,
                          String nonce, CCRequestCallback<String> requestCallback) {
        super(requestCallback);
        String url = NetConfig.BASE_URL + "/api/room/auth";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("roomid", roomId);
        paramsMap.put("userid", userId);
        paramsMap.put("role", userRole);
        paramsMap.put("name", userName);
        paramsMap.put("password", roomPWd);
        paramsMap.put("client", "1");
        paramsMap.put("custominfo", nonce);
        onGet(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // optString yields an empty string when sessionid is absent. A response without that field
        // therefore still parses successfully, with "" as the result.
        return data.optString("sessionid");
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
