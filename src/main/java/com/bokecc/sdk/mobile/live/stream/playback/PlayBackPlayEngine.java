/*
 * Drives replay playback on one CCBasePlayer. It picks a play url from a ReplayUrlInfo by mode,
 * quality and source index, may route that url through a local DRMServer, and then prepares or
 * resumes the player. Player events arrive in playerListener, which records the status, manages
 * the prepare timeout, the buffer timeout and the periodic speed and network check, and forwards
 * each event to the BaseInterpolator list directly and to the PlayBackEngineListener through the
 * Handler. Failures and timeouts all lead to retry, which restarts from the next source up to
 * three times before reporting TIMEOUT. start does nothing without both a player and url info, so
 * createPlayer and setUrlInfo must come first; release ends the session.
 */
package com.bokecc.sdk.mobile.live.stream.playback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer.PlayMode;
import com.bokecc.sdk.mobile.live.common.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayBackInterpolator;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportHelper;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerError;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerStatus;
import com.bokecc.stream.ali.CCBasePlayer.VideoType;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCMediaPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Public calls, player callbacks and the speed-control timer thread all read and write the status,
 * timer and position fields below.
 */
public class PlayBackPlayEngine {
    private static final String TAG = "PlayBackPlayEngine";

    /**
     * Receives the timeout tasks and every engineListener status and speed callback on one thread.
     */
    private Handler handler;
    private CCBasePlayer player;
    /**
     * Interpolators that mirror url, extra-info, buffer-level, status and error events; each one
     * is pointed at the new player whenever createPlayer builds one.
     */
    private List<BaseInterpolator> listeners;
    /**
     * Written only in playerListener.onPlayerStatusChange; seekTo, isPlayerActive and both timeout
     * tasks read it to decide whether to act.
     */
    private CCPlayerStatus status = CCPlayerStatus.IDLE;
    /**
     * The PlayBackInterpolator added by addPlayerAdapter, kept so that a later call can remove it
     * from listeners before adding a fresh one.
     */
    private PlayBackInterpolator playerAdapter;
    private PlayBackEngineListener engineListener;

    // 当前播放的session id，用于log上传
    private String sessionId;
    // 用于log上传
    private String roomId;
    // 用于log上传
    private String userId;
    // 用于log上传
    private String userKey;
    // 用于log上传
    private String viewerToken;

    // 视频分辨率索引
    private int quality;
    /**
     * Current play url; set by setUrlInfo or changePlaySource, and given to the player only inside
     * start.
     */
    private String url;
    private PlayMode playMode = PlayMode.VIDEO;
    private VideoType videoType = VideoType.CENTER;
    /**
     * Index of the alternate source inside urlInfo; each start(true), and so each retry, advances
     * it through getNextPlayUrl.
     */
    private int sourceIndex = 0;

    /**
     * Set on PREPARED so that the next PLAYING event, or PREPARED itself in SOUND mode, seeks back
     * to lastPosition once.
     */
    private boolean pendingSeek = false;
    /**
     * Last nonzero position seen while playing, or a value given to setLastPosition; after a
     * re-prepare it is the seek target, and zero means no seek.
     */
    private long lastPosition;

    // 播放接口的相关信息
    private ReplayUrlInfo urlInfo;

    // 防盗链服务
    private DRMServer drmServer;

    // 开启VR
    private boolean vrEnabled = false;
    // 重试次数
    private int retryCount;
    // 流类型，上报时使用
    private String streamType = "http";
    // 标记是否可以切换成备用源重试
    private boolean retryEnabled = true;


    // 点播缓冲超时时间
    private int bufferTimeoutMillis = 15000;
    // 播放超时时间
    private int prepareTimeoutMillis = 15000;
    // 网络质量检测
    private int netFailCount;
    // 是否允许缓冲重试；缓冲超过一定时间的时候，是否主动重试
    private boolean allowBufferRetry = true;
    // 缓冲的起始时间
    private ArrayList<Long> bufferStartTimes;
    // 播放速率
    private float playbackRate = 1.0f;

