package com.bokecc.sdk.mobile.live.player;

public interface LiveRtmpPlayerCallBack {
}
