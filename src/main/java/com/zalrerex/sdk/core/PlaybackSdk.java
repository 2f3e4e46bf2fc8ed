/*
 * Plays back a recorded session by joining a video presenter, a whiteboard presenter and an
 * ad-video presenter to the shared PlaybackManager singleton. The manager reports its init result
 * through playbackOperatorsDispatcher, and success starts the video. Play-time ticks go from the
 * video presenter through onUpdatePlayTimeListener, which converts them to seconds for the
 * manager, a static statistics field and an optional outer listener. Pause and resume requests
 * pass through a 500 ms CountDownTimer that applies only the last requested state. When the
 * manager triggers an ad, its data goes to the ad presenter, and when the ad stops the manager
 * resumes executing its commands.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.server.LocalWebServer;
import com.zalrerex.sdk.presenter.PlaybackPresenter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackADVideoPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackManager;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.TipVideoDataTransfer;
import com.zalrerex.sdk.retry.IRetryPolicy;
import com.zalrerex.sdk.retry.PlaybackVideoRetryPolicy;

import java.util.List;

/**
 * Implementing the manager's ad-start listener and the ad presenter's stop listener lets ad
 * playback and command execution take turns through this object.
 */
public class PlaybackSdk extends BaseSdk implements PlaybackPresenter, PlaybackManager.OnADStartExecuteListener, PlaybackADVideoPresenterImpl.OnADVideoStopListener {
    private PlaybackManager playbackManager;
    //传入SDK的回调接口
    private PlaybackListener mPlaybackListener = null;

    /**
     * The latest requested pause state, read when the debounce timer finishes.
     */
    private boolean targetPlaybackPause                     = false;//回放是否暂停
    private boolean isPlaybackPause                         = false;//回放是否已暂停
    /**
     * Makes onResume call load only once, until release clears it.
     */
    private boolean playbackInitMainBoard                   = false;//回放是否已加载
    /**
     * Tracks whether the local server was started, so start and stop are not repeated.
     */
    private boolean isServerRunning                         = false;//本地服务是否在运行
    /**
     * This flag and the next are cleared by play(String) and set together by onInitSuccess.
     */
    private boolean isInitedVideoSections                   = false;//视频是否初始化完毕
    private boolean isInitedPlaybackInfo                    = false;//回放信息是否初始化完毕
    /**
     * Position returned by the presenter's pause, which onResume seeks back to; the debounced
     * resume resets it to 0.
     */
    private int position                                    = 0;
    private int seekPoint                                   = 0;    //跳转位置(毫秒)
    private int reloadPosition                              = 0;
    /**
     * Gates both recording the position in getReloadVideoPosition and seeking to it in startPlay.
     */
    private boolean isSeekToPoint                           = true; //是否需要指针跳转到上次的位置
    /**
     * The first onResume only starts the local server; later ones also resume ad and video.
     */
    private boolean isFirstInit                             = true;
    /**
     * Pause state applied when the debounce timer was created, compared with targetPlaybackPause
     * when it finishes.
     */
    private boolean initStatus                              = false;
    private int lineIndex                                   = 0;
    private boolean fristInit                               = false;
    /**
     * Non-null only while a debounce window is open.
     */
    private CountDownTimer countDown;

    /**
     * AD视频模块
     */
    private PlaybackADVideoPresenterImpl mPlaybackADVideoPresenterImpl;

    private LocalWebServer localserver;

    /**
     * Consulted on video load failures and cancelled on reload and release.
     */
    private IRetryPolicy retryPolicy;
    /**
     * The application's listener, which receives every status event the retry policy does not
     * absorb.
     */
    private OnVideoStatusChangeListener onVideoStatusChangeListener;
    private CountDownTimer protectSeek;                             //seek时的一个保护倒计时

    public PlaybackSdk(Context context, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String key) {
        init(context, pptViewContainer, videoViewContainer, key);
    }
	public PlaybackSdk(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String key) {
        init(pptViewContainer, videoViewContainer, key);
    }

    /**
     * Takes the context from the whiteboard container.
     */
    public void init(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String key) {
        init(pptViewContainer.getContext(), pptViewContainer, videoViewContainer, key);
    }

