/*
 * Wraps a native ijk media player behind the BasePlayer contract and forwards its callbacks to the
 * base class's playerListener and to any separately set IMediaPlayer listeners. init creates the
 * player, applyOptions then writes decode and buffering options chosen by live or on-demand mode,
 * and configurePlayer attaches the callback objects; reset repeats that sequence after clearing
 * the native player so the settings carry over. Start times kept in fields let the info and
 * seek-complete callbacks report elapsed milliseconds. release hands the player to a background
 * thread that detaches listeners and frees it. Most methods first ask a PatchProxy redirect and
 * return its result when the redirect reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.common.player.ijk;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.player.BasePlayer;
import com.bokecc.sdk.mobile.live.common.util.ThreadUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer extends BasePlayer {

  /**
   * Static redirect passed to PatchProxy.proxy by the patched methods of this class; when a call
   * comes back with isSupported set, the method returns that result and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Remembered so reset can replay the codec choice through setMediaCodecEnabled after the native
   * player is reset.
   */
  private boolean mediaCodecEnabled;
  /**
   * Remembered so reset can reapply looping to the player; only updated when a player exists.
   */
  private boolean looping;
  /**
   * Null until init runs; most methods check for null and then return zero or false, or do
   * nothing.
   */
  private IjkMediaPlayer mediaPlayer;
  /**
   * Starts true, and setLogEnabled only changes it once a player exists, so the configurePlayer
   * call in init uses the info log level.
   */
  private boolean logEnabled = true;
  /**
   * Created in init; release checks the calling thread against it before starting the release
   * thread.
   */
  private ThreadUtils.ThreadChecker threadChecker;
  /**
   * Last release thread started; release will not start another while this one is still alive.
   */
  private ReleaseThread releaseThread;
  /**
   * Last percent from the buffering callback, returned by getBufferPercent; zero until the first
   * update arrives.
   */
  private int bufferPercent;
  /**
   * Chooses between the live and on-demand option sets in applyOptions; written only by init.
   */
  private boolean liveMode;
  /**
   * In live mode, zero selects the low-latency option set and any other value sets the cached
   * duration instead. Only applyOptions reads it, so a new value takes effect at the next init or
   * reset.
   */
  private int bufferSeconds;
  /**
   * -1 means no load start has been given; while it is -1 the info callback skips the render-cost
   * reports.
   */
  private long loadStartTime = -1;
  /**
   * -1 until the first seekTo; the seek-complete callback reports a seek cost only once this is
   * set.
   */
  private long seekStartTime = -1;

  /**
   * Passes native errors to playerListener with the what code only; extra is dropped. Returning
   * true marks the error as handled by this listener.
   */
  private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
      // When the redirect supports this call, its boxed Boolean becomes the return value and
      // nothing below runs; the other callbacks follow the same pattern.
      PatchProxyResult result = PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 691, new Class[]{IMediaPlayer.class, int.class, int.class}, Boolean.TYPE);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
      if (playerListener != null) {
        playerListener.onError(what);
      }
      return true;
    }
  };
  /**
   * Notifies playerListener first and then onCompletionListener, which receives the raw native
   * player.
   */
  private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
      if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 692, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
        return;
      }
      if (playerListener != null) {
        playerListener.onCompletion();
      }

      if (onCompletionListener != null) {
        onCompletionListener.onCompletion(iMediaPlayer);
      }
    }
  };
  /**
   * Turns the first audio and video render events into load-time reports, then passes every info
   * event on to both listeners.
   */
  private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 693, new Class[]{IMediaPlayer.class, int.class, int.class}, Boolean.TYPE);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
      // Example: with loadStartTime at 10000 and audio rendering starting at wall-clock 10350,
      // onLoadAudioCost receives 350. The video check below works the same way, and each info
      // event can match at most one of the two.
      if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START && loadStartTime != -1
          && playerListener != null) {
        playerListener.onLoadAudioCost(System.currentTimeMillis() - loadStartTime);
      }
      if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && loadStartTime != -1
          && playerListener != null) {
        playerListener.onLoadVideoCost(System.currentTimeMillis() - loadStartTime);
      }
      // Render-start events also reach onInfo here after their cost report; true is returned for
      // every event.
      if (playerListener != null) {
        playerListener.onInfo(what, extra);
      }

      if (onInfoListener != null) {
        onInfoListener.onInfo(iMediaPlayer, what, extra);
      }
      return true;
    }
  };
  /**
   * Forwards buffering progress to both listeners and keeps the latest percent for
   * getBufferPercent.
   */
  private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
      new IMediaPlayer.OnBufferingUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
          if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(percent)}, this, changeQuickRedirect, false, 694, new Class[]{IMediaPlayer.class, int.class}, Void.TYPE).isSupported) {
            return;
          }
          if (playerListener != null) {
            playerListener.onBufferUpdate(percent);
          }

          if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(iMediaPlayer, percent);
          }
          // Stored after the listeners run, so a listener that calls getBufferPercent inside this
          // callback still sees the previous percent.
          bufferPercent = percent;
        }
      };
  private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
      if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 695, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
        return;
      }
      if (playerListener != null) {
        playerListener.onPrepared();
      }

      if (onPreparedListener != null) {
        onPreparedListener.onPrepared(iMediaPlayer);
      }
    }
  };
  /**
   * Seek completion goes only to playerListener; there is no separate IMediaPlayer seek listener
   * here.
   */
  private IMediaPlayer.OnSeekCompleteListener seekCompleteListener =
      new IMediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
          if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 696, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupported) {
            return;
          }
          // Example: seekTo called at wall-clock 5000 and completion at 5120 gives
          // onSeekCost(120). seekStartTime is not cleared afterwards, so the cost is measured from
          // the latest seekTo.
          if (playerListener != null && seekStartTime != -1) {
            playerListener.onSeekCost(System.currentTimeMillis() - seekStartTime);
          }
          if (playerListener != null) {
            playerListener.onSeekComplete(iMediaPlayer);
          }
        }
      };
  /**
   * playerListener gets the size read back from the player, while onVideoSizeChangedListener gets
   * the callback's own width, height and sample aspect ratio.
   */
  private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
      new IMediaPlayer.OnVideoSizeChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum,
            int sarDen) {
          if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(width), new Integer(height), new Integer(sarNum), new Integer(sarDen)}, this, changeQuickRedirect, false, 697, new Class[]{IMediaPlayer.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
          }
          int videoWidth = iMediaPlayer.getVideoWidth();
          int videoHeight = iMediaPlayer.getVideoHeight();
          // A zero width or height stops the event before either listener, so a 0x0 report is
          // never passed on.
          if (videoWidth == 0 || videoHeight == 0) {
            return;
          }
          if (playerListener != null) {
            playerListener.onVideoSizeChanged(videoWidth, videoHeight);
          }

          if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
          }
        }
      };

  /**
   * Writes the log level, audio stream type and callback objects onto the current player; init
   * calls it after applyOptions, and reset calls it again after clearing the player.
   */
  private void configurePlayer() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 658, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    try {
      // native_setLogLevel is a static call, so the level is not tied to this player instance.
      IjkMediaPlayer.native_setLogLevel(logEnabled ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_ERROR);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnErrorListener(errorListener);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnInfoListener(infoListener);
      mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
      mediaPlayer.setOnPreparedListener(preparedListener);
      mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
      // Every native-invoke event is answered with true and otherwise ignored.
      mediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onNativeInvoke(int what, Bundle bundle) {
          return true;
        }
      });
      mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Returns true when the MediaCodecList class can be loaded by name, and false with a printed
   * stack trace otherwise; it does not query the codecs themselves.
   */
  private boolean isMediaCodecAvailable() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 660, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    try {
        Class<?> aClass = Class.forName("android.media.MediaCodecList");
        Log.i("ijkplayer", "aClass.getName() = " + aClass.getName());
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  @Override
  public void init(boolean liveMode) {
    // The boolean goes to the redirect boxed as a Byte, 1 for true and 0 for false.
    if (PatchProxy.proxy(new Object[]{new Byte(liveMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 657, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Mode must be stored before applyOptions, which reads it; the player must be created before
    // applyOptions and configurePlayer, since both return early on a null player.
    this.liveMode = liveMode;
    threadChecker = new ThreadUtils.ThreadChecker();
    mediaPlayer = new IjkMediaPlayer();
    applyOptions();
    configurePlayer();
  }

  @Override
  public void setMediaCodecEnabled(boolean enable) {
    if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 675, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    mediaCodecEnabled = enable;
    // During reset this runs after applyOptions, so the stored flag replaces the mediacodec values
    // applyOptions just wrote, even when the class check succeeded.
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", enable ? 1 : 0);
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate",
        enable ? 1 : 0);
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change",
        enable ? 1 : 0);
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", enable ? 1 : 0);
  }

  @Override
  public int getBufferPercent() {
    return bufferPercent;
  }

  @Override
  public long getCurrentPosition() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
  }

  @Override
  public float getDropFrameRate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return (Float) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getDropFrameRate();
  }

  @Override
  public long getDuration() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 670, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
  }

  @Override
  public long getTcpSpeed() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 679, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getTcpSpeed();
  }

  @Override
  public long getVideoCachedBytes() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 687, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getVideoCachedBytes();
  }

  @Override
  public long getAudioCachedDuration() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getAudioCachedDuration();
  }

  @Override
  public float getVideoDecodeFps() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return (Float) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getVideoDecodeFramesPerSecond();
  }

  @Override
  public int getVideoHeight() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 681, new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
  }

  @Override
  public float getVideoOutputFps() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 685, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return (Float) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getVideoOutputFramesPerSecond();
  }

  @Override
  public int getVideoWidth() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 680, new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
  }

  @Override
  public boolean isPlaying() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return mediaPlayer == null ? false : mediaPlayer.isPlaying();
  }

  @Override
  public void pause() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 661, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.pause();
      } catch (IllegalStateException e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public void prepareAsync() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 664, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.prepareAsync();
      } catch (IllegalStateException e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public void release() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    ELog.i("IjkPlayer", "release start");
    threadChecker.checkIsOnValidThread();
    // A second release while the earlier thread is still running logs and returns, so one player
    // is not released twice at once.
    if (releaseThread != null && releaseThread.isAlive()) {
      ELog.i("IjkPlayer", "release ReleaseThread is Alive");
      return;
    }
    releaseThread = new ReleaseThread(mediaPlayer);
    releaseThread.start();
  }

  @Override
  public void reset() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.reset();
        applyOptions();
        setMediaCodecEnabled(mediaCodecEnabled);
        mediaPlayer.setLooping(looping);
        configurePlayer();
      }catch (Exception e){
        // Any exception is logged only, and the steps after the failing one are not applied.
        ELog.e("IjkPlayer", "reset failed");
      }
    }
  }

  @Override
  public void applyOptions() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 676, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    try {
      // Hardware decode is requested whenever the codec class loads; rotation and
      // resolution-change handling are added only in live mode.
      if (isMediaCodecAvailable()) {
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1l);//1=使用硬解码 0=使用软解码
        if (liveMode) {
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1l);//1=开启硬件自动旋转 0=关闭
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1l);//1=处理硬件分辨率变化 0=不处理
        }
      }
      mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L); //设置变速不变调功能,1是开启，0是不开启
      mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);// 清空Dns
      if (liveMode) {
        // Zero bufferSeconds in live mode selects low latency: no buffering, frame dropping,
        // playback starting as soon as prepared, and an analyzeduration of 800*1000 microseconds.
        if (bufferSeconds == 0) {
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
              "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size",
              1); // 最大缓冲大小
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start",
              0); // 1=起播同步
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared",
              1); // 1=就绪自动播放
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags",
              "nobuffer"); // =nobuffer 禁用缓冲，降低延时
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf",
              1L); // 1=无限读
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop",
              8L); // 丢帧
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets",
              1L); // 无文件缓存
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering",
              0L); // 是否开启缓冲，0不开启缓冲
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration",
              800*1000);
        } else {
          // Example: bufferSeconds 2 gives max(2000, 3000) = 3000, and 5 gives 5000; a negative
          // value also ends up at 3000.
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", Math.max((bufferSeconds * 1000), 3000));
          mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration",
              2000 * 1000);
        }
      } else {
        // On-demand playback favours exact seeking and reconnects instead of low latency.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "enable-accurate-seek", 1L); // 是否开启精确seek播放 0不开启 1开启
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3L); //重连3次
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration",
            1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags",
            "fastseek");
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void start() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 662, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.start();
      } catch (IllegalStateException e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public void stop() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 663, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public void setDataSource(String dataSource) {
    if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 659, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        mediaPlayer.setDataSource(dataSource);
      } catch (Exception e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public void setLooping(boolean looping) {
    if (PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 674, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // The stored flag changes only when a player exists, so a call before init is lost.
    if (mediaPlayer != null) {
      this.looping = looping;
      mediaPlayer.setLooping(looping);
    }
  }

  @Override
  public void setSpeed(float speed) {
    if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 678, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    try {
      mediaPlayer.setSpeed(speed);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setBufferSeconds(int bufferSeconds) {
    this.bufferSeconds = bufferSeconds;
  }

  @Override
  public void seekTo(long position) {
    if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 667, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      try {
        seekStartTime = System.currentTimeMillis();
        mediaPlayer.seekTo(position);
      } catch (IllegalStateException e) {
        playerListener.onError(-1);
      }
    }
  }

  @Override
  public long getBitRate() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getBitRate();
  }

  @Override
  public long getAudioBufferDuration() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getAudioCachedDuration();
  }

  @Override
  public void setLoadStartTime(long loadStartTime) {
    this.loadStartTime = loadStartTime;
  }

  @Override
  public void setSurface(Surface surface) {
    if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 671, new Class[]{Surface.class}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  @Override
  public void setDisplay(SurfaceHolder surfaceHolder) {
    if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 672, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(surfaceHolder);
    }
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    if (PatchProxy.proxy(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 673, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(leftVolume, rightVolume);
    }
  }

  @Override
  public void setLogEnabled(boolean enable) {
    if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 677, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    logEnabled = enable;
    IjkMediaPlayer.native_setLogLevel(logEnabled ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_ERROR);
  }

  @Override
  public long getAudioCachedBytes() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return (Long) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getAudioCachedBytes();
  }

  @Override
  public float getSpeed(float speed) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 690, new Class[]{Float.TYPE}, Float.TYPE);
    if (result.isSupported) {
      return (Float) result.result;
    }
    return mediaPlayer == null ? 0 : mediaPlayer.getSpeed(speed);
  }

  // Detaches the listeners and releases the player off the calling thread.
  static class ReleaseThread extends Thread {

    /**
     * Redirect consulted by run, in the same way as the outer class's field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured at construction, so later changes to the outer mediaPlayer field do not affect
     * which player this thread frees.
     */
    private final IjkMediaPlayer player;

    ReleaseThread(IjkMediaPlayer player) {
      this.player = player;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 698, new Class[0], Void.TYPE).isSupported) {
        return;
      }
      try {
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnPreparedListener(null);
        player.setOnVideoSizeChangedListener(null);
        player.release();
        ELog.i("IjkPlayer", "player ReleaseThread end");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
