/*
 * Plays the live stream for VideoDispatcher's commands. cameraVideoStart sets the camera feature
 * in VideoModeManager and plays an address from MediaUrlConfig; cameraVideoStop stops play and
 * resets the mode. Each non-empty url arms a 20-second stream timer in LiveTimeHandler that
 * reports FAILED if the status is still LOADING; onPlaying, stopping and release reset that timer.
 * Desktop sharing toggles the desktop feature that currentContainer reads, then calls
 * placeVideoView.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

/**
 * The live stream: started and stopped by the room's commands, pulled from the addresses MediaUrlConfig hands out,
 * shown in the video container, or in the desktop container while the teacher shares the desktop.
 */
public class LiveVideoViewPresenterImpl extends VideoViewPresenterImpl implements VideoDispatcher {
    /** a stream that has not started playing after this long counts as failed */
    private static final long LOAD_TIMEOUT = 20 * 1000;
    private final VideoOperatorsDispatcher videoOperatorsDispatcher;
    /**
     * Checks the status when it fires, so a stream already playing or already failed is left
     * alone.
     */
    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            if (currentStatus == OnVideoStatusChangeListener.LOADING) {
                dispatchStatus(OnVideoStatusChangeListener.FAILED, "视频加载超时");
            }
        }
    };

    public LiveVideoViewPresenterImpl(Context context, VideoOperatorsDispatcher videoOperatorsDispatcher) {
        super(context);
        this.videoOperatorsDispatcher = videoOperatorsDispatcher;
    }

    @Override
    protected ViewGroup currentContainer() {
        // Desktop mode without a desktopContainer falls back to the base container.
        if (VideoModeManager.getCurrentMode() == VideoModeManager.MODE_DESKTOP && desktopContainer != null) {
            return desktopContainer;
        }
        return super.currentContainer();
    }

    @Override
    protected void playUrl(String url) {
        // Clearing first leaves only the latest url's timer armed; a null or empty url gets none.
        LiveTimeHandler.getInstance().reset();
        super.playUrl(url);
        if (!TextUtils.isEmpty(url)) {
            LiveTimeHandler.getInstance().postStreamTask(loadTimeout, LOAD_TIMEOUT);
        }
    }

    @Override
    protected void onPlaying() {
        // The stream is playing, so its load timer is cancelled before the base handling.
        LiveTimeHandler.getInstance().reset();
        super.onPlaying();
    }

    @Override
    public void cameraVideoStart() {
        VideoModeManager.orModeFeature(VideoModeManager.FEATURE_CAMERA);
        // The callback plays whatever address it receives. The operators dispatcher and listener
        // are told after getAsyUrl returns, whether or not that callback has run yet.
        MediaUrlConfig.getInstance().getAsyUrl(new MediaUrlConfig.GetUrlCallback() {
            @Override
            public void onGetUrl(String url) {
                playUrl(url);
            }
        });
        if (videoOperatorsDispatcher != null) {
            videoOperatorsDispatcher.cameraVideoStart();
            videoOperatorsDispatcher.openCamera();
        }
        if (videoChangeListener != null) {
            videoChangeListener.onVideoStart(VideoModeManager.getCurrentMode());
        }
    }

    @Override
    public void cameraVideoStop() {
        // The mode is read before reset, so onVideoStop reports the mode the video had, e.g.
        // desktop rather than the reset one.
        int mode = VideoModeManager.getCurrentMode();
        LiveTimeHandler.getInstance().reset();
        stop();
        VideoModeManager.reset();
        if (videoOperatorsDispatcher != null) {
            videoOperatorsDispatcher.cameraVideoStop();
            videoOperatorsDispatcher.closeCamera();
        }
        if (videoChangeListener != null) {
            videoChangeListener.onVideoStop(mode);
        }
    }

    @Override
    public void startShareDesktopVideo() {
        switchMode(true);
        if (videoOperatorsDispatcher != null) {
            videoOperatorsDispatcher.startShareDesktop();
        }
    }

    @Override
    public void stopShareDesktopVideo() {
        switchMode(false);
        if (videoOperatorsDispatcher != null) {
            videoOperatorsDispatcher.stopShareDesktop();
        }
    }

    /**
     * Leaves desktop mode only when in it; unlike stopShareDesktopVideo, it doesn't tell the
     * operators dispatcher.
     */
    @Override
    public void stopShareDesktop() {
        if (VideoModeManager.getCurrentMode() == VideoModeManager.MODE_DESKTOP) {
            switchMode(false);
        }
    }

    /**
     * Listeners hear only a real change: onVideoModeChanging(before, current) comes before the
     * view moves and onVideoModeChanged after. If the mode is unchanged, nothing moves or is
     * announced.
     */
    private void switchMode(boolean desktop) {
        int before = VideoModeManager.getCurrentMode();
        if (desktop) {
            VideoModeManager.orModeFeature(VideoModeManager.FEATURE_DESKTOP);
        } else {
            VideoModeManager.xorModeFeature(VideoModeManager.FEATURE_DESKTOP);
        }
        int current = VideoModeManager.getCurrentMode();
        if (before == current) {
            return;
        }
        if (videoChangeListener != null) {
            videoChangeListener.onVideoModeChanging(before, current);
        }
        placeVideoView();
        if (videoChangeListener != null) {
            videoChangeListener.onVideoModeChanged();
        }
    }

    @Override
    public void release() {
        // Stream timers are cleared first, so loadTimeout can't fire on a released player.
        LiveTimeHandler.getInstance().reset();
        super.release();
    }
}
