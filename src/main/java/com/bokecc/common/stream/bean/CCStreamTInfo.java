package com.bokecc.common.stream.bean;

/**
 * The TRTC engine's part of a stream set-up.
 */
public class CCStreamTInfo {
    /**
     * 0 until set.
     */
    private int sdkAppId;
    /** The user's signature. */
    private String secretkey;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getSecretkey() {
        return secretkey;
    }

    /**
     * Stored as given; an unset signature stays null.
     */
    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }
}
