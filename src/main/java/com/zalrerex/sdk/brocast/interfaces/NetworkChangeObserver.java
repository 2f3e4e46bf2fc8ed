package com.zalrerex.sdk.brocast.interfaces;

/**
 * 网络状态变化观察者
 */
public interface NetworkChangeObserver {
    /**
     * @param networkStatus {@link com.zalrerex.utils.NetMonitor} 的网络状态
     */
    void onNetworkChange(int networkStatus);
}
