/*
 * Checks whether a newer Android app version is available. The constructor sends a GET to BASE_URL
 * plus the update path, with the client type and the current version name, and the instance acts
 * as its own RequestListener. onParserBody turns a reply with code 20 into an UpdateInfo and
 * anything else into null. Success and failure are forwarded to the callback given to the super
 * constructor.
 */
package com.bokecc.sskt.base.common.network;

import android.app.Activity;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查版本更新Request
 */
public class UpdateRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateRequest(Activity activity, CCRequestCallback<UpdateInfo> callback) {
        super(activity, callback);
        // Map is raw here, so any key and value types would compile; both values put into it are
        // Strings.
        Map params = new HashMap<>();
        params.put("client_type", "android");
        params.put("version", Tools.getVersionName());
        // BASE_URL is read when the constructor runs, so a host assigned on NetConfig before this
        // point is the one asked.
        onGet(NetConfig.BASE_URL + NetConfig.update, params, this);
    }

    @Override
    public boolean onHandleCode(int responseCode, String errmsg, Object result) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 991,
                new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        //result = {"code":20,"is_force":false,"version":"1.0.0","update_info":"1.1.0新特性","url":"xxxxxxxxxx.apk"}
        if (result != null && result.optInt("code") == 20) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setIs_force(result.optBoolean("is_force"));
            updateInfo.setVersion(result.optString("version"));
            updateInfo.setUpdate_infos(result.optString("update_info"));
            updateInfo.setUrl(result.optString("url"));
            return updateInfo;
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 992, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // result is forwarded without a cast or null check.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int responseCode, String errmsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(responseCode), errmsg}, this, changeQuickRedirect, false, 993,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The error code and message reach the callback unchanged.
        callback.onFailure(responseCode, errmsg);
    }
}
