/*
 * Posts account, room, user and name values from the constructor to obtain a token string,
 * delivered through the callback. An AtomicInteger named pending is set to 1 before the send and
 * cleared to 0 on success, failure or cancel, so isPending tells whether a result is still
 * outstanding. getRequestHeaders builds a fresh header map from version, device and token values,
 * creating the shared DWLiveEngine.deviceInfo on first use. Each hook first offers the call to
 * PatchProxy, whose result replaces the body when the proxy reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TokenRequest extends BaseResultRequest<String> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds 1 while the request is outstanding and 0 after any outcome; being public, it can also
     * be changed from outside.
     */
    public AtomicInteger pending;

    public TokenRequest(String token, String accountId, String roomId, String liveId, String loginType, RequestCallback<String> callback) {
        super(callback);
        this.pending = new AtomicInteger();
        // Set before postRequest so a check made while the request is in flight reads pending.
        this.pending.set(1);

        this.token = token;

        Map<String, Object> headers = new HashMap<>();
        headers.put("accountId", accountId);
        headers.put("roomId", roomId);
        headers.put("deviceType", "android-sdk");
        headers.put("deviceVersion", "4.22.0");

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        // liveId is sent under the key userId and loginType under username.
        params.put("userId", liveId);
        params.put("username", loginType);

        postRequest("https://live-api.example" + ApiPaths.INTERACTIVE_TOKEN_PATH, headers, params, this);
    }

    public boolean isPending() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 489, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Any non-zero value counts as pending, not only 1.
        return this.pending.get() != 0;
    }

    @Override // com.bokecc.sdk.mobile.live.request.base.BaseResultRequest, com.bokecc.common.http.listener.RequestListener
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("version", Tools.getVersionName());
        headers.put("SDKVersion", "4.22.0");
        // Created lazily on the shared static, so the first request made without device info
        // supplies it for later users too.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        // Device values are percent-encoded so characters outside what header values allow, such
        // as spaces, are escaped.
        headers.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        headers.put("Content-Type", "application/json");
        headers.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        headers.put("token", this.token);
        headers.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        // The same token is sent twice, as token and as X-HD-Token.
        headers.put("X-HD-Token", this.token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 484, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // optString yields an empty string when "token" is absent, so success delivers "" rather
        // than null.
        return jsonObject.optString("token");
    }

    @Override
    public void onRequestSuccess(Object result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 485, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Cleared before the callback runs, so code in onSuccess sees isPending() as false.
        this.pending.set(0);
        callback.onSuccess(String.valueOf(result));
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 486, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.pending.set(0);
        callback.onFailure(errorCode, errorMessage);
    }
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
         PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE);
         if (proxyResult.isSupported) {
             return;
         }
         // Clears pending without calling the callback, so a cancelled request ends silently.
         this.pending.set(0);
     }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }
}
