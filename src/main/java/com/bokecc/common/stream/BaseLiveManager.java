/*
 * Declares the operations every real-time engine implements; the only code here is two view
 * helpers a subclass can use for setViewCorner and rotateView on a TextureView. Engine outcomes go
 * back through liveManagerListener, apart from the int, boolean and view results some methods
 * return directly. Previews and remote videos come back as views for the caller to place; the ...2
 * variants return a plain View instead of a SurfaceView.
 */
package com.bokecc.common.stream;

import android.content.Context;
import android.graphics.Outline;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.bokecc.stream.bean.CCStream;

import java.util.List;

/**
 * One real-time audio/video engine (Agora, ...) as the classroom drives it: the engine's life, the channel, the
 * local preview and publishing, remote streams, a pulled player and the webrtc speak signalling. Each engine
 * tells its owner what happens through liveManagerListener.
 */
public abstract class BaseLiveManager {
    /**
     * Where a subclass reports results and events; this class never assigns it, so it stays null
     * until a subclass or its owner sets it.
     */
    protected CCStreamCallback liveManagerListener;

    public BaseLiveManager() {
    }

    public abstract void init();

    public abstract void destroy();

    public abstract void joinChannel();

    public abstract void leaveChannel();

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int setRemoteVideoStream(String uid, int streamType);

    public abstract SurfaceView startPreview(Context context, int renderMode);

    public abstract View startPreview2(Context context, int renderMode);

    public abstract void stopPreview();

    public abstract void startPublish();

    public abstract void stopPublish();

    public abstract String getStreamId();

    public abstract SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode);

    public abstract SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode, boolean mirror);

    public abstract View setupRemoteVideo2(Context context, CCStream stream, int renderMode, boolean mirror);

    public abstract void stopRemoteVideo(CCStream stream);

    public abstract void muteRemoteVideoStream(CCStream stream, boolean enable);

    public abstract void muteRemoteAudioStream(CCStream stream, boolean enable);

    public abstract void enableLocalVideo(boolean enable);

    public abstract void enableLocalAudio(boolean enable);

    public abstract void setAppOrientation(int orientation);

    public abstract void setResolution(int pixel);

    public abstract void setResolution(int pixel, boolean isEncoderMirror);

    public abstract void setLocalVideoMirrorMode(boolean isMirror);

    public abstract void setRemoteVideoMirrorMode(CCStream stream, boolean mirror);

    public abstract void setVideoMirrorMode(int mirrorMode);

    public abstract boolean switchCamera();

    public abstract boolean setCameraType(boolean isFront);

    public abstract boolean setViewCorner(View view, int degrees);

    public abstract boolean rotateView(View view, int angle, int direction, int duration);

    /**
     * Factories for the engine's render surfaces; the TextureView form is the kind the two helpers
     * below act on.
     */
    protected abstract SurfaceView createRendererView(Context context);

    protected abstract TextureView createTextureView(Context context);

    public abstract boolean startPlay(View videoView, String playUrl, boolean enableSEI, CCStreamPlayerCallback playerCallback);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stopPlay();

    public abstract void closePlayer();

    public abstract void seekToPlayer(long seek);

    public abstract void setVolume(int index);

    public abstract long mediaPlayerCurrentPosition();

    public abstract long mediaPlayerDuration();

    /**
     * Incoming webrtc signalling from the peer named by peerId; the engine's own offers, answers
     * and candidates go out through liveManagerListener's onWebrtcSendSdp and
     * onWebrtcSendIceCandidate.
     */
    public abstract void onSpeakOffer(String offerJsonData, String peerId);

    public abstract void onSpeakAnswer(String answerJsonData, String peerId);

    public abstract void onSpeakIceCandidate(String iceCandidateSdp, int sdpMLineIndex, String peerId);

    public abstract void receiveSpeakPeerList(List<String> peerList);

    /** Rounds the texture view's corners with the radius (pixels); true when done. */
    protected boolean setTextureViewCorner(TextureView view, final int radius) {
        // getOutline reads the view's size each time the outline is rebuilt, so the corners follow
        // later resizes; a 200 x 100 view with radius 16 gets a 200 x 100 rounded rectangle with
        // 16 px corners.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow, and the picture would keep
        // its square corners.
        view.setClipToOutline(true);
        return true;
    }

    /** Turns the texture view by angle degrees over duration ms: clockwise for direction 0, else anticlockwise. */
    protected boolean rotateTextureView(TextureView view, int angle, int direction, int duration) {
        // rotationBy adds to the current rotation, so calls add up: a view at 0 degrees turned
        // with angle 90 and direction 1 ends at -90, and the same call again brings it to -180.
        view.animate().rotationBy(direction == 0 ? angle : -angle).setDuration(duration).start();
        return true;
    }
}
