/*
 * Loads red packet details with a GET issued from the constructor, sending account, room and
 * device fields plus an optional redPacketId, and converts the "redPacketInfo" object into a
 * RedPacketInfo. A non-empty result goes to onSuccess; a null result is dropped without calling
 * the callback. Errors pass straight to onFailure, and cancellation does nothing. Patchable hooks
 * consult PatchProxy first and return its result when the proxy reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketRequest extends BaseResultRequest<RedPacketInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RedPacketRequest(String channelId, String accountId, String roomId, String token,
                            RequestCallback<RedPacketInfo> callback) {
        super(callback);
        // Stored in the inherited token field; this class adds no request headers of its own.
        super.token = token;

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // channelId is sent as redPacketId only when non-empty; otherwise the query carries just
        // account, room and device fields.
        if (!TextUtils.isEmpty(channelId)) {
            params.put("redPacketId", channelId);
        }
        super.token = token;
        onGet("https://live-api.example/live/interaction/red/packet", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 490, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (jsonObject.has("redPacketInfo")) {
            // optJSONObject yields null when the value is not an object, so a missing key, a
            // non-object value or an empty object all lead to null.
            JSONObject jsonObject_redPacketInfo = jsonObject.optJSONObject("redPacketInfo");
            if (jsonObject_redPacketInfo != null && jsonObject_redPacketInfo.length() > 0) {
                return new RedPacketInfo(jsonObject_redPacketInfo);
            }
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 491, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A null parse result stops here, so the caller receives neither success nor failure for a
        // missing or empty redPacketInfo.
        if (jsonObject == null) {
            return;
        }

        callback.onSuccess((RedPacketInfo) jsonObject);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 492, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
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
      * No-op: a cancelled request produces no callback.
      */
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
     }
}
