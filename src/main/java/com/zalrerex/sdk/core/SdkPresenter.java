/*
 * Declares what a session presenter offers: setup with whiteboard and video containers and a
 * token, showing and swapping the video, emitting messages with a callback, loading and reloading,
 * and lifecycle hooks from resume through release.
 */
package com.zalrerex.sdk.core;

import android.view.ViewGroup;

import com.zalrerex.sdk.event.Callback;

public interface SdkPresenter {
    void init(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token, boolean isVideoFullScreen);

    void setVideoViewContainer(ViewGroup videoViewContainer);

    void setWhiteboardViewContainer(ViewGroup whiteboardViewContainer);

    /*切换电子板和视频*/
    void exchangeVideoAndWhiteboard();

    void showVideo();

    void hideVideo();

    void emit(String method, String message, Callback callback);

    /*视频当前播放时间*/
    long getVideoCurrentTime();

    void onResume();

    void onPause();

    boolean isVideoPlaying();
    
    void load();

    void reload();

    void onStop();

    void release();

    boolean isVideoShow();

    void onConfigurationChanged();
}
