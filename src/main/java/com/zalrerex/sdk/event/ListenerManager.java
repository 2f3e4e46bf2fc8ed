package com.zalrerex.sdk.event;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners the app registers once and the SDK's parts look up by number (4096 player load state,
 * 4116 video change, 16386 popup put, 16388 popup delete).
 */
public class ListenerManager {
    private static final ListenerManager instance = new ListenerManager();
    /**
     * ConcurrentHashMap rejects null values, so setListener removes the key instead of storing
     * null.
     */
    private final ConcurrentHashMap<Integer, Object> listeners = new ConcurrentHashMap<>();

    public static ListenerManager getInstance() {
        return instance;
    }

    /** A null listener removes the one set under the key. */
    public void setListener(int key, Object listener) {
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    /**
     * Values are plain Objects. Callers check the type, as ErrorEvent does.
     */
    public Object getListener(int key) {
        return listeners.get(key);
    }

    public boolean isContainsListener(int key) {
        return listeners.containsKey(key);
    }
}
