/*
 * Sends a POST with account, room and device fields plus a live id, and adds the token as an
 * X-HD-Token header. On failure it retries through a main-thread Handler. retryCount rises only
 * when a scheduled retry runs, and onRequestFailed schedules another only while the count is below
 * 3, so the caller sees onFailure after the fourth failed attempt. The raw response JSON goes to
 * onSuccess unchanged.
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

/**
 * 请求头中携带 X-HD-Token，请求失败时间隔 500 毫秒重试，最多重试 3 次
 */
public class RetryingLiveRequest
        extends BaseMessageRequest<Object>
        implements RequestListener {

    /**
     * Bound to the main looper, so each retry's postRequest runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected HashMap<String, String> params;
    /**
     * Holds only liveId and is passed as a separate argument from params on every attempt.
     */
    protected HashMap<String, String> liveParams;

    /**
     * At most one retry is pending at a time; it is kept here so it can be removed.
     */
    private RetryTask retryTask;
    private int retryCount = 0;

    public RetryingLiveRequest(
            String token,
            String accountId,
            String roomId,
            String liveId,
            RequestCallback<Object> callback) {
        super(callback);
        this.token = token;

        this.params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");

        this.liveParams = new HashMap<>();
        this.liveParams.put("liveId", liveId);

        postRequest("https://view.live-service.example" + ApiPaths.HANGUP_STU_PATH,
                null,
                params,
                liveParams,
                this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // The token is added to whatever headers the base class returns, on every attempt, since
        // retries reuse this object.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonData) throws Exception {
        // The body is returned as it is, so onSuccess receives the JSONObject typed as Object.
        return jsonData;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Trace: failures seen with retryCount 0, 1 and 2 each schedule a retry that raises it,
        // and the failure seen with retryCount 3 falls through to onFailure.
        if (retryCount < 3) {
            // Any pending retry is removed before a new one is posted, so two failures never queue
            // two retries.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
            return;
        }

        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean onHandleCode(int code, String desc,
                                Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {
        // Cancelling removes a queued retry, so no new attempt starts afterwards.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    private class RetryTask implements Runnable {

        @Override
        public void run() {
            // The count is raised before sending, so onRequestFailed sees this attempt when it
            // checks.
            retryCount++;
            // Reuses the same params, liveParams and listener, so the same fields and header are
            // sent again.
            postRequest("https://view.live-service.example" + ApiPaths.HANGUP_STU_PATH,
                    null,
                    params,
                    liveParams,
                    RetryingLiveRequest.this);
        }
    }
}
