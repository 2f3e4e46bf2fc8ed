/*
 * Reports playback statistics in two ways: a single play-start report, and a heartbeat every 60
 * seconds. The play-start report is sent with code 200 and the load cost on the first PLAYING, or
 * with code 401 on the first error. The heartbeat carries the buffering count and buffering time
 * measured since the previous heartbeat. Player status changes drive everything: BUFFERRING marks
 * the start of a stall, the next PLAYING adds the stall's length, and PLAYING schedules the
 * heartbeat if none is pending. Stop, reset, release and errors cancel the heartbeat and clear the
 * buffer counters.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * 日志上报插值器
 * *心跳上报1分钟；1分钟缓冲
 *
 */
public class LogInterpolator extends BaseInterpolator {

    public static final String TAG3 = "c";
    /**
     * Buffer counters for the current 60-second window; every heartbeat and every
     * stopReportHeartBeat clears them.
     */
    private int bufferCount;
    private long bufferDuration;
    private long bufferStartTime;
    private String url2;
    private long playerCost;
    /**
     * True until the first PLAYING or the first error sends the single play-start report;
     * setFirstPlay can arm it again.
     */
    private boolean isFirstPlay = true;
    private int errorCount = 0;
    private int heartBeatCount;
    private CCBasePlayer.CCPlayerStatus playerStatus;
    //非首次播放时是否处于缓冲中
    private boolean isBuffering = false;

    /**
     * playerCost subtracts this from System.nanoTime() in milliseconds, so callers must pass a
     * value on that same clock.
     */
    private long loadStartTime;

    @Override
    public void onLoadStartTime(long startTime) {
        ELog.e(TAG3, "onLoadStartTime = " + startTime);
        loadStartTime = startTime;
        bufferCount = 0;
        bufferDuration = 0;
    }

    @Override
    public void onUrlChange(String url, String protocol, int urlType) {
        super.onUrlChange(url, protocol, urlType);
        ELog.e(TAG3, "onUrlChange = " + url);
        url2 = url;
    }

    private void startReportHeartBeat() {
        ELog.e(TAG3, "startReportHeartBeat");
        // Removes any pending tick first so only one heartbeat is queued; the first tick fires 60
        // seconds later.
        stopReportHeartBeat();
        handler.postDelayed(heartBeatTask, 60 * 1000);
    }

    @Override
    public void onStart() {
        ELog.e(TAG3, "onStart ");
        errorCount = 0;
    }

    @Override
    public void onReset() {
        ELog.e(TAG3, "onReset ");
        errorCount = 0;
        stopReportHeartBeat();
    }

    @Override
    public void onStop() {
        ELog.e(TAG3, "onStop ");
        stopReportHeartBeat();
    }

    @Override
    public void onRelease() {
        ELog.e(TAG3, "onRelease ");
        stopReportHeartBeat();
    }

    private void stopReportHeartBeat() {
        ELog.e(TAG3, "stopReportHeartBeat");
        // Also clears the counters and the stall flag, so the next window starts from zero and a
        // stall that ends later is not added.
        handler.removeCallbacks(heartBeatTask);
        bufferCount = 0;
        bufferDuration = 0;
        isBuffering = false;
    }

    @Override
    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            heartBeatCount++;
            // A window with 60 s or more of buffering is reported as a single 60 s stall; for
            // example, 75000 ms is sent as 60000 ms with a count of 1.
            if (bufferDuration >= 60 * 1000) {
                bufferDuration = 60 * 1000;
                bufferCount = 1;
            }

            // A stall still in progress has a count but no duration yet. Its time so far is
            // reported now and the stall clock restarts, so the next PLAYING adds only the
            // remainder. For example, a stall that began 20 s before the tick reports 20000 ms.
            if (bufferCount > 0 && bufferDuration == 0) {
                bufferDuration = System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }

            ELog.e(TAG3, "LogInterpolator  timer  bufferDuration = " + bufferDuration
                    + "   bufferCount = " + bufferCount + "   heartBeatCount = " + heartBeatCount);
            LiveStateManager stateManager = LiveStateManager.getInstance();
            LiveSession liveSession = LiveSession.getInstance();
            ReportUtils.reportHeartbeat6(0, roomId, viewerId, userId, channelId, url2, bufferDuration, bufferCount, heartBeatCount, playerStatus.ordinal(), "heartBeat"
                    , stateManager.getSessionId(), stateManager.getLiveStatus(), stateManager.getViewMode(), stateManager.getViewingMode()
                    , stateManager.getSpeakStatus(), System.currentTimeMillis() - stateManager.getStartTime(), LiveStateManager.getInstance().getDelayWithServer()
                    , liveSession.getChannelName(), liveSession.getReceiverCounts(), deviceId,urlType, url, protocol);
            // Resets the window and reschedules itself, so ticks repeat every 60 s until
            // stopReportHeartBeat removes them.
            bufferCount = 0;
            bufferDuration = 0;
            handler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };


    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {
        super.onPlayerStatusChange(state);
        ELog.e(TAG3, "onPlayerStatusChange  "+state + "  isFirstPlay = "+isFirstPlay);
        playerStatus = state;
        if (state == CCBasePlayer.CCPlayerStatus.PLAYING) {
            errorCount = 0;
            // Stalls before the first play are never timed, because the BUFFERRING branch ignores
            // them while isFirstPlay is true.
            if (!isFirstPlay && isBuffering) {
                bufferDuration += (System.currentTimeMillis() - bufferStartTime);
            }
            if (isFirstPlay) {
                // Converts nanoTime to milliseconds so the start cost is the time in ms between
                // onLoadStartTime and the first PLAYING.
                playerCost = System.nanoTime() / 1000000L - loadStartTime;
                reportPlayer(200, "player video start success");
                isFirstPlay = false;
            }
            // Starts the heartbeat only when none is pending, so a PLAYING after each stall does
            // not push the 60 s tick back.
            if (!handler.hasCallbacks(heartBeatTask)) {
                startReportHeartBeat();
            }
            isBuffering = false;
        } else if (state == CCBasePlayer.CCPlayerStatus.PREPARING) {
            errorCount = 0;
            heartBeatCount = 0;
            bufferDuration = 0;
        } else if (state == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            if (!isFirstPlay) {
                bufferStartTime = System.currentTimeMillis();
                bufferCount++;
                isBuffering = true;
            }
        }
    }

    @Override
    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
        ELog.e(TAG3, "onPlayerError  "+error);
        // Counts errors since the last start, reset or PLAYING/PREPARING. A start failure
        // therefore reports at least 1.
        errorCount++;
        if (isFirstPlay) {
            reportPlayer(401, "player start failed");
            isFirstPlay = false;
        }
        stopReportHeartBeat();
    }

    /**
     * Sends the play-start report: code 200 for success and 401 for failure, as called in this
     * class.
     */
    private void reportPlayer(int code, String s) {
        ELog.e(TAG3,"reportPlayer  code = "+code +"  msg = "+s+"   mLoadPlayerCost"+ playerCost);
        LiveStateManager session = LiveStateManager.getInstance();
        ReportUtils.reportPlayStart(0, roomId, userId, channelId, viewerId, code, url2, errorCount
                , playerCost, s, session.getSessionId(), session.getLiveStatus(), session.getViewMode(), session.getViewingMode()
                , session.getSpeakStatus(), System.currentTimeMillis() - session.getStartTime(), LiveStateManager.getInstance().getDelayWithServer());
    }
}
