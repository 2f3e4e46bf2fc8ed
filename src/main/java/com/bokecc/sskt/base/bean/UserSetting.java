package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class UserSetting {
    private boolean allowVideo;
    private boolean allowAudio;
    private boolean allowDraw;
    private boolean setupTeacher;

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }
}

