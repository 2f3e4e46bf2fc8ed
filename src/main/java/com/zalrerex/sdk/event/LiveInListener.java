/*
 * Registered on the live engine through HtSdk: launch, init failure, start, stop, forced out,
 * kicked.
 */
package com.zalrerex.sdk.event;

public interface LiveInListener {
    void onLaunch();

    void onInitFail(String message);

    void onLiveStart();

    void onLiveStop();

    void memberForceout();

    void memberKick();
}
