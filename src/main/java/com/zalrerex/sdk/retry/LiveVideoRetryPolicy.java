/*
 * Schedules live-stream reconnects. Each retry clears pending work on a main-looper Handler and
 * posts one message two seconds later. When that message fires, a fresh URL is requested
 * asynchronously from MediaUrlConfig and passed to the presenter's reloadNgbIpUrl, or an error is
 * reported to the listener if the URL is empty. The presenter and listener are held through weak
 * references, so a queued retry does nothing for one that has been collected. cancel() drops
 * queued messages but, unlike the playback policy, leaves the retry count unchanged.
 */
package com.zalrerex.sdk.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

import java.lang.ref.WeakReference;

/**
 * 直播音视频重连策略
 * 读ngb url的策略
 */
public class LiveVideoRetryPolicy extends BaseRetryPolicy {
    private RetryHandler retryHandler;
    /**
     * Delay in milliseconds between a retry request and the URL lookup.
     */
    private static long RETRY_VIDEO_DELAY = 2000;

    public LiveVideoRetryPolicy(VideoViewPresenterImpl presenter) {
        retryHandler = new RetryHandler(presenter);
        presenter.setRetryPolicy(this);
    }

    @Override
    public void preformRetry() {
        if (retryHandler != null) {
            // Removing earlier messages first means rapid repeated retries collapse into a single
            // lookup, timed from the latest call.
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler.sendEmptyMessageDelayed(RetryHandler.RETRY_VIDEO_MESSAGE, RETRY_VIDEO_DELAY);
        }
    }

    @Override
    public void cancel() {
        retryHandler.removeCallbacksAndMessages(null);
    }

    public void setVideoConnectListener(VideoConnectListener listener) {
        retryHandler.setVideoConnectListener(listener);
    }

    static class RetryHandler extends Handler {
        protected WeakReference<VideoViewPresenterImpl> wrVideoViewPresenter;
        public static final int RETRY_VIDEO_MESSAGE = 400;
        private WeakReference<VideoConnectListener> wrVideoConnectListener;


        public RetryHandler(VideoViewPresenterImpl presenter) {
            super(Looper.getMainLooper());
            wrVideoViewPresenter = new WeakReference<>(presenter);
        }

        public RetryHandler(VideoViewPresenterImpl VideoViewPresenter, VideoConnectListener listener) {
            super(Looper.getMainLooper());
            wrVideoViewPresenter = new WeakReference<>(VideoViewPresenter);
            if (listener != null) {
                wrVideoConnectListener = new WeakReference<>(listener);
            }
        }


        public void setVideoConnectListener(VideoConnectListener listener) {
            // The old reference is cleared first; a null listener leaves that cleared reference in
            // place, so later errors reach no one.
            if (wrVideoConnectListener != null) {
                wrVideoConnectListener.clear();
            }
            if (listener != null) {
                wrVideoConnectListener = new WeakReference<>(listener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETRY_VIDEO_MESSAGE://音视频重试
                    MediaUrlConfig.getInstance().getAsyUrl(new MediaUrlConfig.GetUrlCallback() {
                        @Override
                        public void onGetUrl(String url) {
                            // An empty or null URL counts as a failed lookup: the listener, if
                            // still reachable, gets an error, and the presenter is not reloaded.
                            if (TextUtils.isEmpty(url)) {
                                VideoConnectListener listener = null;
                                if (wrVideoConnectListener != null) {
                                    listener = wrVideoConnectListener.get();
                                }
                                if (listener != null) {
                                    listener.connectVideoError("视频加载失败");
                                }
                                return;
                            }

                            VideoViewPresenterImpl presenter = null;
                            if (wrVideoViewPresenter != null) {
                                presenter = wrVideoViewPresenter.get();
                            }
                            // If the presenter has already been garbage collected, the new URL is
                            // dropped silently.
                            if (presenter != null) {
                                presenter.reloadNgbIpUrl(url);
                            }
                        }
                    });
                    break;
            }
        }
    }
}
