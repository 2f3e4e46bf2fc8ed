/*
 * Fetches a live session's play status with a GET sent from the constructor, using accountId,
 * roomId, and the liveId passed as sessionId. onParserBody converts the response body with
 * LivePlayStatusInfo.toLivePlayStatusInfo, and onRequestSuccess casts that object back to
 * LivePlayStatusInfo for the callback. Failures go straight to onFailure with no retry, and
 * cancelling does nothing.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LivePlayStatusRequest extends BaseResultRequest<LivePlayStatusInfo> implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    public LivePlayStatusRequest(String userId, String roomId, String liveId,
                                 RequestCallback<LivePlayStatusInfo> callback) {
        super(callback);

        String url = "https://room.stream-host.example" + ApiPaths.LIVE_RECORD_PATH;

        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        // The caller's liveId is sent under the sessionId parameter name.
        params.put("sessionId", liveId);
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        // When the patch proxy reports isSupported, its result replaces the conversion below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 382,
                new Class[]{JSONObject.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        return LivePlayStatusInfo.toLivePlayStatusInfo(result);
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 383,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // The cast expects the object built in onParserBody; any other type would throw
        // ClassCastException.
        callback.onSuccess((LivePlayStatusInfo) result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 384,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Reported once: this class schedules no retry.
        callback.onFailure(code, message);
    }

    /**
     * Nothing to clean up, since no retry or timer is held.
     */
    @Override
    public void onRequestCancel() {

    }
}
