package com.zalrerex.sdk.brocast.interfaces;

public interface NetworkChangeObserver {
    /** the NetMonitor status: 0 none, 1 wifi, 2 mobile */
    void onNetworkChange(int status);
}
