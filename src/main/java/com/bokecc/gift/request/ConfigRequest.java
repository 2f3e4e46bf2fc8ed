/*
 * Requests one page of the gift catalog as soon as it is constructed, from the room or the account
 * list endpoint depending on giftSwitch. A body containing "code" is parsed as a RequestError and
 * any other body as a GiftConfig. onRequestSuccess passes on only a GiftConfig and sends anything
 * else down the failure path, so errors and network failures share the same retry limit.
 */
package com.bokecc.gift.request;

import android.util.Log;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.gift.pojo.GiftConfig;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.interact.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest extends InteractBaseRequest implements RequestListener {
    /**
     * Page number and page size, sent as query parameters and reused unchanged on every retry.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private final int giftSwitch;

    public ConfigRequest(String interactToken, int pageNo, int pageSize, int giftSwitch, InteractRequestCallback<GiftConfig> callback) {
        super(interactToken, callback);
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        this.giftSwitch = giftSwitch;
        Log.e("ConfigRequest", "giftSwitch = " + giftSwitch);
        if (this.giftSwitch == 1) {
            onGet(GiftUrls.roomListUrl, requestParams, this);
        } else
            onGet(GiftUrls.accountListUrl, requestParams, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        LogUtils.e("ConfigRequest", "  礼物数据 " + object.toString());
        if (object.has("code"))
            return new RequestError(object);
        return new GiftConfig(object);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // retryCount comes from the base class. A page gets at most three attempts, the first plus
        // two retries, and the third failure is reported with its code.
        if (retryCount < 2) {
            retryCount++;
            if (this.giftSwitch == 1) {
                onGet(GiftUrls.roomListUrl, requestParams, this);
            } else
                onGet(GiftUrls.accountListUrl, requestParams, this);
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
        if (callback != null) {
            // A RequestError result goes through onRequestFailed and uses up a retry; if it is the
            // final failure, the callback receives code "-1" and an empty message.
            if (result instanceof GiftConfig)
                callback.onSuccess((GiftConfig) result);
            else
                onRequestFailed(-1, "");
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }
}
