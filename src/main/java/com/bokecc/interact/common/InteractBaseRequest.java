/*
 * Deprecated request base that sends its token in an interactive-token header and turns a JSON
 * body into a result for the listener. parserTask does the check: a non-empty code field in the
 * body marks an error, and its code and message are stored in responseCode and responseMessage.
 * finishTask later reads those fields to choose between onRequestFailed and onRequestSuccess, so
 * parserTask must have run on the same instance first.
 */
package com.bokecc.interact.common;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class InteractBaseRequest<T> extends BaseRequest {
    private static final String TAG = "CCNewBaseRequest";

    protected String token = "";
    protected int retryCount;

    /**
     * When false, parserTask hands back the raw body with no error check and no listener parsing.
     */
    protected boolean isNeedJsonObject = true;
    protected InteractRequestCallback<T> callback;

    protected String responseCode = "";
    protected String responseMessage = "";

    public InteractBaseRequest(String token, InteractRequestCallback<T> callback) {
        super();
        this.token = token;
        this.callback = callback;
    }

    public InteractBaseRequest() {
        super();
    }

    public InteractBaseRequest(Context context, InteractRequestCallback<T> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void finishTask(Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 6, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        // For a body such as {"code":"1001","message":"bad"}, parserTask stored "1001" and "bad",
        // so the listener gets onRequestFailed(-1, "bad"); the server code itself is not passed
        // on.
        if(responseCode != null && responseCode.length() > 0) {
            if (requestListener != null) {
                requestListener.onRequestFailed(-1, responseMessage);
            }
        } else {
            if (requestListener != null) {
                requestListener.onRequestSuccess(result);
            }
        }
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, Object> headers = new HashMap<>();
        headers.put("interactive-token", token);
        return headers;
    }

    @Override
    public Object parserTask(String body) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 5, new Class[]{String.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        if (requestListener == null) {
            return body;
        }
        if (!isNeedJsonObject) {
            return body;
        }
        Object result;
        try {
            JSONObject json = new JSONObject(body);
            // optString gives an empty string when the key is missing, so bodies without a code
            // count as success.
            String code = json.optString("code");
            //发生错误
            boolean hasError = code != null && code.length() > 0;
            if (hasError) {
                responseCode = code;
                responseMessage = json.optString("message");
                return null;
            }
            result = requestListener.onParserBody(new JSONObject(body != null ? body : ""));
        } catch (Exception e) {
            //json文件解析异常
            if (callback != null) {
                // The result falls back to the raw body and responseCode stays empty, so
                // finishTask will still pass that string to onRequestSuccess.
                callback.onFailure("-1", "json format Exception");
            }
            result = body;
        }
        return result;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
