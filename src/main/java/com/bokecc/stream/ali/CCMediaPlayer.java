/*
 * Wraps android.media.MediaPlayer behind CCBasePlayer: the constructor creates it and attaches the
 * handler classes plus two inline listeners, and the transport calls forward to it before running
 * the base method. Statuses come from those callbacks, except PREPARING and PLAYING, which prepare
 * and start set themselves. Playback speed is held in rate and pushed to the player only while it
 * plays or when it starts. Unlike CCIjkPlayer, reset does not re-apply options or listeners, and
 * the statistics getters answer 0.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import com.bokecc.common.utils.Tools;

import java.io.IOException;

/**
 * CCBasePlayer on the system's android.media.MediaPlayer (PlayBackPlayEngine uses it when the app asks
 * for the system player). The handler classes beside it turn MediaPlayer's callbacks into
 * CCPlayerStatus changes.
 */
public class CCMediaPlayer extends CCBasePlayer {
    private static final String TAG = "CCMediaPlayer";

    /**
     * Null after release. setOptions and initListener use it without a check, so they need a
     * player that has not been released.
     */
    private MediaPlayer player;
    /**
     * Last speed asked for, where 1.0 is normal; it survives pause and reset and is applied at
     * start.
     */
    private float rate = 1.0f;

    public CCMediaPlayer(Context context, int renderType, CCPlayerListener listener) {
        super(context, renderType, listener);
        player = new MediaPlayer();
        setOptions();
        initListener();
    }

    @Override
    protected void setOptions() {
        player.setScreenOnWhilePlaying(true);
    }

    @Override
    protected void initListener() {
        player.setOnPreparedListener(new MediaPlayerPreparedListener(this));
        player.setOnErrorListener(new MediaPlayerErrorListener(this));
        player.setOnCompletionListener(new CompletionHandler(this));
        player.setOnSeekCompleteListener(new SeekCompleteHandler(this));
        player.setOnBufferingUpdateListener(new BufferingUpdateHandler(this));
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end change the status; any other info code leaves it
                // alone.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeStatus(CCPlayerStatus.BUFFERRING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    changeStatus(CCPlayerStatus.BUFFERRED);
                }
                // Returning true tells MediaPlayer that every info event was handled.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Zero sizes are skipped, as AliVideoSizeListener does; for example, 1920x1080 is
                // stored and forwarded, while 0x0 is not.
                if (width != 0 && height != 0) {
                    setVideoSize(width, height);
                    if (hdsPlayerStatusListener != null) {
                        hdsPlayerStatusListener.onVideoSizeChanged(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void setPlayerURL(String playURL) throws IOException {
        if (player == null) {
            return;
        }
        Tools.logi(TAG, "setPlayerURL:" + playURL);
        // Must come before prepare; an IOException goes to the caller, and a released player
        // ignores the URL.
        player.setDataSource(playURL);
    }

    @Override
    public void prepare() {
        if (player == null) {
            return;
        }
        // prepareAsync returns at once, and the registered MediaPlayerPreparedListener hears the
        // result. PREPARING is set last, so it is the status when this returns.
        player.prepareAsync();
        super.prepare();
        changeStatus(CCPlayerStatus.PREPARING);
    }

    /** MediaPlayer has no rendering-start callback that all versions give, so start reports PLAYING. */
    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.start();
        // Speed is pushed only when it is not normal. For example, setRate(1.5) while paused
        // stores 1.5, and this line applies it when playback resumes.
        if (rate != 1.0f) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
        super.start();
        changeStatus(CCPlayerStatus.PLAYING);
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
        super.pause();
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException notStarted) {
            // stopping a player that never got a source is a no-op
        }
        // The base stop runs even if the native stop threw.
        super.stop();
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        // MediaPlayer.seekTo takes int milliseconds, so a time above Integer.MAX_VALUE (2147483647
        // ms, about 24.8 days) wraps when cast.
        player.seekTo((int) time);
        super.seekTo(time);
    }

    @Override
    public void reset() {
        if (player == null) {
            return;
        }
        // Only the native player is reset. Options and listeners are not re-applied, and rate
        // keeps its value for the next start.
        player.reset();
        playState = CCPlayerStatus.IDLE;
    }

    @Override
    public void release() {
        if (player == null) {
            return;
        }
        // Nothing here creates another MediaPlayer, so a released instance cannot play again.
        player.release();
        player = null;
        playState = CCPlayerStatus.IDLE;
    }

    @Override
    public long getDuration() {
        // MediaPlayer gives int milliseconds, widened here to long.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    protected void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /** Applied at once while playing, else at the next start (setting it on a paused MediaPlayer would start it). */
    @Override
    public void setRate(float rate) {
        // The speed is stored even when there is no player, so it is kept for later.
        this.rate = rate;
        if (player != null && player.isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
    }

    @Override
    public float getRate(float rate) {
        // A released player answers the argument. Otherwise this is the stored rate, which may not
        // be applied yet if it was set while paused.
        return player == null ? rate : this.rate;
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            // The same volume goes to the left and right channels.
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void setVideoType(VideoType videoType) {
        if (mTextureView instanceof ResizeTextureView) {
            ((ResizeTextureView) mTextureView).setVideoType(videoType);
        }
    }

    /** MediaPlayer tells no download speed. */
    @Override
    public float getBufferSpeed() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    /**
     * Does nothing for this player.
     */
    @Override
    public void enableLog(boolean enable) {
    }

    /** MediaPlayer picks its decoders itself. */
    @Override
    public void setEnableMediaCodec(boolean enable) {
    }

    @Override
    public float getDropFrameRate() {
        // No dropped-frame or cache figures are read from MediaPlayer; these three getters answer
        // 0.
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    /**
     * Neither the load start time nor the live delay is kept; both setters drop their value.
     */
    @Override
    public void setLoadStartTime(long loadStartTime) {
    }

    @Override
    public void setDelayTime(int delayTime) {
    }
}
