/*
 * Stores integer settings in the SDK's private preference file through one shared instance. Each
 * call looks up the engine again, so reads and writes start to work once an engine exists.
 */
package com.bokecc.sdk.mobile.live.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sdk.mobile.live.DWLiveEngine;

/**
 * SDK 的本地设置（SharedPreferences "dw_live_sdk"）。DWLiveEngine 未初始化时读出默认值、写入被忽略。
 */
public class SPUtil {
    private static final String NAME = "dw_live_sdk";
    private static final SPUtil INSTANCE = new SPUtil();

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        DWLiveEngine engine = DWLiveEngine.getInstance();
        // Looked up on every call rather than cached, so the engine's current context is always
        // used.
        return engine == null ? null : engine.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            // apply writes to disk later, but a getInt right after already sees the new value in
            // memory.
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = preferences();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }
}
