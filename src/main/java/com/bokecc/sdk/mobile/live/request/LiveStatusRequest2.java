/*
 * Posts a live ID with account and room parameters to the status path and hands the raw JSON body
 * to the callback. The constructor sends the post at once, with the token already set for the
 * X-HD-Token header. A failure is reported through onSuccess with a null result, so onFailure is
 * never called from here and callers must read null as a failed request. onRequestCancel removes a
 * queued StatusRetryTask from the main-thread Handler when one is set.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveStatusRequest2  extends BaseMessageRequest<Object> implements RequestListener {
    /**
     * Final and built once, so any re-send uses identical parameters.
     */
    private final HashMap<String, String> commonParams;
    private final HashMap<String, String> liveParams;
    private Handler handler;
    private StatusRetryTask retryTask;
    private int retryCount;

    public LiveStatusRequest2(String token, String accountId, String roomId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        this.handler = new Handler(Looper.getMainLooper());
        this.retryCount = 0;
        this.token = token;
        commonParams = new HashMap<>();
        commonParams.put("accountId", accountId);
        commonParams.put("roomId", roomId);
        commonParams.put("deviceType", "android-sdk");
        commonParams.put("deviceVersion", "4.22.0");
        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);
        postRequest("https://view.live-api.example" + ApiPaths.REQUEST_PATH, null, commonParams, liveParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Returns the body unparsed, so the callback receives a JSONObject.
        return body;
    }

    @Override
    public void onRequestSuccess(Object object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        return false;
    }

    @Override
    public void onRequestCancel() {
        if (this.retryTask != null) {
            this.handler.removeCallbacks(this.retryTask);
            this.retryTask = null;
        }
    }

    /**
     * Re-sends the same parameter maps with this instance as listener, and counts each run in
     * retryCount.
     */
    private class StatusRetryTask implements Runnable {

        @Override
        public void run() {
            retryCount++;
            postRequest("https://view.live-api.example" + ApiPaths.REQUEST_PATH, null, commonParams, liveParams, LiveStatusRequest2.this);
        }
    }
}
