/*
 * Requests a room's document page history, together with its animation state, with a GET carrying
 * accountId and roomId. The result reaches the callback as a LiveHistoryPageAndAnimBean.
 * onParserBody builds that bean from the full JSON body, and onRequestSuccess casts its response
 * back to the same type for onSuccess, while failures pass to onFailure untouched. Every method
 * that calls PatchProxy.proxy defers to it when it reports isSupported.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 互动数据-DOC历史
 */

public class LiveHistoryPageRequest extends BaseResultRequest<LiveHistoryPageAndAnimBean> implements RequestListener {
    /**
     * Static hook given to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "f";

    public LiveHistoryPageRequest(String userId, String roomId, String code, RequestCallback<LiveHistoryPageAndAnimBean> callback) {
        super(callback);
        // Assigns the caller's code to the inherited token field before onGet runs.
        token = code;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        onGet("https://view.live-service.example/live/data/dp/page", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 315, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }

        // Any exception the bean's constructor throws on malformed data leaves this method,
        // because it declares throws Exception.
        return new LiveHistoryPageAndAnimBean(object);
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
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 317, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 316, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast expects the bean built in onParserBody; a null response is forwarded as null.
        callback.onSuccess((LiveHistoryPageAndAnimBean) response);
    }

}
