/*
 * Extends the live manager with co-streaming (RTC) handling, whose setup runs only when
 * MtConfig.modeType is 6. After init succeeds, it reads the user camera info and builds an
 * RtcPresenter. When the live session starts, it either joins RTC for the current user or
 * registers the users already up. RTC callbacks (join, up, down, kick, status) set or clear
 * feature bits in VideoModeManager, switch the live command dispatcher between synced and
 * intercepting video commands, and stop or restart the camera or desktop share. Status events go
 * to an externally registered listener, and award events to another.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.presenter.IMultiMediaViewDispatcher;
import com.zalrerex.sdk.presenter.InterActionDispatcher;
import com.zalrerex.sdk.presenter.InterActionEmitter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveVideoViewPresenterImpl;
import com.zalrerex.sdk.rtc.desktop.RtcDesktopViewPresenter;
import com.zalrerex.sdk.rtc.entity.AwardEntity;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.impl.AwardEmitter;
import com.zalrerex.sdk.rtc.interfaces.OnAwardListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;
import com.zalrerex.sdk.rtc.listenerImpl.RtcOnInnerDrawPowerListenerImpl;
import com.zalrerex.utils.HandlerUtil;

import java.util.Map;

/**
 * 直播连麦业务分发
 */
public class LiveMixRtcManager extends LiveManager implements RtcController.OnRtcJoinAndFirstFrameListener,
        RtcDesktopViewPresenter.ModeChangeListener, RtcParser.OnInnerRtcListener, OnRtcStatusListener, AwardEmitter.OnInnerAwardListener {

    private boolean isSupportRemoteBluetooth;//标识连麦模式是否支持蓝牙设备发送的命令

    protected RtcPresenter rtcPresenter;
    protected AwardEmitter mAwardEmitter;
    private InterActionEmitter interActionEmitter;
    private InterActionDispatcher mInterActionDispatcher;

    private OnRtcStatusListener mOnRtcStatusListener;

    /**
     * Camera and up-user info from the init response; null until init succeeds in mode 6, and
     * reset() sets it back to null.
     */
    private UserCameraInfo mUserCameraInfo;

    public LiveMixRtcManager(Context context) {
        super(context);
    }

    @Override
    protected void initSocketListener() {
        // The award emitter and interaction dispatcher are created here, so
        // setMultiMediaDispatcher calls made before this point are ignored.
        super.initSocketListener();
        mAwardEmitter = new AwardEmitter();
        mAwardEmitter.setAwardListener(this);

        mInterActionDispatcher = new InterActionDispatcher();
        interActionEmitter = new InterActionEmitter(mInterActionDispatcher);
    }

    public void setMultiMediaDispatcher(IMultiMediaViewDispatcher iMultiMediaViewDispatcher) {
        if (mInterActionDispatcher == null) {
            return;
        }

        mInterActionDispatcher.setMultiMediaDispatcher(iMultiMediaViewDispatcher);
    }

    @Override
    protected void postInitSuccess() throws IllegalAccessException {
        super.postInitSuccess();
        // Every RTC step below is gated on modeType 6; other modes get only the base live
        // behaviour.
        if (MtConfig.modeType == 6) {
            if (liveInitInfo != null) {
                mUserCameraInfo = liveInitInfo.getUserCameraInfo();
            }
            if (liveCmdDispatcher != null) {
                liveCmdDispatcher.setModeType(6);
            }
            // Without camera info, neither the interaction list nor RTC is set up, and liveStart
            // skips its RTC branch too.
            if (mUserCameraInfo == null) {
                ZalreRexLogger.e("UserCameraInfo is null");
                return;
            }
            if (mInterActionDispatcher != null) {
                mInterActionDispatcher.dispatchInterActionList(liveInitInfo.getInterActionList());
            }
            initRtc();
        }
    }

    private void initRtc() {
        // The presenter and its listeners are wired only once; later calls just re-run init with
        // the current token and camera info.
        if (rtcPresenter == null) {
            rtcPresenter = new RtcPresenter();
            // videoDispatcher must be a LiveVideoViewPresenterImpl here, or the cast throws
            // ClassCastException.
            rtcPresenter.setDesktopVideoContainer(((LiveVideoViewPresenterImpl) videoDispatcher).getDesktopVideoContainer());
            rtcPresenter.setLiveCmdDispatcher(liveCmdDispatcher);
            rtcPresenter.setOnRtcJoinAndFirstFrameListener(this);
            // Listeners 4112 and 4101 are looked up only here, so a listener registered after this
            // point is not picked up.
            mOnRtcStatusListener = (OnRtcStatusListener) ListenerManager.getInstance().getListener(4112);
            OnWhiteboardPowerListener onWhiteboardPowerListener = (OnWhiteboardPowerListener) ListenerManager.getInstance().getListener(4101);
            rtcPresenter.setOnInnerDrawPowerListener(new RtcOnInnerDrawPowerListenerImpl(rtcPresenter, (WhiteboardPresenterImpl) whiteboardDispatcher, onWhiteboardPowerListener));
            rtcPresenter.setOnInnerRtcListener(this);
            rtcPresenter.setOnDesktopModeChangeListener(this);
            rtcPresenter.setOnRtcStatusListener(this);
        }
        rtcPresenter.init(mContext, token, mUserCameraInfo, true);
    }

    @Override
    public void liveStart() {
        super.liveStart();
        if (MtConfig.modeType == 6 && mUserCameraInfo != null) {
            //如果当前登录用户在上麦列表中，则主动连接到rtc
            if (mUserCameraInfo.isCurrentUserUp()) {
                // When the current user is already up, live video commands stop syncing and are
                // intercepted, feature bit 2 is set, and the ordinary camera stream is stopped in
                // favour of RTC.
                if (liveCmdDispatcher != null) {
                    liveCmdDispatcher.setIsCmdSync(false);
                    liveCmdDispatcher.setIsInterceptVideoCmd(true);
                }
                VideoModeManager.orModeFeature(2);
                // MtConfig.xid must be numeric, or parseInt throws NumberFormatException.
                RtcUserEntity rtcUserEntity = mUserCameraInfo.getUpUserEntity(Integer.parseInt(MtConfig.xid));
                if (rtcPresenter != null) {
                    rtcPresenter.connectRtc(rtcUserEntity);
                }
                if (videoDispatcher != null) {
                    videoDispatcher.cameraVideoStop();
                }
            } else if (mUserCameraInfo.getUpUserEntityHashMap() != null && !mUserCameraInfo.getUpUserEntityHashMap().isEmpty()) {
                // Otherwise every listed up user is added to the presenter, and null entries are
                // skipped.
                for (Map.Entry<Integer, RtcUserEntity> entry : mUserCameraInfo.getUpUserEntityHashMap().entrySet()) {
                    RtcUserEntity rtcUserEntity = entry.getValue();
                    if (rtcPresenter != null && rtcUserEntity != null) {
                        rtcPresenter.addUpUserEntity(rtcUserEntity,true);
                    }
                }
            }
            if (rtcPresenter != null) {
                rtcPresenter.handlerInitStatus();
            }
        }
    }

    @Override
    public void liveStop() {
        super.liveStop();
        // Stopping clears the camera info and disconnects RTC but keeps the presenter, so a later
        // initRtc reuses it.
        if (mUserCameraInfo != null) {
            mUserCameraInfo.clear();
        }
        if (rtcPresenter != null) {
            rtcPresenter.disConnectRtc();
            rtcPresenter.clear();
        }
    }

    public RtcOperatorProxy getRtcOperatorProxy() {
        return rtcPresenter != null ? rtcPresenter.getRtcOperatorProxy() : null;
    }

    public RtcInfo getRtcInfo() {
        return rtcPresenter != null ? rtcPresenter.getRtcInfo() : null;
    }

    @Override
    public void reset() {
        super.reset();
        if (rtcPresenter != null) {
            rtcPresenter.reset();
        }
        // With the camera info nulled, liveStart skips RTC until postInitSuccess fetches the info
        // again.
        this.mUserCameraInfo = null;
    }

    @Override
    public void release() {
        super.release();
        // These four presenters are destroyed without null checks, so they must exist by the time
        // release runs.
        announcePresenter.destroy();
        broadcastPresenter.destroy();
        lotteryPresenter.destroy();
        questionPresenter.destroy();

        if (interActionEmitter != null) {
            interActionEmitter.destroy();
        }
        if (mUserCameraInfo != null) {
            mUserCameraInfo.clear();
        }
        if (rtcPresenter != null) {
            rtcPresenter.release();
        }
    }

    @Override
    public void startRtcDesktop() {
        RtcStatisticalHelper.sendStartRtcDesktopStatistical();
        // Feature bit 1 tracks desktop sharing, while bit 2 is the one set for an up user.
        VideoModeManager.orModeFeature(1);
    }

    @Override
    public void stopRtcDesktop(boolean needReset) {
        RtcStatisticalHelper.sendStopRtcDesktopStatistical();
        // When needReset is true, the desktop bit is left set.
        if (needReset) {
            return;
        }
        //关闭桌面共享状态
        VideoModeManager.xorModeFeature(1);
    }

    /**
     * 通知视频模式切换完成
     */
    @Override
    public void videoModeSwitchSuccess() {
        OnVideoChangeListener onVideoChangeListener = (OnVideoChangeListener) ListenerManager.getInstance().
                getListener(4116);
        if (onVideoChangeListener != null) {
            onVideoChangeListener.onVideoModeChanged();
        }
    }

    @Override
    public void onJoinChannelSuccess() {//当前为桌面共享模式时，切换到rtc桌面共享
        if (VideoModeManager.getCurrentMode() == 3) {
            VideoModeManager.lock();
            videoDispatcher.stopShareDesktopVideo();
            rtcPresenter.dispatchStartRtcDesktop();
            VideoModeManager.unLock();
        } else if (rtcPresenter.hasDelayDesktopCmd()) {//rtc加入成功后，尝试监测一下是否有主播发送的桌面共享指令，如果有则以指令为准
            rtcPresenter.dispatchStartRtcDesktop();
        }
        // Quality reporting sends type 1 after a join, the same type used on reconnect;
        // interruptions send 5.
        QualityStatistical.getInstance().startSendStatistical("", 1);
        // Listener 4116 is told the mode changed even when no desktop switch happened.
        videoModeSwitchSuccess();
    }

    @Override
    public void onUp(boolean isUpUser, RtcUserEntity rtcUserEntity) {
        if (isUpUser) {
            RtcStatisticalHelper.sendRtcUpStatistical();
            //上麦成功后关闭camera
            int upDownUserMode = VideoModeManager.orModeFeature(2);
            if (liveCmdDispatcher != null) {
                liveCmdDispatcher.setIsCmdSync(false);
                liveCmdDispatcher.setIsInterceptVideoCmd(true);
            }
            //如果桌面共享未开启
            if (upDownUserMode == 2) {
                if (videoDispatcher != null) {
                    videoDispatcher.cameraVideoStop();
                }
            } else if (VideoModeManager.getCurrentMode() == 3) {
                VideoModeManager.lock();
                videoDispatcher.stopShareDesktopVideo();
                rtcPresenter.dispatchStartRtcDesktop();
                VideoModeManager.unLock();
            }
        }
    }

    @Override
    public void onDown(boolean isDownUser, RtcUserEntity rtcUserEntity) {
        // Stepping down and being kicked take the same path.
        performDown(isDownUser, rtcUserEntity);
    }

    @Override
    public void onKicked(boolean isKickUser, RtcUserEntity rtcUserEntity) {
        performDown(isKickUser, rtcUserEntity);
    }

    private void performDown(boolean isDownUser, RtcUserEntity rtcUserEntity) {
        // Events about other users change nothing here.
        if (!isDownUser) {
            return;
        }
        if (liveCmdDispatcher != null) {
            liveCmdDispatcher.setIsCmdSync(true);
            liveCmdDispatcher.setIsInterceptVideoCmd(false);
        }
        RtcStatisticalHelper.sendRtcDownStatistical();
        //下麦成功后打开camera，如果之前开启了桌面共享，只打开桌面共享，否则打开直播摄像头
        if (VideoModeManager.xorModeFeature(2) == 1) {
            if (videoDispatcher != null) {
                videoDispatcher.startShareDesktopVideo(MtConfig.videoCmd);
            }
        } else {
            if (videoDispatcher != null) {
                videoDispatcher.cameraVideoStart(MtConfig.videoCmd);
                // The camera is opened again one second later on the main handler, using whatever
                // videoDispatcher holds at that time.
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {//延迟再次打开摄像头
                    @Override
                    public void run() {
                        videoDispatcher.openCamera();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onOpen() {
        // Status events are dropped if listener 4112 was not registered before initRtc ran.
        if (mOnRtcStatusListener == null) {
            return;
        }
        mOnRtcStatusListener.onOpen();
    }

    @Override
    public void onClose() {
        if (mOnRtcStatusListener == null) {
            return;
        }
        mOnRtcStatusListener.onClose();
    }

    @Override
    public void onConnectionInterrupted() {
        // The quality report is sent even when no status listener exists.
        QualityStatistical.getInstance().startSendStatistical("", 5);
        if (mOnRtcStatusListener == null) {
            return;
        }
        mOnRtcStatusListener.onConnectionInterrupted();
    }

    @Override
    public void onReConnectSuccess() {
        QualityStatistical.getInstance().startSendStatistical("", 1);
        if (mOnRtcStatusListener == null) {
            return;
        }
        mOnRtcStatusListener.onReConnectSuccess();
    }

    @Override
    public void onRejectApply() {
    }

    /**
     * 设置连麦模式是否支持蓝牙设备发送的命令
     **/
    public void setIsSupportRemoteBluetooth(boolean isSupport) {
        isSupportRemoteBluetooth = isSupport;
    }

    @Override
    public void onDesktopSuccess() {//桌面共享连接成功
    }

    /**
     * 收到被抽奖后的回调
     */
    @Override
    public void receive(AwardEntity awardEntity) {
        // Award listener 4103 gets the entity only if it is registered; otherwise the award is
        // ignored.
        if (ListenerManager.getInstance().isContainsListener(4103)) {
            ((OnAwardListener) ListenerManager.getInstance().getListener(4103)).receiveAward(awardEntity);
        }
    }

    /**
     * 摄像头总开关状态
     **/
    public void setCameraDeviceStatus(boolean isDeviceOpen) {
        // Before initRtc creates the presenter, device switch changes are ignored rather than
        // stored.
        if (rtcPresenter == null) {
            return;
        }
        rtcPresenter.setCameraDeviceStatus(isDeviceOpen);
    }

    /**
     * 麦克风总开关状态
     **/
    public void setMicroPhoneDeviceStatus(boolean isDeviceOpen) {
        if (rtcPresenter == null) {
            return;
        }
        rtcPresenter.setMicroPhoneDeviceStatus(isDeviceOpen);
    }

    /**
     * 上麦且退出房间逻辑
     */
    public void sendUpUserLeave(Callback callback) {
        if (rtcPresenter == null) {
            // With no RTC presenter there is nothing to leave, so the callback succeeds at once
            // with 0.
            if (callback != null) {
                callback.success(0);
            }
            return;
        }
        rtcPresenter.sendUpUserLeave(callback);
    }
}
