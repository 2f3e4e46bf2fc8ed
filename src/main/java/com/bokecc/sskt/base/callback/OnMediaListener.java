package com.bokecc.sskt.base.callback;

/**
 * Audio, video, camera-angle and screen-share changes of a user's stream.
 */
public interface OnMediaListener {
    /**
     * The flags say closed, so true means the audio or video is off.
     */
    void onAudio(String userId, boolean audioClosed, boolean isLocal);

    void onVideo(String userId, boolean videoClosed, boolean isLocal);

    void onCameraAngle(String userId, String cameraAngle);

    void onScreenShare(String userId, boolean isScreen);
}
