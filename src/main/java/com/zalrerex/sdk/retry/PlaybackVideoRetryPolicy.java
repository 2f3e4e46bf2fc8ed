/*
 * Schedules playback reconnects on a main-looper Handler. Each retry replaces any queued message
 * with one that fires two seconds later and asks the presenter to load its next URL. cancel()
 * clears queued messages and resets the retry count, so canRetry() starts fresh afterwards.
 */
package com.zalrerex.sdk.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;

import java.lang.ref.WeakReference;

/**
 * 回放音视频重连策略
 * 在地址列表中循环读取地址
 */
public class PlaybackVideoRetryPolicy extends BaseRetryPolicy {
    private RetryHandler retryHandler;
    private static long RETRY_VIDEO_DELAY = 2000;

    public PlaybackVideoRetryPolicy(VideoViewPresenterImpl presenter) {
        retryHandler = new RetryHandler(presenter);
        presenter.setRetryPolicy(this);
    }

    @Override
    public void preformRetry() {
        if (retryHandler != null) {
            // Any message still queued is dropped, so only the latest retry's two-second timer
            // survives.
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler.sendEmptyMessageDelayed(RetryHandler.RETRY_VIDEO_MESSAGE, RETRY_VIDEO_DELAY);
        }
    }

    @Override
    public void cancel() {
        // Resetting here gives a later session the full maxRetry budget again.
        currentRetryCount = 0;
        retryHandler.removeCallbacksAndMessages(null);
    }

    static class RetryHandler extends Handler {
        protected WeakReference<VideoViewPresenterImpl> wrVideoViewPresenter;
        public static final int RETRY_VIDEO_MESSAGE = 400;


        public RetryHandler(VideoViewPresenterImpl VideoViewPresenter) {
            super(Looper.getMainLooper());
            wrVideoViewPresenter = new WeakReference<>(VideoViewPresenter);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETRY_VIDEO_MESSAGE://音视频重试
                    VideoViewPresenterImpl presenter = null;
                    if (wrVideoViewPresenter != null) {
                        presenter = wrVideoViewPresenter.get();
                    }

                    // Only playback presenters have loadNextUrl; any other presenter, or one
                    // already collected, turns the message into a no-op.
                    if (presenter == null || !(presenter instanceof PlaybackVideoViewPresenterImpl)) {
                        return;
                    }

                    ((PlaybackVideoViewPresenterImpl) presenter).loadNextUrl();
                    break;
            }
        }
    }
}
