/*
 * Sends a GET for the room's votes as soon as it is constructed, with no parameters, and handles
 * its own reply as the listener. The body's "data" array is mapped to VoteResult entries. An error
 * body and a transport failure both fall into the same resend path.
 */
package com.bokecc.vote.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.vote.pojo.VoteResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the room's votes ({"data":[...]}); sent from the constructor, retried twice like
 * VotingRequest.
 */
public class VoteListRequest extends InteractBaseRequest<List<VoteResult>> implements RequestListener {

    /**
     * Stays empty, but as a field it gives every resend the same map.
     */
    private Map<String, Object> params = new HashMap<>();

    public VoteListRequest(String token, InteractRequestCallback<List<VoteResult>> callback) {
        super(token, callback);
        onGet(VoteUrls.LIST_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // A body with a "code" key is returned as a RequestError, which onRequestSuccess rejects.
        if (data.has("code")) {
            return new RequestError(data);
        }
        List<VoteResult> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("data");
        // A missing "data" array is not an error: the request succeeds with an empty list.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, so one bad entry makes
                // the whole parse throw. VoteBean, by contrast, skips such entries.
                list.add(new VoteResult(array.getJSONObject(i)));
            }
        }
        return list;
    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // Starting from a counter of 0, the first two failures resend and the third reaches the
        // callback with its code as a string.
        if (retryCount < 2) {
            retryCount++;
            onGet(VoteUrls.LIST_URL, params, this);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), errMsg);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            // The instanceof check accepts any List and the element type is unchecked. A
            // RequestError fails the check and is retried as failure -1.
            if (data instanceof List) {
                callback.onSuccess((List<VoteResult>) data);
            } else {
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
