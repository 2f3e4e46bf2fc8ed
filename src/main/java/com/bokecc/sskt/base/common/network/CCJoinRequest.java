/*
 * Joins a room with a GET request sent from the constructor, tagged with a fixed Android client
 * type and client version. ParseUtil.parseLogin turns the response body into a CCInteractBean.
 * Success and failure are forwarded to the callback, and cancellation does nothing.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCJoinRequest extends CCBaseRequest implements RequestListener {
    public CCJoinRequest(String userId, String userType, String ISP, String roomId, CCRequestCallback requestCallback) {
        super(requestCallback);
        String url = NetConfig.BASE_URL + "/api/room/join";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("userid", userId);
        paramsMap.put("sessionid", userType);
        paramsMap.put("isp", ISP);
        paramsMap.put("roomId", roomId);
        // These two values are constants rather than parameters, so every join reports the same
        // client.
        paramsMap.put("clientType", "ANDROID");
        paramsMap.put("clientVersion", "6.35.0");
        onGet(url, paramsMap, this);
    }

    @Override
    public CCInteractBean onParserBody(JSONObject data) throws Exception {
        // Any exception thrown by parseLogin propagates out of this method, because it declares
        // throws Exception.
        return ParseUtil.parseLogin(data);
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
