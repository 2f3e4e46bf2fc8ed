/*
 * Runs a simulated live stream through a LiveManagerV2 in place of the parent's manager. After
 * init, it registers a callback so that when the manager swaps in a new video presenter, this
 * object's videoViewPresenter follows and the inherited video methods act on the current one.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveManagerV2;
import com.zalrerex.sdk.retry.PlaybackVideoRetryPolicy;

/**
 * 该类为直播伪直播
 */
public class LiveFakeSdk extends LiveSdk {

    public LiveFakeSdk(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(pptViewContainer, videoViewContainer, token);
    }

    public LiveFakeSdk(Context mContext, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(mContext, pptViewContainer, videoViewContainer, token);
    }

    @Override
    public void init(Context context, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super.init(context, pptViewContainer, videoViewContainer, token);
        // The instanceof check skips the callback when the manager is absent or of another type.
        if (null != liveManager && liveManager instanceof LiveManagerV2) {
            ((LiveManagerV2) liveManager).setVideoViewPresenterImplCallBack(
                    new LiveManagerV2.VideoViewPresenterImplCallBack() {
                        @Override
                        public void resetVideoViewPresenter(VideoViewPresenterImpl mVideoViewPresenterImpl) {
                            // Replaces the inherited field, so later calls such as showVideo or
                            // setVolume reach the new presenter.
                            videoViewPresenter = mVideoViewPresenterImpl;
                        }
                    });
        }
    }

    @Override
    protected LiveManager createLiveManager(Context mContext) {
        return new LiveManagerV2(mContext);
    }

    @Override
    protected void liveInitSuccess() {
        // For play type 3, a playback retry policy replaces the current one before the parent's
        // handling runs; the instanceof check avoids building a new policy when one is already in
        // place.
        if (MtConfig.playType == 3 && !(retryPolicy instanceof PlaybackVideoRetryPolicy)) {
            retryPolicy = new PlaybackVideoRetryPolicy(videoViewPresenter);
        }
        super.liveInitSuccess();
    }

    @Override
    public void setVideoContainer(ViewGroup videoViewContainer) {
        super.setVideoContainer(videoViewContainer);
        // The container also goes to the manager, cast to the LiveManagerV2 that createLiveManager
        // supplies.
        if (null != liveManager) {
            ((LiveManagerV2) liveManager).setViewContainer(videoViewContainer);
        }
    }
}
