// Stand-in for the Aliyun player (a native player, not served): plays through the platform's MediaPlayer and reports its events to the Aliyun-style listeners.
package com.aliyun.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private MediaPlayer player = new MediaPlayer();
    private PlayerConfig config = new PlayerConfig();
    private float speed = 1.0f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnRenderingStartListener renderingStartListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnSeekCompleteListener seekCompleteListener;

    AliPlayer() {
        bind();
    }

    private void bind() {
        player.setOnPreparedListener(mp -> {
            if (preparedListener != null) preparedListener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (errorListener != null) errorListener.onError(new ErrorInfo(what, "what=" + what + "&extra=" + extra));
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeListener != null) videoSizeListener.onVideoSizeChanged(width, height);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && loadingStatusListener != null) {
                loadingStatusListener.onLoadingBegin();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && loadingStatusListener != null) {
                loadingStatusListener.onLoadingEnd();
            }
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
        });
    }

    public void setDataSource(UrlSource source) {
        try {
            player.setDataSource(source.getUri());
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError(new ErrorInfo(-1, String.valueOf(e.getMessage())));
        }
    }

    public void prepare() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        loadingStatusListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
    }
}
