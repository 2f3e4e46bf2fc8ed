/*
 * A mutable holder for one remote call stream, filled through its setters and handed out by
 * PullRemoteStreamCallBack.onSuccess. Each field starts null or false until it is set.
 */
package com.bokecc.sdk.mobile.live.stream;

/**
 * 连麦中的一路远端流：用户，及其是否开了音频、视频。
 */
public class RemoteStreamInfo {
    private String userId;
    private String userName;
    /**
     * Both flags start false, so an info that was never filled in reads as audio and video off.
     */
    private boolean allowAudio;
    private boolean allowVideo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }
}
