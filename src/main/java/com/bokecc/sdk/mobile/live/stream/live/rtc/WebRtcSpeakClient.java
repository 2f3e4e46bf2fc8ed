/*
 * Runs one WebRTC speak session: connect builds a CCWebRtcLiveManager and joins a channel, and the
 * manager reports back through the single streamCallback. Signaling passes both ways through the
 * RtcClientListener: SDP and ICE produced by the manager go to the listener to send, and incoming
 * answers and candidates reach the manager via onSpeakMessage. A peer list starts a 30 second
 * timeout, which the remote stream's arrival cancels. That arrival also hands the listener a local
 * preview and the remote view, sized from the video size stored by onAcceptSpeak. Disconnect, init
 * failure, remote stream failure and timeout destroy the manager and notify the listener; join and
 * publish failures only notify, while stop and destroy only tear down.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.bokecc.stream.webrtc.CCWebRtcLiveManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WebRtcSpeakClient extends BaseRtcClient {
    private static final String tag = "e";
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until connect creates it, which is why several public methods check it before use.
     */
    private CCWebRtcLiveManager liveManager;
    /**
     * The pending timeout, replaced by each startTimeout; a cancelled task stays referenced here.
     */
    private TimerTask timeoutTask;
    private Timer timer;
    /**
     * Created once the channel is joined; while it is null, onRemoteStreamSuccess delivers no
     * remote view.
     */
    private SurfaceView remoteView;
    private final CCStreamCallback streamCallback = new CCStreamCallback() {
        @Override
        public void changeRoleFail(int i) {

        }

        @Override
        public void changeRoleSuccess() {

        }

        @Override
        public void onCameraOpen(int i, int i1) {

        }

        @Override
        public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo ccStreamSoundLevelInfo) {

        }

        @Override
        public void onDisconnect() {
            // The timeout is cancelled first so the timer cannot also report a timeout for a
            // session already reported as disconnected.
            ELog.e(tag, "onDisconnect");
            cancelTimeout();
            liveManager.destroy();
            // Reading the listener once into a local keeps the null check and the call on the same
            // reference.
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null)
                listener.onDisconnected();
        }

        @Override
        public void onFirstRemoteVideoDecoded(int i, int i1, int i2, int i3) {

        }

        @Override
        public void onInitFailure(int errorCode) {
            ELog.e(tag, "onInitFailure");
            liveManager.destroy();
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null)
                listener.onConnectFailed();
        }

        @Override
        public void onInitSuccess() {

        }

        @Override
        public void onJoinChannelSuccess() {
            // The remote SurfaceView exists from the moment the channel is joined, before any
            // stream, so it is ready for onRemoteStreamSuccess to wrap.
            remoteView = liveManager.setupRemoteVideo(context, null, 0);
        }

        @Override
        public void onJoinFailure(int errorCode) {
            // Unlike init failure, a join failure leaves the manager alive; only destroy or
            // onSpeakStop releases it.
            ELog.e(tag, "onJoinFailure");
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null)
                listener.onConnectFailed();
        }

        @Override
        public void onLiveEvent(int i, HashMap<String, String> hashMap) {

        }

        @Override
        public void onPlayQuality(String s, CCStreamQuality ccStreamQuality) {

        }

        @Override
        public void onPublishFailure(String rtmpUrl, int errorCode, String message) {
            ELog.e(tag, "onPublishFailure");
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null)
                listener.onConnectFailed();
        }

        @Override
        public void onPublishQuality(CCStreamQuality ccStreamQuality) {

        }

        @Override
        public void onPublishSuccess(String s) {

        }

        @Override
        public void onReconnect() {
            ELog.e(tag, "onReconnect");
        }

        @Override
        public void onRemoteStreamFailure(String accountId, int errorCode, String message) {
            ELog.e(tag, "onRemoteStreamFailure");
            cancelTimeout();
            liveManager.destroy();
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null)
                listener.onRemoteStreamFailed();
        }

        @Override
        public void onRemoteStreamSuccess(String peerId) {
            // The stream arrived, so the 30 second timeout started by onSpeakPeerList must not
            // fire.
            cancelTimeout();
            RtcClientListener listener = WebRtcSpeakClient.this.listener;
            if (listener != null) {
                // The preview starts only when a listener exists, and the local view is delivered
                // before the remote one.
                listener.onLocalViewReady(liveManager.startPreview(context, 0));
                if (null != remoteView) {
                    // Move the remote view into a fresh render sized to the accepted video size ("WxH")
                    CCRTCRender ccRTCRender = new CCRTCRender(context);
                    // An Android view can have only one parent, so remoteView is detached before
                    // being added to the new render.
                    if (remoteView.getParent() != null) {
                        ((ViewGroup) remoteView.getParent()).removeView(remoteView);
                    }
                    ccRTCRender.addView(remoteView);
                    // Relies on videoSize from onAcceptSpeak in width x height form; "640x480"
                    // splits into 640 and 480.
                    String[] videoSizeIndex = videoSize.split("x");
                    ccRTCRender.setVideoSize(Integer.parseInt(videoSizeIndex[0]), Integer.parseInt(videoSizeIndex[1]));
                    listener.onRemoteViewReady(ccRTCRender);
                }
            }
        }

        @Override
        public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> list) {

        }

        @Override
        public void onTryToConnection() {

        }

        @Override
        public void onUserJoined(CCStream ccStream) {

        }

        @Override
        public void onUserOffline(CCStream ccStream, boolean b) {

        }

        @Override
        public void onWebrtcSendIceCandidate(String uid, String sdpMid, int sdpMLineIndex, String candidate) {
            // Converts the manager's raw candidate fields into an org.webrtc IceCandidate for the
            // listener to send to the peer named by uid.
            if (listener != null) {
                IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
                listener.sendIceCandidate(iceCandidate, uid);
            }
        }

        @Override
        public void onWebrtcSendSdp(String uid, String sessionDescriptionType, String sdp) {
            if (listener != null) {
                // fromCanonicalForm maps lowercase type text such as "offer" or "answer" to
                // SessionDescription.Type.
                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sessionDescriptionType), sdp);
                listener.sendSdp(sessionDescription, uid);
            }
        }
    };
    /**
     * Written only by onAcceptSpeak and read only in onRemoteStreamSuccess.
     */
    private String videoSize;

    public WebRtcSpeakClient(Context context, CCRTCRender localRender, CCRTCRender remoteRender, RtcClientListener listener) {
        super(localRender, remoteRender);
        this.context = context;
        this.listener = listener;
    }

    // Gives up on the connection if the remote stream does not arrive within 30 seconds
    private void startTimeout() {
        // Cancelling the old task means a repeated peer list restarts the 30 second window instead
        // of stacking timeouts.
        if (null != timeoutTask) {
            timeoutTask.cancel();
        }
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so destroy and onConnectTimeout
                // are called off the main thread.
                if (liveManager != null) {
                    liveManager.destroy();
                }
                RtcClientListener listener = WebRtcSpeakClient.this.listener;
                if (listener != null)
                    listener.onConnectTimeout();
            }
        };
        // One Timer is reused for every timeout and is never cancelled here, so its thread lives
        // until destroy.
        if (timer == null) {
            timer = new Timer();
        }
        // Delay in milliseconds: 30 * 1000 = 30000.
        timer.schedule(timeoutTask, 30 * 1000);
    }

    @Override
    public void connect(RtcConnectType connectType) {
        this.connectType = connectType;
        // Only AUDIOVIDEO enables video; any other connect type passes false.
        boolean isSpeakVideo = RtcConnectType.AUDIOVIDEO.getType().equals(connectType.getType());
        liveManager = new CCWebRtcLiveManager(context, streamCallback, isSpeakVideo);
        // Neither call returns a result; success or failure comes back through streamCallback.
        liveManager.init();
        liveManager.joinChannel();
    }

    @Override
    public void destroy() {
        // Cancelling the Timer ends its thread, and nulling it lets a later startTimeout build a
        // fresh one, since a cancelled Timer rejects new tasks.
        cancelTimeout();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (liveManager != null) {
            liveManager.destroy();
        }
    }

    // Extracts the single value from the JSON text and unescapes line breaks and slashes
    private SessionDescription parseSessionDescription(String type, String description) throws JSONException {
        // For {"sdp":"v=0\r\n"}, toString yields the same escaped text; skipping the first colon
        // plus the opening quote and dropping the closing quote and brace leaves v=0\r\n as
        // literal backslash sequences.
        JSONObject obj = new JSONObject(description);
        description = obj.toString();
        description = description.substring(description.indexOf(":") + 2, description.length() - 2);
        // The regexes match a literal backslash-r-backslash-n and backslash-slash, turning them
        // into a real CRLF and a plain slash.
        description = description.replaceAll("\\\\r\\\\n", "\r\n").replaceAll("\\\\/", "/");
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), description);
    }

    @Override
    public void onAcceptSpeak(String peerId, String videoSize) {
        ELog.i(tag, "onAcceptSpeak:" + videoSize);
        this.videoSize = videoSize;
    }

    @Override
    public void onSpeakMessage(String type, String message) {
        // An empty type marks an ICE candidate; a message missing sdpMid, sdpMLineIndex or
        // candidate is logged and dropped.
        if ("".equals(type)) {
            IceCandidate candidate;
            try {
                JSONObject object = new JSONObject(message);
                candidate = new IceCandidate(object.getString("sdpMid"),
                        object.getInt("sdpMLineIndex"),
                        object.getString("candidate"));
            } catch (JSONException e) {
                ELog.e(tag, "onSpeakMessage" + e.toString());
                return;
            }
            liveManager.onSpeakIceCandidate(candidate);
        } else if ("answer".equals(type)) {
            SessionDescription description;
            try {
                // Answers carry the SDP inside a one-key JSON object, so they go through
                // parseSessionDescription.
                description = parseSessionDescription(type, message);
            } catch (JSONException e) {
                ELog.e(tag, "onSpeakMessage" + e.toString());
                return;
            }
            liveManager.onSpeakAnswer(description);
        } else if ("offer".equals(type)) {
            // Server offers are logged and ignored; only answers to the client's own SDP are
            // applied.
            ELog.e(tag, "not do receive server sdp message");
        }
    }

    @Override
    public void onSpeakStop(String peerId) {
        // Stopping tears down the session without notifying the listener and keeps the Timer for
        // reuse.
        cancelTimeout();
        if (liveManager != null) {
            liveManager.destroy();
        }
    }

    @Override
    public void onSpeakPeerList(String peerList) {
        List<SpeakerInfo> speakerInfoList;
        try {
            // A peer list that fails to parse returns before any timeout is started.
            speakerInfoList = SpeakerInfo.parseSpeakers(peerList);
        } catch (JSONException e) {
            ELog.e(tag, "onSpeakPeerList:" + e.toString());
            return;
        }
        // The timeout starts even when no speaker below qualifies or no manager exists yet.
        startTimeout();
        List<String> peerIdList = new ArrayList<>();
        for (int i = 0; i < speakerInfoList.size(); i++) {
            SpeakerInfo speaker = speakerInfoList.get(i);
            boolean mainSpeaker = speaker.isMainSpeaker();
            String userType = speaker.getSpeakerRole();
            // Only main speakers whose role is publisher or host are forwarded; a non-main speaker
            // or any other role is skipped.
            if (mainSpeaker && (userType.equals("publisher") || userType.equals("host"))) {
                peerIdList.add(speaker.getSpeakerId());
            }
        }
        if (liveManager != null) {
            liveManager.receiveSpeakPeerList(peerIdList);
        }
    }

    @Override
    public void stopPreview() {
        if (liveManager != null) {
            liveManager.stopPreview();
        }
    }

    @Override
    public void switchCamera() {
        if (liveManager != null) {
            liveManager.switchCamera();
        }
    }

    /**
     * Cancels only the task; the Timer and its thread remain for the next startTimeout.
     */
    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }
}
