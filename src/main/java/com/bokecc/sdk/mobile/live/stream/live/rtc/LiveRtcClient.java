/*
 * Connects the live session's signalling with a swappable engine for joining the stream on mic.
 * Incoming signalling (peer lists, speak messages, speak stop) goes through public methods to the
 * current engine. The engine reports back through the RtcClientListener methods, which are
 * forwarded to the optional RtcEventCallback. Local SDP offers and ICE candidates are wrapped in
 * JSON and emitted on the session as "speak_message". The engine is built by
 * updateAllowSpeakStatus, which startRtcConnect also calls when no engine exists yet, and
 * connectType stored by startRtcConnect is later read by sendSdp.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.view.View;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.stream.bean.CCStreamQuality;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * LiveRtcClient的作用：
 * 与信令交互
 * 与连麦引擎交互
 * 透传连麦事件
 */
public class LiveRtcClient implements RtcClientListener {

    /**
     * Values accepted by updateAllowSpeakStatus to pick the engine: 0 builds a WebRtcSpeakClient,
     * 1 builds the secondary client.
     */
    public static final int ENGINE_TYPE_PRIMARY = 0;
    public static final int ENGINE_TYPE_SECONDARY = 1;
    private final String logTag = "a";
    /**
     * Current engine; it stays null until updateAllowSpeakStatus or startRtcConnect builds one.
     */
    private BaseRtcClient rtcClient;
    private Context context;
    private LiveSession signalingClient;
    private Viewer viewer;
    private CCRTCRender remoteRender;
    private CCRTCRender localRender;

    /**
     * Set by startRtcConnect and read by sendSdp for the "type" field of each offer.
     */
    private BaseRtcClient.RtcConnectType connectType;

    /**
     * This field and engineType below keep the last settings so startRtcConnect can build an
     * engine with them; they default to false and primary.
     */
    private boolean allowSpeak;// 是否允许连麦
    private int engineType = ENGINE_TYPE_PRIMARY;

    private RtcEventCallback stateListener;

    /**
     * Only stores its arguments; no engine is built here.
     */
    public LiveRtcClient(Context context, LiveSession liveSession, Viewer viewer) {
        this.context = context;
        this.signalingClient = liveSession;
        this.viewer = viewer;
    }

    /**
     * 更新视图
     *
     * @param localRender 本地视图
     * @param remoteRender 对方视图
     */
    public void setRenderViews(CCRTCRender localRender, CCRTCRender remoteRender) {
        // Only stored: the engine takes the renders in its constructor, so views set after the
        // engine is built do not reach it until the next rebuild.
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    /**
     * Each engine callback below is forwarded to stateListener only when one is set; otherwise the
     * event is dropped.
     */
    @Override
    public void onLocalViewReady(View localView) {
        if (stateListener != null) {
            stateListener.onLocalStreamEnable(localView);
        }
    }

    @Override
    public void onRemoteViewReady(View remoteView) {
        if (stateListener != null) {
            stateListener.onRemoteStreamEnable(remoteView);
        }
    }

    @Override
    public void onRemoteUserOffline() {
        // The peer left: the engine is released before the callback is forwarded.
        if (rtcClient != null) {
            rtcClient.destroy();
        }
        if (stateListener != null) {
            stateListener.onUserOffline();
        }
    }

    @Override
    public void onConnectFailed() {
        if (stateListener != null) {
            // A failed connection is reported as an init failure.
            stateListener.onInitFailure();
        }
    }

    @Override
    public void onPlayQuality(String streamId, CCStreamQuality playQuality) {
        if (stateListener != null) {
            stateListener.onPlayQuality(streamId, playQuality);
        }
    }

    @Override
    public void onPublishQuality(CCStreamQuality videoQuality) {
        if (stateListener != null) {
            stateListener.onPublishQuality(videoQuality);
        }
    }

    @Override
    public void onDisconnected() {
        if (stateListener != null) {
            stateListener.onDisconnect();
        }
    }

    @Override
    public void onRemoteStreamFailed() {
        if (stateListener != null) {
            stateListener.onRemoteStreamFailure();
        }
    }

    /**
     * 启动连接
     *
     * @param connectType 连接类型
     */
    public void startRtcConnect(BaseRtcClient.RtcConnectType connectType) {
        // Builds an engine from the stored settings. With the defaults (false, primary), a new
        // primary engine is created and its preview is stopped just before connect runs.
        if (rtcClient == null) {
            updateAllowSpeakStatus(allowSpeak, engineType);
        }
        ELog.i(logTag, "startRtcConnect:" + connectType.getType());
        // Stored before connect so any offer the engine sends while connecting can read this type.
        this.connectType = connectType;
        rtcClient.connect(connectType);
    }

    /**
     * 收到远端的 SDP 类型消息
     *
     * @param data 消息内容
     */
    public void onRemoteSdp(String data) {
        // SDP-type messages are handed to the engine as a peer list.
        rtcClient.onSpeakPeerList(data);
    }

    /**
     * 交给连麦引擎处理事件
     *
     * @param event 事件类型
     * @param data  参数
     */
    public void sendEvent(String event, String data) {
        rtcClient.onAcceptSpeak(event, data);
    }

    /**
     * 处理连麦消息
     *
     * @param dataStr JSON字符串，包含event和data
     */
    public void onSpeakMessage(String dataStr) {
        String event;
        String data;
        try {
            // Expects an object with string fields "event" and "data"; bad JSON or a missing key
            // is logged and the message is dropped.
            JSONObject object = new JSONObject(dataStr);
            event = object.getString("event");
            data = object.getString("data");
        } catch (JSONException e) {
            ELog.e(logTag, "onSpeakMessage:" + e.toString());
            return;
        }
        rtcClient.onSpeakMessage(event, data);
    }

    /**
     * 处理下麦
     *
     * @param resultStr 结构体是String
     */
    public void onSpeakDisconnect(String resultStr) {
        ELog.i(logTag, "onSpeakDisconnect:" + resultStr);
        // A stop that arrives before any engine exists is only logged.
        if (rtcClient != null) {
            rtcClient.onSpeakStop(resultStr);
        }
    }

    /**
     * 挂断连麦
     */
    public void disconnectSpeak() {
        ELog.logi("LiveRtcClient", "disConnectSpeak", new String[]{"tag_new_log"}, "1-1//?");
        if (rtcClient != null) {
            // Hanging up only stops the preview; the engine instance is kept until releaseEngine
            // or a rebuild.
            rtcClient.stopPreview();
        }
    }

    /**
     * 释放engine侧的实例
     */
    public void releaseEngine() {
        rtcClient.destroy();
    }

    /**
     * 返回本地 ice 候选消息
     *
     * @param iceCandidate 返回的ice
     * @param peerId       接收方id
     */
    @Override
    public void sendIceCandidate(IceCandidate iceCandidate, String peerId) {
        ELog.e(logTag, "rtcclient发送pushr  onWebrtcSendIceCandidate   SPEAK_MESSAGE");
        JSONObject jsonIceCandidate = new JSONObject();
        try {
            // Candidate fields are nested as a JSON string under "data", not as an object.
            JSONObject data = new JSONObject();
            data.put("candidate", iceCandidate.sdp);
            data.put("sdpMid", iceCandidate.sdpMid);
            data.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);

            jsonIceCandidate.put("fromname", viewer.getName());
            jsonIceCandidate.put("fromid", viewer.getId());
            // Sender role is always sent as "student".
            jsonIceCandidate.put("fromrole", "student");
            jsonIceCandidate.put("toid", peerId);
            // The event is left empty here, while sendSdp sends "offer".
            jsonIceCandidate.put("event", "");
            jsonIceCandidate.put("data", data.toString());
        } catch (JSONException e) {
            ELog.e(logTag, "onWebrtcSendIceCandidate:" + e.toString());
            return;
        }

        // Sent only when every put succeeded, because the catch returns first.
        signalingClient.emit("speak_message", new Object[]{jsonIceCandidate.toString()});
    }

