/*
 * Puts a full-size TFVideoView into the set container, plays the url, and reopens it from the
 * start each time it completes. A delayed task on the main thread removes it after the given
 * number of seconds. stopVideo ends both the timer and the view, and startVideo calls it first, so
 * only one view exists at a time; release also drops the container.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.media.player.TFVideoView;

/**
 * Plays the course's warm-up video over and over in its container until the class starts or the time given runs
 * out.
 */
public class WarmUpVideoPresenterImpl {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private ViewGroup container;
    private TFVideoView videoView;
    /**
     * Kept as a single Runnable instance so removeCallbacks in stopVideo can cancel the pending
     * timeout.
     */
    private final Runnable timeUp = this::stopVideo;

    public WarmUpVideoPresenterImpl(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setVideoUrl(String url) {
        this.url = url;
    }

    public void setVideoContainer(ViewGroup container) {
        this.container = container;
    }

    /** Plays for at most the given seconds; without a container nothing shows. */
    public void startVideo(long seconds) {
        // Clears any earlier view and timer before the arguments are checked, so a call with no
        // container, no url or seconds <= 0 still stops what was playing.
        stopVideo();
        if (container == null || url == null || seconds <= 0) {
            return;
        }
        videoView = new TFVideoView(context);
        // On completion the same url is reopened; the null check skips this once stopVideo has
        // cleared the view.
        videoView.setOnCompletionListener(mp -> {
            if (videoView != null) {
                videoView.setVideoPath(url);
                videoView.start();
            }
        });
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoPath(url);
        videoView.start();
        // Seconds to milliseconds: 30 gives a 30000 ms timeout.
        handler.postDelayed(timeUp, seconds * 1000);
    }

    public void stopVideo() {
        handler.removeCallbacks(timeUp);
        if (videoView != null) {
            videoView.release();
            // The view is taken out of its parent so a later view can take its place in the
            // container.
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }

    public void release() {
        stopVideo();
        container = null;
    }
}
