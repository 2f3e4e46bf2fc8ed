/*
 * Posts the account, room, device and liveId values on construction and delivers the raw JSON body
 * to the callback on success. On failure it schedules a resend of the same stored headers and
 * params 500 ms later on the main looper, counting resends in retryCount. Once three resends have
 * run, the next failure goes to the callback. Cancelling removes any resend still waiting. Every
 * hook defers to PatchProxy first and returns the proxy's result when the call is reported as
 * supported.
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

public class LiveStatusRequest extends BaseMessageRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held on the instance because RetryTask reuses them, so both sends carry identical values.
     */
    protected HashMap<String, String> headers;
    protected HashMap<String, String> params;

    public LiveStatusRequest(String token, String accountId, String roomId, String liveId, RequestCallback<Object> callback) {
        super(callback);

        // Assigned to the inherited token field, which getRequestHeaders copies into X-HD-Token.
        this.token = token;

        headers = new HashMap<>();
        headers.put("accountId", accountId);
        headers.put("roomId", roomId);
        headers.put("deviceType", "android-sdk");
        headers.put("deviceVersion", "4.22.0");

        params = new HashMap<>();
        params.put("liveId", liveId);

        // mainHandler and retryCount are already initialised here, because field initializers run
        // right after super(callback).
        postRequest("https://live-api.example" + ApiPaths.INVITE_AGREE_PATH, null, headers, params, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        // The base headers are kept and only X-HD-Token is added to them.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", this.token);
        return headers;
    }

    private int retryCount = 0;
    /**
     * Tied to the main looper, so queued resends run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;

    @Override
    public void onRequestSuccess(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 295, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (this.callback != null)
            this.callback.onSuccess(object);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 296, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // retry up to three times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Removing the queued task before posting a new one leaves at most one resend pending.
            if ((retryTask != null)) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            mainHandler.postDelayed(retryTask, 500L);
        } else {
            if (this.callback != null)
                this.callback.onFailure(errorCode, errorMessage);
        }
    }
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
         PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 297, new Class[0], Void.TYPE);
         if (proxyResult.isSupported) {
             return;
         }
         // No callback is made here; cancelling just discards a waiting resend.
         if (retryTask != null) {
             mainHandler.removeCallbacks(retryTask);
             retryTask = null;
         }
     }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Hands back the JSONObject itself, so callers receive the unparsed body.
        return jsonObject;
    }


    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
            // Incremented before sending, so the fourth failure overall sees 3 and is reported
            // instead of retried.
            retryCount++;
            postRequest("https://live-api.example" + ApiPaths.TIMEOUT_REQUEST_PATH, null, headers, params, LiveStatusRequest.this);
        }
    }
}
