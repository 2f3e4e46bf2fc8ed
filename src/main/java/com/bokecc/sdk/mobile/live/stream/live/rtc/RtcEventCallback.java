/*
 * Call state passed from the call client to the stream library. Unlike RTCConnectListener, every
 * method is abstract, so an implementer must handle each event.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;

import com.bokecc.stream.bean.CCStreamQuality;

/**
 * 连麦的状态（LiveRtcClient → 流库）：初始化失败、断开、超时、对方下线、画面可用、链路质量。
 */
public interface RtcEventCallback {
    void onInitFailure();

    void onDisconnect();

    void onRemoteStreamFailure();

    void onConnectTimeout();

    void onUserOffline();

    void onLocalStreamEnable(View localView);

    void onRemoteStreamEnable(View remoteView);

    void onPlayQuality(String userId, CCStreamQuality quality);

    void onPublishQuality(CCStreamQuality quality);
}
