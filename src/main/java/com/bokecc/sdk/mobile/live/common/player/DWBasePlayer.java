/*
 * Wraps one IjkPlayer, created in the constructor, behind a player API for data source, display,
 * playback control and statistics. Each method that reaches the wrapped BasePlayer first calls
 * PatchProxy.proxy. When that result reports isSupported, the method returns early, and getters
 * return the proxy's boxed result instead of asking the player. Otherwise the call is forwarded
 * unchanged. Quality, source index and play mode live only in fields of this class and are not
 * passed to the player. The Surface given to setSurface is cached for getSurface, and release
 * clears that cache before releasing the player.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.player.ijk.IjkPlayer;

/**
 * Description: 播放器基类，内部维护了一个具体播放器
 */
public class DWBasePlayer {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, so one value is shared by
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and not final, so any code can reassign these error codes, and the change is seen by
     * every instance.
     */
    public static int MEDIA_ERROR_NET_ERROR = -10000;
    public static int MEDIA_ERROR_TIMEOUT = -110;
    /**
     * 视频清晰度
     */
    protected int quality = 0;
    /**
     * 当前取得的播放地址的索引
     */
    protected int currentPlaySourceIndex = 0;
    /**
     * 播放状态
     */
    protected State playState = State.IDLE;
    /**
     * 播放模式
     */
    protected PlayMode playMode = PlayMode.VIDEO;
    /**
     * Surface 对象
     */
    protected Surface surface;
    /**
     * 播放器
     */
    protected BasePlayer player;

    /**
     * Each constant stores an integer code in the package-private state field, from -1 for ERROR
     * through 0 for IDLE up to 6 for BUFFERING; this class only uses the enum to initialize
     * playState.
     */
    public enum State {
        ERROR(-1), IDLE(0), PREPARING(1), PREPARED(2),
        PLAYING(3), PAUSED(4), PLAYBACK_COMPLETED(5), BUFFERING(6);
        /**
         * The enum has its own static hook, separate from the one on the outer class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        int state;

        State(int code) {
            this.state = code;
        }
    }

    /**
     * The chosen mode is only kept in playMode; setPlayMode and getPlayMode do not consult
     * PatchProxy or the wrapped player.
     */
    public enum PlayMode {
        /**
         * 视频观看模式
         */
        VIDEO,
        /**
         * 音频回听模式
         */
        SOUND;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Always builds an IjkPlayer, so player is set from construction on and the forwarding methods
     * dereference it without a null check.
     */
    public DWBasePlayer() {
        this.player = new IjkPlayer();
    }

    /**
     * 设置播放地址
     * @param videoUrl 播放地址
     */
    public void setDataSource(String videoUrl) {
        // Shared pattern: arguments are boxed into an Object array with a matching class array,
        // plus this method's own numeric id and return type; if the result reports isSupported,
        // the wrapped player is never called.
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 579, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setDataSource(videoUrl);
    }

    /**
     * 设置显示页面
     * @param holder
     */
    public void setDisplay(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 581, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the player sees the holder; the cached surface field is not touched, so getSurface
        // keeps returning whatever setSurface last stored.
        player.setDisplay(holder);
    }

    /**
     * 设置渲染媒体流的对象
     * @param surface
     */
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 580, new Class[]{Surface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cached before forwarding so getSurface can answer from this field without querying the
        // player; passing null clears the cache as well.
        this.surface = surface;
        player.setSurface(surface);
    }

    /**
     * 设置是否循环播放
     * @param looping 布尔值
     */
    public void setLooping(boolean looping) {
        // The boolean is boxed as a Byte of 1 or 0 while the type array names Boolean.TYPE;
        // setEnableMediaCodec and enableLog box their flags the same way.
        if (PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 589, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setLooping(looping);
    }

    /**
     * 设置播放器事件回调
     * @param playerDelegate 事件回调监听
     */
    public void setPlayerEventListener(BasePlayer.PlayerDelegate playerDelegate) {
        if (PatchProxy.proxy(new Object[]{playerDelegate}, this, changeQuickRedirect, false, 578, new Class[]{BasePlayer.PlayerDelegate.class}, Void.TYPE).isSupported) {
            return;
        }
        // The delegate is registered on the wrapped player only; this class keeps no reference to
        // it.
        player.setPlayerEventListener(playerDelegate);
    }

    /**
     * 获得视频清晰度
     * @return 清晰度
     */
    public int getQuality() {
        return this.quality;
    }

    /**
     * 设置视频清晰度
     * @param mQuality 视频清晰度
     */
    public void setQuality(int mQuality) {
        // No proxy check and no player call: the value is only held for getQuality, and any int is
        // accepted.
        this.quality = mQuality;
    }

    /**
     * 设置媒体编码器是否可用
     * @param enableMediaCodec 媒体编码器
     */
    public void setEnableMediaCodec(boolean enableMediaCodec) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableMediaCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 591, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setMediaCodecEnabled(enableMediaCodec);
    }

