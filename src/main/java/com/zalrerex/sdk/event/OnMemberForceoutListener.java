package com.zalrerex.sdk.event;

/**
 * A separate event from a kick, which has its own listener.
 */
public interface OnMemberForceoutListener {
    /** the same user entered the room elsewhere */
    void OnMemberForceout();
}
