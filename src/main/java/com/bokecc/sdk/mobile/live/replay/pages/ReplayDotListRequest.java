/*
 * Requests the list of replay marks for an account and a replay, and delivers a
 * CCReplayDotListData built from the response to the callback. The constructor both records the
 * token and starts the GET, with this instance as listener.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回放打点列表请求
 */
public class ReplayDotListRequest extends BaseResultRequest<CCReplayDotListData> implements RequestListener {

    public ReplayDotListRequest(String token, String accountId, String replayId, RequestCallback<CCReplayDotListData> callback) {

        super(callback);

        // token is a static field of BaseResultRequest, so this write is shared by every request
        // of that type, not only by this one.
        BaseResultRequest.token = token;

        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("replayId", replayId);
        // The same token is also sent as a request parameter named X-HD-Token.
        params.put("X-HD-Token", BaseResultRequest.token);

        onGet("https://view.streaming.example/api/replay/mark/search", params, this);
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        // Casts to the type that onParserBody constructs.
        callback.onSuccess((CCReplayDotListData) requestData);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object requestData) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject response) throws Exception {
        return new CCReplayDotListData(response);
    }
}
