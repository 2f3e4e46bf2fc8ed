/*
 * Fetches the account's gift history with a GET request sent from the constructor, with the
 * interact token carried in request headers. Failures are retried twice before being reported. A
 * successful result is expected as a String holding a JSON array, which is turned into a list of
 * Gift objects for the callback.
 */
package com.bokecc.gift.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftHistoryRequest extends InteractBaseRequest implements RequestListener {
    private Map<String, Object> headers = new HashMap<>();

    public GiftHistoryRequest(String interactToken, InteractRequestCallback<List<Gift>> callback) {
        super(interactToken, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", interactToken);
        //返回的JSONArray序列化
        isNeedJsonObject = false;
        // Calls onGet with no query parameters; authentication travels only in the headers
        // returned by getRequestHeaders.
        onGet(GiftUrls.historyUrl, null, this);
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
        if (retryCount < 2) {
            retryCount++;
            // The same limit as ConfigRequest applies: at most three attempts, after which the
            // last code and message reach the callback.
            onGet(GiftUrls.historyUrl, null, this);
        } else {
            if (callback != null) {
                callback.onFailure(String.valueOf(code), msg);
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        // A result that is not a String reaches neither callback method.
        if (callback != null && result instanceof String) {
            try {
                JSONArray array = new JSONArray((String) result);
                List<Gift> gifts = new ArrayList<>();
                // Gifts are built in array order; an empty array produces an empty list, which is
                // still passed to onSuccess.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    gifts.add(new Gift(object));
                }
                if (callback != null) {
                    callback.onSuccess(gifts);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    // A parse error is reported with an empty code and message and is not retried.
                    callback.onFailure("", "");
                }
            }

        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }
}
