package com.zalrerex.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class CommonUtil {
    /** The system web view's user agent, else the HTTP stack's. */
    public static String getUserAgent(Context context) {
        String agent = null;
        try {
            // Can throw where the system web view is missing; the JVM property is used then.
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception noWebView) {
            // no web view on this device
        }
        if (agent == null || agent.isEmpty()) {
            // Gives "" when even http.agent is unset.
            agent = System.getProperty("http.agent", "");
        }
        return agent;
    }
}
