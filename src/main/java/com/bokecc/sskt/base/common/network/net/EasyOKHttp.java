/*
 * Turns a path plus OKHttpOptions into a ready OkHttp call against one fixed base url. The Builder
 * only records that base url. createCall joins it with the path, picks GET or POST from the
 * options, and puts the params in the query or in the body. It then wraps the call, made by the
 * client that OKHttpUtil.getClient returns, in an EasyCall.
 */
package com.bokecc.sskt.base.common.network.net;

import com.bokecc.sskt.base.common.network.OkhttpNet.OKHttpOptions;
import com.bokecc.sskt.base.common.network.OkhttpNet.OKHttpUtil;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds calls to one server: the options' url is a path under the base url; their params go in the query of a
 * GET, or in a JSON or form body of a POST.
 */
public class EasyOKHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String baseUrl;

    private EasyOKHttp(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public EasyCall createCall(String path, OKHttpOptions options) {
        // Trailing slashes of the base and leading slashes of the path are stripped before one
        // slash joins them, so a base ending in "api//" and a path "//stat" meet as "api/stat". A
        // base url the builder never got is null and throws NullPointerException here, and a url
        // HttpUrl cannot parse throws IllegalArgumentException.
        HttpUrl.Builder urlBuilder = HttpUrl.get(baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "")).newBuilder();
        Map<String, Object> params = options.getParams();
        Request.Builder request = new Request.Builder();
        if (options.getMethod() == OKHttpOptions.POST) {
            RequestBody body;
            if (options.getPostType() == OKHttpOptions.POST_FROM) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        // String.valueOf writes a null value into the form as the text "null".
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                body = form.build();
            } else {
                body = RequestBody.create(JSON, params == null ? "{}" : new JSONObject(params).toString());
            }
            request.post(body);
        } else if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return new EasyCall(OKHttpUtil.getClient().newCall(request.url(urlBuilder.build()).build()));
    }

    public static class Builder {
        private String baseUrl;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public EasyOKHttp build() {
            return new EasyOKHttp(baseUrl);
        }
    }
}
