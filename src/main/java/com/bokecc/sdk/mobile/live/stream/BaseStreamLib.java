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
     * Robust patch hook; every guarded method first asks PatchProxy and returns the patched result
     * when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BaseStreamLib";

    //上下文
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Registers a socket event listener on the session; with a null session the listener is
     * dropped and only a debug line is logged.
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
     * Copies link quality figures into the SDK's own type; streamQuality must not be null.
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
        // Rx quality is filled from getTxQuality, so both fields always carry the same value.
        quality.setRxQuality(streamQuality.getTxQuality());
        quality.setTxQuality(streamQuality.getTxQuality());
        quality.setAkbps(streamQuality.getAkbps());
        quality.setVkbps(streamQuality.getVkbps());
        return quality;
    }


    /**
     * Subclasses implement both playback and publishing; a given subclass may leave calls that do
     * not apply to its mode as no-ops.
     */
    public abstract void setSocket(LiveSession liveSession);

    public abstract void setStreamUrl(String url);

    public abstract void setPlayMode(DWBasePlayer.PlayMode playMode);

    public abstract void setRtmpCallBack(LiveRtmpPlayerCallBack liveRtmpPlayerCallBack);

    public abstract void setStreamCallBack(StreamCallBack streamCallBack);

    public abstract void pausePlay();

    public abstract void requestPlayUrl(String request, BaseCallback baseCallback);

    public abstract void switchLineSource(int line, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void changePlayMode(DWLive.LivePlayMode livePlayMode, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void joinRoom(String roomId, Viewer viewer, String sessionId, String extra, int mode, boolean enabled, BaseCallback<Object> baseCallback);

    public abstract void setSpeakerOn(boolean on);

    public abstract void startPlay();

    public abstract void stopPlay();

    public abstract void setPlayRate(float rate);

    public abstract void retryLine(int line, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void setPlaybackEnabled(boolean enabled);

    public abstract void switchLine(int line, BaseCallback baseCallback);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void setVideoType(CCBasePlayer.VideoType videoType);

    public abstract void setInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> interlocutors);

    public abstract void setRtcEnabled(boolean enabled);

    public abstract void switchSource(boolean enabled, int line, int source, LiveChangeSourceListener liveChangeSourceListener);

    public abstract void setEnableAudio(boolean enable);

    public abstract void setRtcConnectType(BaseRtcClient.RtcConnectType rtcConnectType);

    public abstract void startRtc(BaseRtcClient.RtcConnectType rtcConnectType);

    public abstract void setCameraEnabled(boolean enabled);

    public abstract void startPublish(String streamUrl, String streamId, String extra, int mode, boolean enabled, PublishCallBack publishCallBack);

    public abstract boolean isPublishing();

    public abstract void stopRecord();

    /**
     * Default does nothing; only subclasses that support stream modes override it.
     */
    public void setStreamMode(int mode, boolean enabled) {
    }

    public abstract void pullRemoteStream(String streamId, PullRemoteStreamCallBack pullRemoteStreamCallBack);

    public abstract void startRecord();

    public abstract void configureVideo(boolean enabled, int value, boolean option);

    public abstract void setConfig(boolean enabled, int value, boolean option);

    public abstract void startStream(BaseCallback baseCallback);

    public abstract void release();
}
