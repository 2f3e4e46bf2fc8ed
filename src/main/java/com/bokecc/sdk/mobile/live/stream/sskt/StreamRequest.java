/*
 * An immutable wrapper that ties a request to one subscribed remote stream, fixed when the object
 * is built.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

/**
 * A request about one subscribed remote stream.
 */
public class StreamRequest {
    private final SubscribeRemoteStream subscription;

    public StreamRequest(SubscribeRemoteStream subscription) {
        this.subscription = subscription;
    }

    public SubscribeRemoteStream getSubscription() {
        return subscription;
    }
}
