/*
 * Holds the shared player state for a classroom session: a whiteboard presenter, an optional video
 * presenter, their container views and a load-status overlay. Subclasses supply the board loading,
 * the network choice and the reload logic. init must run first: it stores the context and token in
 * global config, sets up the HTTP and logging layers and calls the subclass hook setType, and
 * initView then wires the containers into the presenters. Most public methods forward to a
 * presenter and do nothing, or return a fixed default, when that presenter is null. release tears
 * down the shared services and drops the view and context references.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.consts.MtConsts;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.presenter.OnWhiteBoardLoadListener;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.widget.LoadStatusViewController;
import com.zalrerex.utils.AppUtil;
import com.zalrerex.utils.CommonUtil;
import com.zalrerex.utils.CurrentPlayTimeCount;
import com.zalrerex.utils.HandlerUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * @description 每个对象都是一个独立的个体
 **/
public abstract class BaseSdk {
    /**
     * When true, showVideo and hideVideo forward to the presenter without first checking whether
     * the camera view is already shown.
     */
    protected boolean mIsPlayback = false;
    protected Context mContext;
    protected LoadStatusViewController loadStatusViewController;
    protected WhiteboardPresenterImpl whiteboardPresenter;
    protected VideoViewPresenterImpl videoViewPresenter;
    /**
     * Container for the desktop video; initView sets it to the whiteboard container, or to the
     * video container when no whiteboard container is given.
     */
    protected ViewGroup mDesktopViewContainer;
    protected ViewGroup mPptViewContainer;
    public String mToken;
    protected boolean isPauseInBackground = true;

    //视频播放模式互换时所加锁
    protected Object locked = new Object();

    /**
     * The token goes both to this instance and to the global MtConfig, and the server logger is
     * tied to it; setType is a subclass hook called here, before the app info is recorded.
     */
    public void init(Context context, String token) {
        this.mContext = context;
        // Only a weak reference is kept in the static holder, so it does not keep the context
        // alive.
        MtConsts.contextSoftReference = new WeakReference<>(mContext);
        MtConfig.token = token;
        this.mToken = token;
        ApiService.init(mContext);
        ZalreRexLogger.init(mContext);
        ZalreRexLogger.initServerLog(token);
        setUserAgent(context);
        setType();
        setAppInfo(context);
    }

    /**
     * Builds the user agent as the platform default, then a space, then the SDK suffix; a default
     * of "X" gives "X " plus the suffix, and an empty default leaves the result starting with the
     * space.
     */
    private void setUserAgent(Context mContext) {
        String defaultUserAgent = CommonUtil.getUserAgent(mContext);
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(defaultUserAgent)) {
            result.append(defaultUserAgent);
        }

