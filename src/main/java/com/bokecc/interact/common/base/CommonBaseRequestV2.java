/*
 * Template for one HTTP call: a subclass supplies the method, URL, headers, query params, body and
 * result Type, and receives onResponse, onError or onCancel. execute gathers these and starts
 * onPost or onGet with this object as the RequestListener. parserTask passes the body through as a
 * string, finishTask routes it by httpCode, and on success onRequestSuccess turns the string into
 * T with a Gson converter built for type().
 */
package com.bokecc.interact.common.base;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequestV2;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class CommonBaseRequestV2<T> extends InteractBaseRequestV2<T> implements RequestListener {
    /**
     * Values for method(); execute treats anything other than POST as GET.
     */
    public static final int GET = 0x00;
    public static final int POST = 0x01;

    /**
     * Source-only marker for method(); it is dropped at compile time and does not restrict the
     * returned value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }

    public CommonBaseRequestV2(InteractRequestCallbackV2<T> callback) {
        super(callback);
    }

    @Method
    public abstract int method();

    public abstract Type type();

    public abstract HashMap<String, Object> header();

    public abstract HashMap<String, Object> params();

    public abstract HashMap<String, Object> body();

    public abstract String url();

    public abstract void onResponse(T data);

    public abstract void onError(ErrorBean error);

    public abstract void onCancel();

    /**
     * 执行请求操作
     */
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null params or body become empty maps, so subclasses may return null for either.
        HashMap<String, Object> params = params();
        if (params == null) {
            params = new HashMap<>();
        }
        HashMap<String, Object> body = body();
        if (body == null) {
            body = new HashMap<>();
        }

        String url = url();
        // An empty URL throws to the caller of execute instead of going through onError.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is empty");
        }
        if (method() == POST) {
            onPost(url, params, body, this);
        } else {
            onGet(url, params, this);
        }
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A non-String result throws ClassCastException, which the catch reports as an
            // ErrorBean with code "-1".
            String resultStr = (String) result;
            // An empty body yields onResponse(null) without needing type().
            if (TextUtils.isEmpty(resultStr)) {
                onResponse(null);
            } else {
                Type type = type();
                if (type == null) {
                    throw new IllegalArgumentException("please override type method and return correct type of data bean!!!");
                }
                // A fresh factory with a default Gson is built on every successful response.
                Converter<String, T> converter = (Converter<String, T>) GsonConverterFactory.create().responseBodyConverter(type);
                T data = converter.convert(resultStr);
                onResponse(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(new ErrorBean("-1", e.getMessage()));
        }
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), error}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The numeric code becomes the string code, e.g. 404 becomes "404".
        onError(new ErrorBean(code + "", error));
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onCancel();
    }

    @Override
    public void finishTask(Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only exactly 200 counts as success; 201 or 204 take the error branches.
        if (httpCode == 200) {
            //成功
            onRequestSuccess(result);
        } else if (result instanceof JSONObject) {
            ErrorBean errorBean = new ErrorBean((JSONObject) result);
            onError(errorBean);
        } else {
            try {
                // If the result is not a String or not valid JSON, the catch reports the HTTP
                // status instead, e.g. httpCode 502 gives ErrorBean("502", "http unknown error").
                JSONObject jsonObject = new JSONObject((String) result);
                ErrorBean errorBean = new ErrorBean(jsonObject);
                onError(errorBean);
            } catch (Exception e) {
                onError(new ErrorBean(httpCode + "", "http unknown error"));
            }
        }
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // A null from header() is replaced with an empty map.
        HashMap<String, Object> header = header();
        if (header != null) {
            return header;
        }
        return new HashMap<>();
    }

    @Override
    @SuppressWarnings("RedundantThrows")
    public Object parserTask(String json) throws Exception {
        // Returning the raw string leaves conversion to finishTask and onRequestSuccess.
        return json;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
