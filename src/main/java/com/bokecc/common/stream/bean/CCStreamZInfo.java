/*
 * Holds the Zego values a stream set-up needs, through plain getters and setters with no checks;
 * unset strings stay null and the app id stays 0.
 */
package com.bokecc.common.stream.bean;

/**
 * The Zego engine's part of a stream set-up.
 */
public class CCStreamZInfo {
    /**
     * A long, where the TRTC holder's sdkAppId is an int and the Agora app id is a String.
     */
    private long zegoAppId;
    private String zegoAppSign;
    private String zegoToken;
    private String zegoStreamId;

    public long getZegoAppId() {
        return zegoAppId;
    }

    public void setZegoAppId(long zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public String getZegoAppSign() {
        return zegoAppSign;
    }

    public void setZegoAppSign(String zegoAppSign) {
        this.zegoAppSign = zegoAppSign;
    }

    public String getZegoToken() {
        return zegoToken;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }
}
