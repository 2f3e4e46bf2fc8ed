/*
 * Posts a single gift send as soon as it is constructed. Headers carry the content type, client
 * type and interact token, and the body carries giftType, giftId and giftNum. The parsed response
 * body is passed unchanged to the callback on success, and failures go straight to the callback.
 */
package com.bokecc.gift.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendGiftRequest extends InteractBaseRequest implements RequestListener {
    private Map<String, Object> headers = new HashMap<>();
    private Map<String, Object> requestBody;

    public SendGiftRequest(String interactToken, int giftId, int giftNum, InteractRequestCallback<Object> callback) {
        super(interactToken, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", interactToken);

        requestBody = new HashMap<>();
        // giftType is fixed at 1 here; only giftId and giftNum vary with the caller's input.
        requestBody.put("giftType", 1);
        requestBody.put("giftId", giftId);
        requestBody.put("giftNum", giftNum);
        onPost(GiftUrls.sendGiftUrl, null, requestBody, this);
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        return object;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // A failed send is reported to the caller and not posted again, since the server may
        // already have processed the earlier attempt.
        if (callback != null) {
            callback.onFailure(String.valueOf(code), msg);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            // The raw result is passed on as is; GiftManagerImpl's callback ignores it and reports
            // only success.
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }
}
