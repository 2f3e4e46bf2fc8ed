/*
 * Builds socket connection options and the URLs for the socket and replay servers.
 * createSocketOptions returns fresh settings that force a new connection, allow five reconnection
 * attempts and set a five second timeout. Each URL builder puts sessionid, platform and terminal
 * into a map and appends it through HttpUtil.createQueryString; the socket URL also adds a client
 * type and a fixed version. No method keeps state, and PatchProxy can replace any of them when it
 * reports a supported patch.
 */
package com.bokecc.sdk.mobile.live.session;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.socket.client.IO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket工具，提供options创建、socket服务器地址创建等功能
 */
public final class SocketUrlHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SocketIOHelper";
    /**
     * The value is in milliseconds, so the timeout set in createSocketOptions is five seconds.
     */
    private static final long TIMEOUT_MS = 5000L;
    public static final int RECONNECTION_ATTEMPTS = 5;

    /**
     * Returns a new Options object on every call, so a caller can change it without affecting
     * other callers.
     */
    public static IO.Options createSocketOptions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 788, new Class[]{}, IO.Options.class);
        if (proxyResult.isSupported) {
            return (IO.Options) proxyResult.result;
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnectionAttempts = RECONNECTION_ATTEMPTS;//重连次数
        options.reconnection = true;
        options.timeout = TIMEOUT_MS;//超时时间
        return options;
    }

    public static String buildReplayUrl(String domain, String sessionId, String roomId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain, sessionId, roomId}, null, changeQuickRedirect, true, 791, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", sessionId);
        map.put("platform", "2");
        map.put("terminal", "1");
        return "https://" + domain + "/replay?roomid=" + roomId + "&" + HttpUtil.createQueryString(map);
    }

    public static String buildSocketUrl(String domain, String sessionId, String ipPort) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain, sessionId, ipPort}, null, changeQuickRedirect, true, 789, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", sessionId);
        map.put("platform", "2");
        map.put("terminal", "1");
        map.put("clientType", "ANDROID_Live_SDK");
        map.put("clientVersion", "4.22.0");
        return "https://" + domain + "/" + ipPort + "?" + HttpUtil.createQueryString(map);
    }

    public static String buildReplayUrlFromJson(JSONObject response, String sessionId, boolean https, String socketKey, String roomId) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response, sessionId, https ? (byte) 1 : (byte) 0, socketKey, roomId}, null, changeQuickRedirect, true, 790, new Class[]{JSONObject.class, String.class, Boolean.TYPE, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder urlBuilder = new StringBuilder();
        // Returns null when response lacks socketKey, so callers must check the result. Otherwise
        // the URL has the same shape as buildReplayUrl's, with http used when https is false.
        if (response.has(socketKey)) {
            String domain = response.getString(socketKey);
            if (https) {
                urlBuilder.append("https://").append(domain);
            } else {
                urlBuilder.append("http://").append(domain);
            }
            // 拼接回放地址
            urlBuilder.append("/replay?roomid=").append(roomId).append("&");
            // 拼接参数
            Map<String, String> param = new HashMap<String, String>();
            param.put("sessionid", sessionId);
            param.put("platform", "2");
            param.put("terminal", "1");
            urlBuilder.append(HttpUtil.createQueryString(param));
            return urlBuilder.toString();
        }
        return null;
    }
}
