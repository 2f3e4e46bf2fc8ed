/*
 * Sends a token-authenticated POST to the NOTIFY_REJECT_PATH endpoint as soon as it is
 * constructed, and retries it when it fails. The constructor keeps the query and extra parameter
 * maps in fields so that the retry task can resend the same request. getRequestHeaders adds the
 * token to the base headers. Each failure queues a LiveConfigRetryTask on the main looper, which
 * raises retryCount and posts again; once retryCount reaches 3, the failure goes to the callback's
 * onFailure. onRequestCancel drops any queued retry, and a successful body reaches onSuccess as
 * the raw JSONObject.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveConfigRequest extends BaseMessageRequest<Object> implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so every retry runs on the UI thread whichever thread reported the
     * failure.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LiveConfigRetryTask retryTask;
    /**
     * Number of retries already sent; only the retry task increments it, and nothing in this class
     * resets it.
     */
    private int retryCount = 0;

    /**
     * Held as fields because the retry task resends both maps unchanged.
     */
    protected HashMap<String, String> queryParams;
    protected HashMap<String, String> extraParams;

    public LiveConfigRequest(String token, String userId, String roomId,
                             String liveId, RequestCallback<Object> callback) {
        super(callback);
        // Stored on the inherited token field, which getRequestHeaders reads for the X-HD-Token
        // header.
        this.token = token;

        queryParams = new HashMap<>();
        queryParams.put("accountId", userId);
        queryParams.put("roomId", roomId);
        queryParams.put("deviceType", "android-sdk");
        queryParams.put("deviceVersion", "4.22.0");

        extraParams = new HashMap<>();
        extraParams.put("liveId", liveId);

        String url = "https://room.stream-host.example" + ApiPaths.NOTIFY_REJECT_PATH;
        // The request goes out from the constructor with this object as listener, so creating an
        // instance is what sends it.
        postRequest(url, null, queryParams, extraParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 375,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        // X-HD-Token is added to whatever map the base class returns.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        // The body is not parsed, so onSuccess receives the JSONObject itself.
        return result;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 372,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 373,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Retry up to three times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Removing a still-queued retry first keeps at most one retry pending.
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new LiveConfigRetryTask();
            mainHandler.postDelayed(retryTask, 500);
        } else {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 374, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Only the queued retry is removed; a request already sent is not touched here.
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    private class LiveConfigRetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 376, new Class[0],
                    void.class).isSupported) {
                return;
            }
            // Raised before posting, so when this retry fails, onRequestFailed already counts it.
            retryCount++;

            String url = "https://room.stream-host.example" + ApiPaths.NOTIFY_REJECT_PATH;
            postRequest(url, null, queryParams, extraParams, LiveConfigRequest.this);
        }
    }
}
