/*
 * Keeps one shared count of started activities and tells every registered listener when that count
 * leaves zero or returns to zero. Only those two transitions notify, so moving between activities
 * inside the app fires nothing.
 */
package com.bokecc.sdk.mobile.live.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台切换的通知：DWLiveEngine.init 把它注册为 Application 的 Activity 生命周期回调，
 * 第一个 Activity 可见时转前台，最后一个不可见时转后台。
 */
public class ForegroundCallback implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * The single shared instance that getInstance returns. The add, remove and lifecycle calls all
     * act on its list and counter.
     */
    private static final ForegroundCallback INSTANCE = new ForegroundCallback();

    /**
     * A copy-on-write list lets a listener add or remove itself during a notification without
     * breaking the loop that is running.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts activities started and not yet stopped.
     */
    private int startedCount;

    public static ForegroundCallback getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Null is ignored, and a listener already present is not added twice, so each one is
        // notified once per transition.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the move from 0 to 1 notifies. For
        // example, A starts (0→1, foreground), then B starts (1→2, nothing).
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start. B stops (2→1, nothing), then A stops (1→0, background).
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
