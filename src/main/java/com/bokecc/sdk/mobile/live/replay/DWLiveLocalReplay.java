/*
 * Declares the offline replay controls as abstract methods: setup through the setReplayParams
 * overloads and a player listener, playback control (start, pause, stop, seek, retry, speed),
 * state queries, document display settings, and the room and template of the replay. getInstance
 * delegates to LocalReplayManager, so callers hold the abstract type.
 */
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.local2.LocalReplayManager;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

/**
 * The offline replay API: plays a downloaded replay from the folder it was unpacked to. Its one
 * implementation is {@link LocalReplayManager}, which getInstance hands out.
 */
public abstract class DWLiveLocalReplay implements IDocClient {

    protected DWLiveLocalReplay() {
    }

    /**
     * Returns whatever LocalReplayManager.getInstance returns, typed as this abstract API.
     */
    public static DWLiveLocalReplay getInstance() {
        return LocalReplayManager.getInstance();
    }

    /**
     * The shortest form takes no DocView at all; the longer forms add a DocView, then also docKey
     * and docSecret.
     */
    public abstract void setReplayParams(DWLiveLocalReplayListener replayListener, String dir);

    public abstract void setReplayParams(DWLiveLocalReplayListener replayListener, DocView docView, String dir);

    public abstract void setReplayParams(DWLiveLocalReplayListener replayListener, DocView docView, String dir, String docKey, String docSecret);

    public abstract void setReplayPlayerListener(ReplayPlayerListener listener);

    public abstract void start(Context context);

    public abstract void stop();

    public abstract void pause();

    public abstract void retryReplay(long lastPosition);

    public abstract void seekTo(long position);

    public abstract void onDestroy();

    public abstract boolean isPlaying();

    public abstract boolean isInPlaybackState();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract float getSpeed();

    public abstract void setSpeed(float rate);

    /**
     * The player state and video type use the stream library's CCBasePlayer types, so callers of
     * this API depend on that library's enums.
     */
    public abstract CCBasePlayer.CCPlayerStatus getPlayerStatus();

    public abstract void setVideoType(CCBasePlayer.VideoType videoType);

    public abstract void setDocScaleType(DocView.ScaleType scaleType);

    public abstract void setDocTimerInterval(long time);

    public abstract RoomInfo getRoomInfo();

    public abstract TemplateInfo getTemplateInfo();

    @Deprecated
    public abstract ReplayLiveInfo getReplayLiveInfo();
}
