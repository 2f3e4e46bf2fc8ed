/*
 * Fetches the vote that is still running, using a GET that starts inside the constructor with an
 * empty parameter map and the caller's token. A body that contains a code field is parsed as a
 * RequestError, and any other body as a VoteBean. Success passes only a VoteBean on; any other
 * result goes down the failure path, which retries the same GET before calling back.
 */
package com.bokecc.vote.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.pojo.VoteBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VotingRequest extends InteractBaseRequest<VoteBean> implements RequestListener {

    private Map<String, Object> params = new HashMap<>();

    public VotingRequest(String token, InteractRequestCallback<VoteBean> callback) {
        super(token, callback);
        String url = "https://interactive-vote.service.example/vote/api/view/voting";
        onGet(url, params, this);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        LogUtils.e("VotingRequest", "  历史投票 " + data.toString());
        if (data.has("code")) {
            return new RequestError(data);
        } else {
            return new VoteBean(data);
        }
    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // retry up to two times before reporting the failure
        if (retryCount < 2) {
            // If retryCount starts at 0, the first and second failures each send a new GET, and
            // the third resets the count to 0 and reports, so one fetch makes at most three
            // attempts.
            retryCount++;
            String url = "https://interactive-vote.service.example/vote/api/view/voting";
            onGet(url, params, this);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), errMsg);
            }
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // With no callback, a result is dropped, including a RequestError, which then starts no
        // retry.
        if (callback != null) {
            if (data instanceof VoteBean) {
                callback.onSuccess((VoteBean) data);
            } else {
                // A RequestError or any other non-VoteBean result is treated as a failure with
                // code -1, so it also goes through the retries.
                onRequestFailed(-1, "");
            }
        }
    }
}
