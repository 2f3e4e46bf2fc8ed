/*
 * The contract for a concrete ijk-based player. Playback control, read-outs of position,
 * buffering, speed and frame statistics, and setup of surface, volume and logging are all
 * abstract; this class only stores the event sink. Player events reach callers through the one
 * PlayerDelegate given to setPlayerEventListener. The protected ijk listener fields are slots for
 * subclasses, and nothing here assigns them, so each subclass decides how ijk callbacks are wired
 * and translated into delegate calls.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 具体播放器（ijk）的基类：播放控制与播放数据，事件交给 PlayerDelegate。
 */
public abstract class BasePlayer {
    /**
     * Null until setPlayerEventListener runs, so a subclass that fires events must allow for that.
     */
    protected PlayerDelegate playerListener;
    protected IMediaPlayer.OnCompletionListener onCompletionListener;
    protected IMediaPlayer.OnInfoListener onInfoListener;
    protected IMediaPlayer.OnPreparedListener onPreparedListener;
    protected IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    protected IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    /** 播放器事件 */
    public interface PlayerDelegate {
        void onPrepared();

        void onCompletion();

        /**
         * Only the error's what code is passed, with no extra value, unlike onInfo.
         */
        void onError(int what);

        void onInfo(int what, int extra);

        void onBufferUpdate(int percent);

        void onVideoSizeChanged(int width, int height);

        /**
         * Passes the raw ijk player, unlike the other callbacks, which pass plain values.
         */
        void onSeekComplete(IMediaPlayer mediaPlayer);

        /** 首个音频帧渲染的耗时，毫秒 */
        void onLoadAudioCost(long cost);

        /** 首个视频帧渲染的耗时，毫秒 */
        void onLoadVideoCost(long cost);

        /** seek 的耗时，毫秒 */
        void onSeekCost(long cost);
    }

    /**
     * A later call replaces the earlier delegate, and passing null detaches it.
     */
    public void setPlayerEventListener(PlayerDelegate playerDelegate) {
        this.playerListener = playerDelegate;
    }

    public abstract void init(boolean liveMode);

    public abstract void setMediaCodecEnabled(boolean enable);

    public abstract int getBufferPercent();

    public abstract long getCurrentPosition();

    public abstract float getDropFrameRate();

    public abstract long getDuration();

    public abstract long getTcpSpeed();

    public abstract long getVideoCachedBytes();

    public abstract long getAudioCachedDuration();

    public abstract float getVideoDecodeFps();

    public abstract int getVideoHeight();

    public abstract float getVideoOutputFps();

    public abstract int getVideoWidth();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void release();

    public abstract void reset();

    public abstract void applyOptions();

    public abstract void start();

    public abstract void stop();

    public abstract void setDataSource(String dataSource);

    public abstract void setLooping(boolean looping);

    public abstract void setSpeed(float speed);

    public abstract void setBufferSeconds(int bufferSeconds);

    public abstract void seekTo(long position);

    public abstract long getBitRate();

    public abstract long getAudioBufferDuration();

    public abstract void setLoadStartTime(long loadStartTime);

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLogEnabled(boolean enable);

    public abstract long getAudioCachedBytes();

    public abstract float getSpeed(float speed);
}
