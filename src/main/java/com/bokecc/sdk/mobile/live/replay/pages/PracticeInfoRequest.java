/*
 * Fetches one practice's details by practice id and session id with a GET, builds a PracticeInfo
 * from the response when the practice exists, and hands the outcome to the RequestCallback given
 * to the constructor. The constructor starts the request itself, so creating the object is the
 * call.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PracticeInfoRequest extends BaseResultRequest implements RequestListener{

    private final String tag = "m";

    public PracticeInfoRequest(String practiceId, String sessionId, RequestCallback<PracticeInfo> callback) {
        super(callback);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("practiceId", practiceId);
        params.put("sessionId", sessionId);
        // The request is issued from the constructor, and this instance receives its results as
        // its own listener.
        onGet("/api/practice/info", params, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The data is passed on untyped because this class extends the raw BaseResultRequest; it
        // is either a PracticeInfo or null.
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object data) {
        // Returns false for every result code and does not use its arguments.
        return false;
    }

    @Override
    public Object onParserBody(JSONObject response) throws Exception {
        // Only isExist equal to 1 yields an object; any other value returns null, so onSuccess can
        // receive null. A missing isExist or practice key makes org.json throw.
        if(response.getInt("isExist") == 1) {
            JSONObject practice = response.getJSONObject("practice");
            return new PracticeInfo(practice);
        }
        return null;
    }
}