    /**
     * 设置日志开启
     * @param logEnabled 日志
     */
    public void enableLog(boolean logEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(logEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 592, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setLogEnabled(logEnabled);
    }

    /**
     * 设置视频音量
     * @param leftVolume  左声道音量值
     * @param rightVolume 右声道音量值
     */
    public void setVolume(float leftVolume, float rightVolume) {
        // Left and right are boxed in that order, matching the two Float.TYPE entries of the type
        // array.
        if (PatchProxy.proxy(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 590, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * 设置当前播放地址的索引
     * @param playOrder 当前播放地址的索引
     */
    public void setCurrentPlaySourceIndex(int playOrder) {
        // Stored as given with no range check, so negative or out-of-range indexes are kept as-is.
        currentPlaySourceIndex = playOrder;
    }

    /**
     * 获得缓冲的百分比
     * @return 百分比
     */
    public int getBufferedPercentage() {
        // Getter form of the pattern: the expected return type is passed, and a supported result
        // is cast to Integer and unboxed, so a null or differently typed result would throw at
        // this cast.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 595, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return player.getBufferPercent();
    }

    /**
     * 获得当前的 Surface 对象
     * @return Surface 对象
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * 获得当前播放地址索引
     * @return 播放地址索引
     */
    public int getCurrentPlaySourceIndex() {
        return this.currentPlaySourceIndex;
    }

    /**
     * 设置加载开始的时间
     * @param loadTime 加载的时间戳
     */
    public void setLoadStartTime(long loadTime) {
        if (PatchProxy.proxy(new Object[]{new Long(loadTime)}, this, changeQuickRedirect, false, 593, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The timestamp is forwarded unchanged; its unit is whatever the caller and the wrapped
        // player agree on.
        player.setLoadStartTime(loadTime);
    }

    /**
     * 获得当前播放的位置
     * @return 位置
     */
    public long getCurrentPosition() {
        // Same getter pattern with a Long result; without a supported proxy result the position
        // comes straight from the wrapped player.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 594, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getCurrentPosition();
    }

    /**
     * 获得播放的时长
     * @return 时长
     */
    public long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getDuration();
    }

    /**
     * 获得是否正在播放
     * @return 布尔值，是否正在播放
     */
    public boolean isPlaying() {
        // A supported proxy result must be a Boolean here; otherwise the player's own isPlaying
        // answer is returned.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return player.isPlaying();
    }

    /**
     * 获得比特率
     * @return 比特率
     */
    public long getBitRate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 599, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getBitRate();
    }

    /**
     * 获得 TCP 的网速
     * @return 网速
     */
    public long getTcpSpeed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getTcpSpeed();
    }

    /**
     * 获得视频帧宽度
     * @return 视频帧宽度
     */
    public int getVideoWidth() {
        // Width and height come separately from the player, so two calls can reflect different
        // moments if the stream changes between them.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 600, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return player.getVideoWidth();
    }

    /**
     * 获得视频帧高度
     * @return 视频帧高度
     */
    public int getVideoHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 601, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return player.getVideoHeight();
    }

    /**
     * 获得音频缓存时长
     * @return 音频缓存时长
     */
    public long getAudioCachedDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 602, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getAudioBufferDuration();
    }

    /**
     * 获得视频缓存时长
     * @return 视频缓存时长
     */
    public long getVideoCachedDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 603, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return player.getAudioCachedDuration();
    }

    /**
     * 获得视频输出流 FPS
     * @return 视频输出流 FPS
     */
    public float getVideoOutputFramesPerSecond() {
        // The proxy result is cast to Float, matching the float return type of getVideoOutputFps.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        return player.getVideoOutputFps();
    }

    /**
     * 设置播放模式
     * @param mode 视频播放模式
     */
    public void setPlayMode(PlayMode mode) {
        // Plain field write with no proxy check; the wrapped player is not told about the mode.
        this.playMode = mode;
    }

    /**
     * 获得视频播放模式
     * @return 视频播放模式
     */
    public PlayMode getPlayMode() {
        return this.playMode;
    }

    /**
     * 准备播放
     */
    public void prepareAsync() {
        // Forwards without checking playState or whether a data source was set; any such rule is
        // left to the wrapped player.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.prepareAsync();
    }

    /**
     * 开始播放
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.start();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.pause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.stop();
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.reset();
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the cache first means getSurface returns null after release; the player field
        // itself stays assigned, so later calls still reach the released instance.
        if (surface != null) {
            surface = null;
        }
        player.release();
    }

    /**
     * 跳转时间
     * @param msec
     */
    public void seekTo(long msec) {
        // The position is boxed as a Long for the proxy and otherwise forwarded unchanged, with no
        // range check in this class.
        if (PatchProxy.proxy(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 588, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.seekTo(msec);
    }
}