        result.append(" ").append("Zalrerex-android-sdk/3.7.8");
        MtConfig.userAgent = result.toString();
    }

    /**
     * 初始化统计所需的数据
     * @param mContext
     */

    private void setAppInfo(Context mContext) {
        // Version name and package name go into the static StatisticalConfig for later statistics
        // reporting.
        StatisticalConfig.appVersion = AppUtil.getVersionName(mContext);
        StatisticalConfig.packageName = AppUtil.getPackageName(mContext);
    }


    /**
     * @param pptViewContainer   视频或白板容器
     * @param videoViewContainer 使用白板UI样式时可传空
     */
    protected void initView(ViewGroup pptViewContainer, ViewGroup videoViewContainer) {
        // whiteboardPresenter is used below without a null check, so a subclass must create it
        // before calling initView; the video presenter is optional.
        ZalreRexLogger.i("初始化视频白板");
        this.mPptViewContainer = pptViewContainer;
        this.mDesktopViewContainer = pptViewContainer;
        // With no whiteboard container, the desktop video falls back to the plain video container.
        if (null == pptViewContainer) {
            this.mDesktopViewContainer = videoViewContainer;
        }
        whiteboardPresenter.setPPTContainer(pptViewContainer);

        // Applies the failure image already stored in MtConfig, so that image must be set before
        // this runs to be used here.
        whiteboardPresenter.setWhiteboardLoadFailDrawable(MtConfig.pptLoadFailDrawable);

        if (null != videoViewPresenter) {
            videoViewPresenter.setVideoContainer(videoViewContainer);
            videoViewPresenter.setDesktopVideoContainer(mDesktopViewContainer);
        }

        // The loading overlay attaches to the whiteboard container, or else to the parent of the
        // video container; if both containers are null, the controller gets null.
        if (null == pptViewContainer) {
            pptViewContainer = (null != videoViewContainer ? (ViewGroup) videoViewContainer.getParent() : null);
        }
        loadStatusViewController = new LoadStatusViewController(this.mContext, pptViewContainer);
    }

    /**
     * @param backgroundColor
     * @description 设置白板背景颜色
     */
    public void setWhiteboardBackgroundColor(int backgroundColor) {
        if (null == whiteboardPresenter) {
            return;
        }
        whiteboardPresenter.setWhiteboardBackgroundColor(backgroundColor);
    }

    /**
     * @description 显示加载视图并加载数据
     */
    public void load() {
        ZalreRexLogger.i("开始加载数据");

        // The overlay exists only after initView; without it, loading still starts, just with no
        // loading or failure view changes.
        if (null != loadStatusViewController) {
            loadStatusViewController.showLoadingView();
            loadStatusViewController.hideLoadFailView();
        }

        // Subclass hook that fetches and shows the board content.
        initMainBoard();
    }

    protected abstract void initMainBoard();

    /**
     * @description 切换token调用该方法
     */
    public void setToken(String token) {
        // Only the instance token changes here; reload, a subclass method, runs right away with
        // mToken already updated.
        mToken = token;
        reload();
    }

    public void setVideoContainer(ViewGroup videoViewContainer) {
        // Throws a NullPointerException on null even when there is no video presenter to receive
        // the container.
        Objects.requireNonNull(videoViewContainer, "Video view container can not be null");
        if (null == videoViewPresenter) {
            return;
        }
        this.videoViewPresenter.setVideoContainer(videoViewContainer);
    }

    /**
     * @param container
     * @description 设置视频区域容器，放入白板
     */
    public void setDesktopVideoContainer(ViewGroup container) {
        Objects.requireNonNull(container, "Desktop Video view container can not be null");
        // The field is stored even when there is no video presenter.
        this.mDesktopViewContainer = container;
        if (null == videoViewPresenter) {
            return;
        }
        this.videoViewPresenter.setDesktopVideoContainer(container);
    }

    public void setWhiteboardContainer(ViewGroup pptViewContainer) {
        // The same reference means nothing to do; the field is updated before the presenter check,
        // so exchangeVideoAndWhiteboard later reads the current container.
        if (this.mPptViewContainer == pptViewContainer) {
            return;
        }
        this.mPptViewContainer = pptViewContainer;
        if (null == whiteboardPresenter) {
            return;
        }
        this.whiteboardPresenter.setPPTContainer(pptViewContainer);
    }

    /**
     * @param scaleMode
     * @description 设置视频窗口模式
     */
    public void setVideoScaleMode(int scaleMode) {
        if (null == videoViewPresenter) {
            return;
        }
        videoViewPresenter.setVideoScaleMode(scaleMode);
    }

    /**
     * 交换视频和白板区域位置
     */
    public void exchangeVideoAndWhiteboard() {
        if (null == videoViewPresenter) {
            return;
        }
        // The current video container is read before any change, because setVideoContainer below
        // replaces it. For example, video in A and whiteboard in B becomes video in B and
        // whiteboard in A.
        ViewGroup videoViewContainer = videoViewPresenter.getVideoViewContainer();
        if (null != videoViewContainer && null != mPptViewContainer) {
            synchronized (locked) {
                setVideoContainer(mPptViewContainer);
                setWhiteboardContainer(videoViewContainer);
            }
        }
    }

    public abstract void getNetworkList(final OnGetNetworkChoicesCallback callback);

    public abstract void setNetwork(final int type, final NetItem netItem, final OnSetNetworkCallback callback);

    /**
     * @description 设置类型
     */
    protected abstract void setType();

    public abstract void reload();

    /**
     * @param listener
     * @description 视频状态回调
     */
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        if (null == videoViewPresenter) {
            return;
        }
        this.videoViewPresenter.setVideoPlaybackStatusListener(listener);
    }

    /**
     * @param listener
     * @description 视频切换回调
     */
    public void setOnVideoChangeListener(OnVideoChangeListener listener){
        // The listener is registered with ListenerManager under key 4116 before the presenter
        // check, so that registration happens even when there is no video presenter.
        ListenerManager.getInstance().setListener(4116, listener);
        if (null == videoViewPresenter) {
            return;
        }
        this.videoViewPresenter.setOnVideoChangeListener(listener);
    }

    /**
     * @return
     * @description 获取视频播放状态
     */
    public boolean isVideoPlaying() {
        return null != videoViewPresenter && videoViewPresenter.isVideoPlaying();
    }

    /**
     * @return
     * @description 获取摄像头视频窗口是否展示
     */
    public boolean isVideoShow() {
        return null != videoViewPresenter && videoViewPresenter.getCameraShow();
    }

    /**
     * @description 显示视频窗口
     */
    public void showVideo() {
        if (null == videoViewPresenter) {
            return;
        }
        // Outside playback, the view is shown only if the camera view is not already showing; in
        // playback, the call is always forwarded.
        if (mIsPlayback || !videoViewPresenter.getCameraShow()) {
            videoViewPresenter.showVideoView();
        }
    }

    /**
     * @description 隐藏视频播放窗口
     */
    public void hideVideo() {
        if (null == videoViewPresenter) {
            return;
        }
        // Mirror of showVideo: outside playback, it hides the view only while the camera view is
        // showing.
        if (videoViewPresenter.getCameraShow() || mIsPlayback) {
            videoViewPresenter.hideVideoView();
        }
    }

    /**
     * @return
     * @description 获取当前视频播放时间
     */
    public long getVideoCurrentTime() {
        if (null == videoViewPresenter) {
            return 0;
        }

        // Integer division drops the fraction, so a position of 2500 gives 2.
        return videoViewPresenter.getCurrentPosition() / 1000;
    }

    /**
     * @return
     * @description 获取当前视频播放小数点精确时间
     */
    public float getVideoFloatCurrentTime() {
        if (null == videoViewPresenter) {
            return 0;
        }

        // Float division keeps the fraction, so 2500 gives 2.5.
        return videoViewPresenter.getCurrentPosition() * 1f / 1000f;
    }

    /**
     * @return 播放状态
     * @description 获取视频播放状态
     */
    public int getVideoCurrentStatus(){
        if (null == videoViewPresenter) {
            // The fixed status 5 is returned when there is no video presenter.
            return 5;
        }

        return videoViewPresenter.getCurrentStatus();
    }

    /**
     * @param volume
     * @description 设置音量
     */
    public void setVolume(float volume) {
        if (null != videoViewPresenter) {
            // The same volume goes to both channels.
            videoViewPresenter.setVolume(volume, volume);
        }
    }

    /**
     * @return
     * @description 获取音量
     */
    public float getVolume() {
        // Reports 1 when no presenter exists, not the last value passed to setVolume.
        return null != videoViewPresenter ? videoViewPresenter.getVolume() : 1;
    }

    /**
     * @param loadingView
     * @description 设置自定义加载视图
     */
    public void setLoadingView(View loadingView) {
        // Custom views are accepted only once initView has created the controller; earlier calls
        // are dropped.
        if (null == loadStatusViewController) {
            return;
        }
        loadStatusViewController.setLoadingView(loadingView);
    }

    /**
     * @param loadFailView
     * @description 设置自定义加载失败视图
     */
    public void setLoadFailView(View loadFailView) {
        if (null == loadStatusViewController) {
            return;
        }
        loadStatusViewController.setLoadFailView(loadFailView);
    }

    /**
     * @description 设置白板加载监听，加载失败后点击刷新事件
     */
    public void setOnWhiteBoardLoadListener(OnWhiteBoardLoadListener onWhiteBoardLoadListener) {
        if (null != whiteboardPresenter) {
            whiteboardPresenter.setOnWhiteBoardLoadListener(onWhiteBoardLoadListener);
        }
    }

    /**
     * 停止播放时长计数
     */
    public void onPause() {
        // Only the play-time counter stops; this method does not pause the video itself.
        CurrentPlayTimeCount.getInstance().stopCount();
    }

    /**
     * @description 释放资源
     */
    public void release() {
        // Shared services go first, then the views and presenters, then statistics, the global
        // live flag and the file and error helpers.
        ApiService.release();
        mPptViewContainer = null;
        mDesktopViewContainer = null;

        whiteboardPresenter.release();
        if (null != videoViewPresenter) {
            videoViewPresenter.release();
        }
        QualityStatistical.getInstance().stopSendStatistical();
        // Clearing the global live flag affects any code that reads MtConfig.isLiving, not only
        // this instance.
        MtConfig.isLiving = false;
        FileUtils.release();
        ErrorEvent.release();
        // A null token removes every pending callback and message on the main handler, including
        // those posted by other code.
        HandlerUtil.getMainHandler().removeCallbacksAndMessages(null);
        // The context is dropped last, after every step that may still use it.
        mContext = null;
    }

    /**
     * 是否需要应用运行在前台
     * @param isPauseInBackground
     */
    public void setPauseInBackground(boolean isPauseInBackground){
        this.isPauseInBackground = isPauseInBackground;
    }

    /**
     * @param fail
     * @description 设置白板加载失败图片
     */
    public void setWhiteboardLoadFailDrawable(Drawable fail){
        if (null != whiteboardPresenter) {
            whiteboardPresenter.setWhiteboardLoadFailDrawable(fail);
        }
    }

    /**
     * Lifecycle hooks left empty for subclasses to override.
     */
    public void onStop() {
    }

    public void onResume() {
    }

    public void onConfigurationChanged() {

    }
}
