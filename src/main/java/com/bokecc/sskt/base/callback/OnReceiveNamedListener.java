/*
 * Reports a received roll call with its int duration.
 */
package com.bokecc.sskt.base.callback;

public interface OnReceiveNamedListener {
    void onReceived(int duration);
}
