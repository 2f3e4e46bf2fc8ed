// Stand-in for the WebRTC call engine (a device over the WebRTC native library, which is not served): it reports
// its own start and the channel join at once, offers a call to each main speaker it is given, and takes the host's
// answer as the remote stream; the views it hands out are plain surfaces with nothing rendered.
package com.bokecc.stream.webrtc;

import android.content.Context;
import android.view.SurfaceView;

import com.bokecc.common.stream.CCStreamCallback;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class CCWebRtcLiveManager {
    private final CCStreamCallback callback;
    private final boolean video;
    private String peerId;

    public CCWebRtcLiveManager(Context context, CCStreamCallback callback, boolean video) {
        this.callback = callback;
        this.video = video;
    }

    public void init() {
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public void joinChannel() {
        if (callback != null) {
            callback.onJoinChannelSuccess();
        }
    }

    /** Offers the call to each speaker; the host's answer comes back through onSpeakAnswer. */
    public void receiveSpeakPeerList(List<String> peerIds) {
        for (String id : peerIds) {
            peerId = id;
            if (callback != null) {
                callback.onWebrtcSendSdp(id, "offer", "v=0\r\ns=stand-in " + (video ? "audio video" : "audio") + "\r\n");
            }
        }
    }

    public void onSpeakAnswer(SessionDescription answer) {
        if (callback != null && peerId != null) {
            callback.onRemoteStreamSuccess(peerId);
        }
    }

    public void onSpeakIceCandidate(IceCandidate candidate) {
    }

    public SurfaceView startPreview(Context context, int renderMode) {
        return new SurfaceView(context);
    }

    public SurfaceView setupRemoteVideo(Context context, Object stream, int renderMode) {
        return new SurfaceView(context);
    }

    public void stopPreview() {
    }

    public void switchCamera() {
    }

    public void destroy() {
        peerId = null;
    }
}
