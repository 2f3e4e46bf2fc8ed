/*
 * Plays one playback URL through a CCIjkPlayer, adding timeouts, retries and resume-from-position
 * on top of the player's status events. Callers create the player, set the URL and listener, then
 * call start. start either resumes a paused player or resets and prepares it; the PREPARED event
 * then starts playback and seeks to the saved position. Every status change passes through
 * playerListener, which updates playerStatus, arms or cancels the timeout tasks, and forwards the
 * status on the handler's thread. Timeouts and player errors go to retryPlayback, which restarts
 * up to three times before reporting failure.
 */
package com.bokecc.sdk.mobile.live.stream.local;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.stream.playback.PlayBackEngineListener;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerError;
import com.bokecc.stream.ali.CCBasePlayer.CCPlayerStatus;
import com.bokecc.stream.ali.CCBasePlayer.VideoType;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;

public class LocalPlayBackEngine {
    /**
     * Patch hook read by the PatchProxy guards in this class: when a guard reports isSupported,
     * the proxy's outcome replaces the method body. The inner classes carry hooks of their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = "LocalPlayBackEngine";
    private CCIjkPlayer player;
    private String playUrl;
    /**
     * Position to seek to on the next PREPARED event; zero means play from the beginning with no
     * seek. getCurrentPosition and setLastPosition set it, and release and COMPLETED clear it.
     */
    private long lastPosition;
    /**
     * Last status delivered to playerListener, starting at IDLE. BufferTimeoutTask, isActive,
     * canResume and seekTo read this field instead of asking the player.
     */
    private CCBasePlayer.CCPlayerStatus playerStatus = CCPlayerStatus.IDLE;
    private PlayBackEngineListener playbackListener;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the engine, and
     * that thread must have a Looper. Timeout tasks and status forwarding run on that thread.
     */
    private Handler handler = new Handler();
    private BufferTimeoutTask bufferTimeoutTask;
    private PrepareTimeoutTask prepareTimeoutTask;
    private CCBasePlayer.VideoType videoType = VideoType.CENTER;
    // 是否重试
    private boolean retryEnabled = true;
    // 重试次数
    private int retryCount;

    /**
     * Delay before either timeout fires, 20 s by default. setRetryTimeout changes it only for
     * timeouts armed afterwards; ones already posted keep their old delay.
     */
    private int timeoutMillis = 20 * 1000;

    public LocalPlayBackEngine() {
        bufferTimeoutTask = new BufferTimeoutTask();
        prepareTimeoutTask = new PrepareTimeoutTask();
    }

