/*
 * Sends a GET with account and room IDs from the constructor, passing the token as the X-HD-Token
 * header. It wraps the response body in a LotteryAction, which the success hook hands to the
 * callback; failures pass on their code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LotteryActionRequest extends BaseResultRequest<LotteryAction> implements RequestListener {

    public LotteryActionRequest(String accountId, String roomId, String token, RequestCallback<LotteryAction> callback) {
        super(callback);
        this.token = token;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accountId", accountId);
        paramsMap.put("roomId", roomId);
        onGet("https://view.live-api.example" + ApiPaths.LOTTERY_STUDENT_STATUS_PATH, paramsMap, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // token is set in the constructor before the request is sent, so it is present when
        // headers are built.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return new LotteryAction(body);
    }

    @Override
    public void onRequestSuccess(Object object) {
        // The callback is used without a null check, so it must be non-null. The cast matches the
        // LotteryAction built in onParserBody.
        callback.onSuccess((LotteryAction) object);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        // Returns false for every code, leaving codes to the base class's own handling.
        return false;
    }
}
