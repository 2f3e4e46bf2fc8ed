package com.bokecc.sdk.mobile.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the SDK keeps by key for the running app (such as the key an encrypted offline replay is played with).
 */
public class DWSdkStorage {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        // A later put for the same key replaces the value. ConcurrentHashMap rejects a null key or
        // value with a NullPointerException.
        values.put(key, value);
    }
}
