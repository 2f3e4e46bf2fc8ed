/*
 * Logs a user out of a room with a GET request authenticated by an X-HD-Token header. The
 * constructor keeps the token in its own hdToken field, builds the account, room and device query
 * parameters and starts the request with itself as listener. The raw response object is passed to
 * the callback unchanged, after the usual PatchProxy checks.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLogoutRequest extends BaseResultRequest<Object> implements RequestListener {

    /**
     * Held here rather than in the base token field; getRequestHeaders reads it, so the
     * constructor assigns it before calling onGet.
     */
    String hdToken;

    /**
     * 用户登出请求
     * @param hdToken X-HD-Token
     * @param userId 用户id
     * @param roomId 房间号
     * @param callback 回调
     */
    public UserLogoutRequest(String hdToken, String userId, String roomId, RequestCallback<Object> callback) {
        super(callback);
        this.hdToken = hdToken;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // Sent from the constructor, so each instance performs one logout call.
        onGet("https://view.live.example/live/user/logout", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Headers start from an empty map, so only X-HD-Token is set here and nothing from the
        // base class is added.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-HD-Token", hdToken);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The JSON object is returned as-is, so onRequestSuccess forwards the full response.
        return jsonObject;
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
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 344, new Class[]{Object.class}, void.class).isSupported) {
            // The result is passed without a cast because the callback is typed to Object.
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 345, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are forwarded unchanged.
            callback.onFailure(code, message);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
