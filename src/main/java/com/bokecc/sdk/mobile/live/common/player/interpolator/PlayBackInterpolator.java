/*
 * Driven entirely by onPlayerStatusChange and onPlayerError. PREPARING stamps the start clock, and
 * the first PLAYING or first error sends the single start report, code 200 or 401. PLAYING also
 * schedules heartBeatTask on the inherited handler when none is pending. BUFFERRING opens a stall,
 * whose time is added when PLAYING resumes or a heartbeat fires. IDLE, STOP, COMPLETED, PAUSEED
 * and any error cancel the task and drop the stall totals.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 回放播放上报插值器：首次播放成功或失败上报一次，播放中每分钟上报一次心跳（含这一分钟的卡顿）。
 */
public class PlayBackInterpolator extends BaseInterpolator {
    private static final String TAG = "PlayBackInterpolator";
    /**
     * Both the heartbeat period and the cap on the stall time reported for one heartbeat, 60000
     * ms.
     */
    private static final long HEARTBEAT_MILLIS = 60 * 1000;

    private String appId;
    private String recordId;
    /**
     * Cleared by whichever comes first, the first PLAYING or the first error. setFirstPlay can
     * re-arm the start report or suppress it.
     */
    private boolean firstPlay = true;
    private long prepareStartTime;
    /**
     * Only ever incremented here, so a start report carries every error seen so far; a first
     * failure sends 1.
     */
    private int errorCount;
    /**
     * Reset to 0 only when a fresh heartbeat schedule starts, and incremented before sending, so
     * the first heartbeat carries 1.
     */
    private int heartBeatCount;
    private int bufferCount;
    private long bufferDuration;
    /**
     * 0 means no stall is open; otherwise it holds the time the current stall began, in ms.
     */
    private long bufferStartTime;
    private CCBasePlayer.CCPlayerStatus playerStatus = CCBasePlayer.CCPlayerStatus.IDLE;

    /** The engine's play info: room, account, record, viewer token and viewer id. */
    @Override
    public void onExtraInfo(String roomId, String appId, String recordId, String viewerToken, String viewerId) {
        this.roomId = roomId;
        this.appId = appId;
        this.recordId = recordId;
        this.viewerId = viewerId;
    }

    @Override
    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status) {
        playerStatus = status;
        if (status == CCBasePlayer.CCPlayerStatus.PREPARING) {
            // The reference point for the elapsed time in report.
            prepareStartTime = System.currentTimeMillis();
        } else if (status == CCBasePlayer.CCPlayerStatus.PLAYING) {
            // Closes the open stall: BUFFERRING at 1000 and PLAYING at 1800 add 800 ms.
            if (bufferStartTime != 0) {
                bufferDuration += System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = 0;
            }
            if (firstPlay) {
                firstPlay = false;
                report(200, "player video start success");
            }
            // Scheduling only when nothing is pending means that resuming after a stall keeps the
            // running minute and its count. After a pause the task was removed, so the count
            // restarts.
            if (handler != null && !handler.hasCallbacks(heartBeatTask)) {
                heartBeatCount = 0;
                handler.postDelayed(heartBeatTask, HEARTBEAT_MILLIS);
            }
        } else if (status == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            bufferCount++;
            bufferStartTime = System.currentTimeMillis();
        } else if (status == CCBasePlayer.CCPlayerStatus.IDLE || status == CCBasePlayer.CCPlayerStatus.STOP
                || status == CCBasePlayer.CCPlayerStatus.COMPLETED || status == CCBasePlayer.CCPlayerStatus.PAUSEED) {
            stopHeartBeat();
        }
    }

    @Override
    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
        errorCount++;
        if (firstPlay) {
            firstPlay = false;
            report(401, "player start failed:" + error);
        }
        stopHeartBeat();
    }

    /**
     * Elapsed time runs from the last PREPARING: PREPARING at 5000 and PLAYING at 7300 send 2300.
     */
    private void report(int code, String msg) {
        ELog.i(TAG, "report play " + code + " " + msg);
        ReportUtils.reportPlaySimple(1, roomId, appId, viewerId, recordId, code, url, errorCount,
                System.currentTimeMillis() - prepareStartTime, msg);
    }

    /**
     * Also drops any open stall, so stall time before a pause is not carried into the next minute.
     * heartBeatCount is left alone until the next schedule starts.
     */
    private void stopHeartBeat() {
        if (handler != null) {
            handler.removeCallbacks(heartBeatTask);
        }
        bufferCount = 0;
        bufferDuration = 0;
        bufferStartTime = 0;
    }

    /**
     * Reposts itself after every run, so it fires once a minute until removeCallbacks.
     */
    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            heartBeatCount++;
            // Example: 3000 ms of closed stalls plus an open stall that began 2000 ms ago gives
            // 5000.
            long blocked = bufferDuration;
            // a stall still going on counts up to now, and the next minute counts from now
            if (bufferStartTime != 0) {
                blocked += System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }
            // The status is sent as its enum ordinal, so reordering CCPlayerStatus changes the
            // reported values.
            ReportUtils.reportHeartbeatSimple(1, roomId, recordId, appId, viewerId, url,
                    Math.min(blocked, HEARTBEAT_MILLIS), bufferCount, heartBeatCount, playerStatus.ordinal(), "heartBeat");
            // Per-minute totals restart, while an open stall keeps its moved start time.
            bufferCount = 0;
            bufferDuration = 0;
            handler.postDelayed(this, HEARTBEAT_MILLIS);
        }
    };
}
