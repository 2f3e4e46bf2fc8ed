/*
 * Sends one POST with the vote's id and its chosen options as soon as it is constructed, and
 * handles its own reply. Neither a failure nor an error body triggers a resend: each ends at the
 * callback once. Success hands back the raw JSON body.
 */
package com.bokecc.vote.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the chosen options of one vote (optionIds as "1,2"); sent once from the constructor, not
 * retried, so a vote is never cast twice.
 */
public class VoteSubmitRequest extends InteractBaseRequest<Object> implements RequestListener {

    public VoteSubmitRequest(String token, String activityId, List<Integer> optionIdList, InteractRequestCallback<Object> callback) {
        super(token, callback);
        // A local map is enough because nothing here ever sends the request again.
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        // The ids are joined with commas, so [3, 5] becomes "3,5" and an empty list becomes an
        // empty string.
        params.put("optionIds", TextUtils.join(",", optionIdList));
        onPost(VoteUrls.SUBMIT_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        if (data.has("code")) {
            return new RequestError(data);
        }
        // On success the raw JSON object itself is the result; the body is not turned into a
        // model.
        return data;
    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // Failures go straight to the callback, with no resend and no counter.
        if (callback != null) {
            callback.onFailure(String.valueOf(code), errMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            // Unlike the list and detail requests, an error body is reported with the server's own
            // code and message instead of -1.
            if (data instanceof RequestError) {
                callback.onFailure(((RequestError) data).getCode(), ((RequestError) data).getMessage());
            } else {
                callback.onSuccess(data);
            }
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
