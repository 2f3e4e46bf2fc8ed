/*
 * Posts a live ID with account and room parameters, and retries a failed post up to three times,
 * half a second apart, before reporting the failure. The constructor builds both parameter maps
 * once and sends the first post. onRequestFailed schedules a LiveIdRetryTask on a main-thread
 * Handler, and the task bumps retryCount and re-sends the same maps. onRequestCancel drops a retry
 * that has not yet run.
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

public class LiveIdRetryRequest extends BaseMessageRequest<Object> implements RequestListener {
    /**
     * Kept as fields so each retry re-sends exactly the parameters of the first post.
     */
    protected HashMap<String, String> commonParams;
    protected HashMap<String, String> liveParams;
    /**
     * Bound to the main looper, so retry tasks run on the main thread.
     */
    private Handler handler;
    private LiveIdRetryTask retryTask;
    /**
     * Counts retries already sent, not failures. It is only incremented when a retry task runs,
     * and nothing here resets it.
     */
    private int retryCount;

    public LiveIdRetryRequest(String token, String accountId, String roomId, String liveId, RequestCallback<Object> callback) {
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
        postRequest("https://view.live-api.example" + ApiPaths.NOTIFY_OFF_PATH, null, commonParams, liveParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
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
        // Retry up to three times with a short delay before reporting the failure
        if (this.retryCount < 3) {
            // Example: the first failure sees 0 and schedules a retry, which raises the count to
            // 1. Failures at 1 and 2 retry again, and the failure at 3 goes to the callback, so at
            // most four posts are made.
            if (this.retryTask != null) {
                // Removing any pending task first keeps at most one retry queued.
                this.handler.removeCallbacks(this.retryTask);
                this.retryTask = null;
            }
            this.retryTask = new LiveIdRetryTask();
            // The delay is in milliseconds.
            this.handler.postDelayed(this.retryTask, 500);
        } else if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        return false;
    }

    @Override
    public void onRequestCancel() {
        // Only a queued task is removed; a post already sent still reports back through the hooks
        // above.
        if (this.retryTask != null) {
            this.handler.removeCallbacks(this.retryTask);
            this.retryTask = null;
        }
    }

    private class LiveIdRetryTask implements Runnable {

        @Override
        public void run() {
            retryCount++;
            // Passes the outer instance as listener, so the retry's outcome comes back to
            // onRequestFailed and onRequestSuccess here.
            postRequest("https://view.live-api.example" + ApiPaths.NOTIFY_OFF_PATH, null, commonParams, liveParams, LiveIdRetryRequest.this);
        }
    }
}
