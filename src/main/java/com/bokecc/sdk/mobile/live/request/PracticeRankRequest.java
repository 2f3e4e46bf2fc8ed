/*
 * Requests practice ranking data with a GET as soon as it is built, authenticating with a
 * sessionId cookie, and converts the response's "practice" object into a PracticeRankInfo for the
 * callback. Success and failure go straight to the callback with no retry, and cancellation does
 * nothing. Each hook except onHandleCode and onRequestCancel first offers the call to PatchProxy,
 * whose result replaces the body when the proxy reports it as supported.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeRankRequest extends BaseResultRequest<PracticeRankInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Saved for getRequestHeaders, which builds the cookie separately from the query built in the
     * constructor.
     */
    private final String sessionId;

    public PracticeRankRequest(String sessionId, String paperId, RequestCallback<PracticeRankInfo> callback) {
        super(callback);
        this.sessionId = sessionId;

        HashMap<String, Object> parameters = new HashMap<>();
        // Null or empty ids are left out of the query rather than sent blank; paperId travels
        // under the key practiceId.
        if (!TextUtils.isEmpty(sessionId)) parameters.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(paperId)) parameters.put("practiceId", paperId);

        onGet("https://eval-api.example/api/practice/ranking", parameters, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 396, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        Map<String, String> headers = new HashMap<>();
        // String concatenation turns a null sessionId into the text "sessionId=null", even though
        // the query omits it.
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 397, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // getJSONObject throws if "practice" exists but is not an object; a missing key yields
        // null, which reaches onSuccess as null.
        if (jsonObject.has("practice")) {
            JSONObject practice = jsonObject.getJSONObject("practice");
            return new PracticeRankInfo(practice);
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 398, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The cast holds because onParserBody yields only a PracticeRankInfo or null.
        callback.onSuccess((PracticeRankInfo) result);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 399, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

     /**
      * Empty, so a cancelled request never reaches the callback.
      */
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
     }
}
