/*
 * Shows an advertisement video ahead of a playback: startADVideo adds a full-size TFVideoView,
 * styled by the VideoViewConfig, to the container and plays the tip's url. Completion, a player
 * error, a timeout of the tip's duration in seconds, or an outside stopADVideo call all end it
 * through stopADVideo, which removes the view and calls finish to notify both listeners. With no
 * tip, no url or no container, finish runs at once so the caller goes on. release tears the view
 * down without notifying anyone and drops the listeners.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.media.player.TFVideoView;
import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the advertisement before a playback in the app's AD container, until it ends, its time is up, it fails or
 * it is skipped; then the playback goes on. Without a container there is nowhere to show it: it ends at once.
 */
public class PlaybackADVideoPresenterImpl {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private VideoViewConfig config = new VideoViewConfig();
    private TFVideoView videoView;
    private OnADVideoStopListener onADVideoStopListener;
    private OnADVideoListener adVideoListener;
    /**
     * A single instance, so removeCallbacks can cancel the pending timeout.
     */
    private final Runnable timeUp = this::stopADVideo;

    public PlaybackADVideoPresenterImpl(Context context) {
        this.context = context;
    }

    public void setOnADVideoStopListener(OnADVideoStopListener listener) {
        onADVideoStopListener = listener;
    }

    public void setAdVideoStatusChangeListener(OnADVideoListener listener) {
        adVideoListener = listener;
    }

    public void setADVideoContainer(ViewGroup container) {
        this.container = container;
    }

    public void setADVideoContainerConfig(VideoViewConfig config) {
        // A null config is ignored, so the earlier one (at first a default VideoViewConfig) stays
        // in use.
        if (config != null) {
            this.config = config;
        }
    }

    public void startADVideo(TipVideoDataTransfer tip) {
        // Nothing to show still counts as an ended advertisement: both stop listeners are told, so
        // the playback is not left waiting.
        if (tip == null || TextUtils.isEmpty(tip.getUrl()) || container == null) {
            finish();
            return;
        }
        videoView = new TFVideoView(context);
        videoView.setVideoScaleMode(config.scaleMode);
        videoView.setBackgroundColor(config.backgroundColor);
        videoView.setOnCompletionListener(mp -> stopADVideo());
        // Returning true marks the error as handled; the advertisement then ends as if it had
        // finished.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                stopADVideo();
                return true;
            }
        });
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoPath(tip.getUrl());
        videoView.start();
        // A duration of 0 or below sets no time limit, so only completion, an error or stopADVideo
        // ends it; 15 gives a 15000 ms timeout, computed as a long.
        if (tip.getDuration() > 0) {
            handler.postDelayed(timeUp, tip.getDuration() * 1000L);
        }
        // The start listener is told only after the view is in the container and playing has
        // begun.
        if (adVideoListener != null) {
            adVideoListener.onADVideoStart(tip.getUrl());
        }
    }

    public void play() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** Ends the advertisement (skipped, ended or time up). */
    public void stopADVideo() {
        // Returns at once when no advertisement is showing, so repeated ends notify the listeners
        // only once.
        if (videoView == null) {
            return;
        }
        handler.removeCallbacks(timeUp);
        videoView.release();
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoView = null;
        finish();
    }

    /**
     * adVideoListener is told first, then the stop listener.
     */
    private void finish() {
        if (adVideoListener != null) {
            adVideoListener.onADVideoStop();
        }
        if (onADVideoStopListener != null) {
            onADVideoStopListener.onADVideoStop();
        }
    }

    /**
     * Unlike stopADVideo, this calls no listener; afterwards a startADVideo call finds no
     * container and, with the listeners gone, notifies nobody.
     */
    public void release() {
        handler.removeCallbacks(timeUp);
        if (videoView != null) {
            videoView.release();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
        onADVideoStopListener = null;
        adVideoListener = null;
        container = null;
    }

    public interface OnADVideoStopListener {
        void onADVideoStop();
    }
}
