/*
 * Logs out a session by sending its id in a GET request from the constructor. The response content
 * is discarded: the parser always returns an empty string, so success carries no data. Failures
 * are forwarded with their code and message.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCLogoutRequest extends CCBaseRequest implements RequestListener {
    public CCLogoutRequest(String accountId, CCRequestCallback<String> requestCallback) {
        super(requestCallback);
        String url = NetConfig.BASE_URL + "/api/user/logout";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("sessionid", accountId);
        // This object receives the outcome through the RequestListener methods below.
        onGet(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return "";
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
