/*
 * Fetches socket connection details with a GET that the constructor starts, so creating the object
 * sends the request. onParserBody turns a reply with a "code" key into a RequestError and any
 * other reply into a SocketUrlBean. onRequestSuccess passes only a SocketUrlBean to the callback
 * and sends anything else down the failure path. onRequestFailed reissues the GET while retryCount
 * is below 2, then reports the code and message. The loading counter backs isLoading.
 */
package com.bokecc.interact.socket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.interact.common.pojo.SocketUrlBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ImInitRequest extends InteractBaseRequest implements RequestListener {

    /**
     * Holds 1 from construction until success, final failure or cancel, and 0 after that. An
     * AtomicInteger makes each read and write atomic.
     */
    private AtomicInteger loading = new AtomicInteger();
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImInitRequest(String url, InteractRequestCallback<SocketUrlBean> callback) {
        super(url, callback);
        // The flag is set before onGet, so isLoading already reads true while the first request
        // runs.
        loading.set(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("clientType", "ANDROID_BASE");// 客户端类型（可选）
        params.put("clientVersion", "1.2.7");// 客户端版本（可选）
        onGet("https://im.interact.example/imInit", params, this);
    }

    public boolean isLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return loading.get() == 1;
    }

    @Override
    public void finishTask(Object parseBody) throws Exception {
        if (PatchProxy.proxy(new Object[]{parseBody}, this, changeQuickRedirect, false, 68, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.finishTask(parseBody);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 69, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A top-level "code" key marks an error reply. For example, {"code":1} becomes a
        // RequestError, while {"token":"t","master":"m"} becomes a SocketUrlBean.
        return jsonObject.has("code") ? new RequestError(jsonObject) : new SocketUrlBean(jsonObject);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel only clears the flag and calls no callback.
        loading.set(0);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 71, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A retry sends the same parameters and leaves loading untouched. Starting from retryCount
        // 0, failures seen at 0 and 1 each retry, and the third failure reaches callback.onFailure
        // with the code turned into a string.
        if (retryCount < 2) {
            retryCount++;
            HashMap<String, Object> params = new HashMap<>();
            params.put("clientType", "ANDROID_BASE");// 客户端类型（可选）
            params.put("clientVersion", "1.2.7");// 客户端版本（可选）
            onGet("https://im.interact.example/imInit", params, this);
        } else {
            loading.set(0);
            if (callback != null) {
                callback.onFailure(String.valueOf(code), msg);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 70, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is cleared before any callback runs. With no callback set, a non-bean reply is
        // simply dropped.
        loading.set(0);
        if (callback != null) {
            if (obj instanceof SocketUrlBean) {
                callback.onSuccess((SocketUrlBean) obj);
                return;
            }
            // A parsed RequestError lands here with code -1 and an empty message, so it can
            // trigger a retry just like a network failure.
            onRequestFailed(-1, "");
        }

    }
}
