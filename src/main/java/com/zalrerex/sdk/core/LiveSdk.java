/*
 * Drives a live or playback classroom session on top of BaseLiveSdk: init wires a LiveManager, a
 * video presenter, a whiteboard presenter and a status view together, and hands the manager two
 * dispatchers declared as fields. Manager events reach the liveOperatorsDispatcher, which starts
 * or stops the session, picks the retry policy and decides on the warm-up video. Video status
 * changes pass through mVideoStatusChangeListener, which may retry the stream before the app's
 * listener sees them. Line lists and line switching depend on MtConfig.playType and
 * MtConfig.modeType. A CountDownTimer ends the warm-up video and the session at the course end
 * time.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.model.ScoreModel;
import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveTimeHandler;
import com.zalrerex.sdk.presenter.live.LiveVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.live.WarmUpVideoPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.retry.IRetryPolicy;
import com.zalrerex.sdk.retry.LiveVideoRetryPolicy;
import com.zalrerex.sdk.retry.PlaybackVideoRetryPolicy;
import com.zalrerex.sdk.widget.LiveStatusViewController;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveSdk extends BaseLiveSdk<LiveManager> {
    private OnVideoStatusChangeListener onVideoStatusChangeListener;
    private VideoConnectListener onVideoConnectListener;
    public boolean isShareDesktopStart = false;
    /**
     * Starts true and is changed by stopCameraVideo, mediaStop and the video dispatcher callbacks;
     * setNetwork refuses to switch lines when both this and isShareDesktopStart are false.
     */
    protected boolean isCameraVideoStart = true;//是否正在打开摄像头
    private ScoreModel scoreModel;
    /**
     * Starts as a LiveVideoRetryPolicy; onInitSuccess swaps it for a PlaybackVideoRetryPolicy in
     * playback mode, and release sets it to null.
     */
    protected IRetryPolicy retryPolicy;

    //推流暖屏
    private ViewGroup warmUpVideoContainer;
    private WarmUpVideoPresenterImpl warmUpVideoPresenter;
    /**
     * Created together with warmUpVideoPresenter in checkStartWarmUpVideo and cleared with it in
     * stopWarmUpVideo and release.
     */
    private CountDownTimer liveEndCountDownTimer;

    public LiveSdk(Context context, ViewGroup pptContainer, ViewGroup videoContainer, String token) {
        super();
        // The dispatcher fields are initialised after super() returns and before this call, so
        // init can already hand them to the manager and presenter.
        init(context, pptContainer, videoContainer, token);
    }

    public LiveSdk(ViewGroup pptContainer, ViewGroup videoContainer, String token) {
        super();
        init(pptContainer, videoContainer, token);
    }

    /**
     * Derives the context from pptContainer first and falls back to videoContainer; if both are
     * null, a null context is passed on.
     */
    public void init(ViewGroup pptContainer, final ViewGroup videoContainer, String token) {
        Context context = null;
        if (pptContainer != null) {
            context = pptContainer.getContext();
        } else if (videoContainer != null) {
            context = videoContainer.getContext();
        }
        init(context, pptContainer, videoContainer, token);
    }

    public void init(Context context, ViewGroup pptContainer, final ViewGroup videoContainer, String token) {
        ZalreRexLogger.i("直播初始化");

        super.init(context, token);
        // The manager and presenters are built from mContext rather than the context argument, so
        // super.init must run before them.
        liveManager = createLiveManager(mContext);
        videoViewPresenter = new LiveVideoViewPresenterImpl(mContext, videoOperatorsDispatcher);
        whiteboardPresenter = new WhiteboardPresenterImpl(mContext);
        whiteboardPresenter.setPageCommandCallback(this);
        liveStatusViewController = new LiveStatusViewController(mContext, pptContainer);
        initView(pptContainer, videoContainer);
        // Built after videoViewPresenter because the policy retries through that presenter.
        retryPolicy = new LiveVideoRetryPolicy(videoViewPresenter);
        liveManager.init(whiteboardPresenter, (VideoDispatcher) videoViewPresenter, liveOperatorsDispatcher);
        liveManager.setOnMemberKickListener(this);
        liveManager.setOnMemberForceoutListener(this);
        // Registers the internal listener with the base class; the public override below stores
        // the app's listener instead, so the app cannot displace the retry handling.
        super.setOnVideoStatusChangeListener(mVideoStatusChangeListener);
    }

    protected LiveManager createLiveManager(Context context) {
        return new LiveManager(context);
    }

    /**
     * 视频状态变化监听
     *
     * @param listener 视频状态回调
     */
    @Override
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        onVideoStatusChangeListener = listener;
    }

    /**
     * 关闭摄像头
     */
    public void stopCameraVideo() {
        if (videoViewPresenter != null) {
            videoViewPresenter.stopVideo();
        }
        isCameraVideoStart = false;
    }

    /**
     * 关闭桌面共享
     */
    protected void stopShareDesktop() {
        if (videoViewPresenter != null) {
            videoViewPresenter.stopShareDesktop();
        }
        isShareDesktopStart = false;
    }

    /**
     * 停止拉流
     */
    public void mediaStop() {
        // Runs before the mIsLiving check, so the warm-up video stops even when no stream is
        // playing.
        stopWarmUpVideo();
        if (!mIsLiving) {
            return;
        }

        if (videoViewPresenter != null) {
            videoViewPresenter.stop();
        }

        isShareDesktopStart = false;
        isCameraVideoStart = false;
        // Resets both capture flags and stops quality statistics, then clears mIsLiving so a
        // second call returns early.
        QualityStatistical.getInstance().stopSendStatistical();
        mIsLiving = false;
    }

    @Override
    public void reload() {
        // Cancels any pending retry first so it cannot restart the old stream after the URL config
        // and presenter are reset.
        if (retryPolicy != null) {
            retryPolicy.cancel();
        }

        MediaUrlConfig.getInstance().reset();
        mediaStop();
        if (videoViewPresenter != null) {
            videoViewPresenter.reset();
        }
        super.reload();
    }

    @Override
    public void onPause() {
        // Does nothing without a token or when the session is not set to pause in the background;
        // otherwise it clears manager, whiteboard, URL config and stream, as reload does.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        if (!isPauseInBackground) {
            return;
        }
        super.onPause();
        if (liveManager != null) {
            liveManager.reset();
        }
        if (whiteboardPresenter != null) {
            whiteboardPresenter.clear();
        }
        MediaUrlConfig.getInstance().reset();
        mediaStop();
        if (videoViewPresenter != null) {
            videoViewPresenter.reset();
        }
    }

    LiveOperatorsDispatcher liveOperatorsDispatcher = new LiveOperatorsDispatcher() {
        @Override
        public void liveStart(JSONObject jsonObject) {
            LiveSdk.super.liveStart(jsonObject);
            stopWarmUpVideo();
            RoomInfo roomInfo = getRoomInfo();
            // A null RoomInfo leaves the whiteboard visible; it is hidden only when room info says
            // the PPT is not displayed.
            if (roomInfo != null && !roomInfo.isPptDisplay()) {
                setWhiteboardViewVisible(View.INVISIBLE);
            } else {
                setWhiteboardViewVisible(View.VISIBLE);
            }
        }

        @Override
        public void liveStop() {
            LiveSdk.this.liveStop();
            // After a stop the warm-up video may start again if the course end time has not
            // passed.
            checkStartWarmUpVideo();
        }

        @Override
        public void onInitSuccess() {
            if (MtConfig.playType == 3) {//回放
                // The instanceof check keeps an existing playback policy when init succeeds more
                // than once.
                if (!(retryPolicy instanceof PlaybackVideoRetryPolicy)) {
                    retryPolicy = new PlaybackVideoRetryPolicy(videoViewPresenter);
                }
            }
            liveInitSuccess();
            checkStartWarmUpVideo();
        }

        @Override
        public void onInitFail(String msg) {
            initFail(msg);
        }
    };
    VideoOperatorsDispatcher videoOperatorsDispatcher = new VideoOperatorsDispatcher() {

        @Override
        public void cameraVideoStart() {
            isCameraVideoStart = true;
        }

        @Override
        public void cameraVideoStop() {
            isCameraVideoStart = false;
        }

        @Override
        public void openCamera() {
            if (videoViewPresenter == null) {
                return;
            }
            videoViewPresenter.setCameraShow(true);
            CheckNetSpeed.getInstance().setSpeedMode(0);
        }

        @Override
        public void closeCamera() {
            CheckNetSpeed.getInstance().setSpeedMode(2);
        }

        @Override
        public void startShareDesktop() {
            isShareDesktopStart = true;
            CheckNetSpeed.getInstance().setSpeedMode(1);
        }

        @Override
        public void stopShareDesktop() {
            isShareDesktopStart = false;
        }
    };
    OnVideoStatusChangeListener mVideoStatusChangeListener = new OnVideoStatusChangeListener() {
        @Override
        public void onVideoStatusChange(int statusType, final String msg) {
            // Status 4 is retried while the policy allows it and is not forwarded; once canRetry
            // returns false the failure reaches the app's listener.
            if (statusType == 4
                    && retryPolicy != null && retryPolicy.canRetry()) {
                ZalreRexLogger.i("直播视频加载失败,正在切换地址重新连接");
                retryPolicy.retry();
                return;
            }
            // Status 3 ends the session through the dispatcher and is still forwarded to the app
            // below.
            if (statusType == 3) {
                ZalreRexLogger.i("视频播放结束");
                if (liveOperatorsDispatcher != null) {
                    liveOperatorsDispatcher.liveStop();
                }
            }
            if (onVideoStatusChangeListener != null) {
                onVideoStatusChangeListener.onVideoStatusChange(statusType, msg);
            }
        }
    };

    @Override
    public void setVideoConnectListener(VideoConnectListener videoConnectListener) {
        onVideoConnectListener = videoConnectListener;
    }

    @Override
    public void getNetworkList(final OnGetNetworkChoicesCallback networkChoiceListener) {
        // Only play types 1 and 3 are handled; for any other value the callback is never invoked.
        if (MtConfig.playType == 1) {
            if (liveManager == null) {
                networkChoiceListener.onGetChoicesError("直播未初始化");
                return;
            }
            //模式7下只提供自动选择线路
            if (MtConfig.modeType == 7) {
                // Builds a one-entry list: a "rtc" source, already selected, whose single line has
                // key "auto".
                ArrayList<CDNItem> data = new ArrayList<>();
                CDNItem item = new CDNItem();
                item.setSourceName("rtc");
                item.setIsSelected(true);
                NetItem netItem = new NetItem();
                netItem.setKey("auto");
                netItem.setName("自动选择最佳线路");
                ArrayList<NetItem> lines = new ArrayList<>();
                lines.add(netItem);
                item.setOperators(lines);
                data.add(item);
                NetWorkEntity entity = new NetWorkEntity(data, null);
                if (networkChoiceListener != null) {
                    networkChoiceListener.onGetChoicesSuccess(entity);
                }
                return;
            }
            // The live branch asks the server for lines, passing the current pull URL, and
            // forwards success or error unchanged.
            liveManager.getOperators(mToken, videoViewPresenter.getPullUrl(), new CdnSwitchModel.OnGetOperatorsListener() {
                @Override
                public void onGetOperationSuccess(NetWorkEntity netWorkEntity) {
                    if (networkChoiceListener != null) {
                        networkChoiceListener.onGetChoicesSuccess(netWorkEntity);
                    }
                }

                @Override
                public void onGetOperationError(int errorCode, String errorMsg) {
                    if (networkChoiceListener != null) {
                        networkChoiceListener.onGetChoicesError(errorMsg);
                    }
                }
            });
        } else if (MtConfig.playType == 3) {
            if (networkChoiceListener == null) {
                return;
            }
            // Playback lines come from the playback presenter; a null entity or a presenter of
            // another type yields the same error.
            if (videoViewPresenter != null && videoViewPresenter instanceof PlaybackVideoViewPresenterImpl) {
                NetWorkEntity netWork = ((PlaybackVideoViewPresenterImpl) videoViewPresenter).getNetWork();
                if (netWork == null) {
                    networkChoiceListener.onGetChoicesError("获取不到数据");
                } else {
                    networkChoiceListener.onGetChoicesSuccess(netWork);
                }
            } else {
                networkChoiceListener.onGetChoicesError("获取不到数据");
            }
        }
    }

    @Override
    public void setNetwork(final int cdnIndex, NetItem netItem, final OnSetNetworkCallback listener) {
        if (MtConfig.playType == 1) {
            // Order of checks: mode 7 offers no manual switching, then at least one of camera or
            // desktop sharing must be playing, then netItem must be non-null.
            if (MtConfig.modeType == 7) {
                if (listener != null) {
                    listener.onSwitchError("线路切换失败");
                }
                return;
            }
            if (!isCameraVideoStart && !isShareDesktopStart) {
                if (listener != null) {
                    listener.onSwitchError("vedio is no play");
                }
                return;
            }
            if (netItem == null) {
                if (listener != null) {
                    listener.onSwitchError("NetItem is null ");
                }
                return;
            }
            // The live timer is reset before the switch request, even if the request then fails.
            LiveTimeHandler.getInstance().reset();
            liveManager.setOperator(mToken, cdnIndex, netItem.getKey(), new CdnSwitchModel.OnSetOperatorListener() {
                @Override
                public void onSetOperatorSuccess(CDNItem cdnItem, List<String> ngb) {
                    // A retry still pending would reconnect to the old line, so it is cancelled
                    // before the new stream is set.
                    if (retryPolicy != null) {
                        retryPolicy.cancel();
                    }

                    StreamBean stream = cdnItem.getStream();
                    MediaUrlConfig instance = MediaUrlConfig.getInstance();
                    // The URL config is reset before the new stream goes in; when the server
                    // returns a non-empty ngb list, the IP list and mode 5 are applied on top.
                    instance.reset();
                    instance.setStream(stream);
                    if (ngb != null && ngb.size() > 0) {
                        instance.setNGBIPList(ngb);
                        instance.setMode(5);
                    }
                    instance.getAsyUrl(new MediaUrlConfig.GetUrlCallback() {
                        @Override
                        public void onGetUrl(String url) {
                            // An empty URL from the async lookup reports an error and leaves the
                            // current stream playing.
                            if (!TextUtils.isEmpty(url)) {
                                videoViewPresenter.reloadNgbIpUrl(url);
                                if (listener != null) {
                                    listener.onSwitchSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSwitchError("url is null");
                                }
                            }
                        }
                    });
                }

                @Override
                public void onSetOperatorError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onSwitchError(errorMsg);
                    }
                }
            });
        } else if (MtConfig.playType == 3) {
            // Playback switching is synchronous and reports success straight away; if the
            // presenter is not a playback presenter, the listener is never called.
            if (videoViewPresenter != null && videoViewPresenter instanceof PlaybackVideoViewPresenterImpl) {
                ((PlaybackVideoViewPresenterImpl) videoViewPresenter).setNetWork(cdnIndex);
                if (listener != null) {
                    listener.onSwitchSuccess();
                }
            }
        }
    }

    @Override
    public void sendScore(int contentScore, int methodScore, int effectScore, String text, Callback callback) {
        ModuleConfigHelper moduleConfigHelper = getModuleConfigHelper();
        // Scoring is refused only when a module config exists and disables it; with no config the
        // score is sent.
        if (moduleConfigHelper != null && !moduleConfigHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (callback != null) {
                callback.failed("评分功能未开启");
            }
            return;
        }
        // Created lazily and shared by both sendScore overloads.
        if (scoreModel == null) {
            scoreModel = new ScoreModel();
        }

        scoreModel.sendScore(mToken, contentScore, methodScore, effectScore, text, callback);
    }

    @Override
    public void sendScore(Map<String, Object> value, Callback callback){
        ModuleConfigHelper moduleConfigHelper = getModuleConfigHelper();
        if (moduleConfigHelper != null && !moduleConfigHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (callback != null) {
                callback.failed("评分功能未开启");
            }
            return;
        }
        if (scoreModel == null) {
            scoreModel = new ScoreModel();
        }
        scoreModel.sendScore(mToken, value, callback);
    }

    @Override
    public void onMemberKick() {
        // The stream is stopped before the base class handles the kick.
        mediaStop();
        super.onMemberKick();
    }

    @Override
    public void OnMemberForceout() {
        mediaStop();
        super.OnMemberForceout();
    }


    @Override
    protected void liveStop() {
        // Stops media (and with it the warm-up video) before clearing the URL config, so the base
        // stop runs with no stream playing.
        mediaStop();
        MediaUrlConfig.getInstance().reset();
        super.liveStop();
    }

    public int getCurrentMode() {
        return VideoModeManager.getCurrentMode();
    }

    /**
     * 设置暖屏视频容器
     */
    public void setWarmUpVideoContainer(ViewGroup warmUpVideoContainer) {
        this.warmUpVideoContainer = warmUpVideoContainer;
    }

    /**
     * 检查是否需要播放暖屏视频
     */
    private void checkStartWarmUpVideo() {
        CourseInfo courseInfo = getCourseInfo();
        // Skips when there is no course info or no warm-up URL.
        if (courseInfo == null || TextUtils.isEmpty(courseInfo.getWarmUpVideoUrl())) {
            return;
        }

        //检查课程结束时间
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = courseInfo.getEndTime();
        String initLiveStatus = getInitLiveStatus();
        // Also skips once the course has ended or when the session started out already live.
        if (endTime <= currentTime || "start".equals(initLiveStatus)) {
            return;
        }
        // stopWarmUpVideo sets the presenter to null, so the reuse branch only runs while a
        // previous warm-up is still active.
        if (warmUpVideoPresenter == null) {
            warmUpVideoPresenter = new WarmUpVideoPresenterImpl(mContext, courseInfo.getWarmUpVideoUrl());
        } else {
            warmUpVideoPresenter.setVideoUrl(courseInfo.getWarmUpVideoUrl());
        }
        // If setWarmUpVideoContainer has not been called yet, a null container is passed.
        warmUpVideoPresenter.setVideoContainer(warmUpVideoContainer);
        warmUpVideoPresenter.startVideo(endTime - currentTime);
        // Both the duration and the interval are the remaining time, so the timer finishes once at
        // course end; e.g. endTime 1,000,600 and now 1,000,000 give 600 s, a 600,000 ms timer.
        liveEndCountDownTimer = new CountDownTimer((endTime - currentTime) * 1000, (endTime - currentTime) * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }

            @Override
            public void onFinish() {
                stopWarmUpVideo();
                // Ends the session at course end; liveStop calls mediaStop, which calls
                // stopWarmUpVideo again and returns early on the null presenter.
                liveStop();
            }
        };
        liveEndCountDownTimer.start();
    }

    /**
     * 停止暖屏视频播放
     */
    private void stopWarmUpVideo() {
        // The presenter and the timer are created together, so a null presenter means there is no
        // timer to cancel.
        if (warmUpVideoPresenter == null) {
            return;
        }
        warmUpVideoPresenter.stopVideo();
        warmUpVideoPresenter = null;
        if (liveEndCountDownTimer != null) {
            liveEndCountDownTimer.cancel();
        }
        liveEndCountDownTimer = null;
    }

    @Override
    public void release() {
        // Base cleanup runs first; then the retry policy, the container reference, the warm-up
        // presenter and the timer are released so no callback fires afterwards.
        super.release();
        if (retryPolicy != null) {
            retryPolicy.cancel();
            retryPolicy = null;
        }
        warmUpVideoContainer = null;
        if (warmUpVideoPresenter != null) {
            warmUpVideoPresenter.release();
            warmUpVideoPresenter = null;
        }
        if (liveEndCountDownTimer != null) {
            liveEndCountDownTimer.cancel();
        }
        liveEndCountDownTimer = null;
    }
}
