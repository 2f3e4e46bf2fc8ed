/*
 * Logs a viewer into a live room with a GET request and turns the reply into a CCLoginInfo for the
 * callback. The user and room ids are always sent, optional viewer fields are sent only when
 * non-null and non-empty, and fixed service, client and SDK version values follow.
 * getRequestHeaders builds a fresh header set from the device details held in
 * DWLiveEngine.deviceInfo, creating that shared object if it is still null, and adds the token
 * field under two header names. As in the other requests, each guarded method first defers to a
 * PatchProxy replacement when one is registered.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomLoginRequest extends BaseResultRequest<CCLoginInfo> implements RequestListener {

    /**
     * 房间登录
     * @param loginInfo 登录信息
     * @param callback 回调
     */
    public RoomLoginRequest(LoginInfo loginInfo, RequestCallback<CCLoginInfo> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // userid and roomid are put as given, even when null or empty, unlike the optional fields
        // below.
        params.put("userid", loginInfo.getUserId());
        params.put("roomid", loginInfo.getRoomId());
        // Optional fields use an explicit null and isEmpty check: a viewer name of "" is omitted,
        // but a name made only of spaces is still sent.
        if (loginInfo.getViewerName() != null && !loginInfo.getViewerName().isEmpty()) {
            params.put("viewername", loginInfo.getViewerName());
        }
        if (loginInfo.getViewerToken() != null && !loginInfo.getViewerToken().isEmpty()) {
            params.put("viewertoken", loginInfo.getViewerToken());
        }
        if (loginInfo.getViewerCustomUa() != null && !loginInfo.getViewerCustomUa().isEmpty()) {
            params.put("viewercustomua", loginInfo.getViewerCustomUa());
        }
        if (loginInfo.getViewerCustomInfo() != null && !loginInfo.getViewerCustomInfo().isEmpty()) {
            params.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        }
        if (loginInfo.getGroupId() != null && !loginInfo.getGroupId().isEmpty()) {
            params.put("groupid", loginInfo.getGroupId());
        }
        // Fixed values sent with every room login, independent of LoginInfo.
        params.put("service", "2");
        params.put("client", "2");
        params.put("version", "4.22.0");
        onGet("https://view.live.example/api/room/login", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 340, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Builds a new map rather than extending the base headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", Tools.getVersionName());
        headers.put("SDKVersion", "4.22.0");
        // deviceInfo is a shared static on DWLiveEngine; it is created here on first use so the
        // getters below are never called on null, and later requests reuse the same object.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        // URLEncoder.encode turns spaces into + and non-ASCII characters into percent escapes, so
        // the device strings become plain ASCII header values.
        headers.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        headers.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        // The same token value is sent under both token and X-HD-Token; it is the base-class field
        // and is not assigned anywhere in this class.
        headers.put("token", token);
        headers.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 337, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Parsing is delegated to the CCLoginInfo constructor that takes the whole response
        // object.
        return new CCLoginInfo(jsonObject);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 338, new Class[]{Object.class}, void.class).isSupported) {
            // The cast matches the CCLoginInfo built in onParserBody.
            callback.onSuccess((CCLoginInfo) result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 339, new Class[]{int.class, String.class}, void.class).isSupported) {
            callback.onFailure(code, message);
        }
    }

    /**
     * Read by PatchProxy in every guarded method of this class; nothing here assigns it, so it
     * stays null unless it is set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
