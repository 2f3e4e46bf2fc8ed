/*
 * Wraps android.util.Log so that d, i and e print only while debug is on.
 */
package com.bokecc.ccrobust.utils;

import android.util.Log;

/**
 * 调试日志输出工具，只有打开调试时才输出
 */
public class Logger {

    /**
     * False by default, so nothing prints until setDebug(true).
     */
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
