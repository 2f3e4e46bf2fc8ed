/*
 * Wraps a common BaseRequest and reads the platform's JSON envelope. parserTask hands the data (or
 * datas) object to the listener's onParserBody and records the error code and message. finishTask
 * then picks success or failure from that code and the HTTP status. errorCode and errorMessage
 * carry the parse outcome between these two phases. Subclasses start requests with onGet, may add
 * headers by overriding getRequestHeaders, and keep their result callback in callback.
 */
package com.bokecc.doc.docsdk.core.request;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文档 SDK 的请求基类：应答为 {"success":true,"data":{...}}（回放接口为 "datas"） 或 {"success":false,"error":{"code":..,"message":..}}，
 * data 交给 listener 的 onParserBody 解析，失败时以 error 的 code 和 message 回调 onRequestFailed。
 */
public class BaseRequest2<T> {

    protected RequestCallback<T> callback;

    /**
     * Written in parserTask and read in finishTask; 0 means the envelope said success.
     */
    private int errorCode;
    private String errorMessage;

    private final BaseRequest request = new BaseRequest() {
        @Override
        public Map getRequestHeaders() {
            return BaseRequest2.this.getRequestHeaders();
        }

        @Override
        public Object parserTask(String body) throws Exception {
            JSONObject root = new JSONObject(body);
            if (root.optBoolean("success")) {
                // Reset on every success, so a failure code left by an earlier request on this
                // instance cannot turn this one into a failure.
                errorCode = 0;
                // The replay API (the rule address) names the payload "datas".
                JSONObject data = root.has("datas") ? root.optJSONObject("datas") : root.optJSONObject("data");
                // A missing payload becomes an empty object, so onParserBody is never given null.
                return requestListener.onParserBody(data != null ? data : new JSONObject());
            }
            JSONObject error = root.optJSONObject("error");
            // -1 when the error object or its code is absent, so a failed envelope never reads as
            // success.
            errorCode = error != null ? error.optInt("code", -1) : -1;
            errorMessage = error != null ? error.optString("message") : "request failed";
            return null;
        }

        @Override
        public void finishTask(Object result) {
            // The listener gets the first chance; returning true means it handled the outcome and
            // no success or failure callback follows.
            if (requestListener.onHandleCode(errorCode, errorMessage, result)) {
                return;
            }
            if (errorCode == 0 && httpCode >= 200 && httpCode < 300) {
                requestListener.onRequestSuccess(result);
            } else {
                // An envelope code wins over HTTP: {"success":false,"error":{"code":1002,...}}
                // gives (1002, its message), while success true with HTTP 500 gives (500, "HTTP
                // 500").
                requestListener.onRequestFailed(errorCode != 0 ? errorCode : httpCode, errorCode != 0 ? errorMessage : "HTTP " + httpCode);
            }
        }
    };

    public BaseRequest2() {
    }

    public BaseRequest2(RequestCallback<T> callback) {
        this.callback = callback;
    }

    /** 请求头，子类可添加 */
    protected Map<String, String> getRequestHeaders() {
        return new HashMap<>();
    }

    protected void onGet(String url, Map<String, String> params, RequestListener listener) {
        request.onGet(url, params, listener);
    }

    public void cancleRequest() {
        request.cancleRequest();
    }
}
