/*
 * Each overridden method either does nothing or returns a fixed empty or failed value: -1 for the
 * int calls, null for every view and the stream id, false for the boolean calls, and 0 for player
 * position and duration. Only init reports anything: it tells the listener of an init failure with
 * code -1 and then throws, naming the engine given by the subclass.
 */
package com.bokecc.stream;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.stream.bean.CCStream;

import java.util.List;

/**
 * The room's audio/video through an engine that is not part of this build (Zego, TRTC): init reports the failure
 * as an engine that cannot start does (the join then fails with its stream error), and the manager, never
 * started, has no channel, preview, stream or player to act on.
 */
public abstract class UnavailableLiveManager extends BaseLiveManager {
    /**
     * Supplied by the subclass; used only to word the exception thrown by init.
     */
    private final String engineName;

    /**
     * liveManagerListener belongs to BaseLiveManager; setting it here is what lets init reach it.
     * A null listener is allowed, in which case init only throws.
     */
    protected UnavailableLiveManager(CCStreamCallback liveManagerListener, String engineName) {
        this.liveManagerListener = liveManagerListener;
        this.engineName = engineName;
    }

    @Override
    public void init() {
        // The listener is told before the throw below, since the throw ends init; the code it gets
        // is -1.
        if (liveManagerListener != null) {
            liveManagerListener.onInitFailure(-1);
        }
        // Throwing means init never returns normally, so a caller cannot go on as if the engine
        // had started.
        throw new RuntimeException("the " + engineName + " engine is not available on this device");
    }

    /**
     * Nothing was ever set up, so there is nothing to free.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void joinChannel() {
    }

    @Override
    public void leaveChannel() {
    }

    /**
     * Both int calls answer -1, the same code init passes to onInitFailure.
     */
    @Override
    public int enableDualStreamMode(boolean enabled) {
        return -1;
    }

    @Override
    public int setRemoteVideoStream(String uid, int streamType) {
        return -1;
    }

    /**
     * No preview view is made; a caller that adds the returned view to a layout has to handle
     * null.
     */
    @Override
    public SurfaceView startPreview(Context context, int renderMode) {
        return null;
    }

    @Override
    public View startPreview2(Context context, int renderMode) {
        return null;
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void startPublish() {
    }

    @Override
    public void stopPublish() {
    }

    /**
     * Nothing is ever published, so there is no stream id.
     */
    @Override
    public String getStreamId() {
        return null;
    }

    /**
     * Remote video gets no view either: all three setupRemoteVideo variants answer null.
     */
    @Override
    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode) {
        return null;
    }

    @Override
    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode, boolean mirror) {
        return null;
    }

    @Override
    public View setupRemoteVideo2(Context context, CCStream stream, int renderMode, boolean mirror) {
        return null;
    }

    @Override
    public void stopRemoteVideo(CCStream stream) {
    }

    @Override
    public void muteRemoteVideoStream(CCStream stream, boolean enable) {
    }

    @Override
    public void muteRemoteAudioStream(CCStream stream, boolean enable) {
    }

    @Override
    public void enableLocalVideo(boolean enable) {
    }

    @Override
    public void enableLocalAudio(boolean enable) {
    }

    @Override
    public void setAppOrientation(int orientation) {
    }

    @Override
    public void setResolution(int pixel) {
    }

    @Override
    public void setResolution(int pixel, boolean isEncoderMirror) {
    }

    @Override
    public void setLocalVideoMirrorMode(boolean isMirror) {
    }

    @Override
    public void setRemoteVideoMirrorMode(CCStream stream, boolean mirror) {
    }

    @Override
    public void setVideoMirrorMode(int mirrorMode) {
    }

    /**
     * The camera and view calls answer false, as nothing was changed.
     */
    @Override
    public boolean switchCamera() {
        return false;
    }

    @Override
    public boolean setCameraType(boolean isFront) {
        return false;
    }

    @Override
    public boolean setViewCorner(View view, int degrees) {
        return false;
    }

    @Override
    public boolean rotateView(View view, int angle, int direction, int duration) {
        return false;
    }

    /**
     * The renderer factories make no view, matching the null from startPreview.
     */
    @Override
    protected SurfaceView createRendererView(Context context) {
        return null;
    }

    @Override
    protected TextureView createTextureView(Context context) {
        return null;
    }

    /**
     * No playback starts and playerCallback is never called; the false result is the only sign of
     * it.
     */
    @Override
    public boolean startPlay(View videoView, String playUrl, boolean enableSEI, CCStreamPlayerCallback playerCallback) {
        return false;
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void stopPlay() {
    }

    @Override
    public void closePlayer() {
    }

    @Override
    public void seekToPlayer(long seek) {
    }

    @Override
    public void setVolume(int index) {
    }

    /**
     * With nothing playing, position and duration both answer 0.
     */
    @Override
    public long mediaPlayerCurrentPosition() {
        return 0;
    }

    @Override
    public long mediaPlayerDuration() {
        return 0;
    }

    /**
     * Speak signalling (offer, answer, ICE candidate and peer list) is ignored, as there is no
     * peer connection to pass it to.
     */
    @Override
    public void onSpeakOffer(String offerJsonData, String peerId) {
    }

    @Override
    public void onSpeakAnswer(String answerJsonData, String peerId) {
    }

    @Override
    public void onSpeakIceCandidate(String iceCandidateSdp, int sdpMLineIndex, String peerId) {
    }

    @Override
    public void receiveSpeakPeerList(List<String> peerList) {
    }
}