    // bufferRate
    private Timer speedControlTimer;
    // 网络速度检测任务
    private TimerTask speedControlTask;

    public PlayBackPlayEngine() {
        listeners = new ArrayList<>();
        // The platform Handler binds to the Looper of the constructing thread, so the engine must
        // be built on a thread that has one.
        handler = new Handler();
        bufferStartTimes = new ArrayList<>();
    }

    /**
     * Has no effect unless createPlayer was called with vrEnabled true and a player exists.
     */
    public void setVrDisplayMode(boolean vrDisplayMode) {
        if (vrEnabled && null != player) {
            player.setVrDisplayMode(vrDisplayMode ? 102 : 101);
        }
    }

    /**
     * Read in handleBufferingStart; turning it off disables the buffer timeout and the
     * rapid-rebuffer check for later buffering events.
     */
    public void setAllowBufferRetry(boolean isAllowBufferRetry) {
        ELog.i(TAG, "onIsAllowBufferRetry?isAllowBufferRetry=" + isAllowBufferRetry);
        this.allowBufferRetry = isAllowBufferRetry;
    }

    /**
     * When false, the next retry does not restart and reports TIMEOUT at once.
     */
    public void setRetryEnabled(boolean enable) {
        this.retryEnabled = enable;
    }

    /**
     * fromFirst true switches to the next source and rebuilds the player source. false resumes a
     * paused player when canResume allows it, and otherwise re-prepares the current url.
     */
    public void start(boolean fromFirst) {
        ELog.e("PlayBackPlayEngine", "start " + fromFirst + " play " + (player == null) + "  urlinfo " + (urlInfo == null));
        if (null == player || null == urlInfo) {
            return;
        }

        if (fromFirst) {
            // Moves to the next source index for the current mode and quality; changePlaySource
            // then stores that url, reports it and tells the interpolators.
            sourceIndex = urlInfo.getNextPlayUrl(playMode, quality, sourceIndex);
            // 切换播放资源
            changePlaySource(playMode, sourceIndex, this.quality);
        }

        // 开启超时检测
        startPrepareTimer();

        // The DRM server must exist before resolvePlayUrl below reads its port. It is created once
        // and kept until release stops it.
        startDrmServer();

        ELog.e("PlayBackPlayEngine", "start " + fromFirst + " onResume() " + canResume());
        // Clears the rebuffer history so buffering on an earlier source cannot trigger the
        // rapid-rebuffer retry.
        if (null != bufferStartTimes) {
            bufferStartTimes.clear();
        }

        // Resume is chosen only for a player that is not playing but still in an active status. A
        // player that is PREPARING, IDLE, ERROR or COMPLETED is reset and prepared again.
        if (!fromFirst && canResume()) {
            // 继续播放
            player.start();
        } else {
            // reset discards the previous source before the new one is set; when url is empty
            // nothing is prepared.
            player.reset();
            ELog.e("PlayBackPlayEngine", "start mUrl = " + url);
            if (!TextUtils.isEmpty(url)) {
                player.setVideoType(videoType);
                try {
                    // resolvePlayUrl may replace the url with a local DRM address. An IOException
                    // from setPlayerURL is only logged, and prepare still runs.
                    player.setPlayerURL(resolvePlayUrl(playMode, url, urlInfo.getPcmToken()));
                } catch (IOException e) {
                    e.printStackTrace();
                    ELog.e("PlayBackPlayEngine", "start IOException = " + e.getMessage());
                }
                // Playback begins in playerListener when PREPARED arrives; that handler starts the
                // player, reapplies playbackRate and may seek back.
                player.prepare();
            }
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public CCPlayerStatus getStatus() {
        return status;
    }

    public int getQuality() {
        return quality;
    }

    public float getRate() {
        if (null != player) {
            return player.getRate(1.0f);
        } else {
            return 1.0f;
        }
    }

    public long getBufferSpeed() {
        if (null != player) {
            return (long) player.getBufferSpeed();
        } else {
            return 0;
        }
    }

    public int getVideoHeight() {
        return null != player ? player.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return null != player ? player.getVideoWidth() : 0;
    }

    public boolean isPlaying() {
        return null == player ? false : player.isPlaying();
    }

    /**
     * True for a player that is not playing but is in an active status, which lets start(false)
     * resume instead of re-preparing.
     */
    public boolean canResume() {
        return null == player ? false : !player.isPlaying() && isPlayerActive();
    }

    /**
     * Sends a PAUSEED status into playerListener itself, which cancels the speed-control timer and
     * the prepare timer and forwards the pause to all listeners.
     */
    public void pause() {
        ELog.i(TAG, "player pause");
        try {
            if (null != player) {
                player.pause();
                playerListener.onPlayerStatusChange(CCPlayerStatus.PAUSEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the DRM server, the VR view and the player, then sends IDLE through playerListener to
     * clear every timer. lastPosition is zeroed so that a later player does not seek to the old
     * position.
     */
    public void release() {
        ELog.e(TAG, "player release");
        lastPosition = 0;
        try {
            stopDrmServer();
            if (null != player) {
                try {
                    if (vrEnabled) {
                        player.destroyVr();
                    }
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With status IDLE, onPlayerError ignores any late player errors.
                playerListener.onPlayerStatusChange(CCPlayerStatus.IDLE);
            }
            engineListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike pause, stop also drops the current DRM stream and resets retryCount, so the next
     * failure gets three full retries again.
     */
    public void stop() {
        ELog.e(TAG, "player stop");
        try {
            disconnectDrmStream();

            if (null != player) {
                retryCount = 0;
                player.stop();
                playerListener.onPlayerStatusChange(CCPlayerStatus.STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 unless the player is in an active status. The position is stored in lastPosition
     * only while the player is actually playing and the position is nonzero, so a paused or
     * just-reset player keeps the resume point.
     */
    public long getCurrentPosition() {
        long currentPosition = 0;
        if (isPlayerActive()) {
            if (null != player) {
                currentPosition = player.getCurrentPosition();
                if (player.isPlaying() && 0 != currentPosition) {
                    lastPosition = currentPosition;
                }
            }
        }
        return currentPosition;
    }

    /**
     * Replaces any earlier PlayBackInterpolator instead of adding a second one; if no player
     * exists yet, createPlayer attaches it later through the listeners loop.
     */
    public void addPlayerAdapter() {
        if (null != playerAdapter) {
            listeners.remove(playerAdapter);
        }
        playerAdapter = new PlayBackInterpolator();
        playerAdapter.setHandler(handler);
        if (null != player) {
            playerAdapter.setPlayer(player);
        }
        listeners.add(playerAdapter);
        playerAdapter.setFirstPlay(true);
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setLastPosition(long position) {
        ELog.e("PlayBackPlayEngine", "setLastPosition " + position);
        this.lastPosition = position;
    }

    public void setVolume(float volume) {
        if (null != player) {
            player.setVolume(volume);
        }
    }

    public CCBasePlayer getPlayer() {
        return player;
    }

    /**
     * Stops and releases any previous player first, then builds a CCMediaPlayer or a CCIjkPlayer,
     * and both report to playerListener. Every registered interpolator is pointed at the new
     * instance. The VR flag given here gates all later VR calls.
     */
    public CCBasePlayer createPlayer(Context context, boolean useSystemMedia, boolean vrEnabled) {
        ELog.e("PlayBackPlayEngine", "createPlayer");
        this.vrEnabled = vrEnabled;
        // 重置播放器
        if (null != player) {
            player.stop();
            player.release();
        }
        if (useSystemMedia) {
            ELog.logi(TAG, "init", new String[]{"tag_new_log"}, "1-1//?context&useSystemMediaPlayer use system MediaPlayer");
            player = new CCMediaPlayer(context, vrEnabled ? 1 : 0, playerListener);
        } else {
            ELog.logi(TAG, "init", new String[]{"tag_new_log"}, "1-1//?context&useSystemMediaPlayer use IjkPlayer");
            player = new CCIjkPlayer(context, false, vrEnabled ? 1 : 0, playerListener);
        }
        // Uses the videoType field, which stays at its CENTER default; setVideoType changes only
        // the current player and not this field.
        player.setVideoType(videoType);
        if (vrEnabled) {
            player.resumeVr();
            setVrInteractiveMode(true);
        }
        for (BaseInterpolator listener : listeners) {
            listener.setPlayer(player);
        }
        return player;
    }

    public long getDuration() {
        return null == player ? 0 : player.getDuration();
    }

    /**
     * In VIDEO mode the default quality of the url info replaces the stored quality, and the url
     * is then looked up for the current mode, quality and source. Unlike changePlaySource, this
     * does not report the url, and neither starts playback. A null argument clears urlInfo, so
     * start does nothing.
     */
    public void setUrlInfo(ReplayUrlInfo urlInfo) {
        this.urlInfo = urlInfo;
        if (null == urlInfo) {
            return;
        }

        if (this.playMode == PlayMode.VIDEO) {
            ReplayQualityinfo defaultQuality = urlInfo.getDefaultQuality();
            if (null != defaultQuality) {
                this.quality = defaultQuality.getQuality();
            }
        }

        // May be empty if urlInfo has no entry for this combination; start then resets the player
        // without preparing it.
        url = urlInfo.getPlayUrl(playMode, quality, sourceIndex);

        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(url, "", this.quality);
        }
    }


    /**
     * Null becomes http; reportPlayInfo sends this value with every source change.
     */
    public void setStreamType(String streamType) {
        ELog.i(TAG, "onLoadStreamType?streamType=" + streamType);
        this.streamType = streamType == null ? "http" : streamType;
    }


    /**
     * 设置播放模式
     **/
    public void setPlayMode(PlayMode mode) {
        // Before the url info arrives the mode is kept, and setUrlInfo picks its url.
        if (null == urlInfo) {
            playMode = mode;
        }
        // When url info is present, the mode changes only if changePlaySource finds a non-empty
        // url for it; otherwise the old mode is kept.
        changePlaySource(mode, this.sourceIndex, this.quality);
    }

    public void setVrInteractiveMode(boolean enabled) {
        if (vrEnabled && null != player) {
            player.setVrInteractiveMode(enabled ? 5 : 2);
        }
    }

    /**
     * Ignored when there is no player or the status is PREPARING, ERROR, IDLE or COMPLETED;
     * exceptions from the player are only logged.
     */
    public void seekTo(long pos) {
        if (null == player || status == CCPlayerStatus.PREPARING || status == CCPlayerStatus.ERROR || status == CCPlayerStatus.IDLE || status == CCPlayerStatus.COMPLETED) {
            ELog.e(TAG, "seek failed, player is preparing");
            return;
        }

        if (null != player) {
            try {
                ELog.e(TAG, "player seekto  " + pos);
                player.seekTo(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Milliseconds; it applies from the next buffering start, because the task is posted with the
     * value read at that moment.
     */
    public void setBufferTimeout(int timeout) {
        this.bufferTimeoutMillis = timeout;
    }

    /**
     * Kept in playbackRate so that the PREPARED handler can apply it to each newly prepared
     * source.
     */
    public void setRate(float rate) {
        playbackRate = rate;
        if (null != player) {
            player.setRate(rate);
        }
    }

    public void setListener(PlayBackEngineListener listener) {
        engineListener = listener;
    }

    /**
     * Returns false and changes nothing when there is no url info or the lookup gives an empty
     * url. On success, mode, quality, source and url are replaced together, the url is reported
     * and the interpolators are told; the player is not reloaded until start runs.
     */
    public boolean changePlaySource(PlayMode mode, int sourceIndex, int qualityIndex) {
        if (null == urlInfo) {
            return false;
        }
        String url = urlInfo.getPlayUrl(mode, qualityIndex, sourceIndex);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ELog.d(TAG, "[onChangePlaySource]  [playMode=" + mode
                + ", playSourceIndex=" + sourceIndex + ", qualityIndex=" + qualityIndex + "]");

        quality = qualityIndex;
        playMode = mode;
        this.sourceIndex = sourceIndex;
        this.url = url;

        reportPlayInfo();
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(this.url, "", this.quality);
        }
        return true;
    }

    /**
     * 设置播放ID和相关信息，方便回调的时候传给应用层处理，并用于log相关信息
     */
    public void setPlayInfo(String roomId, String sessionId, String userId, String viewerToken, String userKey) {
        // The values are also forwarded to the interpolators registered at this moment; an
        // interpolator added later gets nothing from this call.
        this.sessionId = sessionId;
        this.roomId = roomId;
        this.userId = userId;
        this.userKey = userKey;
        this.viewerToken = viewerToken;

        for (BaseInterpolator listener : listeners) {
            listener.onExtraInfo(roomId, sessionId, userId, viewerToken, userKey);
        }
    }

    public void setVideoType(VideoType type) {
        if (null != player) {
            player.setVideoType(type);
        }
    }

    /**
     * Reports the current ids, url and streamType through ReportUtils; an exception is only
     * logged, so a failed report never blocks a source change.
     */
    private void reportPlayInfo() {
        //检测流种类，把流种类上报
        try {
            // An empty type is sent as rtmp; setStreamType already maps null to http.
            if (TextUtils.isEmpty(streamType)) {
                streamType = "rtmp";
            }
            ReportUtils.reportChangePlayUrl(1, roomId, sessionId, userKey, viewerToken, 200, url, 0, "", streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows three restarts between stops: with retryCount at 0, 1 and 2 it increments the count
     * and calls start(true), which moves to the next source. The fourth failure reports TIMEOUT to
     * the interpolators and PLAY_URL_FAILED to engineListener. Only stop resets retryCount.
     */
    private void retry() {
        ELog.e(TAG, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
        if (retryEnabled && retryCount < 3) {
            // 错误重试
            ++retryCount;

            for (BaseInterpolator listener : listeners) {
                // The retry number is passed as the buffer level, so interpolators see 1, 2 and
                // then 3.
                listener.onBufferLevel(retryCount);
            }
            start(true);
        } else {
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerError(CCPlayerError.TIMEOUT);
            }
            // callback player error
            PlayBackEngineListener listener = engineListener;
            if (null != listener) {
                listener.onPlayerError(CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
            }
        }
    }

    /**
     * 回调当前网速
     */
    private void notifyBufferSpeed() {
        // getBufferSpeed and the callback run on the handler thread, not on the timer thread that
        // calls this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != engineListener) {
                    engineListener.onBufferSpeedChange(getBufferSpeed());
                }
            }
        });
    }

    /**
     * Runs on the timer thread. A check fails only when the player reports playing while the
     * network is unavailable; any other result resets the count. Ticks come 1 second after the
     * timer starts and every 3 seconds after that, so the fifth failure falls at the earliest 1 +
     * 4 × 3 = 13 seconds in.
     */
    private void runNetCheck() {
        if (!player.isPlaying() || NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            netFailCount = 0;
            return;
        }
        // 执行到这里的时候说明现在应该是播放的状态，但是网络未连接
        // 连续5次，判断断网
        ++netFailCount;
        ELog.e(TAG, "run runNetCheck, net check failed when playing by " + netFailCount + " times");
        if (netFailCount >= 5) {
            // pause cancels this timer, so no further checks run until the next PREPARED.
            pause();
            // 再次判断断网了，通知给应用层处理
            checkNetWork();
        }
    }

    /**
     * Created once and reused across restarts; if its start throws, the error is only logged and
     * the instance is kept.
     */
    private void startDrmServer() {
        if (null == drmServer) {
            drmServer = new DRMServer();
            try {
                drmServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removing first leaves at most one prepare timeout pending; each start restarts the window,
     * 15 seconds by default.
     */
    private void startPrepareTimer() {
        ELog.i(TAG, "start prepare timer:" + prepareTimeoutMillis);
        removePrepareTimer();
        handler.postDelayed(prepareTimeoutTask, prepareTimeoutMillis);
    }

    /**
     * Any earlier timer is cancelled first, so only one check loop runs; the first tick comes
     * after 1 second and the rest every 3 seconds.
     */
    private void startSpeedControlTimer() {
        if (null != speedControlTimer) {
            cancelSpeedControlTimer();
        }
        speedControlTimer = new Timer("speed-control-timer");
        speedControlTask = new TimerTask() {
            @Override
            public void run() {
                notifyBufferSpeed();
                runNetCheck();
            }
        };
        speedControlTimer.schedule(speedControlTask, 1000, 3000);
    }

    private void stopDrmServer() {
        if (null != drmServer) {
            drmServer.stop();
            drmServer = null;
        }
    }

    /**
     * Called on pause, stop and IDLE and before rescheduling; cancelling the timer also ends its
     * background thread.
     */
    private void cancelSpeedControlTimer() {
        if (null != speedControlTask) {
            speedControlTask.cancel();
            speedControlTask = null;
        }
        if (null != speedControlTimer) {
            speedControlTimer.cancel();
            speedControlTimer = null;
        }
    }

    /**
     * Each buffering start restarts the buffer timeout and records the time for the rapid-rebuffer
     * check. With allowBufferRetry false neither happens, so long or frequent buffering never
     * triggers a retry.
     */
    private void handleBufferingStart() {
        ELog.i(TAG, "handleBufferingStart?");
        if (allowBufferRetry) {
            // 开启超时监测
            removeBufferTimeout();
            handler.postDelayed(bufferTimeoutTask, bufferTimeoutMillis);
            if (bufferStartTimes != null) {
                long currentTimeMillis = System.currentTimeMillis();
                bufferStartTimes.add(currentTimeMillis);
                // 判断是否需要重连
                checkBufferedList();
            }
        }
    }

    /**
     * Active means any status other than ERROR, IDLE, PREPARING or COMPLETED, for example
     * PREPARED, PLAYING, BUFFERRING or PAUSEED.
     */
    private boolean isPlayerActive() {
        if (null == player) {
            return false;
        }
        return status != CCPlayerStatus.ERROR
                && status != CCPlayerStatus.IDLE
                && status != CCPlayerStatus.PREPARING
                && status != CCPlayerStatus.COMPLETED;
    }

    private void removeBufferTimeout() {
        ELog.i(TAG, "removeBufferTimeOutListener?");
        handler.removeCallbacks(bufferTimeoutTask);
    }

    private void removePrepareTimer() {
        ELog.i(TAG, "remove prepare timer");
        handler.removeCallbacks(prepareTimeoutTask);
    }

    /**
     * Acts only while status is BUFFERRING. That holds when this is reached from
     * handleBufferingStart, because onPlayerStatusChange stores the new status before calling it.
     */
    private void changeNextUrlAndRetry() {
        ELog.e(TAG, "changeNextUrlAndRetry?");

        // 移除超时监测
        removeBufferTimeout();
        if (status == CCPlayerStatus.BUFFERRING) {
            ELog.d(TAG, "changeNextUrlAndRetry/buffer timeout");
            if (null != player) {
                player.stop();
            }
            retry();
        }
    }

    /**
     * Example: buffering starts at 0, 10, 20, 30 and 50 seconds put 50000 ms between the oldest
     * and newest of the last five, which is under 60000, so the list is cleared and the source is
     * switched. Starts at 0, 20, 40, 60 and 80 seconds span 80000 ms and nothing happens; the
     * window then slides as new entries arrive.
     */
    private void checkBufferedList() {
        ELog.i(TAG, "checkBufferedList?");
        // 判断bufferedStartTimeList是否至少包含limit条记录，并且最近limit条中第一条记录距离最后一条记录小于
        // timeInterval,如果是,切换链接重试
        int limit = 5;
        int timeInterval = 60000;
        if (null == bufferStartTimes || 0 == bufferStartTimes.size()) {
            ELog.i(TAG, "checkBufferedList?bufferedStartTimeList is empty");
            return;
        }
        ELog.i(TAG, "checkBufferedList?size=" + bufferStartTimes.size());
        if (bufferStartTimes.size() >= limit) {
            long firstTime = bufferStartTimes.get(bufferStartTimes.size() - limit);
            long lastTime = bufferStartTimes.get(bufferStartTimes.size() - 1);
            if (lastTime - firstTime < timeInterval) {
                ELog.e(TAG, "checkBufferedList?run buffer retry");
                bufferStartTimes.clear();

                changeNextUrlAndRetry();
            }
        }
    }

    /**
     * When the network is still down, reports URLINVALID with NETWORK_ERROR to engineListener on
     * the calling thread, which is the timer thread when reached from runNetCheck.
     */
    private boolean checkNetWork() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG, "checkNetWork again and failed, will callback NETWORK_ERROR(-10)");
            PlayBackEngineListener listener = engineListener;
            if (null != listener) {
                listener.onPlayerError(CCPlayerError.URLINVALID, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            return false;
        }
        return true;
    }

    /**
     * Called by stop; the server itself keeps running for the next start.
     */
    private void disconnectDrmStream() {
        if (null != drmServer) {
            drmServer.disconnectCurrentStream();
        }
    }

    /**
     * Receives every player event and holds all status-driven timer handling; pause and release
     * call it directly to reuse that cleanup.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {

        @Override
        public void onPlayerError(final CCPlayerError error, String desc) {
            // Errors after release, or before any status arrives, are dropped so that they cannot
            // trigger a retry.
            if (status == CCPlayerStatus.IDLE) {
                return;
            }

            ELog.d(TAG, "player error(" + error + ")");
            ELog.d(TAG, "player error(" + desc + ")");

            for (final BaseInterpolator listener : listeners) {
                listener.onPlayerError(error);
            }

            // 播放出错，准备重试
            retry();
        }

        @Override
        public void onPlayerStatusChange(final CCPlayerStatus ccPlayerStatus) {
            ELog.e(TAG, "onPlayerStatusChange:" + ccPlayerStatus);

            // Stored before any branch so that the helpers and timeout tasks called below see the
            // new status.
            status = ccPlayerStatus;

            if (ccPlayerStatus == CCPlayerStatus.PAUSEED) {
                cancelSpeedControlTimer();
                removePrepareTimer();
            } else if (ccPlayerStatus == CCPlayerStatus.IDLE || ccPlayerStatus == CCPlayerStatus.STOP) {
                cancelSpeedControlTimer();
                removePrepareTimer();
                removeBufferTimeout();
            } else if (ccPlayerStatus == CCPlayerStatus.PREPARED) {
                // In VIDEO mode the seek waits for PLAYING; SOUND mode seeks right here and then
                // clears the flag.
                pendingSeek = true;

                if (null != player) {
                    player.start();
                    // Applies the last rate given to setRate to this newly prepared source.
                    player.setRate(playbackRate);
                }

                if (playMode == PlayMode.SOUND) {
                    if (pendingSeek && lastPosition != 0) {
                        // 定位
                        seekTo(lastPosition);
                    }
                    pendingSeek = false;
                }

                // 移除超时监测
                removePrepareTimer();
                // 开启网速检测
                startSpeedControlTimer();
                // 上报log
                ReportHelper.reportSimple(sessionId, roomId, userId);
                ReportHelper.reportSimpleWithFlag(sessionId, roomId, userId, true);
            } else if (ccPlayerStatus == CCPlayerStatus.BUFFERRING) {
                handleBufferingStart();
            } else if (ccPlayerStatus == CCPlayerStatus.BUFFERRED) {
                handleBufferingEnd();
            } else if (ccPlayerStatus == CCPlayerStatus.PLAYING) {
                removeBufferTimeout();

                // lastPosition 0 means nothing to restore, so a fresh start plays from the
                // beginning.
                if (pendingSeek && lastPosition != 0) {
                    // 定位
                    seekTo(lastPosition);
                }
                pendingSeek = false;
            } else if (ccPlayerStatus == CCPlayerStatus.SEEKED) {
                // Earlier buffering times are dropped after a seek, so buffering around the seek
                // cannot count toward the five-in-a-minute retry.
                if (null != bufferStartTimes) {
                    bufferStartTimes.clear();
                }
            }

            // Interpolators get the change on the thread of the player callback; engineListener
            // gets it later on the handler thread.
            for (final BaseInterpolator listener : listeners) {
                listener.onPlayerStatusChange(ccPlayerStatus);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != engineListener) {
                        engineListener.onPlayerStatusChange(ccPlayerStatus);
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            // Passed on directly on the calling thread, unlike status changes.
            if (null != engineListener) {
                engineListener.onVideoSizeChanged(width, height);
            }
        }
    };

    private void handleBufferingEnd() {
        ELog.i(TAG, "handleBufferingEnd?");
        removeBufferTimeout();
    }

    /**
     * Only non-SOUND modes with a non-empty pcm token are rewritten. The original url is
     * URL-encoded into the query of a loopback address on the DRM server's port, the server's
     * local play is reset, and the token is stored in the static DESUtil.token. startDrmServer
     * must have run first, and start makes sure it has.
     */
    private String resolvePlayUrl(final PlayMode playMode, String url, String pcmToken) {
        ELog.e(TAG, "drmReset  " + TextUtils.isEmpty(pcmToken));
        if (!TextUtils.isEmpty(pcmToken) && playMode != PlayMode.SOUND) {
            // 链接编码
            String encodeUrl = URLEncoder.encode(url);
            // 加密模式，需要重置
            drmServer.resetLocalPlay();
            // 加密播放
            url = "http://127.0.0.1:" + drmServer.getPort() + "/?url=" + encodeUrl;
            // 设置token，用于加密校验
            DESUtil.token = pcmToken;
        }
        return url;
    }

    private BufferTimeoutTask bufferTimeoutTask = new BufferTimeoutTask();

    /**
     * Fires bufferTimeoutMillis after a buffering start. If buffering has already ended, the
     * status check makes it do nothing; otherwise it stops the player and retries.
     */
    private class BufferTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (status != CCPlayerStatus.BUFFERRING) {
                return;
            }
            ELog.d(TAG, "buffer timeout");
            if (null != player) {
                player.stop();
            }
            retry();
        }
    }

    private PrepareTimeoutTask prepareTimeoutTask = new PrepareTimeoutTask();

    /**
     * Fires prepareTimeoutMillis after start; only a player still PREPARING is stopped and
     * retried.
     */
    private class PrepareTimeoutTask implements Runnable {
        @Override
        public void run() {
            ELog.e(TAG, "prepare timeout:ccPlayerStatus-->" + status);
            if (status != CCPlayerStatus.PREPARING) {
                return;
            }
            if (null != player) {
                player.stop();
            }
            retry();
        }
    }

}
