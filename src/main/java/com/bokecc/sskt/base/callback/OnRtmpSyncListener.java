/*
 * Reports the outcome of an RTMP sync as a boolean.
 */
package com.bokecc.sskt.base.callback;

public interface OnRtmpSyncListener {
    void onRtmpSync(boolean result);
}
