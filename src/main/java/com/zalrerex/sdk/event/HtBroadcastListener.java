/*
 * Registered on the live engine through HtSdk; receives one BroadcastEntity per call.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.BroadcastEntity;

public interface HtBroadcastListener {
    void receiveBroadcast(BroadcastEntity broadcastEntity);
}
