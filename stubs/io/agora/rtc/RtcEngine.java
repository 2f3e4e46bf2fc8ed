// Stand-in for the Agora RTC engine (a native device, not served): one local engine with no remote peers.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Keeps the engine's state (channel, role, local media) and reports its events to the handler on the main
 * thread, as the engine does for a channel in which this client is alone.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;
    private String channel;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new Exception("invalid context or app id");
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    /**
     * This only drops the instance: it neither leaves the channel nor cancels events already
     * posted, while the engine releases all its resources.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * This returns a fixed string here, while the engine reports its own build's version.
     */
    public static String getSdkVersion() {
        return "3.5.0-standin";
    }

    /**
     * These are plain views with nothing drawn on them, so no local or remote video ever appears
     * in them.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    private void post(Runnable event) {
        main.post(() -> {
            if (handler != null) {
                event.run();
            }
        });
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return -2;
        }
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            post(() -> handler.onClientRoleChanged(oldRole, newRole));
            if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                // a broadcaster in a channel sends its microphone's first frame
                post(() -> handler.onFirstLocalAudioFramePublished(0));
            }
        }
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            post(() -> handler.onFirstLocalAudioFramePublished(0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public void removeHandler(IRtcEngineEventHandler h) {
        if (handler == h) {
            handler = null;
        }
    }

    /**
     * This setter and the other media setters below do nothing here and return 0. No camera,
     * microphone or encoder is driven, while the engine would apply each setting.
     */
    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return channel == null ? -7 : 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return 0;
    }
}