    public void init(Context contextw, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String key) {
        init(contextw, key);
        playbackManager = PlaybackManager.getInstance();

        ZalreRexLogger.i("点播初始化");
        videoViewPresenter = new PlaybackVideoViewPresenterImpl(mContext);
        whiteboardPresenter = new WhiteboardPresenterImpl(mContext);
        mPlaybackADVideoPresenterImpl = new PlaybackADVideoPresenterImpl(contextw);
        mPlaybackADVideoPresenterImpl.setOnADVideoStopListener(this);
        // Wraps the video presenter, so it must be created after it.
        retryPolicy = new PlaybackVideoRetryPolicy(videoViewPresenter);
        mIsPlayback = true;

        //playbackManager初始化,加入关联操作
        playbackManager.init(whiteboardPresenter, playbackOperatorsDispatcher);
        playbackManager.setOnADStartExecuteListener(this);
        ((PlaybackVideoViewPresenterImpl) videoViewPresenter).setOnUpdatePlayTimeListener(onUpdatePlayTimeListener);
        initView(pptViewContainer, videoViewContainer);
        //视频加载失败重试
        super.setOnVideoStatusChangeListener(mVideoStatusChangeListener);
    }

    @Override
    protected void initMainBoard() {
        playbackManager.initPlayback(mContext, mToken);
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        this.mPlaybackListener = listener;
    }

    @Override
    public void setFilterQuestionFlag(boolean isFilterQuestion) {
        playbackManager.setFilterQuestionFlag(isFilterQuestion);
    }

    @Override
    protected void setType() {
        // MtConfig.playType is static, so the value is set for the whole process.
        MtConfig.playType = 2;
    }

    @Override
    public List<String> getPlaybackNetworkLines() {
        return ((PlaybackVideoViewPresenterImpl) videoViewPresenter).getVideoSwitchLines();
    }

    @Override
    public void getNetworkList(OnGetNetworkChoicesCallback networkChoiceListener) {
        // A null callback makes this a no-op; otherwise exactly one of the two callbacks fires.
        if (networkChoiceListener == null) {
            return;
        }
        NetWorkEntity netWork = ((PlaybackVideoViewPresenterImpl) videoViewPresenter).getNetWork();
        if (netWork == null) {
            networkChoiceListener.onGetChoicesError("获取不到数据");
        } else {
            networkChoiceListener.onGetChoicesSuccess(netWork);
        }
    }

    /**
     * Only listPosition is passed on, and the callback reports success right after the call
     * returns.
     */
    @Override
    public void setNetwork(int listPosition, NetItem selectionPosition, OnSetNetworkCallback callback) {
        ((PlaybackVideoViewPresenterImpl) videoViewPresenter).setNetWork(listPosition);
        if (callback != null) {
            callback.onSwitchSuccess();
        }
    }

    @Override
    public void setPlaybackNetworkLine(String lineId) {
        ((PlaybackVideoViewPresenterImpl) videoViewPresenter).switchVideoLine(lineId);
    }

    @Override
    public void setPlaybackPlaySpeed(float speed) {
        ((PlaybackVideoViewPresenterImpl) videoViewPresenter).setPlaySpeed(speed);
    }

    @Override
    public float getPlaybackPlaySpeed() {
        return ((PlaybackVideoViewPresenterImpl) videoViewPresenter).getPlaySpeed();
    }

