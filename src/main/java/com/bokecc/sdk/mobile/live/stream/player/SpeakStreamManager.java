/*
 * Runs a viewer's live playback and their request to join the live interaction over RTC, both
 * behind the BaseStreamLib interface. Playback goes from init, which builds a LiveStreamPlayer, to
 * requestPlayUrl, which fetches the play URL, attaches the player listeners, creates the player,
 * hands it to the caller and starts it. The speak session is driven by socket events:
 * setSocketClient registers the handlers and builds a LiveRtcClient, updateSpeakStatus enables
 * requests, startRtcConnect emits request_speak and arms a 60 second timeout, and accept_speak
 * cancels that timeout and hands the payload to the RTC client on the main thread. RTC client
 * events come back through rtcCallback, which resets the shared speak flags and notifies the
 * single RtcEventListener. init should run first, because requestPlayUrl's success path uses
 * playbackManager and viewer without null checks and setSocketClient passes viewer to the RTC
 * client.
 */
package com.bokecc.sdk.mobile.live.stream.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.request.LivePlayUrlRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.LogInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayerQualityListener;
import com.bokecc.sdk.mobile.live.common.player.interpolator.SpeedControlInterpolator;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.RtcEventListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.live.rtc.LiveRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcEventCallback;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.webrtc.CCWebRtcLiveManager;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combines one LiveStreamPlayer for the normal stream with one LiveRtcClient for the interaction;
 * the flags isSpeaking, rtcConnected and selfDisconnect are shared by the socket handlers, the RTC
 * callbacks, the timeout task and hangUp.
 */
public class SpeakStreamManager extends BaseStreamLib {

    /**
     * Static value passed to every PatchProxy.proxy call in this class; whenever that call reports
     * isSupported, the calling method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag used for every ELog and Log call in this class.
     */
    private static final String LOG_TAG = "LiveStreamLib";

    /**
     * Engine codes from updateSpeakStatus: ENGINE_WEBRTC selects the hangup_interaction event and
     * speak status 1, while ENGINE_AGORA selects hangup_interaction_third_party and speak status
     * 2.
     */
    public static final int ENGINE_WEBRTC = 0;
    public static final int ENGINE_AGORA = 1;

    //创建音视频播放器
    private LiveStreamPlayer playbackManager;

    /**
     * Bound to the main looper; socket handlers and RTC callbacks post all view changes and
     * rtcClient calls through it instead of running them on the thread that delivered the event.
     */
    private Handler mainHandler;

    //===========================socket 相关================================
    private LiveSession socketClient;
    //视频管理类
    private LiveRtcClient rtcClient;
    //视频回调监听器
    private RtcEventListener streamListener;
    //视频是否已经被允许连接
    private boolean allowSpeak;
    /**
     * Set to true by startRequestTimeout as soon as a request goes out, before any acceptance, and
     * cleared by hangUp, the timeout task, speak_disconnect, the rtcCallback failure paths and
     * updateSpeakStatus with allowSpeak false.
     */
    public boolean isSpeaking;
    /**
     * True only after accept_speak has arrived; hangUp uses it to choose between sending a hangup
     * and sending cancel_request_speak.
     */
    private boolean rtcConnected;

    /**
     * The three player listeners are added at most once each, because requestPlayUrl only creates
     * one while the field is null; stopAndRelease and release clear them so the next URL success
     * adds fresh ones.
     */
    private LogInterpolator timeListener;
    private SpeedControlInterpolator statusListener;
    private PlayerQualityListener qualityListener;

    private Viewer viewer;
    private String logExtra;
    /**
     * Last engine code accepted by updateSpeakStatus; it picks the hangup event name and the speak
     * status value reported when a remote stream appears.
     */
    private int engineType;
    private String roomId;
    private String liveId;

    // 请求计时器
    private Timer timer;
    /**
     * One-shot task armed by startRequestTimeout; a new task is created for each request because a
     * cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask requestTimeoutTask;

    private LivePlayUrlRequest playUrlRequest;
    /**
     * Starts at 0, so the first changeSource call always passes the 3000 ms throttle.
     */
    private long lastSourceChangeTime = 0;

    /**
     * Remote views keyed by user id; rtcCallback only ever stores the key "0", which is also the
     * id it reports to the listener.
     */
    private Map<String, HDMediaView> remoteViews;
    /**
     * Defaults to AUDIOVIDEO and is replaced on each startRtcConnect; it supplies the
     * request_speak type and the argument to the player's enterRtc and exitRtc.
     */
    private BaseRtcClient.RtcConnectType rtcConnectType = BaseRtcClient.RtcConnectType.AUDIOVIDEO;
    /**
     * Set by hangUp while connected, so that the speak_disconnect echoed for our own hangup is not
     * reported as onRemoteHangUp; startRtcConnect clears it.
     */
    private boolean selfDisconnect;

