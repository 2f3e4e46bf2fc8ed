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

/**
 * Posts the live id to the timeout path on construction, passes the body back unparsed, and
 * retries failures on the main thread before reporting.
 */
public class LiveSessionRequest extends BaseMessageRequest<Object> implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This handler is bound to the main looper, so retry tasks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LiveSessionRetryTask retryTask;
    /**
     * This counts retries already started. It rises only when a retry task runs.
     */
    private int retryCount = 0;

    private final HashMap<String, String> queryParams;
    private final HashMap<String, String> extraParams;

    public LiveSessionRequest(String token, String userId, String roomId,
                              String liveId, RequestCallback<Object> callback) {
        super(callback);
        // The token must be set before postRequest so the first request's headers carry it.
        this.token = token;

        queryParams = new HashMap<>();
        queryParams.put("accountId", userId);
        queryParams.put("roomId", roomId);
        queryParams.put("deviceType", "android-sdk");
        queryParams.put("deviceVersion", "4.22.0");

        extraParams = new HashMap<>();
        extraParams.put("liveId", liveId);

        // The retry task builds this URL again inline, so keep the two in step.
        String url = "https://room.stream-host.example" + ApiPaths.TIMEOUT_REQUEST_PATH;
        // The request starts here, so the maps must be complete first. Every retry sends the same
        // maps.
        postRequest(url, null, queryParams, extraParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // When a patch handles this method, its result replaces the headers built below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 462,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The token is added as given, null included.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        // The raw JSON object is the result.
        return result;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        // Returning false means the code is not consumed here.
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 459,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 460,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Retry up to three times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // A queued retry is removed first, keeping at most one pending.
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new LiveSessionRetryTask();
            mainHandler.postDelayed(retryTask, 500);
        } else {
            // Only the final attempt's code and message are reported.
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 461, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Cancel clears only the pending retry, and the count stays as it is.
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    private class LiveSessionRetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 463, new Class[0],
                    void.class).isSupported) {
                return;
            }
            // Raised before posting, so the failure this attempt may trigger sees the updated
            // count.
            retryCount++;

            postRequest("https://room.stream-host.example" + ApiPaths.TIMEOUT_REQUEST_PATH,
                    null, queryParams, extraParams, LiveSessionRequest.this);
        }
    }
}
