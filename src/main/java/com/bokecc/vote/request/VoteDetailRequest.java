/*
 * Sends a GET for one vote's detail as soon as it is constructed. It passes itself to onGet as the
 * listener, so its own parser, success and failure methods handle the reply. An error body and a
 * transport failure both end in the same resend path.
 */
package com.bokecc.vote.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.vote.pojo.VoteBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one vote with its options; sent from the constructor, retried twice like VotingRequest.
 */
public class VoteDetailRequest extends InteractBaseRequest<VoteBean> implements RequestListener {

    /**
     * Kept as a field so that each resend carries the same activityId.
     */
    private Map<String, Object> params = new HashMap<>();

    public VoteDetailRequest(String token, String activityId, InteractRequestCallback<VoteBean> callback) {
        super(token, callback);
        // The parameter is put before onGet because sending starts inside the constructor.
        params.put("activityId", activityId);
        onGet(VoteUrls.DETAIL_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // A body carrying a "code" key becomes a RequestError rather than a VoteBean.
        if (data.has("code")) {
            return new RequestError(data);
        }
        return new VoteBean(data);
    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // Starting from a counter of 0, the first two failures resend and the third reaches the
        // callback.
        if (retryCount < 2) {
            retryCount++;
            onGet(VoteUrls.DETAIL_URL, params, this);
        } else {
            // The counter is reset after reporting, so a later failure on this object gets two
            // fresh resends.
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), errMsg);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            if (data instanceof VoteBean) {
                callback.onSuccess((VoteBean) data);
            } else {
                // A RequestError, or any other non-VoteBean result, is turned into failure -1 and
                // enters the resend path. With a null callback, nothing is resent or reported.
                onRequestFailed(-1, "");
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
