/*
 * Reflection-based publish/subscribe. register collects annotated one-parameter methods and stores
 * them under the subscriber. post walks every stored subscriber and checks each method's single
 * parameter type against the event. A MAIN-mode method posted from a background thread is queued
 * on the main looper; every other match runs inline on the caller's thread before post returns.
 * getDefault hands out one shared instance, though callers may still construct their own.
 */
package com.bokecc.sdk.mobile.live.common.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event bus: objects register, and each posted event goes to every @Subscribe method whose
 * parameter type it is an instance of.
 */
public class CCEventBus {
    private static final CCEventBus DEFAULT = new CCEventBus();

    /**
     * Keyed by the subscriber's equals and hashCode. ConcurrentHashMap lets post iterate while
     * other threads register or unregister, without ConcurrentModificationException.
     */
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CCEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // Each level up to Object is scanned with getDeclaredMethods, so private methods and
        // inherited methods are both picked up; setAccessible lets invoke reach the non-public
        // ones.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        // Registering the same subscriber again replaces its earlier method list rather than
        // adding to it.
        subscribers.put(subscriber, methods);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                // A null event matches nothing, and a primitive parameter type never matches,
                // because isInstance returns false in both cases.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                boolean onMain = Looper.myLooper() == Looper.getMainLooper();
                // MAIN on the main thread, and POSTING on any thread, both run inline.
                if (method.getAnnotation(Subscribe.class).threadMode() == ThreadMode.MAIN && !onMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, event);
                        }
                    });
                } else {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // a subscriber unregistered while the post waited for the main thread gets nothing
        if (!subscribers.containsKey(subscriber)) {
            return;
        }
        // When a subscriber's own exception is thrown during an inline call, it escapes post as
        // the cause of a RuntimeException, and the remaining deliveries of that post are skipped.
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
