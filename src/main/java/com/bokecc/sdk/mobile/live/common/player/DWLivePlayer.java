/*
 * Wraps the shared base player for live streams: delegate methods hand in the play URL info, user
 * data and delay setting, onPrepareAsync loads currentPlayUrl, and player callbacks then drive
 * playState, buffering statistics and reports. After an error, the next play source is retried one
 * second later, up to three times, before listeners are told of the failure. After onPrepared, a
 * timer thread runs every three seconds to set playback speed from the buffered audio, check the
 * network and post speed updates to the main thread. Heartbeat and metrics reports run on a
 * main-looper Handler; pause, stop and release cancel them.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetSpeed;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportHelper;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWLivePlayer extends DWBasePlayer implements PlayerCallbacks, LiveManager.PlayerDelegate {
    private static final String LOG_TAG = DWLivePlayer.class.getSimpleName();
    /**
     * 缓存时间过多(ms)
     */
    private static final long CACHE_TOO_MUCH_MS = 10000L;
    /**
     * 缓存时间高(ms)
     */
    private static final long CACHE_HIGH_MS = 5000L;
    /**
     * 缓存时间低(ms)
     */
    private static final long CACHE_LOW_MS = 500L;
    /**
     * 播放超时(ms)
     */
    private static final long PREPARE_TIMEOUT_MS = 10000L;
    /**
     * 普通模式缓存时间高(ms)
     */
    private static final long NORMAL_CACHE_HIGH_MS = 5000L;
    /**
     * 普通模式缓存时间低(ms)
     */
    private static final long NORMAL_CACHE_LOW_MS = 2500L;

    /**
     * 快速速率
     */
    private static final float SPEED_FAST = 1.5f;
    /**
     * 中速速率
     */
    private static final float SPEED_MEDIUM = 1.2f;
    /**
     * 正常速率
     */
    private static final float SPEED_NORMAL = 1.0f;
    /**
     * Every override checks this through PatchProxy.proxy first; when the result reports
     * isSupported, the method returns at once and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否错误重试
     */
    private boolean retryOnError = true;
    /**
     * 播放url的信息
     */
    private LivePlayUrlInfo playUrlInfo;
    /**
     * 是否第一次播放
     */
    private boolean firstPlay;
    /**
     * Bound to the main looper, so retries, the prepare timeout, heartbeats, reports and every
     * Runnable posted from the timer thread run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前的缓存时间
     */
    private int delayTime = 3;
    /**
     * 错误重试次数
     */
    private int errorRetryCount = 0;
    private long lastLoadTime;
    private long loadCost;
    /**
     * 用户信息
     */
    private String userId;
    private String userName;
    private String adminId;
    private String liveId = "";
    private String upId;
    private TcpSpeedListener speedListener;
    private RetryTask retryTask;
    private PrepareTimeoutTask prepareTimeoutTask;
    private final NetSpeed netSpeed = new NetSpeed();
    private Timer speedControlTimer;
    private TimerTask speedControlTask;
    private String currentPlayUrl;
    /**
     * Counts speed-timer ticks on which a ping succeeded while the player was in ERROR or
     * BUFFERING; buffering end, rendering start and initSpeedControl set it back to 0.
     */
    private int netCheckCount;
    /**
     * Set when buffering starts (701) and moved forward by the heartbeat, so a buffering span that
     * crosses a heartbeat is counted in both periods without overlap.
     */
    private long bufferStartTime;
    /**
     * Total buffering milliseconds in the current heartbeat period; the heartbeat clears it after
     * each report.
     */
    private long bufferingTime;
    private int bufferingCount;
    private int heartBeatCount;
    protected PlayerEvent playerEvent;
    private IMediaPlayer.OnErrorListener errorListener;
    /**
     * Reports once a minute and then re-posts itself, so it keeps running until stopHeartBeat
     * removes it.
     */
    private final Runnable heartBeatTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            heartBeatCount++;
            // Example: 75000 ms of buffering becomes 60000 ms with a count of 1, so a period never
            // reports more than one minute.
            if (bufferingTime >= 60 * 1000) {
                // 防止bufferingTime数值过大
                bufferingCount = 1;
                bufferingTime = 60 * 1000;
            }
            // A count above 0 with no time yet means buffering began and hasn't ended. Example:
            // buffering began 20 s ago, so 20000 ms is reported and bufferStartTime moves to now;
            // when buffering ends, 702 adds only the time after this heartbeat.
            if (bufferingCount > 0 && bufferingTime == 0) {
                bufferingTime = System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }
            ReportUtils.reportHeartBeat(
                    0,
                    userId,
                    liveId,
                    upId,
                    upId,
                    currentPlayUrl,
                    bufferingTime,
                    bufferingCount,
                    heartBeatCount,
                    playState.ordinal(),
                    "heartBeat");
            // Both values are cleared after each report, so every heartbeat covers only its own
            // minute.
            bufferingCount = 0;
            bufferingTime = 0;
            mainHandler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };
    /**
     * Sends playback statistics every ten seconds; like the heartbeat, it re-posts itself until
     * stopHeartBeat removes it.
     */
    private final Runnable reportTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 654, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ReportHelper.reportActionWithMetrics(userName, userId, liveId,
                    upId, adminId, player.getPlaybackStat(), bufferingCount);
            // 10s上报一次
            mainHandler.postDelayed(reportTask, 10 * 1000L);
        }
    };

    /**
     * The context argument is not used; the underlying player is initialised and the instance
     * itself becomes playerEvent until setPlayerEventListener replaces it.
     */
    public DWLivePlayer(Context context) {
        player.init(true);
        setPlayerEventListener(this);
    }

    /**
     * While true, the next load-cost callback sends the start-success report and starts the
     * heartbeat, and a final onError sends the start-failed report; both then clear the flag, so
     * the start is reported only once.
     */
    public void setFirstPlay(boolean isFirstPlay) {
        this.firstPlay = isFirstPlay;
    }

    public void setRetry(boolean isRetry) {
        this.retryOnError = isRetry;
    }

    @Override
    public void onSetFirstPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setFirstPlay(true);
    }

    @Override
    public void onLoadStartTime(long loadStartTime) {
        if (PatchProxy.proxy(new Object[]{new Long(loadStartTime)}, this, changeQuickRedirect, false, 609, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setLoadStartTime(loadStartTime);
        bufferingCount = 0;
    }

    @Override
    public void onPlayInfo(LivePlayUrlInfo livePlayUrlInfo) {
        if (PatchProxy.proxy(new Object[]{livePlayUrlInfo}, this, changeQuickRedirect, false, 611, new Class[]{LivePlayUrlInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playUrlInfo = livePlayUrlInfo;
        if (playMode == PlayMode.VIDEO) {
            LiveQualityInfo livePlayQualityInfo = this.playUrlInfo.getDefaultQuality();
            if (livePlayQualityInfo != null) {
                this.quality = livePlayQualityInfo.getQuality();
            }
        }
        this.currentPlayUrl = livePlayUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
    }

    @Override
    public boolean onChangePlaySource(PlayMode playMode, int quality, int currentPlaySourceIndex) {
        boolean playSourceSuccess = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playMode, new Integer(quality), new Integer(currentPlaySourceIndex)}, this, changeQuickRedirect, false, 612, new Class[]{PlayMode.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (playUrlInfo == null) {
            return playSourceSuccess;
        } else {
            String nextPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
            // 如果可以播放下一条数据源
            if (!TextUtils.isEmpty(nextPlayUrl)) {
                playSourceSuccess = true;
                this.quality = quality;
                this.playMode = playMode;
                this.currentPlaySourceIndex = currentPlaySourceIndex;
                this.currentPlayUrl = nextPlayUrl;
            }
        }
        return playSourceSuccess;
    }

    @Override
    public void onPrepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setPlayState(State.PREPARING);
        player.setBufferSeconds(delayTime);
        reset();
        setVolume(1.0f, 1.0f);
        // The current surface, if any, is set again after reset() so a reloaded stream keeps
        // drawing to the same view.
        if (null != getSurface()) {
            setSurface(getSurface());
        }
        if (TextUtils.isEmpty(this.currentPlayUrl)) {
            ELog.e(LOG_TAG, "onPrepareAsync currentPlayUrl is null");
            return;
        }
        player.setDataSource(this.currentPlayUrl);
        prepareAsync();
    }

    @Override
    public void onLoadLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public void onLoadUserInfo(String userId, String userName, String adminId) {
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onLoadAdminUpId(String adminId, String upId) {
        this.adminId = adminId;
        this.upId = upId;
    }

    @Override
    public void onLoadDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public void onSeekCost(long duration) {

    }

    @Override
    public void onLoadAudioCost(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 648, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (playMode != PlayMode.SOUND) {
            return;
        }
        ELog.i(LOG_TAG, "onLoadAudioCost:" + duration);
        this.loadCost = duration;
        if (firstPlay) {
            // 报告播放开始
            reportPlayEvent(200, "player audio start success");
            startHeartBeat();
            firstPlay = false;
        }
    }

    @Override
    public void onLoadVideoCost(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 647, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "onLoadVideoCost:" + duration);
        this.loadCost = duration;
        if (firstPlay) {
            // 报告播放开始
            reportPlayEvent(200, "player video start success");
            startHeartBeat();
            firstPlay = false;
        }
    }

    /**
     * 内核事件
     */
    @Override
    public void onError(int frameError) {
        if (PatchProxy.proxy(new Object[]{new Integer(frameError)}, this, changeQuickRedirect, false, 643, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (State.IDLE == this.playState) {
            return;
        }
        if (frameError == -10000) {
            ELog.e(LOG_TAG, "read frame error(-10000), the stream is abnormal or push stream error, please check the network");
        } else {
            ELog.e(LOG_TAG, String.format("read frame error(%s)", frameError));
        }
        // 更新播放状态为错误状态
        cancelPrepareTimeout();
        setPlayState(State.ERROR);
        if (retryOnError && errorRetryCount < 3) {
            ++errorRetryCount;
            mainHandler.removeCallbacks(retryTask);
            retryTask = new RetryTask();
            mainHandler.postDelayed(retryTask, 1000L);
        } else {
            // ensureNetworkAvailable has already sent MEDIA_ERROR_NET_ERROR to the listeners when
            // it returns false, so the player only pauses here and stop is not called.
            if (!ensureNetworkAvailable()) {
                pause();
                return;
            } else {
                if (firstPlay) {
                    reportPlayEvent(401, "player start failed");
                    firstPlay = false;
                }
                ReportHelper.reportAction(userName, userId, liveId, upId, adminId);
                ReportHelper.reportActionWithFlag(userName, userId, liveId, upId, adminId, false);
                // stop sets IDLE before the listeners are called, so further errors from the
                // engine are ignored until the next prepare.
                stop();
                if (playerEvent != null) {
                    playerEvent.onError(frameError, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                }
                if (null != errorListener)
                    errorListener.onError(null, frameError, 0);
            }
        }
    }

    @Override
    public void onException(DWLiveException e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 621, new Class[]{DWLiveException.class}, Void.TYPE).isSupported) {
            return;
        }
        reportPlayEvent(400, "player start onException");
        if (playerEvent != null) {
            playerEvent.onError(-1, e);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 644, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (what) {
            case 701:
                // Buffering start also clears the prepare timeout, because data has begun to
                // arrive.
                cancelPrepareTimeout();
                setPlayState(State.BUFFERING);
                ELog.i(LOG_TAG, "buffering start...");
                bufferStartTime = System.currentTimeMillis();
                bufferingCount++;
                break;
            case 702:
                setPlayState(State.PLAYING);
                ELog.i(LOG_TAG, "buffering end...");
                // Adds only this span. Example: buffering starts at 10 s and ends at 13.5 s, so
                // 3500 ms is added to the period total.
                bufferingTime += (System.currentTimeMillis() - bufferStartTime);
                netCheckCount = 0;
                break;
            case 703:
                Log.d(LOG_TAG, "download rate:" + extra);
                break;
            case 3:
                setPlayState(State.PLAYING);
                ELog.i(LOG_TAG, "video rendering start");
                // First video frame: the retry budget and ping counter start again, and the
                // prepare timeout is cleared.
                errorRetryCount = 0;
                netCheckCount = 0;
                cancelPrepareTimeout();
                break;
            case 10002:
                ELog.i(LOG_TAG, "audio rendering start");
                // In video mode, audio rendering is only logged, so video rendering start alone
                // moves the player to PLAYING.
                if (playMode == PlayMode.SOUND) {
                    setPlayState(State.PLAYING);
                    errorRetryCount = 0;
                    netCheckCount = 0;
                    cancelPrepareTimeout();
                }
                break;
            case 10008:
                ELog.i(LOG_TAG, "media_info_video_seek_rendering_start");
                // Rendering after a seek clears the period's buffering statistics so a seek
                // doesn't count as stalling.
                bufferingCount = 0;
                bufferingTime = 0;
                break;
            case 10009:
                ELog.i(LOG_TAG, "media_info_audio_seek_rendering_start");
                if (playMode == PlayMode.SOUND) {
                    bufferingCount = 0;
                    bufferingTime = 0;
                }
                break;
            case 1:
                ELog.i(LOG_TAG, "MEDIA_ERROR_UNKNOWN:" + extra);
                break;
            case 100:
                ELog.i(LOG_TAG, "MEDIA_ERROR_SERVER_DIED:" + extra);
                break;
            case -110:
                ELog.i(LOG_TAG, "MEDIA_ERROR_TIMED_OUT:" + extra);
                break;
            case 801:
                ELog.i(LOG_TAG, "media_info_not_seekable:" + extra);
                break;
        }
        if (playerEvent != null) playerEvent.onInfo(what, extra);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 646, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playerEvent != null) playerEvent.onVideoSizeChanged(width, height);
    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onSeekComplete(IMediaPlayer playerProvider) {
    }

    @Override
    public void onBufferReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playState == State.BUFFERING) {
            ELog.d(LOG_TAG, "onBufferReset:restartVideo");
            DWLive.getInstance().restartVideo();
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        release();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pause();
    }

    @Override
    public void onSetDefaultPlayMode(PlayMode playMode) {
        if (PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 620, new Class[]{PlayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        // playUrlInfo is used without a null check, so onPlayInfo must have run first and release
        // must not have cleared it.
        setPlayMode(playMode);
        this.currentPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
    }

    @Override
    public void onSetEnableMediaCodec(boolean isEnableMediaCodec) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnableMediaCodec ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 618, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setMediaCodecEnabled(isEnableMediaCodec);
    }

    @Override
    public void onSetVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.proxy(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 619, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 622, new Class[]{Surface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setSurface(surface);
    }

    public void setAntiRecordScreen(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 629, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // FLAG_SECURE makes the platform block screenshots and screen recording of this activity's
        // window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelPrepareTimeout();
        prepareTimeoutTask = new PrepareTimeoutTask();
        mainHandler.postDelayed(prepareTimeoutTask, PREPARE_TIMEOUT_MS);
        player.prepareAsync();
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(LOG_TAG, "onPrepared");
        setPlayState(State.PREPARED);
        initSpeedControl();
        // 播放重置错误重试次数
        errorRetryCount = 0;
        heartBeatCount = 0;
        bufferingTime = 0;
        // The address is updated from the URL that has just prepared, before the success reports
        // are sent.
        NetworkUtils.updateINetAddress(currentPlayUrl);
        ReportHelper.reportAction(userName, userId, liveId, upId, adminId);
        ReportHelper.reportActionWithFlag(userName, userId, liveId, upId, adminId, true);
        if (null != speedListener) speedListener.onSpeedUpdate(getTcpSpeed());
        if (playerEvent != null) {
            playerEvent.onPrepared();
            playerEvent.onBufferSpeed(getTcpSpeed());
        }
    }

    @Deprecated
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (null != player) {
            player.setOnPreparedListener(listener);
        }
    }

    @Deprecated
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener callback) {
        if (null != player) {
            player.setOnVideoSizeChangedListener(callback);
        }
    }

    @Deprecated
    public void setOnInfoListener(IMediaPlayer.OnInfoListener callback) {
        if (null != player) {
            player.setOnInfoListener(callback);
        }
    }

    @Deprecated
    public void setOnErrorListener(IMediaPlayer.OnErrorListener callback) {
        errorListener = callback;
    }

    @Deprecated
    public void setSpeedListener(TcpSpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setPlayerEventListener(PlayerEvent playerEvent) {
        this.playerEvent = playerEvent;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.pause();
        cancelSpeedControlTimer();
        cancelPrepareTimeout();
        setPlayState(State.PAUSED);
        mainHandler.removeCallbacks(retryTask);
        stopHeartBeat();
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.stop();
        cancelSpeedControlTimer();
        cancelPrepareTimeout();
        setPlayState(State.IDLE);
        mainHandler.removeCallbacks(retryTask);
        stopHeartBeat();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        cancelPrepareTimeout();
        cancelSpeedControlTimer();
        setPlayState(State.IDLE);
        if (null != playUrlInfo) {
            playUrlInfo = null;
        }
        if (null != currentPlayUrl) {
            currentPlayUrl = null;
        }
        mainHandler.removeCallbacks(retryTask);
        stopHeartBeat();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.reset();
    }

    /**
     * 网络超时时，回调播放失败
     */
    private void notifyNetworkTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 652, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (playerEvent != null)
                    playerEvent.onError(MEDIA_ERROR_TIMEOUT, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                if (null != errorListener)
                    errorListener.onError(null, MEDIA_ERROR_TIMEOUT, 0);
            }
        });
    }

    /**
     * 准备播放器时初始化速度控制
     */
    private void initSpeedControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        netCheckCount = 0;
        //判断可播模式
        if (delayTime == 0) {
            ELog.d(LOG_TAG, "initSpeedControlTimer——delayTime mode");
            startSpeedControlTimer(true);
        } else {
            ELog.d(LOG_TAG, "initSpeedControlTimer——normal mode");
            startSpeedControlTimer(false);
        }
    }

    /**
     * 取消播放超时
     */
    private void cancelPrepareTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != prepareTimeoutTask) {
            mainHandler.removeCallbacks(prepareTimeoutTask);
            prepareTimeoutTask = null;
        }
    }

    private void notifyBufferSpeed() {
        // Runs on the timer thread and sends speed only while the player is BUFFERING or
        // PREPARING; the listener calls are posted to the main thread.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playState == State.BUFFERING || playState == State.PREPARING) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (playerEvent != null) playerEvent.onBufferSpeed(getTcpSpeed());
                    if (null != speedListener) speedListener.onSpeedUpdate(getTcpSpeed());
                }
            });
        }
    }

    /**
     * 网络检测
     */
    private void checkNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(LOG_TAG, "runNetCheck:network is not available");
            return;
        }
        //出现buffering或error时，网络无响应，通知播放器播放超时
        if (playState == State.ERROR || playState == State.BUFFERING) {
            boolean available = NetworkUtils.isAvailableByPing();
            ELog.i(LOG_TAG, "wifi resolve：" + available);

            // A failed ping reports a timeout at once. Successful pings count up, and the sixth in
            // a row (count above 5), about 18 s at the 3 s period, also reports a timeout and
            // stops the timer.
            if (!available) {
                netCheckCount = 0;
                cancelSpeedControlTimer();
                notifyNetworkTimeout();
            } else {
                netCheckCount++;
                if (netCheckCount > 5) {
                    netCheckCount = 0;
                    cancelSpeedControlTimer();
                    notifyNetworkTimeout();
                }
            }
        }
    }

    private void startHeartBeat() {
        // Any pending heartbeat and report are removed first, so calling this twice never leaves
        // two copies of each loop running.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopHeartBeat();
        mainHandler.postDelayed(heartBeatTask, 60 * 1000);
        mainHandler.postDelayed(reportTask, 10 * 1000L);
    }

    private void stopHeartBeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainHandler.removeCallbacks(heartBeatTask);
        mainHandler.removeCallbacks(reportTask);
    }

    /**
     * 取消速度控制Timer
     */
    private void cancelSpeedControlTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != speedControlTask) {
            speedControlTask.cancel();
            speedControlTask = null;
        }
        if (null != speedControlTimer) {
            speedControlTimer.cancel();
            speedControlTimer = null;
        }
    }

    private void startSpeedControlTimer(boolean isLowDelay) {
        // The first run comes 1000 ms after scheduling and then one every 3000 ms, on a new named
        // Timer thread; an existing timer is cancelled first.
        if (PatchProxy.proxy(new Object[]{new Byte(isLowDelay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 631, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != speedControlTimer) {
            ELog.d(LOG_TAG, "startSpeedControlTimer-->stopSpeedControlTimer");
            cancelSpeedControlTimer();
        }
        speedControlTimer = new Timer("speed-control-timer");
        speedControlTask = new SpeedControlTask(isLowDelay);
        speedControlTimer.schedule(speedControlTask, 1000, 3000);
    }

    /**
     * 给播放器设置加速播放
     *
     * @param isLowDelay 是否为开启可播模式
     */
    private void adjustPlaySpeed(boolean isLowDelay) {
        // Runs on the timer thread and does nothing unless the player is playing. The speed is set
        // only when it differs from the current one, so a steady cache level causes no repeated
        // calls.
        float currentSpeed;
        long currentCacheTime;
        if (PatchProxy.proxy(new Object[]{new Byte(isLowDelay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 635, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!player.isPlaying()) return;
        currentCacheTime = player.getAudioBufferDuration();
        //是否为可播模式
        if (isLowDelay) {
            // In low-delay mode, more than 10000 ms of cache also posts a stream restart to the
            // main thread; the speed is still set to fast below.
            if (currentCacheTime > CACHE_TOO_MUCH_MS) {
                ELog.e(LOG_TAG, "low_delay_cache_time_too_much reload video");
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 651, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DWLive.getInstance().restartVideo();
                    }
                });
            }
            // Low-delay bands: above 5000 ms fast, above 500 up to 5000 ms medium, up to 500 ms
            // normal. Example: 3000 ms of cache gives 1.2.
            if (currentCacheTime > CACHE_HIGH_MS && player.getSpeed(SPEED_NORMAL) != SPEED_FAST) {
                player.setSpeed(SPEED_FAST);
            } else if (currentCacheTime > CACHE_LOW_MS
                    && currentCacheTime <= CACHE_HIGH_MS
                    && player.getSpeed(SPEED_NORMAL) != SPEED_MEDIUM
            ) {
                player.setSpeed(SPEED_MEDIUM);
            } else if (currentCacheTime <= CACHE_LOW_MS
                    && player.getSpeed(SPEED_NORMAL) != SPEED_NORMAL) {
                player.setSpeed(SPEED_NORMAL);
            }
        } else {
            // In normal mode, an oversized cache is only logged and no restart follows.
            if (currentCacheTime > CACHE_TOO_MUCH_MS) {
                ELog.e(LOG_TAG, "normal_cache_time_too_much reload video");
            }
            // Normal bands: above 5000 ms fast, above 2500 up to 5000 ms medium, up to 2500 ms
            // normal. Example: 2000 ms of cache returns to 1.0.
            if (currentCacheTime > NORMAL_CACHE_HIGH_MS && player.getSpeed(SPEED_NORMAL) != SPEED_FAST) {
                player.setSpeed(SPEED_FAST);
            } else if (currentCacheTime > NORMAL_CACHE_LOW_MS
                    && currentCacheTime <= NORMAL_CACHE_HIGH_MS
                    && player.getSpeed(SPEED_NORMAL) != SPEED_MEDIUM
            ) {
                player.setSpeed(SPEED_MEDIUM);
            } else if (currentCacheTime <= NORMAL_CACHE_LOW_MS
                    && player.getSpeed(SPEED_NORMAL) != SPEED_NORMAL) {
                player.setSpeed(SPEED_NORMAL);
            }
        }
    }

    /**
     * Returns false only after telling both listeners about MEDIA_ERROR_NET_ERROR; onError relies
     * on that and does not notify them again.
     */
    private boolean ensureNetworkAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 637, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            if (playerEvent != null)
                playerEvent.onError(MEDIA_ERROR_NET_ERROR, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            if (null != errorListener)
                errorListener.onError(null, MEDIA_ERROR_NET_ERROR, 0);
            return false;
        }
        return true;
    }

    /**
     * 更新播放状态
     */
    private void setPlayState(State state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 636, new Class[]{State.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playState = state;
        ELog.d(LOG_TAG, this.playState.toString());
        if (playerEvent != null) playerEvent.onPlayStateChange(state);
    }

    /**
     * The report carries the retry count and the last load cost, so it shows how many retries came
     * before the result.
     */
    private void reportPlayEvent(int event, String content) {
        if (PatchProxy.proxy(new Object[]{new Integer(event), content}, this, changeQuickRedirect, false, 640, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ReportUtils.reportPlayResult(
                0,
                userId,
                userName,
                upId,
                liveId,
                event,
                currentPlayUrl,
                errorRetryCount,
                loadCost,
                content
        );
    }

    /**
     * Receives the same TCP speed values sent to playerEvent.onBufferSpeed, after prepare and
     * while buffering or preparing.
     */
    public interface TcpSpeedListener {
        void onSpeedUpdate(float tcpSpeed);
    }

    /**
     * Each tick runs on the Timer thread, and the low-delay choice is fixed when the timer starts.
     */
    private class SpeedControlTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final boolean isLowDelay;

        public SpeedControlTask(boolean isLowDelay) {
            this.isLowDelay = isLowDelay;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // In PLAYING state with the player stopped, the stream is restarted and the tick goes
            // on. In any other state with the player stopped, the timer cancels itself until the
            // next onPrepared.
            if (playState == State.PLAYING) {
                if (!player.isPlaying()) {
                    ELog.i(LOG_TAG, "speedControlTimerTask:playState is PLAYING but player not playing:restartVideo");
                    DWLive.getInstance().restartVideo();
                }
            } else if (!player.isPlaying()) {
                ELog.e(LOG_TAG, "speedControlTimerTask:player not playing");
                cancelSpeedControlTimer();
                return;
            }
            adjustPlaySpeed(isLowDelay);
            checkNetwork();
            notifyBufferSpeed();
        }
    }

    /**
     * Fires 10 s after prepareAsync unless cleared, sending MEDIA_ERROR_TIMEOUT into onError, so a
     * stalled prepare counts toward the retry limit.
     */
    private class PrepareTimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 656, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "player prepared failed");
            onError(MEDIA_ERROR_TIMEOUT);
        }
    }

    /**
     * Does nothing once release has cleared the URL info. Otherwise it moves to the next source
     * index for the current mode and quality, rebuilds currentPlayUrl and restarts the stream.
     */
    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 655, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (playUrlInfo == null) {
                return;
            }
            currentPlaySourceIndex = playUrlInfo.getNextPlayUrl(playMode, quality, currentPlaySourceIndex);
            ELog.d(LOG_TAG, "retry quality:" + quality);
            ELog.d(LOG_TAG, "retry currentPlaySourceIndex:" + currentPlaySourceIndex);
            currentPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
            DWLive.getInstance().restartVideo();
        }
    }
}
