/*
 * Declares the playback controls for the app: listeners for playback, ads and play time, network
 * line and speed, pause, resume, stop, replay and seeking. It also covers an ad video's container,
 * its config and skipping. Seek positions are longs and speed is a float that can be set and read
 * back.
 */
package com.zalrerex.sdk.presenter;

import android.view.ViewGroup;

import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.module.ModuleConfigHelper;

import java.util.List;

/**
 * What a playback offers its app. Times in seconds.
 */
public interface PlaybackPresenter {
    void setPlaybackListener(PlaybackListener listener);

    void setFilterQuestionFlag(boolean isFilterQuestion);

    List<String> getPlaybackNetworkLines();

    /**
     * Line ids are plain strings, the same type that getPlaybackNetworkLines lists.
     */
    void setPlaybackNetworkLine(String lineId);

    void setPlaybackPlaySpeed(float speed);

    float getPlaybackPlaySpeed();

    void replayVideo();

    void playbackStop();

    void playbackPauseVideo();

    void playbackResumeVideo();

    void playbackImmediatelySeekTo(long time);

    void playbackSeekTo(long time);

    ModuleConfigHelper getModuleConfigHelper();

    void skipAD();

    void setADVideoContainer(ViewGroup adVideoViewContainer);

    void setADVideoContainerConfig(VideoViewConfig videoViewConfig);

    void setADVideoListener(OnADVideoListener listener);

    void setUpdatePlayTimeListener(OnUpdatePlayTimeListener listener);
}
