/*
 * Registered on the live engine through HtSdk; receives one RollAnnounceEntity per call.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.RollAnnounceEntity;

public interface HtDispatchRollAnnounceListener {
    void receiveRollAnnounce(RollAnnounceEntity rollAnnounceEntity);
}
