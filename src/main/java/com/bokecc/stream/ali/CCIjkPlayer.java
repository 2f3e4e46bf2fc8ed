/*
 * Drives an IjkMediaPlayer through CCBasePlayer's life cycle: the constructor builds the native
 * player, applies options and attaches eight listeners, and setPlayerURL, prepare, start, pause,
 * seekTo and stop forward to it before calling the base method. Options depend on isLive (no
 * buffering and frame dropping for live, accurate seeking otherwise) and on the media-codec and
 * delay fields, and reset re-applies them. After release the field is null, so player calls return
 * at once and the getters answer 0, false or the default they are given.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.bokecc.common.utils.Tools;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * CCBasePlayer on ijkplayer: the SDK's default player for live streams and replays. Its listeners
 * (the Ijk…Listener classes) turn ijkplayer's callbacks into CCPlayerStatus changes.
 */
public class CCIjkPlayer extends CCBasePlayer {
    private static final String TAG = "CCIjkPlayer";

    /**
     * Null after release; every method that touches it checks for that first.
     */
    private IjkMediaPlayer player;
    /** a live stream (low delay, no seeking) or an on-demand one */
    private final boolean isLive;
    /**
     * Hardware decoding, kept only when isHardcode() allows it; setOptions reads it, so the choice
     * survives a reset. It starts false, so a new player decodes in software until
     * setEnableMediaCodec is called.
     */
    private boolean mediaCodecEnabled;
    /**
     * Seconds of live delay; setOptions turns it into max_cached_duration in milliseconds, never
     * below 3000.
     */
    private int delayTime;
    private long loadStartTime;

    /**
     * isLive is set before setOptions because the options depend on it. At this point delayTime is
     * 0 and mediaCodecEnabled is false, so a live player starts with a 3000 ms cache limit and
     * software decoding.
     */
    public CCIjkPlayer(Context context, boolean isLive, int renderType, CCPlayerListener listener) {
        super(context, renderType, listener);
        this.isLive = isLive;
        player = new IjkMediaPlayer();
        setOptions();
        initListener();
    }

    /**
     * Same as the first constructor but without a render type, leaving that to the base class's
     * two-argument constructor.
     */
    @Deprecated
    public CCIjkPlayer(Context context, boolean isLive, CCPlayerListener listener) {
        super(context, listener);
        this.isLive = isLive;
        player = new IjkMediaPlayer();
        setOptions();
        initListener();
    }

    @Deprecated
    public CCIjkPlayer(Context context, CCPlayerListener listener) {
        // Defaults to an on-demand, non-live player.
        this(context, false, listener);
    }

