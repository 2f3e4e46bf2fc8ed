/*
 * Logs a user in with a POST request and parses the reply into a CCLoginInfo for the callback.
 * Account, room and device details go both in the query string and in the body. The viewer name,
 * token, custom fields, group and secondary verification flag are added to the body only when
 * present. The constructor sends the request straight away with this object as listener, and
 * parsing, success and failure each check PatchProxy first.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLoginRequest extends BaseResultRequest<CCLoginInfo> implements RequestListener {

    /**
     * 用户登录
     * @param loginInfo 用户信息
     * @param callback 回调
     */
    public UserLoginRequest(LoginInfo loginInfo, RequestCallback<CCLoginInfo> callback) {
        super(callback);
        // The query carries only the account, room and device identity; the viewer details go in
        // the body.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", loginInfo.getUserId());
        params.put("roomId", loginInfo.getRoomId());
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // The body repeats the account and room and uses camelCase keys for most fields (userName,
        // userToken, groupId), yet keeps viewercustomua and viewercustominfo in lowercase.
        Map<String, Object> postData = new HashMap<>();
        postData.put("accountId", loginInfo.getUserId());
        postData.put("roomId", loginInfo.getRoomId());
        // A null or "" value leaves its key out of the body; a non-empty value is sent as given.
        if (loginInfo.getViewerName() != null && !loginInfo.getViewerName().isEmpty()) {
            postData.put("userName", loginInfo.getViewerName());
        }
        if (loginInfo.getViewerToken() != null && !loginInfo.getViewerToken().isEmpty()) {
            postData.put("userToken", loginInfo.getViewerToken());
        }
        if (loginInfo.getViewerCustomUa() != null && !loginInfo.getViewerCustomUa().isEmpty()) {
            postData.put("viewercustomua", loginInfo.getViewerCustomUa());
        }
        if (loginInfo.getViewerCustomInfo() != null && !loginInfo.getViewerCustomInfo().isEmpty()) {
            postData.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        }
        if (loginInfo.getGroupId() != null && !loginInfo.getGroupId().isEmpty()) {
            postData.put("groupId", loginInfo.getGroupId());
        }
        // Only the value 1 adds secondaryVerify; any other value, such as 0 or 2, leaves the key
        // out.
        if (loginInfo.getSecondaryVerify() == 1) {
            postData.put("secondaryVerify", 1);
        }
        // The device fields are added after the optional ones; order has no effect in a HashMap.
        postData.put("deviceVersion", "4.22.0");
        postData.put("deviceType", "android-sdk");
        postRequest("https://view.live.example/live/user/login", params, postData, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 341, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Unlike the room login, the result is built with the no-argument constructor and filled
        // in by parseLoginInfo.
        CCLoginInfo loginInfo = new CCLoginInfo();
        loginInfo.parseLoginInfo(jsonObject);
        return loginInfo;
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
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 342, new Class[]{Object.class}, void.class).isSupported) {
            // The cast matches the CCLoginInfo returned by onParserBody.
            callback.onSuccess((CCLoginInfo) result);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 343, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are forwarded unchanged.
            callback.onFailure(code, message);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
