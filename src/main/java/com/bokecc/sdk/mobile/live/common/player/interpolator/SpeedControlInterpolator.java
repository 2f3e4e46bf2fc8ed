/*
 * Keeps live latency bounded while a stream plays. A java.util.Timer runs a task first after 1 s
 * and then every 3 s. Each tick restarts the video if the status says PLAYING but the player is
 * not, sets the playback rate from the amount of cached audio, checks the network while in ERROR,
 * and forwards the buffer speed to the callback. PREPARED starts the timer; STOP, ERROR, onStop,
 * onRelease and network failures stop it. The task runs on the timer's own thread, and the
 * callback calls it triggers are posted to the handler.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时速度控制插值器
 * AfterFrameInterpolator(AFI)
 */
public class SpeedControlInterpolator  extends BaseInterpolator{
    public static final String TAG2 = "AfterFrameInterpolator";

    /**
     * The timer and its task are created and cleared together; starting always stops the previous
     * timer first, so at most one runs.
     */
    private Timer speedControlTimer;
    private TimerTask speedControlTask;
    /**
     * Number of ticks in ERROR whose ping succeeded. PREPARED and PLAYING reset it, and so do a
     * failed ping and reaching the limit.
     */
    private int retryCount;
    private boolean lowDelayMode;

    //普通模式缓存时长控制
    private static final long NORMAL_LOW_CACHE_MS = 5000 / 2;
    private static final long NORMAL_HIGH_CACHE_MS = 5000;

    private static final float FAST_RATE = 1.5F;
    private static final float SLIGHT_FAST_RATE = 1.2F;
    private static final float NORMAL_RATE = 1.0F;

    //普通模式缓存时长过大阈值
    private static final long NORMAL_TOO_MUCH_CACHE_MS = 10000;

    //低延迟模式缓存时长控制
    private static final long LOW_DELAY_HIGH_CACHE_MS = 5000;
    /**
     * Low-delay mode: more than 5000 ms plays at 1.5x, more than 500 up to 5000 ms at 1.2x, and
     * 500 ms or less at 1.0x. Above 10000 ms the video is also restarted.
     */
    private static final long LOW_DELAY_LOW_CACHE_MS = 500;
    private static final long LOW_DELAY_TOO_MUCH_CACHE_MS = 10000;


    private CCBasePlayer.CCPlayerStatus playerStatus;

    @Override
    public void setLowDelay(boolean lowDelayMode) {
        this.lowDelayMode = lowDelayMode;
    }

    /**
     * The lowDelay flag is captured when the timer starts, so setLowDelay only takes effect at the
     * next PREPARED.
     */
    private void startSpeedControlTimer(final boolean lowDelay) {
        ELog.e(TAG2, "startSpeedControlTimer");
        if (speedControlTimer != null) {
            ELog.d(TAG2, "startSpeedControlTimer-->stopSpeedControlTimer");
            stopSpeedControlTimer();
        }
        speedControlTimer = new Timer("speed-control-timer");
        speedControlTask = new TimerTask() {
            @Override
            public void run() {
                // This check runs on the timer thread and calls restartVideo directly, while the
                // cache-overflow restart in adjustPlaybackRate is posted to the handler.
                if (playerStatus == CCBasePlayer.CCPlayerStatus.PLAYING) {
                    if (!player.isPlaying()) {
                        ELog.i(TAG2, "speedControlTimerTask:playState is PLAYING but player not playing:restartVideo");
                        DWLive.getInstance().restartVideo();
                    }
                }
                adjustPlaybackRate(lowDelay);
                checkNetwork();
                reportBufferSpeed();
            }
        };
        // Fixed delay: the first tick comes after 1000 ms, then one every 3000 ms.
        speedControlTimer.schedule(speedControlTask, 1000, 3000);
    }


    /**
     * Cancels the task and then the timer, which ends the timer thread. Both are nulled, so
     * calling this again does nothing.
     */
    private void stopSpeedControlTimer() {
        ELog.i(TAG2, "stopSpeedControlTimer?");
        if (speedControlTask != null) {
            speedControlTask.cancel();
            speedControlTask = null;
        }
        if (speedControlTimer != null) {
            speedControlTimer.cancel();
            speedControlTimer = null;
        }
    }


