package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求的公用部分：查询串、User-Agent、日志级别。
 */
public class HttpUtil {
    public enum HttpLogLevel {
        NONE, GENERAL, DETAIL
    }

    /**
     * Not final, so a change here applies to every request made afterwards.
     */
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /** The url-encoded query string of params (no leading "?"); null values are left out. */
    public static String createQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Null params give "", the same as a map with no usable entries.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null key or value is dropped, not sent empty.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // Example: {"a b": "x&y"} gives "a+b=x%26y", because URLEncoder writes spaces as "+".
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The device's user agent, as the request headers send it. */
    public static String getUserAgent() {
        // Creates the shared DeviceInfo on first use.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        return DWLiveEngine.deviceInfo.getUserAgent();
    }

    /** The url with a scheme: a scheme-relative "//host/..." gets https (or http when https is false). */
    public static String getUrl(String url, boolean https) {
        if (url != null && url.startsWith("//")) {
            return (https ? "https:" : "http:") + url;
        }
        return url;
    }
}
