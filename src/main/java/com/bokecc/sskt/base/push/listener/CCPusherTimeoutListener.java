/*
 * Two no-argument callbacks, one for a pusher timeout and one for a reconnect.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCPusherTimeoutListener {
    void pusherTimeout();
    void reconnect();
}
