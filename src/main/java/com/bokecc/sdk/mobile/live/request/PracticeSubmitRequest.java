/*
 * Submits a viewer's answer to a practice question with a GET and returns the server's verdict as
 * a PracticeSubmitResultInfo. The constructor keeps sessionId in a field because getRequestHeaders
 * sends it again as a Cookie, along with user-agent and accept headers. Arguments that are empty
 * are left out of the query. onParserBody pulls out the practice object, and onRequestSuccess
 * casts its response to the same type for the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeSubmitRequest extends BaseResultRequest<PracticeSubmitResultInfo> implements RequestListener {
    /**
     * Static hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by getRequestHeaders to build the Cookie header, and assigned before onGet is called.
     */
    private final String sessionId;

    public PracticeSubmitRequest(String sessionId, String practiceId, String options, RequestCallback<PracticeSubmitResultInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so those values add no parameter: with
        // only practiceId and options given, the query has two keys.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(practiceId)) {
            params.put("practiceId", practiceId);
        }
        if (!TextUtils.isEmpty(options)) {
            params.put("options", options);
        }
        onGet("https://eva.live-service.example/api/practice/submit", params, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 404, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Builds a fresh map instead of extending super.getRequestHeaders(), so only these three
        // headers come from this method.
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "sessionId=" + sessionId);
        header.put("user-agent", HttpUtil.getUserAgent());
        header.put("accept", "*/*");
        return header;
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 405, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        PracticeSubmitResultInfo resultInfo = null;
        // Without a practice key the result is null, and onRequestSuccess forwards that null.
        // getJSONObject throws JSONException if practice is present but is not an object.
        if (object.has("practice")) {
            JSONObject jsonObject = object.getJSONObject("practice");
            resultInfo = new PracticeSubmitResultInfo(jsonObject);
        }
        return resultInfo;
    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 407, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 406, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast matches the type built in onParserBody; a null passes the cast unchanged.
        callback.onSuccess((PracticeSubmitResultInfo) response);
    }

}
