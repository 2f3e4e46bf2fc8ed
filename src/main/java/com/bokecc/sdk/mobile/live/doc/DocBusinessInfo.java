/*
 * Holds identifiers and display settings for one document session: account, room, live, viewer and
 * record ids, watermark settings, token, display mode and follow mode. Every field is set through
 * the public constructor and can be changed by setters. toString may return a result supplied by
 * PatchProxy; otherwise it builds text listing all nine string fields.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class DocBusinessInfo {
    /**
     * Passed to PatchProxy.proxy in toString together with this instance and the identifier 1012.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String accountId;
    private String roomId;
    private String liveId;
    private String viewerId;
    private String recordId;
    private String roomWatermark;
    private String openWaterMark;
    private String token;
    private String documentDisplayMode; // 演示模式
    /**
     * Stays 0 only through the private no-argument constructor, which also leaves every string
     * field null.
     */
    private int followMode = 0;

    /**
     * Because this is private, outside code must supply all ten values through the public
     * constructor.
     */
    private DocBusinessInfo() {

    }

    /**
     * displayMode is stored as documentDisplayMode; no argument is checked, so nulls reach the
     * getters and toString unchanged.
     */
    public DocBusinessInfo(String accountId, String roomId, String liveId, String viewerId, String recordId, String roomWatermark,
                           String openWaterMark, String token, String displayMode, int followMode) {
        this.accountId = accountId;
        this.roomId = roomId;
        this.liveId = liveId;
        this.viewerId = viewerId;
        this.recordId = recordId;
        this.roomWatermark = roomWatermark;
        this.openWaterMark = openWaterMark;
        this.token = token;
        this.documentDisplayMode = displayMode;
        this.followMode = followMode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDocumentDisplayMode() {
        return documentDisplayMode;
    }

    public int getFollowMode() {
        return followMode;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getOpenWaterMark() {
        return openWaterMark;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomWatermark() {
        return roomWatermark;
    }

    public String getToken() {
        return token;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDocumentDisplayMode(String documentDisplayMode) {
        this.documentDisplayMode = documentDisplayMode;
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setOpenWaterMark(String openWaterMark) {
        this.openWaterMark = openWaterMark;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomWatermark(String roomWatermark) {
        this.roomWatermark = roomWatermark;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    @Override
    public String toString() {
        // The proxy gets no arguments and expects a String; when isSupported is true, its result
        // is returned in place of the built text.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1012,
            new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each string value is wrapped in single quotes, so a null roomId prints as roomId='null';
        // followMode is not included.
        return "DocBusinessInfo{" + "accountId='" + accountId + '\'' + ", roomId='" + roomId + '\''
                + ", liveId='" + liveId + '\'' + ", viewerId='" + viewerId + '\''
                + ", recordId='" + recordId + '\'' + ", roomWatermark='" + roomWatermark + '\''
                + ", openWaterMark='" + openWaterMark + '\'' + ", token='" + token + '\''
                + ", documentDisplayMode='" + documentDisplayMode + '\'' + '}';
    }
}
