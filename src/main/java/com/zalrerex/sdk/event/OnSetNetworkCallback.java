/*
 * Answer of HtSdk.setNetwork; gets NOT_LIVE's text when no engine runs.
 */
package com.zalrerex.sdk.event;

public interface OnSetNetworkCallback {
    void onSwitchSuccess();

    void onSwitchError(String msg);
}
