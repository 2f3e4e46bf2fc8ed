/*
 * Keeps one session's state in a single shared instance that any class can read or update. Nothing
 * is sent until markLiveStarted sets liveStatus to 1. After that, each report call sends one room
 * heartbeat with a rising counter. The caller sets the pacing, and getReportInterval gives the
 * intended gap. reset, setUserInfo and markLiveStarted are synchronized; the other accessors are
 * not.
 */
package com.bokecc.sdk.mobile.live.common.other;

import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;

/**
 * 本次直播观看的状态，供上报使用：会话、直播间与观看者、直播状态、观看与连麦模式、与服务端的时差。
 * login 时 reset 再 setUserInfo，之后随直播与连麦的变化更新。
 */
public class LiveStateManager {
    // 直播间心跳上报的间隔，秒
    private static final int REPORT_INTERVAL = 60;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LiveStateManager INSTANCE = new LiveStateManager();

    /**
     * The string fields start as empty strings, not null, and reset puts them back to empty.
     */
    private String sessionId = "";
    private String userId = "";
    private String roomId = "";
    private String viewerId = "";
    private String viewerName = "";
    private String avatar = "";
    private String liveId = "";
    // 0 未开始，1 直播中
    private int liveStatus;
    private long startTime;
    private int viewMode;
    private int viewingMode;
    private int speakStatus;
    private int rtcStatus;
    private int currentRole;
    private int userRole;
    private boolean interactEnable;
    private int streamLibType;
    private boolean lowLatency;
    private int delayWithServer;
    private boolean firstPlay = true;
    /**
     * Counts heartbeats sent since the last reset. report increments it before sending, so the
     * first heartbeat carries 1.
     */
    private long reportCount;

    public static LiveStateManager getInstance() {
        return INSTANCE;
    }

    /** Back to the state before any login. */
    public synchronized void reset() {
        // Clears every field, identity and live state alike, and re-arms firstPlay, so the next
        // session's heartbeats number from 1 again.
        sessionId = "";
        userId = "";
        roomId = "";
        viewerId = "";
        viewerName = "";
        avatar = "";
        liveId = "";
        liveStatus = 0;
        startTime = 0;
        viewMode = 0;
        viewingMode = 0;
        speakStatus = 0;
        rtcStatus = 0;
        currentRole = 0;
        userRole = 0;
        interactEnable = false;
        streamLibType = 0;
        lowLatency = false;
        delayWithServer = 0;
        firstPlay = true;
        reportCount = 0;
    }

    public synchronized void setUserInfo(String sessionId, String userId, String roomId, String viewerId,
                                         String viewerName, String avatar) {
        // Only the six identity fields change here. liveId, liveStatus and the modes keep whatever
        // they held, so reset must run first to drop a previous session's values.
        this.sessionId = sessionId;
        this.userId = userId;
        this.roomId = roomId;
        this.viewerId = viewerId;
        this.viewerName = viewerName;
        this.avatar = avatar;
    }

    /** The live is playing from now on. */
    public synchronized void markLiveStarted() {
        // In this class, only reset sets liveStatus back to 0. Calling this again just moves
        // startTime forward.
        liveStatus = 1;
        startTime = System.currentTimeMillis();
    }

    /** Seconds between two room heartbeats (the room timer ticks once a second). */
    public int getReportInterval() {
        return REPORT_INTERVAL;
    }

    /** One room heartbeat, while the live plays. */
    public void report() {
        // Before markLiveStarted, or after reset, the call returns without counting or sending.
        if (liveStatus != 1) {
            return;
        }
        reportCount++;
        // Sends the room and viewer identity with the current speakStatus, so each heartbeat
        // reflects the co-hosting state at that moment.
        ReportUtils.reportHeartbeatSimple(0, roomId, liveId, userId, viewerId, "", 0L, 0, reportCount, speakStatus,
                "room heartbeat");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getViewerName() {
        return viewerName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /** When the live started playing here (ms), 0 before. */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the same field as getStartTime.
     */
    public long getLiveStartTime() {
        return startTime;
    }

    /** 房间的观看模式 */
    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /** 播放地址给出的观看模式 */
    public int getViewingMode() {
        return viewingMode;
    }

    public void setViewingMode(int viewingMode) {
        this.viewingMode = viewingMode;
    }

    /** 0 未连麦，1 WebRTC 连麦中，2 声网连麦中 */
    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * Stored as given, with no check against the 0 to 2 values listed above.
     */
    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getRtcStatus() {
        return rtcStatus;
    }

    public void setRtcStatus(int rtcStatus) {
        this.rtcStatus = rtcStatus;
    }

    public int getCurrentRole() {
        return currentRole;
    }

    public void setCurrentRole(int currentRole) {
        this.currentRole = currentRole;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public boolean isInteractEnable() {
        return interactEnable;
    }

    public void setInteractEnable(boolean interactEnable) {
        this.interactEnable = interactEnable;
    }

    public int getStreamLibType() {
        return streamLibType;
    }

    public void setStreamLibType(int streamLibType) {
        this.streamLibType = streamLibType;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public void setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
    }

    /** 服务端时间减本机时间，毫秒 */
    public int getDelayWithServer() {
        return delayWithServer;
    }

    /**
     * Example: a server clock reading 1000500 ms against a local 1000000 ms gives 500, so server
     * time equals local time plus this value.
     */
    public void setDelayWithServer(int delayWithServer) {
        this.delayWithServer = delayWithServer;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    /**
     * reset sets this back to true.
     */
    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }
}
