/*
 * Posts a screen-projection record for a user from its constructor, choosing type 2 when a
 * replayId is given and type 1 otherwise, and returns the raw JSON body to the callback.
 * Authentication uses an X-HD-Token header built from the token held in token2. Results and errors
 * go straight to the callback with no retry, and cancellation does nothing. The patchable hooks
 * first ask PatchProxy and return its result when the proxy reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.request.room;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScreenProjectionRequest extends BaseResultRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept in its own field rather than the inherited token, and read only by getRequestHeaders.
     */
    private String token2;

    public ScreenProjectionRequest(String token, String accountId, String roomId, String liveId, String replayId,
                                   String userId, String userName, RequestCallback<Object> callback) {
        super(callback);

        this.token2 = token;

        // Account, room and device values go in this map given to postRequest, apart from the
        // X-HD-Token that getRequestHeaders supplies.
        Map<String, Object> header = new HashMap<>();
        header.put("accountId", accountId);
        header.put("roomId", roomId);
        header.put("deviceType", "android-sdk");
        header.put("deviceVersion", "4.22.0");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("accountId", accountId);
        parameters.put("roomId", roomId);
        parameters.put("userId", userId);
        parameters.put("userName", userName);

        // type 2 = replay, type 1 = live
        if (!TextUtils.isEmpty(replayId)) {
            // For example, replayId "r1" with liveId "L1" sends type 2 with both ids; both empty
            // sends type 1 and neither key.
            parameters.put("replayId", replayId);
            parameters.put("type", 2);
        } else {
            parameters.put("type", 1);
        }

        // Added independently of the type choice, so a replay request can still carry liveId.
        if (!TextUtils.isEmpty(liveId))
            parameters.put("liveId", liveId);

        postRequest("https://live-api.example/live/user/screen/projection", header, parameters, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        // Only the token header is returned here; nothing from the base class is merged in.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-HD-Token", this.token2);
        return headers;
    }

    @Override
    public void onRequestSuccess(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 292, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Forwards the parsed body, which onParserBody leaves as the JSONObject.
        callback.onSuccess(object);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 293, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

     /**
      * Empty, so cancelling produces no callback.
      */
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
     }

    /**
     * Neither this nor onHandleCode consults PatchProxy; the body is returned exactly as parsed.
     */
    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
