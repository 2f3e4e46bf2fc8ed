package com.bokecc.sdk.mobile.live.core.event;

/** Posted on the SDK's event bus when the network comes back. */
public class NetworkChangeEvent {
}