    /**
     * Fires timeoutMillis after a BUFFERRING event and acts only if playerStatus is still
     * BUFFERRING. It then stops the player and hands over to retryPlayback, so buffering that
     * never reaches PLAYING counts as a failure.
     */
    private class BufferTimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BufferTimeoutTask() {
        }

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2075, new Class[0], Void.TYPE).isSupported && playerStatus == CCPlayerStatus.BUFFERRING) {
                ELog.d(logTag, "buffer timeout");
                if (player != null) {
                    player.stop();
                }
                retryPlayback();
            }
        }
    }

    /**
     * Armed by start. It checks the player's own state rather than playerStatus, and only if the
     * player is still PREPARING does it stop the player and retry. A timeout that fires after
     * preparing has finished therefore does nothing; this matters because PREPARED and PLAYING do
     * not cancel it.
     */
    private class PrepareTimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PrepareTimeoutTask() {
        }

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2076, new Class[0], Void.TYPE).isSupported) {
                if (player != null && player.getPlayState() == CCPlayerStatus.PREPARING) {
                    player.stop();
                    retryPlayback();
                }
            }
        }
    }

    /**
     * 取消缓冲超时任务
     */
    private void cancelBufferTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2050, new Class[0], Void.TYPE).isSupported) {
            if (bufferTimeoutTask != null) {
                handler.removeCallbacks(bufferTimeoutTask);
            }
        }
    }

    private void cancelPrepareTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2053, new Class[0], Void.TYPE).isSupported) {
            handler.removeCallbacks(prepareTimeoutTask);
        }
    }

    /**
     * retryCount is reset only by stop, so retries add up across a play session. With retries
     * enabled, the first three failures each call start again and the fourth reports TIMEOUT with
     * PLAY_URL_FAILED. With retries disabled, the first failure reports at once. Without a
     * playback listener, the final failure is not reported anywhere.
     */
    private void retryPlayback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2051, new Class[0], Void.TYPE).isSupported) {
            ELog.e(logTag, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
            if (retryEnabled && retryCount < 3) {
                retryCount++;
                start();
            } else if (playbackListener != null) {
                playbackListener.onError(CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
            }
        }
    }

    private void startBufferTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2049, new Class[0], Void.TYPE).isSupported) {
            // Cancelling first keeps at most one buffer timeout pending, so repeated BUFFERRING
            // events restart the countdown instead of stacking.
            cancelBufferTimeout();
            handler.postDelayed(bufferTimeoutTask, (long) timeoutMillis);
        }
    }

    private void startPrepareTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2052, new Class[0], Void.TYPE).isSupported) {
            cancelPrepareTimeout();
            handler.postDelayed(prepareTimeoutTask, (long) timeoutMillis);
        }
    }

    public boolean canResume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2059, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (player == null) {
            return false;
        }
        // Resumable only when the player is idle but in an active state such as paused; stopped
        // or timed-out buffering players need start to reset and prepare again.
        return !player.isPlaying() && isActive() && playerStatus != CCPlayerStatus.STOP && playerStatus != CCPlayerStatus.BUFFERRING;
    }

    /**
     * Feeds PAUSEED into playerListener itself rather than waiting for the player. As a result
     * playerStatus changes at once, the prepare timeout is cancelled and the playback listener is
     * told. Exceptions from the player are printed and swallowed.
     */
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2056, new Class[0], Void.TYPE).isSupported) {
            try {
                if (player != null) {
                    player.pause();
                    playerListener.onPlayerStatusChange(CCPlayerStatus.PAUSEED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears lastPosition so the next prepare starts from the beginning. It reports IDLE through
     * playerListener, which cancels both timeouts, then detaches playbackListener. The player
     * field itself is left set.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2058, new Class[0], Void.TYPE).isSupported) {
            ELog.e(logTag, "release");
            lastPosition = 0;
            try {
                if (player != null) {
                    player.release();
                    playerListener.onPlayerStatusChange(CCPlayerStatus.IDLE);
                }
                playbackListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2055, new Class[0], Void.TYPE).isSupported) {
            // Does nothing without a player and a non-empty URL. The prepare timeout is armed on
            // both paths; on the resume path the player is not PREPARING, so that timeout later
            // finds nothing to do.
            if (player != null && !TextUtils.isEmpty(playUrl)) {
                startPrepareTimeout();
                if (!canResume()) {
                    // Resetting before setting the URL lets a stopped, failed or completed player
                    // be prepared again from scratch; the saved lastPosition is applied once
                    // PREPARED arrives.
                    player.reset();
                    if (!TextUtils.isEmpty(playUrl)) {
                        player.setVideoType(videoType);
                        try {
                            player.setPlayerURL(playUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        player.prepare();
                    }
                    // The player starts once PREPARED arrives (it refuses to start while preparing).
                    return;
                }
                player.start();
            }
        }
    }

    /**
     * Resets retryCount so the next start gets a fresh three retries, then reports STOP through
     * playerListener, which cancels both timeouts. lastPosition is kept, so a later start (which
     * cannot resume from STOP) prepares again and seeks back to it.
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2057, new Class[0], Void.TYPE).isSupported) {
            ELog.e(logTag, "stop");
            try {
                if (player != null) {
                    retryCount = 0;
                    player.stop();
                    playerListener.onPlayerStatusChange(CCPlayerStatus.STOP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setLastPosition(long mLastPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(mLastPosition)}, this, changeQuickRedirect, false, 2061, new Class[]{Long.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        ELog.e(logTag, "setLastPosition " + mLastPosition);
        this.lastPosition = mLastPosition;
    }

    public long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2069, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public float getRate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2070, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        if (player != null) {
            return player.getRate(1.0f);
        }
        return 1.0f;
    }

    public int getVideoHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2068, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return player != null ? player.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return player != null ? player.getVideoWidth() : 0;
    }

    /**
     * A player counts as active when it exists and playerStatus is none of ERROR, IDLE, PREPARING
     * or COMPLETED. STOP, PAUSEED, BUFFERRING, PLAYING and PREPARED all count as active, which is
     * why canResume excludes STOP and BUFFERRING itself.
     */
    public boolean isActive() {
        if (player == null) {
            return false;
        }
        if (playerStatus == CCBasePlayer.CCPlayerStatus.ERROR || playerStatus == CCBasePlayer.CCPlayerStatus.IDLE || playerStatus == CCBasePlayer.CCPlayerStatus.PREPARING || playerStatus == CCBasePlayer.CCPlayerStatus.COMPLETED) {
            return false;
        }
        return true;
    }

    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2066, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Stops and releases any existing player first, printing and ignoring errors, so only one
     * player exists at a time. The new player reports to playerListener and starts with the
     * engine's videoType, CENTER by default. playerStatus keeps its last value until the new
     * player reports a status.
     */
    public CCBasePlayer createPlayer(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2054, new Class[]{Context.class}, CCBasePlayer.class);
        if (proxy.isSupported) {
            return (CCBasePlayer) proxy.result;
        }
        ELog.e(logTag, "createPlayer");
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player = new CCIjkPlayer(context, false, playerListener);
        player.setVideoType(videoType);
        return player;
    }

    public void setVolume(float volume) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 2063, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            if (player != null) {
                player.setVolume(volume);
            }
        }
    }

    /**
     * Single sink for status events from the player and for the synthetic ones that pause, stop
     * and release feed in. It updates state at once on the calling thread and forwards to
     * playbackListener later on the handler thread.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPlayerStatusChange(final CCPlayerStatus ccPlayerStatus) {
            if (!PatchProxy.proxy(new Object[]{ccPlayerStatus}, this, changeQuickRedirect, false, 2071, new Class[]{CCPlayerStatus.class}, Void.TYPE).isSupported) {
                ELog.e(logTag, "" + ccPlayerStatus);
                // Assigned before the branches so that seekTo, called from the PREPARED branch,
                // sees PREPARED rather than PREPARING and does not refuse.
                playerStatus = ccPlayerStatus;
                if (ccPlayerStatus == CCPlayerStatus.PAUSEED) {
                    cancelPrepareTimeout();
                } else if (ccPlayerStatus == CCPlayerStatus.IDLE || ccPlayerStatus == CCPlayerStatus.STOP) {
                    cancelPrepareTimeout();
                    cancelBufferTimeout();
                } else if (ccPlayerStatus == CCPlayerStatus.PREPARED) {
                    // Starting here completes the prepare path of start, and the saved position is
                    // then applied. For example, lastPosition 5000 leads to seekTo(5000) right
                    // after player.start().
                    if (player != null) {
                        player.start();
                    }
                    if (lastPosition != 0) {
                        // 准备后回到播放位置
                        seekTo(lastPosition);
                    }
                } else if (ccPlayerStatus == CCPlayerStatus.BUFFERRING) {
                    // Each BUFFERRING event restarts the countdown and PLAYING cancels it, so only
                    // buffering that lasts timeoutMillis without reaching PLAYING triggers a
                    // retry.
                    startBufferTimeout();
                } else if (ccPlayerStatus == CCPlayerStatus.PLAYING) {
                    cancelBufferTimeout();
                } else if (ccPlayerStatus == CCPlayerStatus.SEEKED) {
                } else if (ccPlayerStatus == CCPlayerStatus.COMPLETED) {
                    // Clearing the saved position makes a restart after the end play from the
                    // beginning instead of seeking back to the end.
                    setLastPosition(0);
                }
                // Forwarding by post means the playback listener always hears statuses on the
                // handler's thread, in arrival order. playbackListener is read when the post runs,
                // not when it was queued.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2074, new Class[0], Void.TYPE).isSupported) {
                            if (playbackListener != null) {
                                playbackListener.onPlayerStatusChange(ccPlayerStatus);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onPlayerError(CCPlayerError ccPlayerError, String msg) {
            if (!PatchProxy.proxy(new Object[]{ccPlayerError, msg}, this, changeQuickRedirect, false, 2072, new Class[]{CCPlayerError.class, String.class}, Void.TYPE).isSupported) {
                // Errors while IDLE, whether before any start or after release, trigger no retry;
                // an error in any other status counts toward the retry limit.
                if (playerStatus != CCPlayerStatus.IDLE) {
                    ELog.d(logTag, "player error(" + ccPlayerError + ")");
                    retryPlayback();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (!PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 2073, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                if (playbackListener != null) {
                    playbackListener.onVideoSizeChanged(width, height);
                }
            }
        }
    };

    public long getCurrentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2065, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Reads the position only while the player is active and caches it in lastPosition, so the
        // next prepare after a stop or retry seeks back there. While inactive it returns 0 and
        // leaves the cached value alone.
        if (isActive() && player != null) {
            lastPosition = player.getCurrentPosition();
            return lastPosition;
        }
        return 0;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void seekTo(long position) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, false, 2060, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            CCIjkPlayer currentPlayer = player;
            // Seeking is skipped when there is no player or playerStatus is PREPARING, ERROR, IDLE
            // or COMPLETED; exceptions from the player are printed and swallowed.
            if (currentPlayer == null || playerStatus == CCPlayerStatus.PREPARING || playerStatus == CCPlayerStatus.ERROR || playerStatus == CCPlayerStatus.IDLE || playerStatus == CCPlayerStatus.COMPLETED) {
                ELog.e(logTag, "seek failed, player is preparing");
                return;
            }
            if (player != null) {
                try {
                    ELog.e(logTag, "seekto  " + position);
                    player.seekTo(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Disabling retries makes the next timeout or error report failure at once instead of
     * restarting.
     */
    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setRetryTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setRate(float rate) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, 2062, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            if (player != null) {
                player.setRate(rate);
            }
        }
    }

    public void setPlaybackListener(PlayBackEngineListener playBackEngineListener) {
        this.playbackListener = playBackEngineListener;
    }

    public void setVideoType(VideoType videoType) {
        if (!PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 2064, new Class[]{VideoType.class}, Void.TYPE).isSupported) {
            if (player != null) {
                player.setVideoType(videoType);
            }
        }
    }

    public CCIjkPlayer getPlayer() {
        return player;
    }
}
