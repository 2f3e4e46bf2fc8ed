package com.bokecc.sdk.mobile.live.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bokecc.sdk.mobile.live.DWLiveEngine;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络状态与地址。
 */
public class NetworkUtils {
    // host -> 解析出的地址，供上报
    private static final Map<String, String> ADDRESSES = new ConcurrentHashMap<>();
    /**
     * volatile because it is written by the resolving thread and read by isAvailableByPing on
     * another thread.
     */
    private static volatile String lastHost;

    /** With the SDK's context; false before DWLiveEngine.init. */
    public static boolean isNetworkAvailable() {
        DWLiveEngine engine = DWLiveEngine.getInstance();
        return engine != null && isNetworkAvailable(engine.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network.
        return info != null && info.isConnected();
    }

    /** The host of a url ("" when it has none). */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        // A url without a scheme, such as "host/a", has no host and gives "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The address the url's host was last resolved to by updateINetAddress ("" before). */
    public static String getINetAddress(String url) {
        // An unparsable or null url looks up "" and gets "".
        String address = ADDRESSES.get(getHost(url));
        return address == null ? "" : address;
    }

    /** Resolves the url's host now (call off the main thread) and keeps it for getINetAddress. */
    public static void updateINetAddress(String url) {
        String host = getHost(url);
        if (host.isEmpty()) {
            return;
        }
        // Set before resolving, so a host that fails to resolve still becomes the ping target.
        lastHost = host;
        try {
            ADDRESSES.put(host, InetAddress.getByName(host).getHostAddress());
        } catch (Exception e) {
            // Removed on failure so getINetAddress does not return a stale address.
            ADDRESSES.remove(host);
        }
    }

    /** Whether the host last resolved (the stream's) answers; without one, whether a network is up. */
    public static boolean isAvailableByPing() {
        String host = lastHost;
        if (host == null) {
            return isNetworkAvailable();
        }
        try {
            // Blocks for up to 3000 ms, so call it off the main thread.
            return InetAddress.getByName(host).isReachable(3000);
        } catch (Exception e) {
            return false;
        }
    }
}
