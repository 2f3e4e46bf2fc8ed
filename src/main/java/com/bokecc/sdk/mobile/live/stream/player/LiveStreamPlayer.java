/*
 * Wraps one CCBasePlayer for live playback: an Ali player, an Ijk player, or one obtained from
 * CCAtlasClient. It tracks the URL picked from a LivePlayUrlInfo by play mode, quality and source
 * index. createPlayer must run before start can do anything; start resets the player, applies
 * type, mode and URL, arms a 15-second prepare timeout and starts playback. Player events arrive
 * through playerListener, which fans them out to the BaseInterpolator listeners and posts them to
 * the LiveRtmpPlayerCallBack on the handler. Errors, prepare timeouts, long buffering and frequent
 * buffering each schedule a RetryTask, which moves to the next source and asks DWLive to restart
 * the video.
 */
package com.bokecc.sdk.mobile.live.stream.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportHelper;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.live.CCLiveManager;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveStreamPlayer {
    /**
     * Log tag passed to every ELog call in this class.
     */
    public static final String TAG = "a";

    /**
     * Null until createPlayer assigns it, and null again after release; most public methods check
     * for null before using it.
     */
    private CCBasePlayer player;

    /**
     * Listeners get lifecycle, URL, status and error events. release clears this list, so
     * listeners must be added again after a release.
     */
    private List<BaseInterpolator> listeners = new ArrayList<BaseInterpolator>();

    /**
     * Upper-layer callback; errors and state changes reach it through posts on the handler, so it
     * may be replaced or cleared between the post and the run.
     */
    private LiveRtmpPlayerCallBack playerCallback;

    /**
     * Gates only retries after ordinary player errors; timeout retries and buffering retries do
     * not check it.
     */
    private boolean retryEnabled = true;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object; timeouts,
     * retries, buffer checks and callbacks all run there.
     */
    private Handler handler = new Handler();

    /**
     * The pending prepare-timeout runnable, or null when none is armed.
     */
    private PrepareTimeoutTask timeoutTask;

    /**
     * Consecutive retries after ordinary errors; reset to 0 on PLAYING or when the player gives
     * up.
     */
    private int retryCount = 0;

    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;

    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;

    /**
     * The pending retry runnable, or null; at most one is kept, because scheduleRetry cancels the
     * previous one.
     */
    private RetryTask retryTask;

    /**
     * Which source of the current mode and quality is in use; RetryTask advances it through
     * getNextPlayUrl, and release sets it back to 0.
     */
    private int playSourceIndex = 0;

    /**
     * Times at which buffering started, recorded only while buffer retry is allowed; start clears
     * the list, and so does a frequency-triggered retry.
     */
    private ArrayList<Long> bufferedStartTimeList = new ArrayList<>();

    /**
     * A single final instance, so that removeCallbacks can cancel it by identity however many
     * times buffering starts.
     */
    private final BufferCheckTask bufferCheckTask = new BufferCheckTask();

    /**
     * Kept so listeners added later, and the report calls, get the current identifiers.
     */
    private String roomId;
    private String userId;
    private String streamId;
    private int audioOnly;
    private String sessionId;
    private String extraInfo;
    private String mode;

    /**
     * Used as the delay in ms between a buffering start and the buffer-timeout check.
     */
    private int prepareTimeout = 15000;

    private LivePlayUrlInfo playUrlInfo;

    /**
     * URL passed to the player on the next start; always derived from playUrlInfo, never set from
     * outside except through the url-info setters.
     */
    private String playUrl;

    /**
     * Empty until set; setStreamType turns null into "rtmp", and the report methods replace an
     * empty value with "rtmp".
     */
    private String streamType = "";

    /**
     * Quality level passed to playUrlInfo lookups; 0 after release until a video-mode
     * setPlayUrlInfo or changePlayUrl sets it.
     */
    private int quality;

    /**
     * Set by PrepareTimeoutTask just before it raises a TIMEOUT error, so onPlayerError takes the
     * timeout branch once and then clears it.
     */
    private boolean prepareTimedOut = false;

    /**
     * Retries after prepare timeouts. With the "<= 1" test, count 0 retries (becomes 1), count 1
     * retries (becomes 2), and the third timeout gives up.
     */
    private int timeoutRetryCount = 0;

    /**
     * Fixed by createPlayer; gates every VR call on the player.
     */
    private boolean vrMode = false;
    /* 是否允许缓冲超时重试 */
    private boolean allowBufferRetry = true;

    /**
     * Last status reported by the player or by stop; null until the first event.
     */
    private CCBasePlayer.CCPlayerStatus playerStatus;

    /**
     * Single listener handed to whichever player createPlayer builds; it also receives synthetic
     * events from stop and PrepareTimeoutTask.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {
        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError playerError, String errorMessage) {
            // Errors that arrive while the last status is IDLE are dropped before any cleanup or
            // retry.
            if (playerStatus == CCBasePlayer.CCPlayerStatus.IDLE) return;
            ELog.d(TAG, "player error(" + playerError + ")");
            ReportUtils.reportPlayerStartRetryError6(playerError, errorMessage);
            // Cancel the pending timeout and retry first, so only the path chosen below is active.
            removeTimeout();
            removeRetry();
            /* 无网情况 */
            if (!hasNetwork()) {
                // Without a network there is no retry and no upper callback; playback stops and
                // only the listeners hear the error.
                stop();
                for (BaseInterpolator listener : listeners) {
                    listener.onPlayerError(playerError);
                }
            } else if (prepareTimedOut) {
                /* 超时处理  */
                prepareTimedOut = false;
                // Two timeout retries are allowed; see the field note on timeoutRetryCount.
                if (timeoutRetryCount <= 1) {
                    timeoutRetryCount++;
                    scheduleRetry();
                } else {
                    for (BaseInterpolator listener : listeners) {
                        listener.onPlayerError(playerError);
                    }
                    // Giving up resets both budgets, so the next start gets a full set of retries.
                    stop();
                    retryCount = 0;
                    timeoutRetryCount = 0;
                    if (playerCallback != null) {
                        // Posted so the callback runs on the handler's thread; the null check is
                        // repeated inside because the callback may be cleared before the post
                        // runs.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (playerCallback != null) {
                                    playerCallback.onError(playerError, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                                }
                            }
                        });
                    }
                }
            } else {
                /* 多源处理 */
                if (retryEnabled && retryCount < 3) {
                    // Counts 0, 1 and 2 retry, bringing the count to 3; the fourth error gives up.
                    // With retries disabled, the first error gives up.
                    retryCount++;
                    scheduleRetry();
                } else {
                    for (BaseInterpolator listener : listeners) {
                        listener.onPlayerError(playerError);
                    }
                    stop();
                    retryCount = 0;
                    timeoutRetryCount = 0;
                    if (playerCallback != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (playerCallback != null) {
                                    playerCallback.onError(playerError, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus ccPlayerStatus) {
            ELog.i(TAG, "onPlayerStatusChange?" + "ccPlayerStatus=" + ccPlayerStatus + "&playMode=" + playMode);
            // Recorded before the fan-out, so listeners, stop and the buffer check all see the new
            // status.
            playerStatus = ccPlayerStatus;
            /* 更新listeners中解释状态 */
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerStatusChange(ccPlayerStatus);
            }
            /* 调用上一层回调 */
            if (playerCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerCallback != null) {
                            playerCallback.onPlayStateChange(ccPlayerStatus);
                        }
                    }
                });
            }
            /* 这里处理一些播放器状态转义后的一些回调，不开放给上层调用 */
            /* 播放器错误重试次数清零 */
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.PLAYING) {
                // Reaching PLAYING ends recovery: both retry budgets start over and the prepare
                // timeout is cancelled.
                retryCount = 0;
                timeoutRetryCount = 0;
                removeTimeout();
                ReportUtils.reportPlaying6();
            }
            /* 如果是vr模式，通知VR播放器变化 */
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.PREPARED) {
                if (vrMode) {
                    // Only on PREPARED is the VR renderer told the player changed.
                    player.notifyVrPlayerChanged();
                }
                ReportUtils.reportPlayerPrepared6();
                ReportHelper.reportAction(userId, roomId, streamId, sessionId, mode);
                ReportHelper.reportActionWithFlag(userId, roomId, streamId, sessionId, mode, true);
            }
            /* 缓冲开始，开启缓冲超时重试 */
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                // Paired with bufferEndTime in reportBufferDuration to measure one stall.
                bufferStartTime = System.currentTimeMillis();
                ReportUtils.reportPlayerBufferStart6();
                handleBufferingStart();
            }
            /* 缓冲结束，关闭缓冲重试 */
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRED) {
                bufferEndTime = System.currentTimeMillis();
                ReportUtils.reportPlayerBufferEnd6();
                handleBufferingEnd();
            }
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
            // Called directly, not posted, so it runs on whatever thread the player reports from.
            if (playerCallback != null) {
                playerCallback.onVideoSizeChanged(i, i1);
            }
        }
    };
    /**
     * Wall-clock ms at the last BUFFERRING and BUFFERRED events.
     */
    private long bufferStartTime;
    private long bufferEndTime;

    /**
     * Checks availability using the engine's context.
     */
    private boolean hasNetwork() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return false;
        }
        return true;
    }

    /* 切换播放地址并重连 */
    private void changeUrlAndRetry() {
        // Only schedules a retry; the next source index is chosen when RetryTask runs. Neither
        // retryEnabled nor the retry counters are checked here.
        ELog.e(TAG, "changeNextUrlAndRetry?");
        scheduleRetry();
    }

    public void setMediaCodecEnabled(boolean enable) {
        if (player != null) {
            player.setEnableMediaCodec(enable);
        }
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Restores volume to 1 before starting, which undoes the mute that enterRtc applies for
     * audio-only connections.
     */
    public synchronized void restart() {
        ELog.e(TAG, "restart");
        ReportUtils.reportPlayerRestart6();
        reset();
        setVolume(1.0f);
        start();
    }

    /**
     * 释放播放器资源
     */
    public synchronized void release() {
        ELog.e(TAG, "release");
        // Pending runnables are cancelled first, so no timeout or retry fires against a released
        // player.
        removeTimeout();
        removeRetry();
        if (player != null) {
            if (vrMode) {
                player.destroyVr();
            }
            player.release();
            player = null;
        }
        // Listeners get onRelease before the list is cleared.
        for (BaseInterpolator listener : listeners) {
            listener.onRelease();
        }
        // URL state is wiped, so setPlayUrlInfo must be called again before start can play.
        playUrlInfo = null;
        playUrl = null;
        playSourceIndex = 0;
        quality = 0;
        listeners.clear();
    }

    /**
     * Looks at the five most recent buffering starts. For starts at 0, 10, 20, 30 and 50 s the
     * span is 50000 ms, which is under 60000, so it retries. With a sixth start at 70 s the span
     * runs from 10 s to 70 s, exactly 60000, and nothing happens.
     */
    private void checkBufferFrequency() {
        ELog.i(TAG, "checkBufferedList?");
        if (bufferedStartTimeList == null || bufferedStartTimeList.size() == 0) {
            ELog.i(TAG, "checkBufferedList?bufferedStartTimeList is empty");
            return;
        }
        ELog.i(TAG, "checkBufferedList?" + "size=" + bufferedStartTimeList.size());
        if (bufferedStartTimeList.size() < 5) return;
        long startTime = bufferedStartTimeList.get(bufferedStartTimeList.size() - 5);
        long endTime = bufferedStartTimeList.get(bufferedStartTimeList.size() - 1);
        if (endTime - startTime < 60000L) {
            /* 连续卡顿 */
            ELog.e(TAG, "checkBufferedList?run buffer retry");
            // Clearing means five fresh stalls are needed before the next frequency retry.
            bufferedStartTimeList.clear();
            changeUrlAndRetry();
        }
    }

    /**
     * Posted prepareTimeout ms after each buffering start, and cancelled by BUFFERRED.
     */
    private class BufferCheckTask implements Runnable {
        @Override
        public void run() {
            handleBufferTimeout();
        }
    }

    public synchronized void start() {
        ELog.d(TAG, "start");
        ReportUtils.reportPlayerStart6();
        // Listeners hear onStart even when there is no player or no URL.
        for (BaseInterpolator listener : listeners) {
            listener.onStart();
        }
        /* 如果player是空，说明没有创建播放器，不进行后面的处理 */
        if (player == null) return;
        /* 延时处理 */
        applyDelayTime();
        // The player is reset before the URL check, so an empty URL leaves it reset and idle, with
        // no timeout armed.
        player.reset();
        if (TextUtils.isEmpty(playUrl)) {
            /* 播放地址不存在，不开始播放 */
            return;
        }
        // Each start begins a fresh stall history.
        if (bufferedStartTimeList != null) {
            bufferedStartTimeList.clear();
        }
        player.setVideoType(videoType);
        if (playMode == DWBasePlayer.PlayMode.VIDEO) {
            ELog.i(TAG, "start?" + "playMode=video");
            player.setPlayMode(CCBasePlayer.PlayMode.VIDEO);
        } else {
            ELog.i(TAG, "start?" + "playMode=sound");
            player.setPlayMode(CCBasePlayer.PlayMode.SOUND);
        }
        try {
            ELog.d(TAG, "设置播放地址   " + playUrl);
            // If this throws, the trace is printed and start still goes on to prepare; the armed
            // timeout then drives recovery.
            player.setPlayerURL(playUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Armed before prepare, so a prepare that never completes still reaches PrepareTimeoutTask
        // after 15 s; removing the retry keeps a pending RetryTask from restarting the stream
        // again.
        startTimeOut();
        removeRetry();
        player.prepare();
        player.start();
    }

    public synchronized void stop() {
        ELog.e(TAG, "stop");
        removeRetry();
        removeTimeout();
        // Repeated stops skip the synthetic STOP event and player.stop; the STOP status is pushed
        // through playerListener so listeners and the callback both see it.
        if (playerStatus != CCBasePlayer.CCPlayerStatus.STOP) {
            playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            try {
                if (player != null) {
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* 这里是为了保证listeners监听一定被调用 */
        for (BaseInterpolator listener : listeners) {
            listener.onStop();
        }
        ReportUtils.reportPlayerStop6();
    }

    private void handleBufferTimeout() {
        ELog.e(TAG, "handleBufferTimeout?" + "ccPlayerStatus=" + playerStatus);
        // If buffering has ended or playback has stopped since the check was posted, nothing
        // happens.
        if (playerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            /* 仍然处于缓冲状态  */
            changeUrlAndRetry();
        }
    }

    public void setAllowBufferRetry(boolean isAllowBufferRetry) {
        ELog.i(TAG, "onIsAllowBufferRetry?isAllowBufferRetry=" + isAllowBufferRetry);
        this.allowBufferRetry = isAllowBufferRetry;
    }

    /**
     * Each buffering start replaces the pending check, so the timeout counts from the latest
     * stall. Nothing is checked or recorded when buffer retry is disallowed.
     */
    private void handleBufferingStart() {
        ELog.i(TAG, "handleBufferingStart?isAllowBufferRetry=" + allowBufferRetry);
        if (allowBufferRetry) {
            /* 缓冲超时检查 */
            removeBufferCheck();
            handler.postDelayed(bufferCheckTask, prepareTimeout);
            /* 记录缓冲开始时间，检查卡顿频率 */
            if (bufferedStartTimeList != null) {
                long bufferStart = System.currentTimeMillis();
                bufferedStartTimeList.add(bufferStart);
                checkBufferFrequency();
            }
        }
    }

    private void handleBufferingEnd() {
        ELog.i(TAG, "handleBufferingEnd?");
        // Cancels the timeout check even when retry is disallowed.
        removeBufferCheck();
        /* 缓冲统计 */
        reportBufferDuration();
    }

    public int getQuality() {
        return quality;
    }

    public void setVrDisplayMode(boolean isDisplayMode) {
        if (vrMode && player != null) {
            player.setVrDisplayMode(isDisplayMode ? 102 : 101);
        }
    }

    public LivePlayUrlInfo getPlayUrlInfo() {
        return playUrlInfo;
    }

    public DWBasePlayer.PlayMode getPlayMode() {
        return playMode;
    }

    public void setVrInteractive(boolean interactive) {
        if (vrMode && player != null) {
            player.setVrInteractiveMode(interactive ? 5 : 2);
        }
    }

    public void setStreamType(String streamType) {
        ELog.i(TAG, "onLoadStreamType?" + "streamType=" + streamType);
        // Null becomes "rtmp"; an empty string is kept as is.
        this.streamType = streamType == null ? "rtmp" : streamType;
    }

    /**
     * Pushes the ids to every listener; addPlayerListener calls it to replay them, so existing
     * listeners receive them again.
     */
    public void setRoomIds(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
        for (BaseInterpolator listener : listeners) {
            listener.setIds(roomId, userId);
        }
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
        for (BaseInterpolator listener : listeners) {
            listener.setViewerId(streamId);
        }
    }

    /**
     * A value of 0 turns low delay on for every listener; any other value turns it off.
     */
    public void setAudioOnly(int audioOnly) {
        this.audioOnly = audioOnly;
        for (BaseInterpolator listener : listeners) {
            if (audioOnly == 0) {
                listener.setLowDelay(true);
            } else {
                listener.setLowDelay(false);
            }
        }
    }

    public void setPlayTime(long startTime) {
        for (BaseInterpolator listener : listeners) {
            listener.onLoadStartTime(startTime);
        }
    }

    public void setStatisticsInfo(String mode, String sessionId, String extraInfo) {
        this.sessionId = sessionId;
        this.extraInfo = extraInfo;
        this.mode = mode;
        for (BaseInterpolator listener : listeners) {
            listener.setPlayInfo(mode, sessionId, extraInfo);
        }
    }

    public int getPlaySourceIndex() {
        return playSourceIndex;
    }

    /**
     * For AUDIO, a play-start event is reported with the current LiveStateManager state; other
     * types mark listeners as on their first play. After that the stream restarts if a network is
     * available; otherwise a URLINVALID error is posted to the callback.
     */
    public void exitRtc(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "exitRtc");
        if (connectType == BaseRtcClient.RtcConnectType.AUDIO) {
            LiveStateManager manager = LiveStateManager.getInstance();
            ReportUtils.reportPlayStart(0, roomId, userId, sessionId, streamId, 200, playUrl,
                    retryCount, 0L, "player video start success", manager.getSessionId(),
                    manager.getLiveStatus(), manager.getViewMode(), manager.getViewingMode(),
                    manager.getSpeakStatus(), System.currentTimeMillis()
                            - manager.getStartTime(), LiveStateManager.getInstance().getDelayWithServer());
        } else {
            for (BaseInterpolator listener : listeners) {
                listener.setFirstPlay(true);
            }
        }
        /* 检测网络情况 */
        if (NetworkUtils.isNetworkAvailable()) {
            restart();
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (playerCallback != null) {
                        playerCallback.onError(CCBasePlayer.CCPlayerError.URLINVALID, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                    }
                }
            });
        }
    }

    public void enterRtc(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "enterRtc  " + connectType);
        // Any pending retry is dropped so it cannot restart the stream during the RTC session.
        removeRetry();
        // A null type, audio-video, or audio with view mode 2 stops the stream; other cases only
        // mute it and leave it playing.
        if (connectType == null) {
            stop();
            return;
        }
        if (connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            stop();
            return;
        }
        if (connectType == BaseRtcClient.RtcConnectType.AUDIO && CCLiveManager.getInstance().getViewMode() == 2) {
            stop();
            return;
        }
        /* 其余情况只静音，不停止播放 */
        setVolume(0.0f);
    }

    /**
     * Replays the handler, callback, ids, stream id and audioOnly into the new listener.
     * Statistics info, play time and the player itself are not replayed; listeners receive the
     * player only in createPlayer.
     */
    public void addPlayerListener(BaseInterpolator listener) {
        listeners.add(listener);
        listener.setHandler(handler);
        listener.setCallBack(playerCallback);
        setRoomIds(roomId, userId);
        setStreamId(streamId);
        setAudioOnly(audioOnly);
    }

    /**
     * Only in VIDEO mode does the default quality replace the current quality; the source index is
     * kept. A null info clears playUrl, and listeners get a null URL with an empty type. Playback
     * is not restarted.
     */
    public void setPlayUrlInfo(LivePlayUrlInfo playUrlInfo) {
        this.playUrlInfo = playUrlInfo;
        if (playUrlInfo != null) {
            if (playMode == DWBasePlayer.PlayMode.VIDEO) {
                LiveQualityInfo qualityInfo = playUrlInfo.getDefaultQuality();
                if (qualityInfo != null) {
                    quality = qualityInfo.getQuality();
                }
            }
        }
        String type = "";
        if (playUrlInfo != null) {
            playUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
            type = playUrlInfo.getType();
        } else {
            playUrl = null;
        }
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(playUrl, type, quality);
        }
    }

    public void setPlayerCallback(LiveRtmpPlayerCallBack callback) {
        this.playerCallback = callback;
        for (BaseInterpolator listener : listeners) {
            listener.setCallBack(callback);
        }
    }

    /**
     * Recomputes the URL without telling listeners or restarting; the new mode takes effect on the
     * next start.
     */
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        this.playMode = playMode;
        if (playUrlInfo != null) {
            playUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        }
    }

    /**
     * Checks that the URL exists before changing any state, so false leaves mode, quality and
     * index as they were. On success listeners are told, but the player keeps its current stream
     * until start runs.
     */
    public boolean changePlayUrl(DWBasePlayer.PlayMode playMode, int quality, int playSourceIndex) {
        if (playUrlInfo == null) return false;
        String url = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.quality = quality;
        this.playMode = playMode;
        this.playSourceIndex = playSourceIndex;
        playUrl = url;
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(playUrl, playUrlInfo.getType(), this.quality);
        }
        return true;
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public void setVolume(float aFloat) {
        ELog.e(TAG, "setVolume " + aFloat);
        if (player != null) {
            player.setVolume(aFloat);
        }
    }

    /** The playback rate; 1.0 is normal speed. Without a player nothing changes. */
    public void setPlaySpeed(float speed) {
        ELog.e(TAG, "setPlaySpeed " + speed);
        if (player != null) {
            player.setRate(speed);
        }
    }

    /** Sound on (volume 1) or off (volume 0); the stream goes on playing. */
    public void enableSound(boolean enable) {
        setVolume(enable ? 1.0f : 0.0f);
    }

    /** Shows or hides the picture; the stream and its sound go on. */
    public void enableVideo(final boolean enable) {
        if (player == null || player.getTextureView() == null) {
            return;
        }
        // The visibility change is posted to the handler's thread instead of being made on the
        // caller's thread.
        final android.view.View view = player.getTextureView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            }
        });
    }

    /** Turns playback on (start) or off (stop). */
    public void setPlayerSwitch(boolean enabled) {
        if (enabled) {
            start();
        } else {
            stop();
        }
    }

    /**
     * A null type is ignored; the stored value is applied again by every start and by
     * createPlayer.
     */
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (videoType == null) return;
        this.videoType = videoType;
        if (player != null) {
            player.setVideoType(videoType);
        }
    }

    /**
     * Player exceptions are printed and not rethrown, so the listeners' onReset still runs.
     */
    private synchronized void reset() {
        ELog.e(TAG, "reset");
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (BaseInterpolator listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Picks a player in this order: an existing player is reset and reused, whatever the arguments
     * say; then the CCAtlasClient player when isSSKT; then Ali for renderType 1; otherwise Ijk.
     * vrMode is passed to the player as 1 or 0.
     */
    public CCBasePlayer createPlayer(Context context, boolean isSSKT, int renderType, boolean vrMode) {
        ELog.e(TAG, "createPlayer");
        this.vrMode = vrMode;
        if (player != null) {
            player.reset();
        } else if (isSSKT) {
            try {
                player = CCAtlasClient.getInstance().initPlayer(playerListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (renderType == 1) {
            ELog.i(TAG, "createPlayer?" + "context&" + "isSSKT=" + isSSKT + "&renderType=" + (vrMode ? 1 : 0)
                    + "&viewMode=" + renderType + "--" + "创建阿里播放器");
            player = new CCAliPlayer(context, vrMode ? 1 : 0, playerListener);
        } else {
            ELog.i(TAG, "createPlayer?" + "context&" + "isSSKT=" + isSSKT + "&viewMode=" + renderType
                    + "--" + "创建ijk播放器");
            player = new CCIjkPlayer(context, true, vrMode ? 1 : 0, playerListener);
        }
        // This is the only place listeners are given the player.
        for (BaseInterpolator listener : listeners) {
            listener.setPlayer(player);
        }
        player.setVideoType(videoType);
        // VR players are resumed and start in interactive mode.
        if (vrMode) {
            player.resumeVr();
            setVrInteractive(true);
        }
        ReportUtils.reportPlayerGetUrl6();
        return player;
    }

    private void applyDelayTime() {
        // Uses the doc delay time from the url info; skipped without a player or info.
        if (player == null || playUrlInfo == null) return;
        ELog.i(TAG, "setDelayTime?" + "delayTime=" + playUrlInfo.getDocDelayTime());
        player.setDelayTime(playUrlInfo.getDocDelayTime());
    }

    private void removeBufferCheck() {
        ELog.i(TAG, "removeTimeOutListener?");
        handler.removeCallbacks(bufferCheckTask);
    }

    private void startTimeOut() {
        ELog.e(TAG, "startTimeOut");
        removeTimeout();
        timeoutTask = new PrepareTimeoutTask();
        // Uses a fixed 15 s and replaces any earlier timeout.
        handler.postDelayed(timeoutTask, 15 * 1000);
    }

    private void removeTimeout() {
        ELog.e(TAG, "removeTimeout");
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Retries run 1 s later, and a new request replaces a pending one, so bursts of errors lead to
     * one restart.
     */
    private void scheduleRetry() {
        removeRetry();
        retryTask = new RetryTask();
        handler.postDelayed(retryTask, 1000);
    }

    private void removeRetry() {
        ELog.e(TAG, "removeRetry");
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    /**
     * Raises its TIMEOUT through playerListener so it takes the same path as a real error; if the
     * status is IDLE there, the error is dropped with the flag still set.
     */
    private class PrepareTimeoutTask implements Runnable {

        @Override
        public void run() {
            ELog.e(TAG, "player prepared time out");
            prepareTimedOut = true;
            playerListener.onPlayerError(CCBasePlayer.CCPlayerError.TIMEOUT, "player prepared time out");
        }
    }

    private class RetryTask implements Runnable {

        @Override
        public void run() {
            // Without url info nothing is retried and the counters stay as they are.
            if (playUrlInfo == null) {
                return;
            }
            // getNextPlayUrl picks the next source index for the current mode and quality; the new
            // URL is announced to listeners before the restart.
            playSourceIndex = playUrlInfo.getNextPlayUrl(playMode, quality, playSourceIndex);
            ELog.d(TAG, "retry quality:" + quality);
            ELog.d(TAG, "retry currentPlaySourceIndex:" + playSourceIndex);
            playUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
            for (BaseInterpolator listener : listeners) {
                listener.onUrlChange(playUrl, playUrlInfo.getType(), quality);
            }
            reportStartPlay();
            // The restart goes through DWLive instead of calling start directly.
            DWLive.getInstance().restartVideo();
        }
    }

    private void reportStartPlay() {
        try {
            // An empty stream type is replaced with "rtmp" for good, not only for this report.
            if (TextUtils.isEmpty(streamType)) {
                streamType = "rtmp";
            }
            ReportUtils.reportChangePlayUrl(0, roomId, userId, sessionId, streamId, 200, playUrl,
                    0L, "", streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportBufferDuration() {
        try {
            // A stall whose end precedes its start is reported as 0 ms; for example, a start at
            // 5000 and an end at 4000 gives 0.
            long duration = Math.max(0L, bufferEndTime - bufferStartTime);
            if (TextUtils.isEmpty(streamType)) {
                streamType = "rtmp";
            }
            ReportUtils.reportStuck(0, roomId, userId, sessionId, streamId, 200, playUrl,
                    0L, "", duration, streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
