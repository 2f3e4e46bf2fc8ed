/*
 * Tracks network connectivity and passes each change to registered observers. register attaches
 * one shared receiver for connectivity broadcasts on the application context. Each broadcast
 * stores the status from NetMonitor and hands it to every non-null observer. All state is static,
 * and release resets it for the whole process.
 */
package com.zalrerex.sdk.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalrerex.sdk.brocast.interfaces.NetworkChangeObserver;
import com.zalrerex.utils.NetMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听广播
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * add checks for neither null nor duplicates, so an observer added twice is notified twice.
     */
    private static List<NetworkChangeObserver> observers = new ArrayList<NetworkChangeObserver>();
    private static int networkStatus = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        networkStatus = NetMonitor.getConnectivityStatus(context);
        notifyObserver();
    }


    private void notifyObserver() {
        // Iterating over a copy lets an observer add or remove observers inside its callback
        // without a ConcurrentModificationException.
        for (NetworkChangeObserver observer : new ArrayList<NetworkChangeObserver>(observers)) {
            if (observer == null) {
                continue;
            }
            observer.onNetworkChange(networkStatus);
        }
    }

    public static void addNetworkChangeObserver(NetworkChangeObserver observer) {
        observers.add(observer);
    }

    public static void removeNetworkChangeObserver(NetworkChangeObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }

    }

    public static void removeAllNetworkChangeObserver() {
        observers.clear();
    }

    private static NetworkConnectChangedReceiver instance;

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Keeping one receiver lets unRegister pass the same object that was registered.
        if (instance == null) {
            instance = new NetworkConnectChangedReceiver();
        }
        context.getApplicationContext().registerReceiver(instance, filter);
    }

    public static void unRegister(Context context) {
        if (instance != null && context != null) {
            context.getApplicationContext().unregisterReceiver(instance);
        }
    }

    /**
     * Call unRegister first, because once release drops the instance, unRegister skips the old
     * receiver.
     */
    public static void release() {
        observers.clear();
        instance = null;
        networkStatus = 0;
    }
}
