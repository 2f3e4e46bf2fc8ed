/*
 * Keeps one lazily made video view, moves it into or out of the video container as the camera is
 * shown or hidden, and turns the player's info, completion and error callbacks into status
 * changes. Every status goes through dispatchStatus, which records it in currentStatus before
 * telling the listener, so play and pause can check it. Settings given before the view exists
 * (scale mode, volume) are kept in fields and applied when getVideoView creates it. release drops
 * the view and every listener, and a later play makes a fresh view.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.media.player.TFVideoView;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.retry.IRetryPolicy;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays one video in a video view placed in the video container, and reports its states (playing, paused, ended,
 * failed, loading) to the status listener.
 */
public class VideoViewPresenterImpl {
    protected final Context mContext;
    protected TFVideoView videoView;
    protected ViewGroup videoContainer;
    protected ViewGroup desktopContainer;
    protected OnVideoStatusChangeListener statusListener;
    protected OnVideoChangeListener videoChangeListener;
    protected IRetryPolicy retryPolicy;
    protected String playUrl;
    /**
     * Changed only by dispatchStatus and by reset.
     */
    protected int currentStatus = OnVideoStatusChangeListener.LOADING;
    private boolean cameraShow = true;
    private int scaleMode = 1;
    private float volume = 1f;

    public VideoViewPresenterImpl(Context context) {
        this.mContext = context;
    }

    /** The video view, made on first use and placed in the container where the video shows now. */
    protected TFVideoView getVideoView() {
        if (videoView == null) {
            videoView = new TFVideoView(mContext);
            // A view made late still gets the scale mode and volume set while there was none.
            videoView.setVideoScaleMode(scaleMode);
            videoView.setVolume(volume, volume);
            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // Both the first rendered frame and the end of buffering count as playing,
                    // which also cancels a pending retry; buffering start reports LOADING again.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        onPlaying();
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        dispatchStatus(OnVideoStatusChangeListener.LOADING, "");
                    }
                    return true;
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    dispatchStatus(OnVideoStatusChangeListener.COMPLETED, "");
                }
            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Returning true marks the error handled; the player's what code goes into the
                    // message the listener receives.
                    dispatchStatus(OnVideoStatusChangeListener.FAILED, "视频加载失败(" + what + ")");
                    return true;
                }
            });
        }
        // Runs on every call, not only on creation, so the view follows a container or camera
        // change made since.
        placeVideoView();
        return videoView;
    }

    /** The view goes where the video shows: the video container (while the camera shows). */
    protected ViewGroup currentContainer() {
        // With the camera hidden there is no target, and placeVideoView takes the view out of its
        // parent without adding it anywhere.
        return cameraShow ? videoContainer : null;
    }

    protected void placeVideoView() {
        if (videoView == null) {
            return;
        }
        ViewGroup target = currentContainer();
        // Already in the right parent, or with a null target already in none: nothing to move, so
        // no needless remove and add.
        if (videoView.getParent() == target) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        if (target != null) {
            // Index 0 puts the video below the container's other children, filling it and centred.
            target.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    protected void onPlaying() {
        if (retryPolicy != null) {
            // playing again: no retry is pending any more
            retryPolicy.cancel();
        }
        dispatchStatus(OnVideoStatusChangeListener.PLAYING, "");
    }

    protected void dispatchStatus(int status, String msg) {
        // The status is stored even with no listener set, so getCurrentStatus, play and pause
        // still see it.
        currentStatus = status;
        if (statusListener != null) {
            statusListener.onVideoStatusChange(status, msg);
        }
    }

    /** Opens the address and plays it. */
    protected void playUrl(String url) {
        // The address is kept even when empty, so a later play() with no view tries it again and
        // reports FAILED again.
        playUrl = url;
        if (TextUtils.isEmpty(url)) {
            dispatchStatus(OnVideoStatusChangeListener.FAILED, "没有视频地址");
            return;
        }
        TFVideoView view = getVideoView();
        // LOADING is reported before the path is set; PLAYING follows only from the info listener
        // once a frame renders.
        dispatchStatus(OnVideoStatusChangeListener.LOADING, "");
        view.setVideoPath(url);
        view.start();
    }

    public void setVideoContainer(ViewGroup container) {
        videoContainer = container;
        placeVideoView();
    }

    public void setDesktopVideoContainer(ViewGroup container) {
        desktopContainer = container;
        placeVideoView();
    }

    public ViewGroup getVideoViewContainer() {
        return videoContainer;
    }

    public void setVideoScaleMode(int mode) {
        scaleMode = mode;
        if (videoView != null) {
            videoView.setVideoScaleMode(mode);
        }
    }

    public void setVideoPlaybackStatusListener(OnVideoStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void setRetryPolicy(IRetryPolicy policy) {
        retryPolicy = policy;
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean getCameraShow() {
        return cameraShow;
    }

    public void setCameraShow(boolean show) {
        // Setting the same value does nothing and sends no callback.
        if (cameraShow == show) {
            return;
        }
        cameraShow = show;
        // The view is moved before the listener is told, so the listener already finds it in its
        // new place.
        placeVideoView();
        if (videoChangeListener != null) {
            if (show) {
                videoChangeListener.onCameraShow();
            } else {
                videoChangeListener.onCameraHide();
            }
        }
    }

    public void showVideoView() {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public void hideVideoView() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    /** Milliseconds. */
    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setVolume(float left, float right) {
        // Only the left value is kept: setVolume(0.5f, 1f) before the view exists makes getVolume
        // return 0.5 and gives the new view 0.5 on both channels.
        volume = left;
        if (videoView != null) {
            videoView.setVolume(left, right);
        }
    }

    public float getVolume() {
        return volume;
    }

    /** Plays on the address in use. */
    public void play() {
        // Without a view, play opens the kept address; with none kept, playUrl reports FAILED.
        if (videoView == null) {
            playUrl(playUrl);
            return;
        }
        videoView.start();
        // From any status other than PAUSED, PLAYING is left to the info listener rather than
        // reported here.
        if (currentStatus == OnVideoStatusChangeListener.PAUSED) {
            dispatchStatus(OnVideoStatusChangeListener.PLAYING, "");
        }
    }

    /** Returns the position (ms) it paused at. */
    public int pause() {
        if (videoView == null) {
            return 0;
        }
        videoView.pause();
        // Only PLAYING becomes PAUSED, so pausing while LOADING keeps LOADING.
        if (currentStatus == OnVideoStatusChangeListener.PLAYING) {
            dispatchStatus(OnVideoStatusChangeListener.PAUSED, "");
        }
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    /** The address the video is pulled from. */
    public String getPullUrl() {
        return playUrl;
    }

    /** Plays the stream from another address. */
    public void reloadNgbIpUrl(String url) {
        playUrl(url);
    }

    public void stop() {
        if (videoView != null) {
            videoView.stop();
        }
    }

    public void stopVideo() {
        stop();
    }

    public void stopShareDesktop() {
    }

    /** Stops and forgets the address. */
    public void reset() {
        stop();
        playUrl = null;
        // The status returns to LOADING without a dispatch, so the listener is not told; the view
        // stays in its container.
        currentStatus = OnVideoStatusChangeListener.LOADING;
    }

    public void release() {
        if (videoView != null) {
            // The fields are cleared after the view leaves its parent, so a later getVideoView
            // makes a new view but, with the containers cleared, places it nowhere until
            // setVideoContainer is called again.
            videoView.release();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
        statusListener = null;
        videoChangeListener = null;
        retryPolicy = null;
        videoContainer = null;
        desktopContainer = null;
    }
}
