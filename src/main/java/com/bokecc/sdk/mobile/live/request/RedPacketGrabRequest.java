/*
 * Sends a grab request for a red packet in a live room, with the token stored in the shared static
 * field. The constructor builds the query from the ids plus device type and version, and starts
 * the GET at once with this object as listener. Failures go to the callback as is. On success,
 * only a non-null result reaches onSuccess, cast to RedPacketInfo.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketGrabRequest extends BaseResultRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RedPacketGrabRequest(String liveId, String accountId, String roomId, String token, String redPacketId, RequestCallback<Object> callback) {
        super(callback);
        // token is static and shared by all BaseResultRequest objects, so setting it affects every
        // request that reads it later.
        BaseResultRequest.token = token;
        Map hashMap = new HashMap();
        hashMap.put("accountId", accountId);
        hashMap.put("roomId", roomId);
        hashMap.put("deviceType", "android-sdk");
        hashMap.put("deviceVersion", "4.22.0");
        hashMap.put("redPacketId", redPacketId);
        hashMap.put("liveId", liveId);
        BaseResultRequest.token = token;
        onGet("https://view.csslcloud.net/live/interaction/red/packet/grab", hashMap, this);
    }

    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Returns null for every body.
        return null;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 478, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onFailure(i, s);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // A null result returns here without calling the callback.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 477, new Class[]{Object.class}, Void.TYPE).isSupported || data == null) {
            return;
        }

        this.callback.onSuccess((RedPacketInfo) data);
    }


    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
