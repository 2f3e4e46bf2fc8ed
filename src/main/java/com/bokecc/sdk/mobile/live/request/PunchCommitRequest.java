/*
 * Commits a viewer's check-in for one punch within a session with a GET carrying punchId and
 * sessionId, and reports whether the server counted it as a repeat. onParserBody turns a body that
 * holds isRepeat into a PunchCommitRespone marked successful, and returns null otherwise.
 * onRequestSuccess hands whatever it receives to the callback without a cast, which the raw
 * BaseResultRequest supertype allows.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PunchCommitRequest extends BaseResultRequest implements RequestListener {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PunchCommitRequest(String sessionId, String punchId, RequestCallback<PunchCommitRespone> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("punchId", punchId);
        params.put("sessionId", sessionId);
        onGet("https://view.live-service.example/servlet/punch/commit", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 408, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Examples: {"isRepeat":true} gives success true and repeat true. {"isRepeat":"x"} gives
        // repeat false, because optBoolean falls back to false for a value it cannot read as a
        // boolean. A body without the key gives null.
        if (object != null && object.has("isRepeat")) {
            boolean isRepeat = object.optBoolean("isRepeat");
            PunchCommitRespone respone = new PunchCommitRespone();
            respone.setSuccess(true);
            respone.setRepeat(isRepeat);
            return respone;
        }
        return null;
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
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 410, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 409, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // No cast is made, so a null from onParserBody reaches onSuccess as null.
        callback.onSuccess(response);
    }
}
