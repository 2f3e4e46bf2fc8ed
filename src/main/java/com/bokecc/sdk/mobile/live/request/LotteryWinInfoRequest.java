/*
 * Sends a GET with account, room and lottery IDs and wraps the response body in a LotteryWinInfo
 * for the callback. The token is stored in the inherited field. Unlike LotteryActionRequest, this
 * class adds no X-HD-Token header itself.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LotteryWinInfoRequest extends BaseResultRequest<LotteryWinInfo> implements RequestListener {

    public LotteryWinInfoRequest(String accountId, String roomId, String id, String token, RequestCallback<LotteryWinInfo> callback) {
        super(callback);
        this.token = token;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accountId", accountId);
        paramsMap.put("roomId", roomId);
        // The constructor's id argument is sent under the key lotteryId.
        paramsMap.put("lotteryId", id);
        onGet("https://view.live-api.example" + ApiPaths.LOTTERY_OWN_QUERY_PATH, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return new LotteryWinInfo(body);
    }

    @Override
    public void onRequestSuccess(Object object) {
        // Requires a non-null callback. The cast relies on onParserBody having built a
        // LotteryWinInfo.
        callback.onSuccess((LotteryWinInfo) object);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // The failure code and message are passed through unchanged.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        return false;
    }
}
