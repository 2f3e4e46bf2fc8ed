/*
 * A plain settings holder passed around as a unit. Every field goes in and out through its getter
 * and setter, with no checks, and defaults to Java's zero, false or null. Three engine-specific
 * info objects sit next to the common room, user and quality fields. Nothing in this class ties
 * any of them to the platform value.
 */
package com.bokecc.common.stream.bean;

/**
 * What a BaseLiveManager is made with: the room, the user's role, the stream platform and the engine's own part.
 */
public class CCStreamInfo {
    private String roomId;
    /**
     * A plain int; this class defines no allowed values for it.
     */
    private int role;
    private int platform;
    private String userId;
    /**
     * A plain flag that stays false unless set.
     */
    private boolean audio_quality_music;
    /** 0 favours clarity, 1 fluency. */
    private int fluency_clarity;
    /** Audio only, no video. */
    private boolean audioMode;
    /**
     * Each engine-specific object is stored on its own; setting one leaves the others as they
     * were, which is null unless they were set too.
     */
    private CCStreamAInfo agoraInfo;
    private CCStreamZInfo zegoInfo;
    private CCStreamTInfo trtcInfo;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAudio_quality_music() {
        return audio_quality_music;
    }

    public void setAudio_quality_music(boolean audio_quality_music) {
        this.audio_quality_music = audio_quality_music;
    }

    public int getFluency_clarity() {
        return fluency_clarity;
    }

    public void setFluency_clarity(int fluency_clarity) {
        this.fluency_clarity = fluency_clarity;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public CCStreamAInfo getAgoraInfo() {
        return agoraInfo;
    }

    public void setAgoraInfo(CCStreamAInfo agoraInfo) {
        this.agoraInfo = agoraInfo;
    }

    public CCStreamZInfo getZegoInfo() {
        return zegoInfo;
    }

    public void setZegoInfo(CCStreamZInfo zegoInfo) {
        this.zegoInfo = zegoInfo;
    }

    public CCStreamTInfo getTrtcInfo() {
        return trtcInfo;
    }

    public void setTrtcInfo(CCStreamTInfo trtcInfo) {
        this.trtcInfo = trtcInfo;
    }
}
