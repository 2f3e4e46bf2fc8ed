/*
 * Extends the live session with an RTC mix manager and a multi-media view presenter. The context
 * constructor builds the presenter, attaches it to the whiteboard container and hands it to the
 * manager as its dispatcher. Device, leave and RTC queries are forwarded to the manager, cast to
 * the LiveMixRtcManager that createLiveManager supplies. Reload, kick, force-out and live stop
 * each stop the multi-media views before the parent's handling, and release frees them after the
 * parent cleanup.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.presenter.IMultiMediaView;
import com.zalrerex.sdk.presenter.MultiMediaViewPresenter;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.rtc.LiveMixRtcManager;
import com.zalrerex.sdk.rtc.RtcOperatorProxy;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.VideoProfile;

/**
 * 直播融合麦上
 */
public class LiveMixRtcSdk extends LiveSdk implements IMultiMediaView {
    private MultiMediaViewPresenter multiMediaPresenter;

    public LiveMixRtcSdk(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(pptViewContainer, videoViewContainer, token);
    }

    public LiveMixRtcSdk(Context mContext, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(mContext, pptViewContainer, videoViewContainer, token);
        // The presenter must exist before the container is added and before it is handed to the
        // manager, hence this order.
        createMultiMediaPresenter(mContext);
        // The multi-media views share the whiteboard container.
        addMultiMediaViewContainer(pptViewContainer);
        ((LiveMixRtcManager) liveManager).setMultiMediaDispatcher(multiMediaPresenter);
    }

    /**
     * 获取当前视频配置分辨率，帧率，比特率
     *
     * @return
     */
    @Override
    public VideoProfile getVideoProfile() {
        return super.getVideoProfile();
    }

    @Override
    protected LiveManager createLiveManager(Context mContext) {
        return new LiveMixRtcManager(mContext);
    }

    /**
     * 获取RtcOperatorProxy
     * @return
     */
    public RtcOperatorProxy getRtcOperatorProxy() {
        // Returns null when no manager exists; the same holds for getRtcInfo.
        return null == liveManager ? null : ((LiveMixRtcManager) liveManager).getRtcOperatorProxy();
    }

    public RtcInfo getRtcInfo() {
        return null == liveManager ? null : ((LiveMixRtcManager) liveManager).getRtcInfo();
    }

    /**
     * 本地是否支持外接蓝牙
     * @param isSupport
     */
    public void setIsSupportRemoteBluetooth(boolean isSupport) {
        // The setting is dropped when no manager exists.
        if (null == liveManager) {
            return;
        }
        ((LiveMixRtcManager)liveManager).setIsSupportRemoteBluetooth(isSupport);
    }

    @Override
    public void createMultiMediaPresenter(Context _context) {
        this.multiMediaPresenter = new MultiMediaViewPresenter(_context);
    }

    @Override
    public void addMultiMediaViewContainer(ViewGroup multiMediaContainer) {
        // Does nothing until createMultiMediaPresenter has run.
        if (null != multiMediaPresenter) {
            multiMediaPresenter.addMultiMediaViewContainer(multiMediaContainer);
        }
    }

    @Override
    public void reload() {
        stopMultiMediaView();
        super.reload();
    }

    @Override
    public void stopMultiMediaView() {
        if (null != multiMediaPresenter) {
            multiMediaPresenter.stopMultiMediaView();
        }
    }

    @Override
    public void releaseMultiMediaView() {
        if (null != multiMediaPresenter) {
            multiMediaPresenter.release();
        }
    }

    @Override
    public void onMemberKick() {
        stopMultiMediaView();
        super.onMemberKick();
    }

    @Override
    public void OnMemberForceout() {
        stopMultiMediaView();
        super.OnMemberForceout();
    }

    @Override
    protected void liveStop() {
        stopMultiMediaView();
        super.liveStop();
    }

    @Override
    public void release() {
        // Parent cleanup first, then the multi-media presenter is released.
        super.release();
        releaseMultiMediaView();
    }

    /**
     * 改变视频设置-- 摄像头
     * @param status true 开启， false关闭
     */
    public void setCameraDeviceStatus(boolean status) {
        // The request is ignored when no manager exists; otherwise the manager applies the camera
        // state, and the microphone method below works the same way.
        if (null == liveManager) {
            return;
        }
        ((LiveMixRtcManager)liveManager).setCameraDeviceStatus(status);
    }

    /**
     * 改变视频设置-- 麦克风
     * @param status true 开启， false关闭
     */
    public void setMicroPhoneDeviceStatus(boolean status) {
        if (null == liveManager) {
            return;
        }
        ((LiveMixRtcManager)liveManager).setMicroPhoneDeviceStatus(status);
    }

    /**
     * 离开教室
     * @param callback
     */
    public void sendUpUserLeave(final Callback callback) {
        if (null == liveManager) {
            // Without a manager, the callback still gets success(0) right away, so a caller is not
            // left waiting; a null callback is skipped.
            if (null != callback) {
                callback.success(0);
            }
            return;
        }
        ((LiveMixRtcManager)liveManager).sendUpUserLeave(callback);
    }
}
