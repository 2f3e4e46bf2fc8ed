/*
 * Every event a BaseLiveManager reports comes through this one interface. The events fall into
 * groups: engine start, channel join and role change, publish and remote play results, connection
 * state, quality and sound levels, remote users and camera, and outgoing webrtc signalling.
 */
package com.bokecc.common.stream;

import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import java.util.HashMap;
import java.util.List;

/**
 * What a BaseLiveManager tells its owner about the engine, the channel, the published and the remote streams.
 */
public interface CCStreamCallback {
    void onInitSuccess();

    void onInitFailure(int errCode);

    void onJoinChannelSuccess();

    void onJoinFailure(int errorCode);

    void changeRoleSuccess();

    void changeRoleFail(int errorCode);

    void onPublishSuccess(String streamId);

    void onPublishFailure(String streamId, int code, String errorMsg);

    void onRemoteStreamSuccess(String streamId);

    void onRemoteStreamFailure(String streamId, int errCode, String errorMsg);

    /**
     * eventType picks the event, and its details come as string pairs in extraInfo.
     */
    void onLiveEvent(int eventType, HashMap<String, String> extraInfo);

    void onTryToConnection();

    void onDisconnect();

    void onReconnect();

    void onPublishQuality(CCStreamQuality quality);

    void onPlayQuality(String streamId, CCStreamQuality quality);

    void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> soundLevels);

    void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo soundLevelInfo);

    void onUserJoined(CCStream stream);

    void onUserOffline(CCStream stream, boolean shouldStop);

    void onCameraOpen(int cameraIndex, int cameraState);

    void onFirstRemoteVideoDecoded(int width, int height, int elapsed, int uid);

    /**
     * These two carry local webrtc signalling addressed to uid; the other side's signalling comes
     * back in through BaseLiveManager's onSpeakOffer, onSpeakAnswer and onSpeakIceCandidate.
     */
    void onWebrtcSendIceCandidate(String uid, String sdpMid, int sdpMLineIndex, String candidate);

    void onWebrtcSendSdp(String uid, String type, String sdp);
}
