package com.bokecc.stream.bean;

/**
 * The sound level of one user's audio, 0 to 100; an empty user id is the local microphone.
 */
public class CCStreamSoundLevelInfo {
    private String userId;
    private float soundLevel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stored as given; values outside 0 to 100 are not clamped.
     */
    public void setSoundLevel(float soundLevel) {
        this.soundLevel = soundLevel;
    }
}

