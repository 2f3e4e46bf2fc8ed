/*
 * Sends a token-authenticated POST to the NOTIFY_ON_PATH endpoint from its constructor, with a
 * retry loop on failure. Account, room and device fields go in queryParams and the liveId goes in
 * extraParams. Both maps stay in fields so that LiveInfoRetryTask can resend the identical
 * request. A failure queues a retry 500 ms later on the main looper until retryCount reaches 3,
 * after which the callback's onFailure is called. Cancelling removes any queued retry, and success
 * hands the raw JSONObject to onSuccess.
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

public class LiveInfoRequest2 extends BaseMessageRequest<Object> implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Main-looper handler, so queued retries run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LiveInfoRetryTask retryTask;
    /**
     * Raised only inside the retry task and never reset here, so it counts every retry made over
     * the object's life.
     */
    private int retryCount = 0;

    protected HashMap<String, String> queryParams;
    protected HashMap<String, String> extraParams;

    public LiveInfoRequest2(String token, String userId, String roomId,
                            String liveId, RequestCallback<Object> callback) {
        super(callback);
        // Inherited field read later by getRequestHeaders.
        this.token = token;

        queryParams = new HashMap<>();
        queryParams.put("accountId", userId);
        queryParams.put("roomId", roomId);
        queryParams.put("deviceType", "android-sdk");
        queryParams.put("deviceVersion", "4.22.0");

        extraParams = new HashMap<>();
        extraParams.put("liveId", liveId);

        String url = "https://room.stream-host.example" + ApiPaths.NOTIFY_ON_PATH;
        // Sending from the constructor means the object starts its request the moment it is built.
        postRequest(url, null, queryParams, extraParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();

        // The token travels as the X-HD-Token header on top of the base headers.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        // Pass-through: the callback gets the reply JSONObject without conversion.
        return result;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 367,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 368,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Retry up to three times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Clears an older queued retry so two can never be pending at once.
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new LiveInfoRetryTask();
            mainHandler.postDelayed(retryTask, 500);
        } else {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Cancellation only removes the queued retry task.
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    private class LiveInfoRetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 371, new Class[0],
                    void.class).isSupported) {
                return;
            }
            // Incremented before the repost so the next failure check includes this attempt.
            retryCount++;

            String url = "https://room.stream-host.example" + ApiPaths.NOTIFY_ON_PATH;
            postRequest(url, null, queryParams, extraParams, LiveInfoRequest2.this);
        }
    }
}
