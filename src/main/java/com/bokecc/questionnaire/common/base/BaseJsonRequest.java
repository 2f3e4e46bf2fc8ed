/*
 * Base for JSON-over-HTTP requests, where each subclass supplies the URL, parameters, headers,
 * method, response type and delivery hooks. sendRequest chooses GET or POST through the inherited
 * onGet/onPost and passes itself as the RequestListener. Network outcomes therefore return to
 * onRequestSuccess, onRequestFailed and onRequestCancel. Successful bodies are parsed with a
 * Gson-backed converter and handed to deliverSuccess; every problem is routed to deliverFailure.
 */
package com.bokecc.questionnaire.common.base;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseJsonRequest<T> extends InteractBaseRequest<T> implements RequestListener {

    /**
     * Static and shared by every instance; it is handed to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getRequestMethod should return one of these, but only METHOD_POST is tested, so any other
     * value, METHOD_GET included, sends a GET.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public BaseJsonRequest(String token, InteractRequestCallback<T> callback) {
        super(token, callback);
    }

    /**
     * Retained only in source, so it leaves no trace in class files or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMarker {

    }

    public void sendRequest() {
        // When the patch proxy reports the call as supported, nothing is sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = getParams();
        // A null parameter map becomes an empty one, so onGet/onPost always receive a map.
        if (params == null) {
            params = new HashMap<>();
        }
        String url = getUrl();
        // A null or empty URL fails fast, before any network call, and the exception propagates to
        // whoever called sendRequest.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is empty");
        }
        if (getRequestMethod() == METHOD_POST) {
            // Passing this as the listener is what routes the response back into
            // onRequestSuccess/onRequestFailed/onRequestCancel.
            this.onPost(url, null, params, this);
        } else {
            this.onGet(url, params, this);
        }
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        } else {
            // Non-null custom headers replace the inherited headers entirely rather than merging,
            // so even an empty map wins over super's headers.
            HashMap<String, Object> customHeaders = this.getCustomHeaders();
            return customHeaders == null ? super.getRequestHeaders() : customHeaders;
        }
    }

    @Override
    public void onRequestSuccess(Object responseInfo) {
        if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 22, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A non-String response throws ClassCastException, which the catch below reports as
            // failure -1.
            String result = (String) responseInfo;
            // An empty or null body counts as success with null data, not as a failure.
            if (TextUtils.isEmpty(result)) {
                this.deliverSuccess(null);
                return;
            }
            Type type = this.getResponseType();
            // A new converter is built for every response from getResponseType; a parse error
            // lands in the catch.
            T temp = (T) GsonResponseConverter.createDefault().createConverter(type).convert(result);
            this.deliverSuccess(temp);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here becomes code -1 with the exception's message, including one
            // thrown inside deliverSuccess itself, which then also triggers deliverFailure.
            this.deliverFailure(-1, e.getMessage());
        }

    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 23, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.deliverFailure(errorCode, msg);
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handleCancel();
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object object) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public Object parserTask(String s) throws Exception {
        return s;
    }

    /**
     * Null is allowed and treated as no parameters.
     */
    public abstract HashMap<String, Object> getParams();

    /**
     * Return null to keep the inherited headers.
     */
    public abstract HashMap<String, Object> getCustomHeaders();

    /**
     * Must be non-empty, or sendRequest throws.
     */
    public abstract String getUrl();

    public abstract Type getResponseType();

    public abstract int getRequestMethod();

    public abstract void deliverSuccess(T data);

    public abstract void deliverFailure(int errorCode, String msg);

    public abstract void handleCancel();
}
