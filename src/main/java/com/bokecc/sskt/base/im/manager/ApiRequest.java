/*
 * Base HTTP request for the IM endpoints. Every request sends the shared token as its
 * Authorization header. parserTask turns the JSON reply into a response code, a message and a
 * parsed payload, and finishTask then routes that outcome to the request listener. Subclasses
 * register themselves as that listener, so their onParserBody shapes the payload and their
 * onHandleCode, onRequestSuccess and onRequestFailed receive the result. parserTask must run
 * before finishTask because finishTask reads the responseCode and responseMessage that parserTask
 * sets. Each proxied method first asks the redirect proxy and returns the proxy's result when it
 * reports the call as handled.
 */
package com.bokecc.sskt.base.im.manager;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest<T> extends BaseRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected ResultCallback<T> callback;

    public final int SUCCESS_OPERATION = 0;

    /**
     * Static, so it is shared by all requests; each subclass constructor overwrites it, and later
     * headers carry whichever token was set last.
     */
    protected static String token = "";

    private String keyCode="code";
    private String keyMessage="message";
    private String keyErrorMsg="errorMsg";
    private String keyData="data";

    /**
     * Starts at -1 and is set to 0 only by an "OK" reply, so any other reply keeps a non-zero code
     * and is reported as a failure.
     */
    protected int responseCode = -1;
    protected String responseMessage ="";

    public ApiRequest() {
    }

    public ApiRequest(Context context, ResultCallback<T> callback) {
        super(context);
        this.callback = callback;
    }

    public ApiRequest(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Authorization", token);
            return map;
        }
    }

    private String getPhoneInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String sv = "";
            try {
                sv = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String pm = "";
            try {
                pm = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String ss = Tools.getScreenWidth() + "*" + Tools.getScreenHeight();
            // Produces a string like "sv=10;pm=Model%20X;ss=1080*1920;did=...;"; version and model
            // are URL-encoded so spaces or separators in them cannot break the semicolon-separated
            // format.
            return "sv=" + sv + ";pm=" + pm + ";ss=" + ss + ";did=" + Tools.getAndroidID() + ";";
        }
    }

    @Override
    public Object parserTask(String body) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 1341, new Class[]{String.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else {
            JSONObject bodyJson = new JSONObject(body);
            String result = bodyJson.optString("result");
            // A "FAIL" reply takes its code and message from the "error" object; without that
            // object it falls back to a top-level error_msg and leaves the code unchanged, and no
            // payload is returned.
            if (result != null && result.equals("FAIL")) {
                JSONObject errorObj = bodyJson.optJSONObject("error");
                if (errorObj != null) {
                    responseCode = errorObj.optInt(keyCode, -1);
                    responseMessage = errorObj.optString(keyMessage);
                } else {
                    responseMessage = bodyJson.optString("error_msg");
                }
                return null;
            } else if (result != null && result.equals("error")) {
                responseMessage = bodyJson.optString("errorMsg");
                return null;
            } else if (result != null && result.equals("OK")) {
                responseCode = SUCCESS_OPERATION;
                // The "data" value is passed on when it is a JSON object; when it is absent, null
                // or another type such as an array, the whole body is parsed instead. For example,
                // {"result":"OK","data":{"url":"x"}} gives onParserBody {"url":"x"}.
                if (!bodyJson.isNull(keyData)) {
                    if (bodyJson.optJSONObject(keyData) != null) {
                        return requestListener.onParserBody(bodyJson.getJSONObject(keyData));
                    } else {
                        return requestListener.onParserBody(bodyJson);
                    }
                } else {
                    return requestListener.onParserBody(bodyJson);
                }
            } else {
                // Any other result value, including a missing one, still yields a payload, but
                // responseCode stays -1, so finishTask reports a failure.
                return requestListener.onParserBody(bodyJson);
            }
        }
    }

    @Override
    public void finishTask(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 1342, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // onHandleCode returning true means the listener has consumed the outcome, and the default
        // success and failure routing below is skipped.
        if (requestListener == null || !requestListener.onHandleCode(responseCode, responseMessage, object)) {
            if (responseCode == 0) {
                if (requestListener != null) {
                    requestListener.onRequestSuccess(object);
                }
            } else if (requestListener != null) {
                requestListener.onRequestFailed(responseCode, responseMessage);
            } else {
                // With no listener, a failure is only shown as a toast and a success is dropped.
                Tools.showToast(responseMessage, false);
            }
        }
    }
}
