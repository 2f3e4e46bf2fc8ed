/*
 * Writes the doc SDK's messages to logcat under tags that start with "DocSDK-". The one-letter
 * methods forward to the named ones; w goes straight to Log.w.
 */
package com.bokecc.doc.docsdk.report;

import android.util.Log;

/**
 * 文档 SDK 日志
 */
public class DocLogger {

    private static final String PREFIX = "DocSDK-";

    public static void debug(String tag, String msg) {
        // String.valueOf prints a null message as the text "null".
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
