/*
 * Declares the contract for a live stream library that plays a room's stream and also runs RTC
 * calls: speaking, hanging up, and pulling and removing remote streams. Callers configure an
 * instance with the context, socket session, listeners, stream id, play mode and video type, then
 * call init to join. After that they control playback with stop, restart and the change methods.
 * release frees the player but keeps the instance; destroy ends it. Members that only one kind of
 * library supports have no-op or false defaults, so callers can invoke them on any instance
 * without checking its concrete type.
 */
package com.bokecc.sdk.mobile.live.stream;

import android.content.Context;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.ArrayList;

/**
 * 流+rtc基础库
 */
public abstract class BaseStreamLib {
    /**
     * Patch hook read by the PatchProxy guards below: when a guard reports isSupported, the
     * proxy's result stands in for the method body, which then does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BaseStreamLib";

    //上下文
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Registers listener for the socket event key on the given session. A null session is logged
     * and the listener is dropped instead of throwing, so a call made before a session exists has
     * no lasting effect and must be repeated once the session is set.
     */
    public void addSocketListener(LiveSession liveSession, String key, Emitter.Listener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{liveSession, key, listener}, this, changeQuickRedirect, false, 1824, new Class[]{LiveSession.class, String.class, Emitter.Listener.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (liveSession != null) {
            liveSession.on(key, listener);
        } else {
            ELog.d(BaseStreamLib.TAG, "on pusher mSocket is null");
        }
    }

    /**
     * Builds a fresh HDStreamQuality from the stream layer's sample by copying round-trip time,
     * loss rates, quality levels and audio and video bitrates. streamQuality must not be null,
     * since its getters are called without a check.
     */
    public HDStreamQuality convertQuality(CCStreamQuality streamQuality) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{streamQuality}, this, changeQuickRedirect, false, 1825, new Class[]{CCStreamQuality.class}, HDStreamQuality.class);
        if (proxy.isSupported) {
            return (HDStreamQuality) proxy.result;
        }
        HDStreamQuality quality = new HDStreamQuality();
        quality.setRtt(streamQuality.getRtt());
        quality.setPktLostRate(streamQuality.getPktLostRate());
        quality.setDownLostRate(streamQuality.getDownLostRate());
        quality.setRxQuality(streamQuality.getTxQuality());
        quality.setTxQuality(streamQuality.getTxQuality());
        quality.setAkbps(streamQuality.getAkbps());
        quality.setVkbps(streamQuality.getVkbps());
        return quality;
    }


    public abstract void setSocketClient(LiveSession liveSession);

    public abstract void setRtcEventListener(RtcEventListener rtcEventListener);

    public abstract void setStreamId(String id);

    public abstract void setPlayMode(DWBasePlayer.PlayMode playMode);

    public abstract void setPlayerCallback(LiveRtmpPlayerCallBack liveRtmpPlayerCallBack);

    public abstract void setVideoType(CCBasePlayer.VideoType videoType);

    /** Joins the room's stream: the multi-voice session, the viewer, account and room, delay and lag retry. */
    public abstract void init(String sessionId, Viewer viewer, String userId, String roomId, int delayTime,
                              boolean lagRetry, BaseCallback<Object> callback);

    /** Switches the viewer's stream role (7: in the RTC room, no live player). */
    public abstract void setRole(int role, BaseCallback callback);

    /**
     * The play URL for the user, room and session, with the given view mode and enhance flag,
     * comes back through playUrlCallback rather than as a return value.
     */
    public abstract void requestPlayUrl(String userId, String roomId, String sessionId, int viewMode, boolean enhanceMode,
                                        PlayUrlCallback playUrlCallback);

    public abstract void stop();

    public abstract void restart();

    public abstract void changeLine(int line, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void changeQuality(int quality, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void changePlayMode(DWLive.LivePlayMode livePlayMode, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void changeSource(boolean isVideo, int quality, int line, LiveChangeSourceListener liveChangeSourceListener);

    /**
     * Receives the multi-voice interlocutor list carried in the room digest (LiveDigestInfo).
     */
    public abstract void updateInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> interlocutors);

    /** Room setting: whether speaking is allowed, with which engine, and whether speaking now. */
    public abstract void updateSpeakStatus(boolean allowSpeak, int engineType, boolean speaking);

    /** Multi-voice setting: whether speaking is allowed, the role, and whether video may be sent. */
    public abstract void updateMultiVoiceStatus(boolean allowSpeak, int role, boolean canVideo);

    /** Asks to speak (call in) in the given way. */
    public abstract void startRtcConnect(BaseRtcClient.RtcConnectType rtcConnectType);

    /**
     * The outcome of hanging up arrives through baseCallback.
     */
    public abstract void hangUp(BaseCallback baseCallback);

    public abstract void pullRemoteStream(String userId, PullRemoteStreamCallBack pullRemoteStreamCallBack);

    public abstract void removeRemoteStream(String userId, BaseCallback baseCallback);

    /** Releases the player (and ends a call); the library stays usable. */
    public abstract void release();

    /** Releases everything; the library is dropped after. */
    public abstract void destroy();

    /*
     * Calls only one kind of library supports: the defaults do nothing.
     */

    /** Agrees to the host's call invitation. */
    public void agreeCallInPreView(BaseRtcClient.RtcConnectType rtcConnectType) {
    }

    public void rejectInviteCall() {
    }

    public void switchCamera() {
    }

    public void muteLocalAudio(boolean isMute) {
    }

    public void muteLocalVideo(boolean isMute) {
    }

    public void setVolume(float volume) {
    }

    public void enableMediaCodec(boolean enableMediaCodec) {
    }

    public void setVrInteractive(boolean enable) {
    }

    public void setVrDisplayMode(boolean enable) {
    }

    public void setRtcConfig(int type, boolean enable) {
    }

    public void updateRtcConnectType(BaseRtcClient.RtcConnectType rtcConnectType) {
    }

    public void setAllowSpeak(boolean allowSpeak) {
    }

    /**
     * Returns false by default, so a library that does not override it always reports that it is
     * not speaking. The restartIfSpeaking and stopAndRelease defaults do nothing at all.
     */
    public boolean isSpeaking() {
        return false;
    }

    public void restartIfSpeaking() {
    }

    public void stopAndRelease() {
    }

    public void setAudioEnabled(boolean enable) {
    }

    public void pauseRemoteStream() {
    }

    public void resumeRemoteStream() {
    }

    /**
     * Also false by default, so callers get a consistent "no RTC session" answer from libraries
     * without RTC support.
     */
    public boolean isRtcing() {
        return false;
    }

    public void onEndStream() {
    }

    public void setPlayerSwitch(boolean enabled) {
    }

    public void refreshPlay() {
    }

    public void enableSound(boolean enableSound) {
    }

    public void enableVideo(boolean enableVideo) {
    }

    public void setPlaySpeed(float speed) {
    }

    /**
     * Like the other defaults, this ignores mode and enabled unless a subclass overrides it.
     */
    public void setStreamMode(int mode, boolean enabled) {
    }
}
