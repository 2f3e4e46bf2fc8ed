package com.bokecc.sdk.mobile.live.stream;

public interface RTCConnectListener {
}
