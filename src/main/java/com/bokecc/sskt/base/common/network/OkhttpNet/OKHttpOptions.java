/*
 * Holds the URL, HTTP method, body encoding and parameters of one request. These are built through
 * OKHttpOptionsBuilder, whose build copies its fields into a new instance after checking the URL.
 * The options expose only getters, though the params map is shared by reference with the builder
 * and with clones.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */

public class OKHttpOptions {
    /**
     * GET请求
     */
    public static final int GET = 1;
    /**
     * POST请求
     */
    public static final int POST = 2;

    /**
     * FORM 表单提交
     */
    public static final int POST_FROM = 1;
    /**
     * JSON 形式提交
     */
    public static final int POST_JSON = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * url地址
     */
    private String url;
    private int method = GET;
    /**
     * Defaults to 0, which is POST_JSON. POST_FROM shares the value 1 with GET, so method and
     * postType values must not be mixed.
     */
    private int postType = POST_JSON;
    private Map<String, Object> params;

    private OKHttpOptions(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getPostType() {
        return postType;
    }

    @Override
    public OKHttpOptions clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952, new Class[0],
                OKHttpOptions.class);
        if (result.isSupported) {
            return (OKHttpOptions) result.result;
        }
        // Shallow copy: the clone gets the same params map, so adding to it through either object
        // is seen by both.
        OKHttpOptions options = new OKHttpOptions(url);
        options.method = method;
        options.postType = postType;
        options.params = params;
        return options;
    }

    public static class OKHttpOptionsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private int method;
        private int postType;
        private Map<String, Object> params;

        public OKHttpOptionsBuilder url(String url) {
            this.url = url;
            return this;
        }


        public OKHttpOptionsBuilder method(int method) {
            this.method = method;
            return this;
        }

        public OKHttpOptionsBuilder param(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 953,
                    new Class[]{String.class, String.class}, OKHttpOptionsBuilder.class);
            if (result.isSupported) {
                return (OKHttpOptionsBuilder) result.result;
            }
            // Created lazily with a double-checked lock: the first param call creates the map, and
            // later calls reuse it.
            if (params == null) {
                synchronized (this) {
                    if (params == null) {
                        params = new HashMap<>();
                    }
                }
            }
            // A repeated key replaces the earlier value.
            params.put(key, value);
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 954,
                    new Class[]{Map.class}, OKHttpOptionsBuilder.class);
            if (result.isSupported) {
                return (OKHttpOptionsBuilder) result.result;
            }
            // With no map yet, the caller's map is adopted by reference, so later param calls
            // write into it. Otherwise its entries are copied in, overwriting equal keys, and a
            // null argument would throw from putAll.
            if (this.params == null) {
                this.params = params;
            } else {
                this.params.putAll(params);
            }
            return this;
        }

        public OKHttpOptionsBuilder postType(int postType) {
            this.postType = postType;
            return this;
        }

        public OKHttpOptions build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955,
                    new Class[0], OKHttpOptions.class);
            if (result.isSupported) {
                return (OKHttpOptions) result.result;
            }
            // Both null and empty URLs are rejected; for example, url("") followed by build throws
            // NullPointerException with the localized message.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException(Tools.getString(R.string.cc_error_url_no_init));
            }
            OKHttpOptions options = new OKHttpOptions(url);
            options.method = method;
            options.postType = postType;
            // The builder's map is handed over, not copied, so further param calls on the same
            // builder also change this options object.
            options.params = params;
            return options;
        }
    }
}
