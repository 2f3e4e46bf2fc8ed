/*
 * Requests the practice list of a recorded session by record id and session id with a GET started
 * from the constructor, and delivers to the callback a CCReplayPracticeList built from the whole
 * response.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPracticeList;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReplayPracticeListRequest extends BaseResultRequest<CCReplayPracticeList> implements RequestListener {

    private final String tag = "n";

    public ReplayPracticeListRequest(String recordId, String sessionId, RequestCallback<CCReplayPracticeList> callback) {
        super(callback);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("recordId", recordId);
        params.put("sessionId", sessionId);
        // The address is absolute and uses a different host from the other replay requests.
        onGet("https://eva.streaming.example/api/v1/practice/replay/info", params, this);
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        // Casts to the type that onParserBody returns.
        callback.onSuccess((CCReplayPracticeList) requestData);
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
        // Returns false for every result code and does not use its arguments.
        return false;
    }

    @Override
    public Object onParserBody(JSONObject response) throws Exception {
        // All field reading is left to the CCReplayPracticeList constructor.
        return new CCReplayPracticeList(response);
    }
}
