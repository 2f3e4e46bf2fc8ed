/*
 * Events a call engine raises to its owner: views ready, connection and stream failures, link
 * quality, and signalling to send. The two send methods carry the peerId the candidate or
 * description is meant for.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;

import com.bokecc.stream.bean.CCStreamQuality;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * 连麦引擎的事件（引擎 → LiveRtcClient）：画面就绪、连接失败与断开、链路质量，以及要发给对方的信令。
 */
public interface RtcClientListener {
    void onLocalViewReady(View localView);

    void onRemoteViewReady(View remoteView);

    void onConnectFailed();

    void onConnectTimeout();

    void onDisconnected();

    void onRemoteStreamFailed();

    void onRemoteUserOffline();

    void onPlayQuality(String streamId, CCStreamQuality quality);

    void onPublishQuality(CCStreamQuality quality);

    void sendIceCandidate(IceCandidate iceCandidate, String peerId);

    void sendSdp(SessionDescription sdp, String peerId);
}