    /**
     * The Handler must be created with the main Looper explicitly, because the constructor may run
     * on a thread without one.
     */
    public SpeakStreamManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        remoteViews = new HashMap<>();
    }

    /**
     * Stops only the playback stream; an ongoing speak session and the player object are both
     * kept.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.stop();
        }
    }

    /**
     * Stops and releases the player but keeps the reference, so later calls still reach a released
     * player; it also drops the listeners and hangs up any pending or active speak session.
     */
    @Override
    public void stopAndRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.stop();
            playbackManager.release();
        }
        statusListener = null;
        timeListener = null;
        qualityListener = null;
        if (isSpeaking) {
            hangUp(null);
        }
    }

    /**
     * Full teardown: cancels an in-flight URL request, disconnects the RTC client, then releases
     * and nulls the player so later null-checked calls do nothing.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playUrlRequest != null) {
            playUrlRequest.cancleRequest();
        }
        if (rtcClient != null) {
            rtcClient.disconnectSpeak();
        }
        if (playbackManager != null) {
            playbackManager.release();
            playbackManager = null;
        }
        // Cancels a pending request timeout so its task cannot emit a hangup after teardown.
        cancelRequestTimeout();
        context = null;
    }

    /**
     * Restarts the player whatever the speak state is; restartIfSpeaking is the conditional
     * variant.
     */
    @Override
    public void restart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.restart();
        }
    }

    @Override
    public void restartIfSpeaking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restarts only while a speak request or session is on and the player is not in ERROR or
        // STOP, so a player that failed or was stopped is left as it is.
        if (isSpeaking() && playbackManager != null &&
                (playbackManager.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.ERROR &&
                        playbackManager.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.STOP)) {
            playbackManager.restart();
        }
    }

    /**
     * Unlike stopAndRelease it calls release without stop, and hangs up before clearing the
     * listeners.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.release();
        }
        if (isSpeaking) {
            hangUp(null);
        }
        statusListener = null;
        timeListener = null;
        qualityListener = null;
    }


    /**
     * Receives the RTC client's events; every failure path goes through resetSpeakState, and
     * onDisconnect, onRemoteStreamFailure and onUserOffline also call exitRtc on the player first.
     */
    private RtcEventCallback rtcCallback = new RtcEventCallback() {

        // Does not call exitRtc, unlike onDisconnect; it resets the speak state and reports
        // onRtcConnectFailed.
        @Override
        public void onInitFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1914, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onInitFailure  ");
            resetSpeakState();
            if (streamListener != null) {
                streamListener.onRtcConnectFailed();
            }
        }

        // Takes the player out of RTC mode with the same connect type used to enter it, then
        // resets state and reports onDisconnect.
        @Override
        public void onDisconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onWebrtcDisconnect  ");
            if (playbackManager != null) {
                playbackManager.exitRtc(rtcConnectType);
            }
            resetSpeakState();
            if (streamListener != null) {
                streamListener.onDisconnect();
            }
        }

        // Same steps as onDisconnect, but the listener is told onRemoteStreamFailure.
        @Override
        public void onRemoteStreamFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onRemoteStreamFailure  ");
            if (playbackManager != null) {
                playbackManager.exitRtc(rtcConnectType);
            }
            resetSpeakState();
            if (streamListener != null) {
                streamListener.onRemoteStreamFailure();
            }
        }

        // Like onInitFailure, this does not call exitRtc; the listener is told onConnectTimeout.
        @Override
        public void onConnectTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1913, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onWebrtcConnectTimeout  ");
            resetSpeakState();
            if (streamListener != null) {
                streamListener.onConnectTimeout();
            }
        }

        // Handled exactly like onDisconnect, so the listener cannot tell a user going offline from
        // an ordinary disconnect.
        @Override
        public void onUserOffline() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(LOG_TAG, "onUserOffline  ");
            if (playbackManager != null) {
                playbackManager.exitRtc(rtcConnectType);
            }
            resetSpeakState();
            if (streamListener != null) {
                streamListener.onDisconnect();
            }
        }

        // Shared reset for the failure callbacks: clears rtcConnected, emits the engine's hangup
        // event, and sets speak status 0 and isSpeaking false; it does not cancel the request
        // timeout.
        public void resetSpeakState() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rtcConnected = false;
            sendDisconnectSpeak();
            LiveStateManager.getInstance().setSpeakStatus(0);
            isSpeaking = false;
        }

        // Quality values are translated by convertQuality before reaching the listener; nothing is
        // done when no listener is set.
        @Override
        public void onPublishQuality(CCStreamQuality quality) {
            if (PatchProxy.proxy(new Object[]{quality}, this, changeQuickRedirect, false, 1920, new Class[]{CCStreamQuality.class}, Void.TYPE).isSupported) {
                return;
            }
            if (streamListener != null) {
                streamListener.onPublishQuality(convertQuality(quality));
            }
        }

        // Same conversion as onPublishQuality, with the user id passed through unchanged.
        @Override
        public void onPlayQuality(String userId, CCStreamQuality quality) {
            if (PatchProxy.proxy(new Object[]{userId, quality}, this, changeQuickRedirect, false, 1921, new Class[]{String.class, CCStreamQuality.class}, Void.TYPE).isSupported) {
                return;
            }
            if (streamListener != null) {
                streamListener.onPlayQuality(userId, convertQuality(quality));
            }
        }

        // Runs when the remote stream starts: records speak status 1 or 2 for the engine, reports
        // a play start, and wraps the remote view for the listener.
        @Override
        public void onRemoteStreamEnable(final View remoteView) {
            if (PatchProxy.proxy(new Object[]{remoteView}, this, changeQuickRedirect, false, 1915, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.d(LOG_TAG, "onRemoteStreamEnable  ");
            // Any other engine code leaves the speak status as it was.
            if (engineType == ENGINE_WEBRTC) {
                LiveStateManager.getInstance().setSpeakStatus(1);
            } else if (engineType == ENGINE_AGORA) {
                LiveStateManager.getInstance().setSpeakStatus(2);
            }

            LiveStateManager stateManager = LiveStateManager.getInstance();
            // Reports code 200 with the viewer id and the stream id from setStreamId; the elapsed
            // time is now minus the state manager's start time, for example 15000 ms when the
            // start was 15 seconds ago.
            ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), logExtra, 200, "", 0, 0L, "role = 7",
                    stateManager.getSessionId(), stateManager.getLiveStatus(), stateManager.getViewMode(), stateManager.getViewingMode(), stateManager.getSpeakStatus(), System.currentTimeMillis() - stateManager.getStartTime(),
                    LiveStateManager.getInstance().getDelayWithServer());

            // The wrappers are built here but attached on the main thread; without a context or a
            // view nothing is stored and the listener is not told.
            if (context != null && null != remoteView) {
                final HDMediaView mediaView = new HDMediaView(context);
                final CCRTCRender renderView = new CCRTCRender(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1922, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // An Android View may have only one parent, so the remote view is detached
                        // from any earlier parent before addView, which would otherwise throw.
                        if (remoteView.getParent() != null && remoteView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) remoteView.getParent()).removeView(remoteView);
                        }
                        renderView.addView(remoteView);
                        mediaView.addView(renderView);
                        // Replaces any earlier entry under "0", so only the latest remote view can
                        // be pulled.
                        remoteViews.put("0", mediaView);
                        if (streamListener != null) {
                            streamListener.onRemoteStreamEnable("0", "teacher");
                        }
                    }
                });
            }

        }

        // Wraps the local preview in an HDMediaView on the main thread; nothing happens when there
        // is no listener or context.
        @Override
        public void onLocalStreamEnable(final View localView) {
            if (PatchProxy.proxy(new Object[]{localView}, this, changeQuickRedirect, false, 1916, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (streamListener != null && context != null) {
                final HDMediaView mediaView = new HDMediaView(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // With a null localView the listener still receives an empty HDMediaView.
                        if (localView != null) {
                            if (localView.getParent() != null && localView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) localView.getParent()).removeView(localView);
                            }
                            mediaView.addView(localView);
                        }
                        streamListener.onLocalStreamEnable(mediaView);
                    }
                });
            }
        }
    };

    //相关事件的监听器
    private final SocketAllEventListener acceptSpeakListener = new SocketAllEventListener() {
        // Handles accept_speak. Example: payload {"videosize":"1280x720"} emits speak_enter
        // "1280x720"; a payload without that key or with bad JSON falls back to "640x480".
        @Override
        public void call(final Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1924, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();

            // Cancelled first so the 60 second task cannot fire a hangup after the request has
            // been accepted.
            cancelRequestTimeout();

            String videosize;
            try {
                JSONObject json = new JSONObject(data);
                videosize = json.getString("videosize");
            } catch (JSONException e) {
                ELog.e(LOG_TAG, e.getMessage());
                videosize = "640x480";
            }

            sendSpeakEnter(videosize);
            // Set before the RTC client has handled the payload, so a hangUp from now on sends a
            // hangup instead of cancelling the request.
            rtcConnected = true;

            if (rtcClient != null) {
                final String size = videosize;
                // The RTC client is only called on the main thread, and rtcClient is checked again
                // inside the task because it is read later.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.sendEvent(data, size);
                        }
                    }
                });
            }
        }
    };

    /**
     * Passes the raw speak_peer_list payload to the RTC client's onRemoteSdp on the main thread.
     */
    private final SocketAllEventListener speakPeerListListener = new SocketAllEventListener() {
        @Override
        public void call(final Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1926, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1927, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.onRemoteSdp(data);
                        }
                    }
                });
            }
        }
    };

    /**
     * Passes the raw speak_message payload to the RTC client on the main thread.
     */
    private final SocketAllEventListener speakMessageListener = new SocketAllEventListener() {
        @Override
        public void call(final Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1928, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1929, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (rtcClient != null) {
                            rtcClient.onSpeakMessage(data);
                        }
                    }
                });
            }
        }
    };

    /**
     * Handles both speak_disconnect and speak_disconnect_third_party, so both engines end a
     * session the same way.
     */
    private final SocketAllEventListener speakDisconnectListener = new SocketAllEventListener() {
        @Override
        public void call(final Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 1930, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            final String data = args[0].toString();
            ELog.e(LOG_TAG, "onSpeakDisconnect  " + data + "   isSelfDis = " + selfDisconnect);
            try {
                JSONObject json = new JSONObject(data);
                final String disconnectid = json.getString("disconnectid");

                // onRemoteHangUp is reported only when this client did not start the hangup and
                // the disconnect id equals this viewer's id; a disconnect of another user is not
                // reported.
                if (!selfDisconnect) {
                    if (disconnectid.equals(viewer.getId()) && streamListener != null) {
                        streamListener.onRemoteHangUp();
                    }
                    selfDisconnect = false;
                }

                // The RTC client gets the disconnect id on the main thread only if the JSON
                // parsed; a bad payload skips this step.
                if (rtcClient != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1931, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (rtcClient != null) {
                                rtcClient.onSpeakDisconnect(disconnectid);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These resets run for every payload, including a bad one or one naming another user.
            isSpeaking = false;
            LiveStateManager.getInstance().setSpeakStatus(0);

            cancelRequestTimeout();

            if (playbackManager != null) {
                // Takes the player out of RTC mode using the connect type of the last request.
                playbackManager.exitRtc(rtcConnectType);
            }
        }
    };


    /**
     * Starts a speak request after three checks, each of which reports onRtcConnectFailed: the
     * socket must be connected, speaking must be allowed, and no request or session may be on.
     */
    @Override
    public void startRtcConnect(BaseRtcClient.RtcConnectType connectType) {
        if (PatchProxy.proxy(new Object[]{connectType}, this, changeQuickRedirect, false, 1886, new Class[]{BaseRtcClient.RtcConnectType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared at the start of every attempt so that a later remote hangup is reported again.
        selfDisconnect = false;
        this.rtcConnectType = connectType;

        if (socketClient == null || !socketClient.isConnected()) {
            ELog.e(LOG_TAG, "startRtcConnect rtc mSocketClient is not connect");
            if (streamListener != null) {
                streamListener.onRtcConnectFailed();
            }
            return;
        }

        if (!allowSpeak) {
            ELog.e(LOG_TAG, "startRtcConnect rtc isAllowSpeak is not connect");
            if (streamListener != null) {
                streamListener.onRtcConnectFailed();
            }
            return;
        }

        // isSpeaking already turns true when a request is sent, so a second call while waiting for
        // acceptance fails here.
        if (isSpeaking) {
            ELog.e(LOG_TAG, "startRtcConnect rtc isSpeaking is true");
            if (streamListener != null) {
                streamListener.onRtcConnectFailed();
            }
            return;
        }

        // The request goes out before the timeout is armed; startRequestTimeout also sets
        // isSpeaking, which blocks duplicate requests.
        sendRequestSpeak();
        startRequestTimeout();
        if (rtcClient != null) {
            rtcClient.startRtcConnect(connectType);
        }
    }

    /**
     * 取消请求上台
     */
    private void cancelSpeakRequest() {
        // Used by hangUp before acceptance: it disconnects the RTC client if a request is on, then
        // emits cancel_request_speak with the viewer's id and name.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果已经在说话
        if (isSpeaking) {
            if (rtcClient != null) {
                rtcClient.disconnectSpeak();
            }
        }

        // Without a viewer nothing is sent, though the RTC disconnect above has already run.
        if (viewer == null) {
            Log.d(LOG_TAG, "no viewer info..");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("viewerId", viewer.getId());
            json.put("viewerName", viewer.getName());
            json.put("type", "audiovideo");
            if (socketClient != null) {
                socketClient.emit("cancel_request_speak", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the 60 second request timeout; an earlier task is cancelled first so at most one is
     * pending, and one Timer is created lazily and reused.
     */
    private void startRequestTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1909, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (requestTimeoutTask != null) {
            requestTimeoutTask.cancel();
        }

        if (timer == null) {
            timer = new Timer();
        }

        //60s无应答视为互动超时
        final int interactionTimeout = 60 * 1000;
        // Runs on the Timer's thread: emits the hangup event, reports onRequestTimeout and clears
        // isSpeaking, then posts the RTC disconnect to the main thread.
        requestTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1934, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(LOG_TAG, "request rtc timeout");
                sendDisconnectSpeak();
                if (streamListener != null) {
                    streamListener.onRequestTimeout();
                }
                isSpeaking = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rtcClient != null) {
                            rtcClient.disconnectSpeak();
                        }
                    }
                });
            }
        };
        // One-shot schedule: the task fires once after 60000 ms unless cancelRequestTimeout or
        // another request cancels it first.
        timer.schedule(requestTimeoutTask, interactionTimeout);
        // Marks the request as in progress; startRtcConnect's isSpeaking guard depends on this.
        isSpeaking = true;
    }

    /**
     * 取消 请求rtc连接 的倒计时
     */
    public void cancelRequestTimeout() {
        // Cancels only the pending task and keeps the Timer and its thread for the next request.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timer != null) {
            if (requestTimeoutTask != null) {
                requestTimeoutTask.cancel();
            }
        }
    }

    /**
     * Emits a hangup for this viewer: with ENGINE_WEBRTC the event is hangup_interaction, with
     * ENGINE_AGORA it is hangup_interaction_third_party, and any other engine code sends nothing.
     */
    public void sendDisconnectSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.d(LOG_TAG, "sendDisConnectSpeak");
        if (socketClient != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("viewerId", viewer.getId());
                if (engineType == ENGINE_WEBRTC) { //CC
                    socketClient.emit("hangup_interaction", new Object[]{json.toString()});
                } else if (engineType == ENGINE_AGORA) { //声网
                    socketClient.emit("hangup_interaction_third_party", new Object[]{json.toString()});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Emits request_speak with the viewer's id and name and the connect type code; any exception
     * while building or sending is only printed.
     */
    public void sendRequestSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (socketClient != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("viewerId", viewer.getId());
                json.put("viewerName", viewer.getName());
                json.put("type", rtcConnectType.getType());
                ELog.d(LOG_TAG, "[--->start<--] request rtc...");
                socketClient.emit("request_speak", new Object[]{json.toString()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the video size as a plain string, not as JSON, for example "640x480".
     */
    public void sendSpeakEnter(String videosize) {
        if (PatchProxy.proxy(new Object[]{videosize}, this, changeQuickRedirect, false, 1880, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socketClient != null) {
            socketClient.emit("speak_enter", videosize);
        }
    }


    /**
     * Stores the viewer and the ids, replaces any earlier player with a newly configured one, and
     * reports success at once; no network work happens here.
     */
    @Override
    public void init(String videoRoomId, Viewer viewer, String rId, String lId, int audio, boolean enhanceMode, BaseCallback<Object> callBack) {
        if (PatchProxy.proxy(new Object[]{videoRoomId, viewer, rId, lId, new Integer(audio), new Byte(enhanceMode ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 1881, new Class[]{String.class, Viewer.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewer = viewer;
        this.liveId = lId;
        this.roomId = rId;
        // The earlier player is released before being replaced, so calling init twice does not
        // leave two players running.
        if (playbackManager != null) {
            playbackManager.release();
        }

        playbackManager = new LiveStreamPlayer();
        playbackManager.setRoomIds(lId, rId);
        playbackManager.setAudioOnly(audio);
        playbackManager.setAllowBufferRetry(enhanceMode);
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    @Override
    public void setRole(int playMode, BaseCallback callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(playMode), callBack}, this, changeQuickRedirect, false, 1882, new Class[]{Integer.TYPE, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveStateManager.getInstance().setStreamLibType(0);
        LiveStateManager.getInstance().setLowLatency(false);
        callBack.onSuccess(null);
    }

    /**
     * Fetches the play URL; the request is kept in playUrlRequest so destroy can cancel it while
     * it is still in flight.
     */
    @Override
    public void requestPlayUrl(String roomId, String id, String name, final int playType, final boolean enhanceMode, final PlayUrlCallback callback) {
        if (PatchProxy.proxy(new Object[]{roomId, id, name, new Integer(playType), new Byte(enhanceMode ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 1883, new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, PlayUrlCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        playUrlRequest = new LivePlayUrlRequest(roomId, id, name, playType, new RequestCallback<LivePlayUrlInfo>() {
            @Override
            public void onSuccess(LivePlayUrlInfo data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1932, new Class[]{LivePlayUrlInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each listener is added only while its field is null, so repeated successes do
                // not attach it twice.
                if (statusListener == null) {
                    statusListener = new SpeedControlInterpolator();
                    playbackManager.addPlayerListener(statusListener);
                }

                if (timeListener == null) {
                    timeListener = new LogInterpolator();
                    playbackManager.addPlayerListener(timeListener);
                    // System.nanoTime divided by 1000000 gives milliseconds, for example
                    // 5000000000 ns becomes 5000 ms; it is set only together with the first
                    // LogInterpolator.
                    playbackManager.setPlayTime(System.nanoTime() / 1000000L);
                }

                if (qualityListener == null) {
                    qualityListener = new PlayerQualityListener();
                    playbackManager.addPlayerListener(qualityListener);
                }

                LiveStateManager.getInstance().setViewingMode(data.getViewingMode());

                // The URL info and stream type are set before createPlayer, which builds the
                // player from them.
                playbackManager.setStatisticsInfo(data.getUpId(), viewer.getId(), viewer.getName());
                playbackManager.setPlayUrlInfo(data);
                playbackManager.setStreamType(data.getType());

                // The caller gets the player before start, so it can attach the player's view
                // first.
                CCBasePlayer basePlayer = playbackManager.createPlayer(context, false, playType, enhanceMode);
                if (callback != null) {
                    callback.onSuccess(data, basePlayer);
                }
                playbackManager.start();
                ReportUtils.reportPlayerGetUrlSuccess6();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1933, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure nothing is created or started; the error is reported and the message
                // is passed to the callback.
                ReportUtils.reportPlayerGetUrlError6(msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    @Override
    public void setSocketClient(LiveSession liveSession) {
        if (PatchProxy.proxy(new Object[]{liveSession}, this, changeQuickRedirect, false, 1884, new Class[]{LiveSession.class}, Void.TYPE).isSupported) {
            return;
        }
        this.socketClient = liveSession;

        addSocketListener(liveSession, "accept_speak", acceptSpeakListener);
        addSocketListener(liveSession, "speak_peer_list", speakPeerListListener);
        addSocketListener(liveSession, "speak_message", speakMessageListener);
        addSocketListener(liveSession, "speak_disconnect", speakDisconnectListener);
        addSocketListener(liveSession, "speak_disconnect_third_party", speakDisconnectListener);

        // The viewer is read at this moment, so init must already have run for the RTC client to
        // get it.
        rtcClient = new LiveRtcClient(DWLiveEngine.getInstance().getContext(), liveSession, viewer);
        rtcClient.setStateListener(rtcCallback);

    }

    @Override
    public void setRtcEventListener(RtcEventListener callback) {
        this.streamListener = callback;
    }

    @Override
    public void updateSpeakStatus(boolean allowSpeak, int engineType, boolean speaking) {
        if (PatchProxy.proxy(new Object[]{new Byte(allowSpeak ? (byte) 1 : (byte) 0), new Integer(engineType), new Byte(speaking ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1885, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(LOG_TAG, "isAllowSpeak = " + allowSpeak + "  engineType = " + engineType);
        //检查对应的互动SDK是否已集成，未集成则直接返回
        try {
            // Building a throwaway object of the engine's class is a presence check; for Agora the
            // check runs only when speaking is allowed.
            if (engineType == ENGINE_WEBRTC) {
                new CCWebRtcLiveManager(null, null, false);
            } else if (engineType == ENGINE_AGORA && allowSpeak) {
                new AgoraSurfaceView(DWLiveEngine.getInstance().getContext());
            }
        } catch (NoClassDefFoundError e) {
            // A missing SDK returns here, before any field changes, so allowSpeak, engineType, the
            // RTC client and the listener are left as they were.
            return;
        }
        this.allowSpeak = allowSpeak;
        this.engineType = engineType;
        // Revoking permission clears isSpeaking and the speak status but sends no hangup.
        if (!allowSpeak) {
            isSpeaking = false;
            LiveStateManager.getInstance().setSpeakStatus(0);
        }
        if (rtcClient != null) {
            rtcClient.updateAllowSpeakStatus(allowSpeak, engineType);
        }
        if (streamListener != null) {
            // The listener is always told AUDIOVIDEO, whatever rtcConnectType holds.
            streamListener.onSpeakStatusChanged(allowSpeak, engineType, BaseRtcClient.RtcConnectType.AUDIOVIDEO);
        }
    }

    @Override
    public void hangUp(BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1889, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(LOG_TAG, "hangUp");
        if (rtcConnected) { //如果已经连接上，则发送断开事件
            sendDisconnectSpeak();
            selfDisconnect = true;
            if (rtcClient != null) {
                rtcClient.disconnectSpeak();
            }
        } else {
            cancelSpeakRequest();
        }

        // The local reset and the timeout cancel always run, and the callback always gets success
        // even when nothing was in progress.
        isSpeaking = false;
        LiveStateManager.getInstance().setSpeakStatus(0);
        cancelRequestTimeout();
        rtcConnected = false;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void setAllowSpeak(boolean allowSpeak) {
    }

    @Override
    public boolean isSpeaking() {
        return this.isSpeaking;
    }

    @Override
    public void setPlayerCallback(LiveRtmpPlayerCallBack callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1891, new Class[]{LiveRtmpPlayerCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setPlayerCallback(callback);
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1892, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setVideoType(type);
        }
    }

    @Override
    public void setVrDisplayMode(boolean openScale) {
        if (PatchProxy.proxy(new Object[]{new Byte(openScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1905, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setVrDisplayMode(openScale);
        }
    }

    @Override
    public void setVolume(float level) {
        if (PatchProxy.proxy(new Object[]{new Float(level)}, this, changeQuickRedirect, false, 1896, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setVolume(level);
        }
    }


    //==================================以下操作视频流======================================
    @Override
    public void pullRemoteStream(String userId, PullRemoteStreamCallBack callback) {
        // Hands out a stored remote view. Example: after onRemoteStreamEnable, userId "0" returns
        // the wrapped teacher view; any other id reports "no find".
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 1887, new Class[]{String.class, PullRemoteStreamCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HDMediaView itemView = remoteViews.get(userId);
        // With a null callback nothing happens for a found view, not even enterRtc.
        if (itemView == null) {
            if (callback != null) {
                callback.onError("no find");
            }
        } else if (callback != null) {
            if (remoteViews.get(userId) != null) {
                HDMediaView logoView = remoteViews.get(userId);
                // The view is detached from its current parent so the caller can add it to a new
                // one.
                if (logoView != null && logoView.getParent() != null
                        && logoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) logoView.getParent()).removeView(logoView);
                }
                RemoteStreamInfo streamInfo = new RemoteStreamInfo();
                streamInfo.setUserId(userId);
                streamInfo.setUserName("");
                streamInfo.setAllowAudio(true);
                streamInfo.setAllowVideo(true);
                if (playbackManager != null) {
                    // The player switches to RTC mode before the callback receives the view; the
                    // second callback argument is always null.
                    playbackManager.enterRtc(rtcConnectType);
                }
                callback.onSuccess(logoView, null);
            } else {
                callback.onError("no find");
            }
        }
    }

    @Override
    public void removeRemoteStream(String userId, BaseCallback callBack) {
        if (PatchProxy.proxy(new Object[]{userId, callBack}, this, changeQuickRedirect, false, 1888, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HDMediaView mediaView = remoteViews.remove(userId);
        if (callBack != null) {
            if (mediaView == null) {
                callBack.onError("remote stream is not find");
                return;
            }

            callBack.onSuccess(null);
        }
    }

    @Override
    public void enableMediaCodec(boolean enableMediaCodec) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableMediaCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1895, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setMediaCodecEnabled(enableMediaCodec);
        }
    }

    @Override
    public void changeLine(int line, LiveChangeSourceListener callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(line), callBack}, this, changeQuickRedirect, false, 1898, new Class[]{Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            changeSource(playbackManager.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, playbackManager.getQuality(), line, callBack);
        }
    }

    @Override
    public void setStreamId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1906, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logExtra = id;
        if (playbackManager != null) {
            playbackManager.setStreamId(id);
        }
    }

    @Override
    public void changeQuality(int quality, LiveChangeSourceListener callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(quality), callBack}, this, changeQuickRedirect, false, 1897, new Class[]{Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            changeSource(playbackManager.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, quality, playbackManager.getPlaySourceIndex(), callBack);
        }
    }

    @Override
    public void changePlayMode(DWLive.LivePlayMode playMode, LiveChangeSourceListener callBack) {
        if (PatchProxy.proxy(new Object[]{playMode, callBack}, this, changeQuickRedirect, false, 1899, new Class[]{DWLive.LivePlayMode.class, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            DWBasePlayer.PlayMode mode = playMode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO;
            changeSource(mode == DWBasePlayer.PlayMode.VIDEO, playbackManager.getQuality(), playbackManager.getPlaySourceIndex(), callBack);
        }
    }

    @Override
    public void setPlayMode(DWBasePlayer.PlayMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 1900, new Class[]{DWBasePlayer.PlayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setPlayMode(mode);
        }
    }

    @Override
    public void setVrInteractive(boolean openScale) {
        if (PatchProxy.proxy(new Object[]{new Byte(openScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1904, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playbackManager != null) {
            playbackManager.setVrInteractive(openScale);
        }
    }

    @Override
    public void changeSource(boolean isVideo, int quality, int lineIndex, LiveChangeSourceListener callBack) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVideo ? (byte) 1 : (byte) 0), new Integer(quality), new Integer(lineIndex), callBack}, this, changeQuickRedirect, false, 1907, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, LiveChangeSourceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a change at t=10000 ms followed by one at t=12500 ms gives 2500, which is not
        // above 3000, so the second gets -2; exactly 3000 ms is rejected too.
        if (System.currentTimeMillis() - lastSourceChangeTime > 3000L) {
            // The old mode, quality and line are captured before changePlayUrl so
            // notifySourceChanged can compare old and new.
            DWBasePlayer.PlayMode playMode = playbackManager.getPlayMode();
            int oldQuality = playbackManager.getQuality();
            int line = playbackManager.getPlaySourceIndex();
            boolean change = playbackManager.changePlayUrl(isVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND, quality, lineIndex);
            if (callBack != null) {
                callBack.onChange(change ? 0 : -1);
            }
            if (change) {
                notifySourceChanged(playMode, oldQuality, line);
            }
            if (playbackManager != null) {
                // The player restarts even when the change failed.
                playbackManager.restart();
            }
            // Updated on both success and failure, so a rejected change also starts a new 3 second
            // window.
            lastSourceChangeTime = System.currentTimeMillis();
        } else {
            if (callBack != null) {
                callBack.onChange(-2);
            }
        }
    }

    /**
     * Reports what changed: a mode switch to VIDEO sends quality and video lines, a switch to
     * SOUND sends audio lines; in the same mode a new quality sends both, a new line alone sends
     * that mode's lines, and no change sends nothing.
     */
    private void notifySourceChanged(DWBasePlayer.PlayMode playMode, int quality, int line) {
        if (PatchProxy.proxy(new Object[]{playMode, new Integer(quality), new Integer(line)}, this, changeQuickRedirect, false, 1908, new Class[]{DWBasePlayer.PlayMode.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (streamListener != null) {
            if (playbackManager.getPlayMode() != playMode) {
                if (playbackManager.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                    streamListener.onQualityChanged(playbackManager.getPlayUrlInfo().getQualityList(),
                            playbackManager.getPlayUrlInfo().getQualityInfo(playbackManager.getPlayUrlInfo().getQualityList(), playbackManager.getQuality()));
                    streamListener.onLineChanged(playbackManager.getPlayUrlInfo().getVideoLineList(playbackManager.getQuality()), playbackManager.getPlaySourceIndex());
                } else {
                    streamListener.onLineChanged(playbackManager.getPlayUrlInfo().getAudioLineList(), playbackManager.getPlaySourceIndex());
                }
            } else {
                // A quality change within the same mode always reports the video line list,
                // whatever the mode.
                if (quality != playbackManager.getQuality()) {
                    streamListener.onQualityChanged(playbackManager.getPlayUrlInfo().getQualityList(),
                            playbackManager.getPlayUrlInfo().getQualityInfo(playbackManager.getPlayUrlInfo().getQualityList(), playbackManager.getQuality()));
                    streamListener.onLineChanged(playbackManager.getPlayUrlInfo().getVideoLineList(playbackManager.getQuality()), playbackManager.getPlaySourceIndex());
                } else if (line != playbackManager.getPlaySourceIndex()) {
                    if (playMode == DWBasePlayer.PlayMode.VIDEO) {
                        streamListener.onLineChanged(playbackManager.getPlayUrlInfo().getVideoLineList(playbackManager.getQuality()), playbackManager.getPlaySourceIndex());
                    } else {
                        streamListener.onLineChanged(playbackManager.getPlayUrlInfo().getAudioLineList(), playbackManager.getPlaySourceIndex());
                    }
                }
            }
        }
    }

    /**
     * This override and the ones after it are empty, so connect type updates, multi-voice updates,
     * audio toggling and pausing or resuming remote streams have no effect in this class.
     */
    @Override
    public void updateRtcConnectType(BaseRtcClient.RtcConnectType type) {

    }

    @Override
    public void updateInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> list) {

    }

    @Override
    public void updateMultiVoiceStatus(boolean allowSpeak, int engineType, boolean speaking) {

    }

    @Override
    public void setAudioEnabled(boolean enable) {

    }

    @Override
    public void pauseRemoteStream() {

    }

    @Override
    public void resumeRemoteStream() {

    }
}
