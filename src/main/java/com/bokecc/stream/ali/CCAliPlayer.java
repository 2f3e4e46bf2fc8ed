/*
 * Drives an Aliyun AliPlayer behind the CCBasePlayer contract. Each constructor lets the base
 * class build the render view first, then creates the native player, applies a fixed config and
 * wires the Ali* listener adapters. Control calls (start, pause, stop, seekTo, prepare) forward to
 * the native player and then let the base method record playState. After release() the player
 * reference is null, so the guarded methods do nothing and return 0, -1 or false.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class CCAliPlayer extends CCBasePlayer {
    private AliPlayer player;

    static {
        // Runs once, when the class is first initialized, so the native RtsSDK library is loaded
        // before any constructor creates a player.
        System.loadLibrary("RtsSDK");
    }

    /**
     * The super constructor runs first, while player is still null. The native player must exist
     * before setOptions and initListener, which both use it without a null check.
     */
    public CCAliPlayer(Context context,CCPlayerListener listener) {
        super(context,listener);
        player = AliPlayerFactory.createAliPlayer(context);
        setOptions();
        initListener();
    }
    /**
     * In this constructor the base sets isVr from renderType before the body runs, so setOptions
     * can turn on tunnel rendering for RENDER_TYPE_VR.
     */
    public CCAliPlayer(Context context,int renderType, CCPlayerListener listener) {
        super(context,renderType,listener);
        player = AliPlayerFactory.createAliPlayer(context);
        setOptions();
        initListener();
    }

    @Override
    public float getBufferSpeed() {
        if(player == null){
            return 0;
        }
        return player.getSpeed();
    }

    @Override
    public long getDuration() {
        if(player == null){
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public void enableLog(boolean enable) {

    }

    /**
     * The argument is ignored. This returns the native player's current speed, or -1 once the
     * player has been released.
     */
    @Override
    public float getRate(float rate) {
        if(player == null){
            return -1;
        }
        return player.getSpeed();
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public float getDropFrameRate() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if(player == null){
            return 0;
        }
        return player.getVideoHeight();
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if(player == null){
            return 0;
        }
        return player.getVideoWidth();
    }

    /**
     * Registers a new adapter for each native event, each bound to this player so it can update
     * status. reset() calls this again, so every reset installs fresh adapter objects.
     */
    @Override
    protected void initListener() {
        player.setOnCompletionListener(new AliCompletionListener(this));
        player.setOnErrorListener(new AliErrorListener(this));
        player.setOnPreparedListener(new AliPreparedListener(this));
        player.setOnVideoSizeChangedListener(new AliVideoSizeListener(this));
        player.setOnRenderingStartListener(new AliRenderingStartListener(this));
        player.setOnInfoListener(new AliInfoListener(this));
        player.setOnLoadingStatusListener(new AliLoadingStatusListener(this));
        player.setOnSeekCompleteListener(new AliSeekCompleteListener(this));
        player.setOnSubtitleDisplayListener(new AliSubtitleDisplayListener(this));
        player.setOnTrackChangedListener(new AliTrackChangedListener(this));
        player.setOnStateChangedListener(new AliStateChangedListener(this));
        player.setOnSnapShotListener(new AliSnapShotListener(this));
    }

    @Override
    public boolean isPlaying() {
        if(player == null){
            return false;
        }
        // Reads the playState tracked in the base class, not the native player, so it reports true
        // only after start() or an adapter sets PLAYING.
        return playState == CCPlayerStatus.PLAYING;
    }

    @Override
    public void pause() {
        if(player == null){
            return;
        }
        // The native call comes first, then the base records PAUSEED without notifying the
        // listener.
        player.pause();
        super.pause();
    }

    @Override
    public void prepare() {
        if(player == null){
            return;
        }
        // After the native prepare, the base sets PREPARING and reattaches any stored mSurface
        // through setSurface.
        player.prepare();
        super.prepare();
    }

    @Override
    public void release() {
        if (player == null) {
            return;
        }
        // Nulling the reference makes every later guarded call a no-op. playState is left as it
        // was.
        player.release();
        player = null;
    }

    @Override
    public void reset() {
        if(player == null){
            return;
        }
        // After the native reset, the config and listeners are applied again on the same player
        // instance.
        player.reset();
        setOptions();
        initListener();
    }


    @Override
    public void seekTo(long position) {
        if(player == null){
            return;
        }
        player.seekTo(position);
        super.seekTo(position);
    }

    /**
     * Precondition: call this before release(), because player is used here without a null check.
     */
    @Override
    public void setEnableMediaCodec(boolean enable) {
        player.enableHardwareDecoder(enable);
    }

    @Override
    public void setDelayTime(int delayTime) {

    }

    @Override
    public void setLoadStartTime(long loadStartTime) {

    }


    @Override
    protected void setOptions() {
        // Reads the player's config, changes fields, and writes it back with setConfig. Values:
        // max delay 1000, high and start buffer 10 each, network timeout 5000, 2 network retries.
        PlayerConfig config = player.getConfig();
        config.mMaxDelayTime = 1000;
        config.mHighBufferDuration = 10;
        config.mStartBufferDuration = 10;
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 2;
        // isVr is true only when the base was built with RENDER_TYPE_VR. The deprecated
        // constructor leaves it false.
        if(isVr){
            config.mEnableVideoTunnelRender = true;
        }
        player.setConfig(config);
    }

    @Override
    public void setPlayerURL(String url) {
        if(player == null){
            return;
        }
        // The URL is wrapped in a UrlSource. Playback still needs prepare() and start()
        // afterwards.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
    }

    @Override
    public void setRate(float rate) {
        if(player == null){
            return;
        }
        player.setSpeed(rate);
    }

    @Override
    protected void setSurface(Surface surface) {
        if(player == null){
            return;
        }
        player.setSurface(surface);
    }

    @Override
    public void setVideoType(VideoType type) {
        // FIX stretches to fill, CENTER fits while keeping aspect ratio, and FIX_CROP fills while
        // keeping aspect ratio and cropping. A null type throws NullPointerException at the
        // switch, and player must not be null.
        switch (type){
            case FIX:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
                break;
            case CENTER:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                break;
            case FIX_CROP:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                break;
        }
    }

    @Override
    public void setVolume(float volume) {
        if(player == null){
            return;
        }
        player.setVolume(volume);
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        // The native start comes first, then the base records PLAYING, which isPlaying() then
        // reports.
        player.start();
        super.start();
    }

    @Override
    public void stop() {
        if(player == null){
            return;
        }
        // The native stop comes first, then the base records STOP.
        player.stop();
        super.stop();
    }
}