    @Override
    protected void setOptions() {
        if (player == null) {
            return;
        }
        // STREAM_MUSIC puts playback on the media volume.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // the replay engines start the player themselves once PREPARED arrives; the live player asks for the start
        // right after prepare, so a live stream starts as soon as it is prepared
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", isLive ? 1 : 0);
        // Uses the current mediaCodecEnabled, so a reset keeps the choice made through
        // setEnableMediaCodec.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodecEnabled ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);
        // isVr comes from the base class; VR playback asks for RV32 frames, a 32-bit RGB format,
        // in place of the default overlay format.
        if (isVr) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        }
        // Live: no packet buffering before play, frames dropped when behind, and no format-level
        // buffer, so playback stays near the live edge.
        if (isLive) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
            // Example: a delayTime of 5 gives 5000 ms, while 2 gives 2000, which is raised to the
            // 3000 floor. The product is computed as a long, so a large delay cannot overflow an
            // int.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", Math.max(delayTime * 1000L, 3000L));
        } else {
            // On demand: a seek lands on the exact requested time rather than the nearest key
            // frame.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        }
    }

    @Override
    protected void initListener() {
        if (player == null) {
            return;
        }
        // Each listener gets this player so its callback can change this player's status. The
        // constructor calls this, and reset calls it again.
        player.setOnPreparedListener(new IjkPreparedListener(this));
        player.setOnCompletionListener(new IjkCompletionListener(this));
        player.setOnErrorListener(new IjkErrorListener(this));
        player.setOnInfoListener(new IjkInfoListener(this));
        player.setOnBufferingUpdateListener(new IjkBufferingUpdateListener(this));
        player.setOnSeekCompleteListener(new IjkSeekCompleteListener(this));
        player.setOnVideoSizeChangedListener(new IjkVideoSizeListener(this));
        player.setOnNativeInvokeListener(new IjkNativeInvokeListener(this));
    }

    @Override
    public void setPlayerURL(String playURL) throws IOException {
        if (player == null) {
            return;
        }
        Tools.logi(TAG, "setPlayerURL:" + playURL);
        player.setDataSource(playURL);
    }

    @Override
    public void prepare() {
        if (player == null) {
            return;
        }
        // prepareAsync returns at once, and PREPARED arrives later through IjkPreparedListener.
        // PREPARING is set after the base prepare, so it is the status in place when this returns.
        player.prepareAsync();
        super.prepare();
        changeStatus(CCPlayerStatus.PREPARING);
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        // ijkplayer reports rendering start once per source, so a resume reports PLAYING itself
        boolean resuming = playState == CCPlayerStatus.PAUSEED;
        // ijkplayer takes no start while the source is still preparing
        if (playState != CCPlayerStatus.PREPARING) {
            // Skipped while PREPARING: a live source still starts once prepared through
            // start-on-prepared, and an on-demand one needs start called again after PREPARED.
            player.start();
        }
        super.start();
        // PLAYING is set after super.start, so it is the last status of a resume; a first start
        // sets no PLAYING here.
        if (resuming) {
            changeStatus(CCPlayerStatus.PLAYING);
        }
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        // If the base pause leaves playState at PAUSEED, the next start treats that call as a
        // resume.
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
        // The base stop runs whether or not the native stop threw.
        super.stop();
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        player.seekTo(time);
        super.seekTo(time);
    }

    @Override
    public void reset() {
        if (player == null) {
            return;
        }
        // a reset player keeps neither its options nor its listeners
        player.reset();
        // Options are re-applied from the current fields, so delayTime and media-codec changes
        // made since creation take effect here.
        setOptions();
        initListener();
        // IDLE is assigned directly, not through changeStatus as PREPARING and PLAYING are.
        playState = CCPlayerStatus.IDLE;
    }

    @Override
    public void release() {
        if (player == null) {
            return;
        }
        // Only the constructors create an IjkMediaPlayer, so a released CCIjkPlayer cannot play
        // again and a new instance is needed.
        player.release();
        player = null;
        playState = CCPlayerStatus.IDLE;
    }

    @Override
    public long getDuration() {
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

    @Override
    public void setRate(float rate) {
        if (player != null) {
            // ijkplayer changes the speed directly; the soundtouch option set in setOptions keeps
            // the pitch.
            player.setSpeed(rate);
        }
    }

    /** The current speed; the argument is what a released player answers. */
    @Override
    public float getRate(float rate) {
        return player == null ? rate : player.getSpeed(rate);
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
        // Only a ResizeTextureView can take a video type; any other view, or none, ignores it.
        // This does not touch player, so it also works after release.
        if (mTextureView instanceof ResizeTextureView) {
            ((ResizeTextureView) mTextureView).setVideoType(videoType);
        }
    }

    /** Download speed, bytes a second. */
    @Override
    public float getBufferSpeed() {
        return player == null ? 0 : player.getTcpSpeed();
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    @Override
    public void enableLog(boolean enable) {
        // A static call: it sets the log level for every IjkMediaPlayer in the process, not just
        // this one, and works even after release.
        IjkMediaPlayer.native_setLogLevel(enable ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_ERROR);
    }

    @Override
    public void setEnableMediaCodec(boolean enable) {
        // The request holds only if isHardcode() also allows it; enable true with isHardcode()
        // false stores false.
        mediaCodecEnabled = enable && isHardcode();
        if (player != null) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodecEnabled ? 1 : 0);
        }
    }

    @Override
    public float getDropFrameRate() {
        return player == null ? 0 : player.getDropFrameRate();
    }

    @Override
    public long getAudioCachedDuration() {
        return player == null ? 0 : player.getAudioCachedDuration();
    }

    @Override
    public long getVideoCachedDuration() {
        return player == null ? 0 : player.getVideoCachedDuration();
    }

    @Override
    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    /** The live delay the buffer may hold, in seconds; taken at the next reset or creation. */
    @Override
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
