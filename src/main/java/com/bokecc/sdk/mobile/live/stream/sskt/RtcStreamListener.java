package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

/**
 * What the classroom RTC client tells the multi-voice stream: the local preview once the call is up, failures,
 * disconnects, and remote streams and their audio/video state.
 */
public interface RtcStreamListener {
    /**
     * Called when the call is joined, with the view that shows this client's own preview.
     */
    void onJoinRtcSuccess(HDMediaView view);

    void onInitFailure();

    void onRtcRestart();

    void onDisconnect();

    void onServerDisconnected();

    void onServerPublishSuc();

    void onStreamAllowSub(SubscribeRemoteStream stream);

    void onStreamError();

    void onStreamRemoved(String userId);

    /**
     * Audio and video changes name the user by id; isLocal is true for this client's own stream.
     */
    void onAudio(String userId, boolean audioClosed, boolean isLocal);

    void onVideo(String userId, boolean videoClosed, boolean isLocal);
}