    /**
     * With no network this only logs. With a network and status ERROR, each successful ping adds a
     * retry; the sixth one (retryCount 6, which is greater than 5) stops the timer, pauses the
     * player and posts a TIMEOUT error. A failed ping does the same at once.
     */
    private void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG2, "runNetCheck:network is not available");
        } else {
            if (playerStatus == CCBasePlayer.CCPlayerStatus.ERROR) {
                boolean flag = NetworkUtils.isAvailableByPing();
                ELog.i(TAG2, "wifi resolve：" + flag);
                if (flag) {
                    retryCount++;
                    if (retryCount > 5) {
                        retryCount = 0;
                        stopSpeedControlTimer();
                        if (callBack != null) {
                            try {
                                player.pause();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posted so the callback runs on the handler thread rather than the
                            // timer thread. The callback is checked again there because
                            // setCallBack can change it in the meantime.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.onError(CCBasePlayer.CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    retryCount = 0;
                    stopSpeedControlTimer();
                    try {
                        player.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onError(CCBasePlayer.CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                            }
                        }
                    });
                }
            }
        }
    }

    private void reportBufferSpeed() {
        // The speed is read once here for the log and again inside the posted runnable, so the
        // logged value and the delivered value can differ.
        ELog.e(TAG2, "runBufferSpeed getBufferSpeed = " + player.getBufferSpeed());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onBufferSpeed(player.getBufferSpeed());
                }
            }
        });
    }

    private void adjustPlaybackRate(boolean lowDelay) {
        // Leaves the rate untouched while the player is not playing.
        if (!player.isPlaying()) {
            return;
        }
        final long audioCachedDuration = player.getAudioCachedDuration();
        player.getVideoCachedDuration();

        if (lowDelay) {
            // Above 10000 ms the restart is posted and the rate branch below still sets 1.5x.
            if (audioCachedDuration > LOW_DELAY_TOO_MUCH_CACHE_MS) {
                ELog.e(TAG2, "low_delay_cache_time_too_much reload video");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DWLive.getInstance().restartVideo();
                    }
                });
            }
            if (audioCachedDuration > LOW_DELAY_HIGH_CACHE_MS) {
                // Each branch compares against the current rate so setRate is called only when the
                // rate actually changes. For example, 4000 ms in normal mode selects 1.2x.
                if (player.getRate(NORMAL_RATE) != FAST_RATE) {
                    player.setRate(FAST_RATE);
                }
            } else if (audioCachedDuration > LOW_DELAY_LOW_CACHE_MS && audioCachedDuration <= LOW_DELAY_HIGH_CACHE_MS) {
                if (player.getRate(NORMAL_RATE) != SLIGHT_FAST_RATE) {
                    player.setRate(SLIGHT_FAST_RATE);
                }
            } else if (audioCachedDuration <= LOW_DELAY_LOW_CACHE_MS) {
                if (player.getRate(NORMAL_RATE) != NORMAL_RATE) {
                    player.setRate(NORMAL_RATE);
                }
            }
        } else {
            // In normal mode an oversized cache is only logged; the next branch then sets 1.5x.
            if (audioCachedDuration > NORMAL_TOO_MUCH_CACHE_MS) {
                ELog.e(TAG2, "normal_cache_time_too_much reload video");
            }
            if (audioCachedDuration > NORMAL_HIGH_CACHE_MS) {
                if (player.getRate(NORMAL_RATE) != FAST_RATE) {
                    player.setRate(FAST_RATE);
                }
            } else if (audioCachedDuration > NORMAL_LOW_CACHE_MS && audioCachedDuration <= NORMAL_HIGH_CACHE_MS) {
                if (player.getRate(NORMAL_RATE) != SLIGHT_FAST_RATE) {
                    player.setRate(SLIGHT_FAST_RATE);
                }
            } else if (audioCachedDuration <= NORMAL_LOW_CACHE_MS) {
                if (player.getRate(NORMAL_RATE) != NORMAL_RATE) {
                    player.setRate(NORMAL_RATE);
                }
            }
        }
    }

    @Override
    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
        super.onPlayerError(error);
        // Offline: checkNetworkAvailable pauses the player and reports URLINVALID, and the timer
        // stops. Online: the timer is left to the status-change handling.
        if (!checkNetworkAvailable(true)) {
            stopSpeedControlTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSpeedControlTimer();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        stopSpeedControlTimer();
    }

    private void resetAndStartSpeedControl() {
        retryCount = 0;
        startSpeedControlTimer(lowDelayMode);
    }

    /**
     * Records the status for the timer task. PREPARED restarts the timer with zero retries,
     * PLAYING clears the retries, and STOP or ERROR stop the timer.
     */
    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {
        super.onPlayerStatusChange(state);
        playerStatus = state;
        ELog.e(TAG2, "onPlayerStatusChange " + state);
        if (state == CCBasePlayer.CCPlayerStatus.PREPARED) {
            resetAndStartSpeedControl();
        } else if (state == CCBasePlayer.CCPlayerStatus.PLAYING) {
            retryCount = 0;
        } else if (state == CCBasePlayer.CCPlayerStatus.STOP) {
            stopSpeedControlTimer();
        } else if (state == CCBasePlayer.CCPlayerStatus.ERROR) {
            stopSpeedControlTimer();
        }
    }
}
