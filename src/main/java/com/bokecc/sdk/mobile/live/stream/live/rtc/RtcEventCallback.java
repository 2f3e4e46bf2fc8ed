package com.bokecc.sdk.mobile.live.stream.live.rtc;

public interface RtcEventCallback {
}
