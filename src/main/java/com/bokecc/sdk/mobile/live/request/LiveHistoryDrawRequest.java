/*
 * Requests a room's drawing history with a GET carrying accountId and roomId, and delivers it to
 * the callback as a LiveHistoryDrawBean. onParserBody builds the bean from the whole JSON body,
 * and onRequestSuccess casts its response to that type before calling onSuccess. Failures go
 * straight to onFailure with the code and message unchanged. Each method that calls
 * PatchProxy.proxy returns early, or returns the proxy's result, when isSupported is set.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 互动数据-画笔历史
 */
public class LiveHistoryDrawRequest extends BaseResultRequest<LiveHistoryDrawBean> implements RequestListener {
    /**
     * Static hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "e";

    public LiveHistoryDrawRequest(String userId, String roomId, String code, RequestCallback<LiveHistoryDrawBean> callback) {
        super(callback);
        // Stores the caller's code in the inherited token field; this class adds no request header
        // of its own.
        token = code;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        onGet("https://view.live-service.example/live/data/dp/draw", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 312, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The whole body goes to the bean, so pulling out fields, and any error from malformed
        // data, happens in its constructor and propagates out of this method.
        return new LiveHistoryDrawBean(object);
    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        // Returns false for every code, whatever the body.
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 314, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 313, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response passes the cast and reaches onSuccess as null.
        callback.onSuccess((LiveHistoryDrawBean) response);
    }


}
