/*
 * Fetches practice statistics with a GET issued from the constructor, identifying the user through
 * a sessionId cookie, and turns the "practice" object in the response into a PracticeStatisInfo.
 * Results and errors are forwarded straight to the callback with no retry, and cancellation is
 * ignored. The patchable hooks check PatchProxy first and return its result when the proxy reports
 * the call as supported.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeStatisRequest extends BaseResultRequest<PracticeStatisInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so getRequestHeaders can build the cookie after construction.
     */
    private final String sessionId;

    public PracticeStatisRequest(String sessionId, String practiceId, RequestCallback<PracticeStatisInfo> callback) {
        super(callback);

        HashMap<String, Object> parameters = new HashMap<>();

        this.sessionId = sessionId;
        if (!TextUtils.isEmpty(this.sessionId))
            parameters.put("sessionId", this.sessionId);

        // Unlike sessionId, practiceId is always sent: a null or empty id becomes an empty string.
        parameters.put("practiceId", TextUtils.isEmpty(practiceId) ? "" : practiceId);

        onGet("https://eval-api.example/api/practice/statis", parameters, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        Map<String, String> headers = new HashMap<>();
        // A null sessionId concatenates to "sessionId=null"; no user-agent header is set here.
        headers.put("Cookie", "sessionId=" + this.sessionId);
        headers.put("accept", "*/*");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 401, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A missing "practice" key gives null; a present but non-object value makes getJSONObject
        // throw.
        if (jsonObject.has("practice")) {
            JSONObject practice = jsonObject.getJSONObject("practice");
            return new PracticeStatisInfo(practice);
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 402, new Class[]{Object.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Receives whatever onParserBody produced, so a null parse result arrives at onSuccess as
        // null.
        callback.onSuccess((PracticeStatisInfo) result);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, 403, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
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
      * Intentionally empty: cancelling produces no callback.
      */
     @Override // com.bokecc.common.http.listener.RequestListener
     public void onRequestCancel() {
     }
}