    @Override
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        this.onVideoStatusChangeListener = listener;
    }

    PlaybackOperatorsDispatcher playbackOperatorsDispatcher = new PlaybackOperatorsDispatcher() {
        @Override
        public void onInitSuccess() {
            // Both readiness flags are set together before playback starts.
            loadStatusViewController.hideLoadingView();
            isInitedPlaybackInfo =
                    true;
            isInitedVideoSections = true;

            if (mPlaybackListener != null) {
                //播放器初始化成功后的回调
                mPlaybackListener.initSuccess();
            }
            startPlay();
        }

        @Override
        public void onInitFail(int code, String msg) {
            // No retry here; the fail view and the listener are the only reactions.
            loadStatusViewController.showLoadFailView();
            if (mPlaybackListener != null) {
                mPlaybackListener.onInitFail(msg);
            }
        }
    };

    //播放时间发生变化的回调
    OnUpdatePlayTimeListener onUpdatePlayTimeListener = new OnUpdatePlayTimeListener() {
        @Override
        public void onUpdatePlayTime(int duration) {
            // Integer division truncates, so 65400 ms becomes 65 s.
            duration /= 1000;
            playbackManager.setCurrentTime(duration);
            // A static field, so the current second is visible wherever StatisticalConfig is read.
            StatisticalConfig.playbackCurTime = duration;
            if (outerPlayTimeListener != null) {
                outerPlayTimeListener.onUpdatePlayTime(duration);
            }
        }
    };
    private OnUpdatePlayTimeListener outerPlayTimeListener;

    /**
     * Used only by the debounce timer.
     */
    private void play() {
        videoViewPresenter.play();
        isPlaybackPause = false;
    }

    /**
     * Changes the token, clears readiness, stops the current video and loads again.
     */
    public void play(String key) {
        mToken = key;
        isInitedPlaybackInfo = false;
        isInitedVideoSections = false;
        stop();
        load();
    }

    protected void startPlay() {
        // reloadPosition is set only by getReloadVideoPosition during reload and is cleared once
        // used, so a fresh load plays from the start.
        if (isSeekToPoint && reloadPosition > 0) {
            // Seeking before play makes playback start at the saved point; e.g. 12340 ms saved by
            // reload resumes there.
            videoViewPresenter.seekTo(reloadPosition);
        }
        reloadPosition = 0;
        videoViewPresenter.play();
        //设置存储的白板背景
        if (whiteboardPresenter != null && !TextUtils.isEmpty(MtConfig.whiteBoradUrl)) {
            whiteboardPresenter.setWhiteBoardUrl(MtConfig.whiteBoradUrl);
        }
    }

    //准备好就播放不然继续等
    private void startOrWaitPlay() {
        if (isInitedVideoSections && isInitedPlaybackInfo) {
            startPlay();
        }
    }

    protected void stop() {
        if (videoViewPresenter != null) {
            videoViewPresenter.stop();
        }
    }

    //重播
    @Override
    public void replayVideo() {
        // Plays again without any seek.
        videoViewPresenter.play();
    }

    //重新加载
    @Override
    public void reload() {
        // A pending retry is cancelled first so it cannot overlap the reload.
        if (retryPolicy != null) {
            retryPolicy.cancel();
        }
        //清除白板上的的数据
        clearWhiteboardData();
        //获取当前时间
        getReloadVideoPosition();
        //playbackManager重置
        if (playbackManager != null) {
            playbackManager.reset();
            playbackManager.isReload = true;
        }
        //视频重置
        if (videoViewPresenter != null) {
            videoViewPresenter.stop();
            videoViewPresenter.reset();
        }
        load();
    }

    private void getReloadVideoPosition() {
        if (videoViewPresenter != null && isSeekToPoint) {
            // e.g. pos 12340 stores 12340, which startPlay then seeks to and clears.
            int pos = videoViewPresenter.getCurrentPosition();
            // Positions of 5000 ms or less are not recorded, so a reload near the start begins
            // from zero.
            if (pos > 5000) {//大于五秒就得记录跳转否者没必要
                reloadPosition = pos;
            }
        }
    }

    private void clearWhiteboardData() {
        if (whiteboardPresenter == null) {
            return;
        }
        whiteboardPresenter.clear();
    }

    //结束视频播放
    @Override
    public void playbackStop() {
        if (videoViewPresenter != null) {
            videoViewPresenter.stop();
        }
    }

    //暂停视频播放
    @Override
    public void playbackPauseVideo() {
        // With no timer, pause runs at once, initStatus records true and a 500 ms timer starts;
        // more calls inside the window just restart it. E.g. pause then resume within 500 ms: the
        // target becomes false, and on finish the check below leads to play() with position reset
        // to 0.
        targetPlaybackPause = true;
        if (countDown != null) {
            countDown.cancel();
            countDown.start();
        } else {
            initStatus = true;
            pause();
            newCount();
        }
    }

    private void pause() {
        position = videoViewPresenter.pause();
        isPlaybackPause = true;
    }

    //恢复播放
    @Override
    public void playbackResumeVideo() {
        // With no timer, initStatus is false, so when the timer finishes with the target still
        // false, the check in newCount leads to play().
        targetPlaybackPause = false;
        if (countDown != null) {
            countDown.cancel();
            countDown.start();
        } else {
            initStatus = false;
            videoViewPresenter.pause();
            newCount();
        }
    }

    //跳转到seekPoint
    private void seekTo() {
        if (videoViewPresenter == null) {
            return;
        }
        // Seeking is skipped while playback info reports no positive duration; seekPoint then
        // keeps its value for a later seekTo.
        long duration = (int) PlaybackInfo.getInstance().getDurationLong() * 1000;
        if (duration <= 0) {
            return;
        }
        videoViewPresenter.seekTo(seekPoint);
        seekPoint = 0;
    }

    //立即调整播放时间
    @Override
    public void playbackImmediatelySeekTo(long time) {
        // Seconds to milliseconds, e.g. 90 becomes 90000; the regular seek below does the same.
        seekPoint = (int) (time * 1000);
        seekTo();
    }

    //调整播放时间
    @Override
    public void playbackSeekTo(long time) {
        seekPoint = (int) (time * 1000);
        seekTo();
    }

    /**
     * 获取配置帮助类
     */
    @Override
    public ModuleConfigHelper getModuleConfigHelper() {
        // Null when no manager has been set.
        return playbackManager != null ? playbackManager.getModuleConfigHelper() : null;
    }

    @Override
    public void skipAD() {
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.stopADVideo();
        }
    }

    @Override
    public void setADVideoContainer(ViewGroup adVideoViewContainer) {
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.setADVideoContainer(adVideoViewContainer);
        }
    }

    /**
     * 设置AD视频播放器配置
     */
    @Override
    public void setADVideoContainerConfig(VideoViewConfig videoViewConfig) {
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.setADVideoContainerConfig(videoViewConfig);
        }
    }

    @Override
    public void setADVideoListener(OnADVideoListener onAdVideoListener) {
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.setAdVideoStatusChangeListener(onAdVideoListener);
        }
    }

    @Override
    public void setUpdatePlayTimeListener(OnUpdatePlayTimeListener onUpdatePlayTimeListener) {
        // This listener receives seconds, not milliseconds.
        this.outerPlayTimeListener = onUpdatePlayTimeListener;
    }

    private void newProtectedSeek() {
        protectSeek = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                seekTo();
                protectSeek = null;
            }
        };
        protectSeek.start();
    }

    //返回应用
    @Override
    public void onResume() {
        super.onResume();

        // On later resumes the early return below also skips the load check when
        // isPauseInBackground is false.
        if (isFirstInit) {
            isFirstInit = false;
            startLocalServer();
        } else {
            if (mPlaybackADVideoPresenterImpl != null) {
                mPlaybackADVideoPresenterImpl.play();
            }
            if (!isPauseInBackground) return;
            startLocalServer();
            // Returns to the position saved by pause() in onPause.
            videoViewPresenter.seekTo(position);
            videoViewPresenter.play();
        }
        // load runs once per instance until release resets the flag.
        if(!playbackInitMainBoard){
            load();
            playbackInitMainBoard = true;
        }
    }

    //离开应用
    @Override
    public void onPause() {
        // Unless isPauseInBackground is set, nothing happens, not even the base onPause.
        if (!isPauseInBackground) return;
        super.onPause();
        if(mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.pause();
        }
        stopLocalServer();
        pause();
    }

    @Override
    public void release() {
        // Clears the PlaybackInfo singleton and the manager, closes the local server, drops
        // listeners and resets playbackInitMainBoard so a later onResume would load again.
        super.release();
        PlaybackInfo.getInstance().destroy();
        playbackManager.release();
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.release();
        }
        if (localserver != null) {
            stopLocalServer();
            localserver.closeAllConnections();
            localserver = null;
        }
        mPlaybackListener = null;
        playbackInitMainBoard = false;
        reloadPosition = 0;
        if (retryPolicy != null) {
            retryPolicy.cancel();
            retryPolicy = null;
        }
        outerPlayTimeListener = null;
    }

    public void startLocalServer() {
        // Exceptions from creating or starting the server are swallowed; isServerRunning then
        // stays false, so the next call tries again.
        try {
            if (localserver == null) {
                localserver = new LocalWebServer(OfflineConstant.localServerIp, OfflineConstant.localPort, mContext);
                // A newly built server counts as not running.
                isServerRunning = false;
            }
            if (!isServerRunning) {
                localserver.start();
                isServerRunning = true;
            }
        } catch (Exception e) {
        }
    }

    public void stopLocalServer() {
        if (localserver != null && isServerRunning) {
            localserver.stop();
            isServerRunning = false;
        }
    }

    private void newCount() {
        countDown = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs under the class lock.
                synchronized (PlaybackSdk.class) {
                    // Does nothing only when both initStatus and the target are true, because the
                    // pause was already applied when the timer was created; every other
                    // combination applies the target.
                    if (!(initStatus == targetPlaybackPause && initStatus)) {
                        if (targetPlaybackPause) {
                            pause();
                        } else {
                            play();
                            position =
                                    0;
                        }
                    }
                    countDown = null;
                }
            }
        };
        countDown.start();
    }

    @Override
    public void OnADStartExecute(TipVideoDataTransfer tipVideoDataTransfer) {
        if (mPlaybackADVideoPresenterImpl != null) {
            mPlaybackADVideoPresenterImpl.startADVideo(tipVideoDataTransfer);
        }
    }

    @Override
    public void onADVideoStop() {
        if (playbackManager != null) {
            playbackManager.executePlaybackCommands();
        }
    }

    OnVideoStatusChangeListener mVideoStatusChangeListener = new OnVideoStatusChangeListener() {
        @Override
        public void onVideoStatusChange(int type, String msg) {
            //4: 视频加载失败
            if (type == 4 && retryPolicy != null && retryPolicy.canRetry()) {
                ZalreRexLogger.i("点播视频加载失败,正在切换地址重新连接");
                retryPolicy.retry();
            } else {
                if (onVideoStatusChangeListener != null) {
                    onVideoStatusChangeListener.onVideoStatusChange(type, msg);
                }
            }
        }
    };
}