    /**
     * 返回本地 sdp 类型消息
     *
     * @param sendSdp 返回的sdp
     * @param peerId  接收方id
     */
    @Override
    public void sendSdp(SessionDescription sendSdp, String peerId) {
        ELog.e(logTag, "rtcclient发送pushr  onWebrtcSendSdp   SPEAK_MESSAGE");
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // canonicalForm gives WebRTC's lowercase type name, such as "offer" or "answer".
            data.put("type", sendSdp.type.canonicalForm());
            data.put("sdp", sendSdp.description);

            jSONObject.put("fromname", viewer.getName());
            jSONObject.put("fromid", viewer.getId());
            jSONObject.put("fromrole", "student");
            jSONObject.put("toid", peerId);
            jSONObject.put("event", "offer");
            jSONObject.put("type", connectType.getType());
            jSONObject.put("data", data.toString());
        } catch (JSONException e) {
            ELog.e(logTag, "onWebrtcSendSdp:" + e.toString());
            return;
        }

        signalingClient.emit("speak_message", new Object[]{jSONObject.toString()});
    }

    public void setStateListener(RtcEventCallback stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 更新RTC类型
     *
     * @param isAllowSpeak 是否允许连麦
     * @param engineType   连麦引擎类型
     */
    public void updateAllowSpeakStatus(boolean isAllowSpeak, int engineType) {
        ELog.e(logTag, "rtcclient onUpdateAllowSpeakStatus 记录并初始化rtcclient实体类  " + isAllowSpeak + "  " + engineType);
        ELog.i(logTag, "onUpdateAllowSpeakStatus isAllowSpeak:" + isAllowSpeak + ",engineType:" + engineType);
        // Every call replaces rtcClient with a new engine instance and releases the old
        // one first. An engineType other than 0 or 1 keeps the previous engine, or leaves rtcClient null
        // on the first call, so the disconnect below then throws.
        if (rtcClient != null && (engineType == ENGINE_TYPE_PRIMARY || engineType == ENGINE_TYPE_SECONDARY)) {
            rtcClient.destroy();
        }
        if (engineType == ENGINE_TYPE_PRIMARY) {
            // The primary engine also gets this instance through its constructor, in addition to
            // setRtcClientListener.
            rtcClient = new WebRtcSpeakClient(context, localRender, remoteRender, this);
            rtcClient.setRtcClientListener(this);
        } else if (engineType == ENGINE_TYPE_SECONDARY) {
            rtcClient = new AgoraRtcClient(context, localRender, remoteRender);
            rtcClient.setRtcClientListener(this);
        }
        // Stored even for an invalid type, so a later startRtcConnect with no engine retries with
        // this value.
        this.engineType = engineType;
        this.allowSpeak = isAllowSpeak;
        // Example: updateAllowSpeakStatus(false, 0) destroys any old engine, builds a new primary
        // one, then stops its preview.
        if (!isAllowSpeak) {
            rtcClient.stopPreview();// 断开连麦
        }
    }

    @Override
    public void onConnectTimeout() {
        if (stateListener != null) {
            stateListener.onConnectTimeout();
        }
    }
}
