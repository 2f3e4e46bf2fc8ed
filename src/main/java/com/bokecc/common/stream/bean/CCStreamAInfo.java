/*
 * Holds the Agora values a stream set-up needs, filled and read through plain setters and getters
 * with no checks, so an unset field stays null, 0 or false.
 */
package com.bokecc.common.stream.bean;

/**
 * The Agora engine's part of a stream set-up.
 */
public class CCStreamAInfo {
    /**
     * App id, uid and token are kept exactly as given; nothing here checks that they belong
     * together.
     */
    private String agoraAppId;
    /**
     * An int, so an unset uid reads as 0.
     */
    private int agoraUid;
    private String agoraToken;
    /** 1 when the stream is also pushed to agoRtmpCdn. */
    private int pubCdnSwitch;
    /**
     * The address is kept even when pubCdnSwitch is not 1; only that switch marks the push as on.
     */
    private String agoRtmpCdn;
    private boolean updateRtmpLayout;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public boolean isUpdateRtmpLayout() {
        return updateRtmpLayout;
    }

    public void setUpdateRtmpLayout(boolean updateRtmpLayout) {
        this.updateRtmpLayout = updateRtmpLayout;
    }
}
