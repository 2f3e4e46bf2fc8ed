/*
 * Wraps the Agora RtcEngine behind the BaseLiveManager interface, so the rest of the SDK can join
 * a channel, publish camera and microphone, and render remote users without making engine calls
 * itself. The expected order is: construct, init (which creates the engine as an audience member),
 * joinChannel, then startPreview and startPublish to switch to the sending role; stopPublish,
 * leaveChannel and destroy undo these steps. Engine events arrive in one anonymous event handler,
 * which turns Agora uids into CCStream objects, quality figures and error codes and forwards them
 * to the CCStreamCallback. A Handler runs a ten-second join timeout, and a per-uid map keeps
 * remote quality figures between callbacks. The inherited player and speak-signalling methods have
 * empty bodies here.
 */
package com.bokecc.stream.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.utils.Tools;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 声网推流/拉流管理类
 */
public class AgoraLiveManager extends BaseLiveManager {
    private final String TAG = "AgoraLiveManager";

    /**
     * Role values passed straight to setClientRole: startPublish uses the teacher value to begin
     * sending and stopPublish uses the student value to stop. The outcome of either change comes
     * back later in onClientRoleChanged or onClientRoleChangeFailed.
     */
    private static final int AGORA_ROLE_TEACHER = 1;
    private static final int AGORA_ROLE_STUDENT = 2;
    /**
     * Null until init and again after destroy. Most methods check it first, but
     * enableDualStreamMode, setRemoteVideoStream, joinChannel, both setupRemoteVideo forms,
     * setupRemoteVideo2 and setVideoMirrorMode call it directly, so init must have run before any
     * of them.
     */
    private RtcEngine mRtcEngine;
    private Context context;
    private String roomId;
    private String agoraAppId;
    private String agoraToken;
    private int agoraUid;
    private int role;
    /**
     * Holds each remote uid of ten or more digits from onUserJoined until onUserOffline removes
     * it; shorter uids are never stored.
     */
    private Map<Integer, Integer> mAgoraUid = new HashMap<>();
    /**
     * Fixed at construction; joinChannel reads it to choose between the music high quality profile
     * with the game streaming scenario and the default profile with the chatroom entertainment
     * scenario.
     */
    private boolean audio_quality_music = false;
    /**
     * Set by setVideoMirrorMode for modes 1 and 3 and written into the encoder configuration, so
     * it changes the video that remote users receive. It starts false, so setResolution turns
     * encoder mirroring off until a mode is set.
     */
    private boolean encodeMirror = false;
    /**
     * Last mode given to setVideoMirrorMode; startPreview and startPreview2 mirror the local
     * canvas for 0 or 1, so the default of 0 gives a mirrored preview.
     */
    private int mirrorMode;
    /**
     * Kept so that setVideoMirrorMode can change only the mirror flag and resend the configuration
     * without losing the size, bitrate and degradation choice made in setResolution. Stays null
     * until setResolution runs with an engine present.
     */
    private VideoEncoderConfiguration lastVideoEncoderConfig;
    /**
     * Milliseconds before mHandler reports a join failure, unless onJoinChannelSuccess or a join
     * error in onError has removed the pending joinEvent message first.
     */
    private final int joinTimeout = 10000;// MS
    // 加入频道超时的消息类型
    private final int joinEvent = 100;

    /**
     * Makes onPublishSuccess fire once per publish attempt, although both the
     * first-local-video-frame and first-local-audio-frame events try to report it. Cleared by
     * joinChannel, leaveChannel, stopPublish and destroy.
     */
    private boolean isFirstPublishedSuc = false;

    // 清晰度优先，还是流畅度优先
    // default 0-清晰度优先
    private int fluency_clarity = 0;
    /**
     * When true, init disables video in the engine instead of enabling local video capture.
     */
    private boolean isAudioMode = false;

    /**
     * streamInfo and its Agora info may each be null. The matching fields then keep their
     * defaults, and the empty app id makes init throw. The listener is stored even when null;
     * several event handlers check it before calling, but some call it unchecked.
     */
    public AgoraLiveManager(Context context, CCStreamInfo streamInfo, CCStreamCallback liveManagerListener) {
        super();
        this.context = context;
        if(streamInfo != null){
            this.roomId = streamInfo.getRoomId();
            this.role = streamInfo.getRole();
            if(streamInfo.getAgoraInfo() != null){
                this.agoraAppId = streamInfo.getAgoraInfo().getAgoraAppId();
                this.agoraUid = streamInfo.getAgoraInfo().getAgoraUid();
                this.agoraToken = streamInfo.getAgoraInfo().getAgoraToken();
            }
        }

        this.liveManagerListener = liveManagerListener;
        if (streamInfo != null) {
            this.audio_quality_music = streamInfo.isAudio_quality_music();

            this.fluency_clarity = streamInfo.getFluency_clarity();
            this.isAudioMode = streamInfo.isAudioMode();
        }

        Tools.log(TAG, "AgoraInitSdk:roomId=" + roomId +
                ",agoraAppId=" + agoraAppId +
                ",agoraUid=" + agoraUid);
    }

    /**
     * Creates the engine only once: a repeat call returns early while the engine exists, and
     * destroy makes a fresh create possible. An empty or null app id throws before anything is
     * created. If creation or setup throws, the listener gets onInitFailure(-1) and the error is
     * then rethrown inside a RuntimeException, so the caller sees the failure through both paths.
     */
    @Override
    public void init() {
        Tools.log(TAG, "init");
        if (mRtcEngine != null) {
            return;
        }
        if (TextUtils.isEmpty(agoraAppId)) {
            throw new RuntimeException("NEED TO use your App ID");
        }
        try {
            mRtcEngine = RtcEngine.create(context, agoraAppId, mRtcEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            // Starting as an audience member means nothing is sent after joining until
            // startPublish changes the role.
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            // Audio mode turns video off entirely. Otherwise local capture is switched on now, so
            // a later startPreview has a camera to show.
            if(isAudioMode) {
                mRtcEngine.disableVideo();
            } else {
                mRtcEngine.enableVideo();
                mRtcEngine.enableLocalVideo(true);
            }

            // Publishes a low-resolution second stream beside the main one; receivers choose
            // between the two per user with setRemoteVideoStream.
            mRtcEngine.enableDualStreamMode(true);
            if (liveManagerListener != null) {
                liveManagerListener.onInitSuccess();
            }
            Tools.log(TAG, "initSuc");
        } catch (Exception e) {
            Tools.log(TAG, "init?" + Log.getStackTraceString(e));
            if (liveManagerListener != null) {
                liveManagerListener.onInitFailure(-1);
            }
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n"
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * 设置是否启用双流模式
     *
     * @param enabled true：启用双流模式
     *                false：不启用双流模式
     * @return 0=success,<0 失败
     */
    @Override
    public int enableDualStreamMode(boolean enabled) {
        Tools.log(TAG, "enableDualStreamMode?enabled=" + enabled);
        // Passes the engine result through unchanged. There is no null check, so this needs init
        // first.
        return mRtcEngine.enableDualStreamMode(enabled);
    }

    /**
     * 设置播放大小流
     *
     * @param uid 用户id
     * @param streamType 大流或小流
     * @return 0=success,<0 失败；uid为null时返回-1
     */
    @Override
    public int setRemoteVideoStream(String uid, int streamType) {
        Tools.log(TAG, "setRemoteVideoStream?uid=" + uid + "&streamType=" + streamType);
        int result = -1;
        if (uid != null) {
            // uid must be the decimal text of an Agora uid, as built in onUserJoined; for example
            // "1012345670" becomes 1012345670. Non-numeric text makes Integer.parseInt throw
            // NumberFormatException. The -1 result is produced only for a null uid.
            int id = Integer.parseInt(uid);
            return mRtcEngine.setRemoteVideoStreamType(id, streamType);
        }
        return result;
    }

    /**
     * 加入频道 Join a channel
     */
    @Override
    public void joinChannel() {
        Tools.log(TAG, "joinChannel");
        // 设置采样率、声道数、传输码率及音频场景
        if (audio_quality_music) {
            mRtcEngine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_HIGH_QUALITY), Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));
        } else {
            mRtcEngine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.DEFAULT), Constants.AudioScenario.getValue(Constants.AudioScenario.CHATROOM_ENTERTAINMENT));
        }
        // 调用setBeautyEffectOptions接口
        mRtcEngine.setBeautyEffectOptions(true, Constant.BEAUTY_OPTIONS);
        // Removes any timeout still pending from an earlier join, so only the newest attempt can
        // later raise onJoinFailure(2003).
        if (mHandler != null) {
            mHandler.removeMessages(joinEvent);
        }

        int ret;
        // "OpenLive" is the optional info string. agoraUid is the uid this client joins under;
        // getStreamId, the publish callbacks and the self check in onUserOffline all compare
        // against it.
        if (null == agoraToken) {
            ret = mRtcEngine.joinChannel(null, roomId, "OpenLive", agoraUid);
        } else {
            ret = mRtcEngine.joinChannel(agoraToken, roomId, "OpenLive", agoraUid);

        }
        Tools.log(TAG, "joinChannel?result=" + ret);
        // A nonzero result means the engine refused the join at once: the failure is reported
        // immediately and no timer is armed. On 0 the join is still pending and the ten-second
        // timer starts.
        if (ret != 0) {
            liveManagerListener.onJoinFailure(ret);
        } else {
            mHandler.sendEmptyMessageDelayed(joinEvent, joinTimeout);
        }
        // Reset so the first frame published after this join triggers onPublishSuccess again.
        isFirstPublishedSuc = false;
    }

    /**
     * 离开频道
     */
    @Override
    public void leaveChannel() {
        Tools.log(TAG, "leaveChannel");
        if (mRtcEngine != null) {
            // Only the channel is left; the engine stays alive, so joinChannel can be called again
            // without init. The join timeout is not removed here.
            int result = mRtcEngine.leaveChannel();
            Tools.log(TAG, "leaveChannel?result=" + result);
            // 调用setBeautyEffectOptions接口
            mRtcEngine.setBeautyEffectOptions(false, Constant.BEAUTY_OPTIONS);
        }

        isFirstPublishedSuc = false;
    }

    /**
     * Builds an Agora SurfaceView for the camera and starts preview, or returns null when there is
     * no engine. renderMode 2 is kept and any other value, such as 0 or 3, becomes 1. The canvas
     * uid 0 marks it as the local view.
     */
    @Override
    public SurfaceView startPreview(Context context, int renderMode) {
        Tools.log(TAG, "startPreview:renderMode=" + renderMode);
        if(mRtcEngine != null){
            SurfaceView surfaceView = createRendererView(context);
            // 渲染模式：2-适应，1-裁剪填充
            VideoCanvas videoCanvas = new VideoCanvas(surfaceView, renderMode == 2 ? 2 : 1, 0);
            // 镜像模式：1-开启，2-关闭
            if(0 == mirrorMode || 1 == mirrorMode){
                videoCanvas.mirrorMode = 1;
            } else {
                videoCanvas.mirrorMode = 2;
            }
            mRtcEngine.setupLocalVideo(videoCanvas);
            mRtcEngine.startPreview();
            // This is the engine's own enableLocalVideo, which turns capture on. It is not this
            // class's enableLocalVideo, which only mutes or unmutes sending.
            mRtcEngine.enableLocalVideo(true);

            return surfaceView;
        }

        return null;
    }

    /**
     * Same steps as startPreview, with a TextureView so the result can be rounded or rotated by
     * setViewCorner and rotateView. It also logs under the startPreview label.
     */
    @Override
    public View startPreview2(Context context, int renderMode) {
        Tools.log(TAG, "startPreview:renderMode=" + renderMode);
        if(mRtcEngine != null){
            TextureView textureView = createTextureView(context);
            VideoCanvas videoCanvas = new VideoCanvas(textureView, renderMode == 2 ? 2 : 1, 0);
            if(0 == mirrorMode || 1 == mirrorMode){
                videoCanvas.mirrorMode = 1;
            } else {
                videoCanvas.mirrorMode = 2;
            }
            mRtcEngine.setupLocalVideo(videoCanvas);
            mRtcEngine.startPreview();
            mRtcEngine.enableLocalVideo(true);

            return textureView;
        }

        return null;
    }

    /**
     * Requests the sending role but does not report success itself: onPublishSuccess comes later
     * from the first published frame, and the role outcome comes from onClientRoleChanged. An
     * immediate nonzero result is reported as a publish failure with an empty message. With no
     * engine, nothing happens and no callback is made.
     */
    @Override
    public void startPublish() {
        Tools.log(TAG, "startPublish");
        if (mRtcEngine != null) {
            int ret = mRtcEngine.setClientRole(AGORA_ROLE_TEACHER);
            Tools.log(TAG, "startPublish?result=" + ret);
            if (ret != 0) {
                liveManagerListener.onPublishFailure(String.valueOf(agoraUid), ret, "");
            }
        }
    }

    /**
     * Besides stopping the camera preview, this mutes local audio sending through
     * enableLocalAudio(false); a later enableLocalAudio(true) restores it.
     */
    @Override
    public void stopPreview() {
        Tools.log(TAG, "stopPreview");
        if (mRtcEngine != null) {
            mRtcEngine.stopPreview();
            enableLocalAudio(false);
        }
    }

    /**
     * The publish flag is reset even when there is no engine.
     */
    @Override
    public void stopPublish() {
        Tools.log(TAG, "stopPublish");
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(AGORA_ROLE_STUDENT);
        }
        isFirstPublishedSuc = false;
    }

    /**
     * Stops preview and leaves the channel before releasing the engine. The event handler is
     * detached before RtcEngine.destroy so no further events reach this object. Pending handler
     * messages, including a join timeout, are dropped so no onJoinFailure arrives after destroy;
     * this happens only when an engine existed. The quality map and the publish flag are reset in
     * every case.
     */
    @Override
    public void destroy() {
        Tools.log(TAG, "destroy");
        if (mRtcEngine != null) {
            mRtcEngine.stopPreview();
            int ret = mRtcEngine.leaveChannel();
            Tools.log(TAG, "destroy?result=" + ret);
            mRtcEngine.setBeautyEffectOptions(false, Constant.BEAUTY_OPTIONS);
            mRtcEngine.removeHandler(mRtcEventHandler);
            RtcEngine.destroy();
            mRtcEngine = null;

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            Tools.log(TAG, "destroy?suc");
        }

        if(qualityHashMap != null){
            qualityHashMap.clear();
        }

        isFirstPublishedSuc = false;
    }

    /**
     * This and the following player and speak-signalling overrides have empty bodies; the position
     * and duration queries return 0.
     */
    @Override
    public void closePlayer() {
    }

    @Override
    public long mediaPlayerCurrentPosition() {
        return 0;
    }

    @Override
    public long mediaPlayerDuration() {
        return 0;
    }

    @Override
    public void onSpeakAnswer(String answerJsonData, String peerId) {
    }

    @Override
    public void onSpeakIceCandidate(String iceCandidateSdp, int sdpMLineIndex, String peerId) {
    }

    @Override
    public void onSpeakOffer(String offerJsonData, String peerId) {
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void receiveSpeakPeerList(List<String> peerList) {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void seekToPlayer(long seek) {
    }

    @Override
    public void setVolume(int index) {
    }

    /**
     * Returns true without using any of its arguments, so callers see success while no playback is
     * started.
     */
    @Override
    public boolean startPlay(View videoView, String playUrl, boolean enableSEI, CCStreamPlayerCallback playerCallback) {
        return true;
    }

    @Override
    public void stopPlay() {
    }

    /**
     * The local uid as decimal text, the same id passed to onPublishSuccess and onPublishFailure.
     */
    @Override
    public String getStreamId() {
        return String.valueOf(agoraUid);
    }

    /**
     * The engine uid comes from parsing the stream's user id, which onUserJoined sets to the
     * decimal uid; other text makes Integer.parseInt throw. No mirror mode is set on this canvas.
     * The view is returned even when setup fails, right after onRemoteStreamFailure reports the
     * engine code. Success is reported separately, by onFirstRemoteVideoFrame.
     */
    @Override
    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode) {
        Tools.log(TAG, "setupRemoteVideo:streamId=" + stream.getStreamId() +
                "&userId=" + stream.getUserid() + "&renderMode=" + renderMode);
        int userId = Integer.parseInt(stream.getUserid());
        SurfaceView surfaceView = createRendererView(context);
        VideoCanvas videoCanvas = new VideoCanvas(surfaceView, renderMode == 2 ? 2 : 1, userId);
        int ret = mRtcEngine.setupRemoteVideo(videoCanvas);
        Tools.log(TAG, "setupRemoteVideo:result=" + ret);
        if (ret != 0) {
            liveManagerListener.onRemoteStreamFailure(stream.getStreamId(), ret, "");
        }
        return surfaceView;
    }

    /**
     * Same as the three-argument form, but sets the canvas mirror: true gives 1 and false gives 2,
     * the same values the local preview uses.
     */
    @Override
    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode, boolean mirror) {
        Tools.log(TAG, "setupRemoteVideo:streamId=" + stream.getStreamId() +
                "&userId=" + stream.getUserid() + "&renderMode=" + renderMode +
                "&mirror=" + mirror);
        int userId = Integer.parseInt(stream.getUserid());
        SurfaceView surfaceView = createRendererView(context);
        VideoCanvas videoCanvas = new VideoCanvas(surfaceView,
                renderMode == 2 ? 2 : 1, userId,
                mirror ? 1 : 2);
        int ret = mRtcEngine.setupRemoteVideo(videoCanvas);
        Tools.log(TAG, "setupRemoteVideo:result=" + ret);
        if (ret != 0) {
            liveManagerListener.onRemoteStreamFailure(stream.getStreamId(), ret, "");
        }
        return surfaceView;
    }

    /**
     * TextureView form of the mirrored remote setup, so the view can be passed to setViewCorner
     * and rotateView.
     */
    @Override
    public View setupRemoteVideo2(Context context, CCStream stream, int renderMode, boolean mirror) {
        Tools.log(TAG, "setupRemoteVideo2:streamId=" + stream.getStreamId() +
                "&userId=" + stream.getUserid() + "&renderMode=" + renderMode +
                "&mirror=" + mirror);
        int userId = Integer.parseInt(stream.getUserid());
        TextureView textureView = createTextureView(context);
        VideoCanvas videoCanvas = new VideoCanvas(textureView,
                renderMode == 2 ? 2 : 1, userId,
                mirror ? 1 : 2);
        int ret = mRtcEngine.setupRemoteVideo(videoCanvas);
        Tools.log(TAG, "setupRemoteVideo2:result=" + ret);
        if (ret != 0) {
            liveManagerListener.onRemoteStreamFailure(stream.getStreamId(), ret, "");
        }
        return textureView;
    }

    @Override
    public void stopRemoteVideo(CCStream mStream) {
        // Only logs the stream; no engine call is made.
        Tools.log(TAG, "stopRemoteVideo:stream=" + mStream.toString());
    }

    @Override
    protected SurfaceView createRendererView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    protected TextureView createTextureView(Context context) {
        return RtcEngine.CreateTextureView(context);
    }

    /**
     * Only a TextureView is rounded, through the base class; a SurfaceView or any other view
     * returns false. rotateView below follows the same rule.
     */
    @Override
    public boolean setViewCorner(View view, int degrees) {
        if (view instanceof TextureView) {
            return setTextureViewCorner((TextureView) view, degrees);
        }
        return false;
    }

    @Override
    public boolean rotateView(View view, int angle, int direction, int duration) {
        if (view instanceof TextureView) {
            return rotateTextureView((TextureView) view, angle, direction, duration);
        }
        return false;
    }

    /**
     * 是否启用本地视频
     *
     * @param enable true：启用。 false：不启用
     */
    @Override
    public void enableLocalVideo(boolean enable) {
        // Turning video off mutes sending but keeps capture and preview running: enable false
        // leads to muteLocalVideoStream(true). Engine exceptions are logged and swallowed, and
        // with no engine this does nothing.
        Tools.log(TAG, "enableLocalVideo:" + enable);
        try {
            // 停止/恢复发送本地视频流
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalVideoStream(!enable);
            }
        } catch (Exception ex) {
            Tools.log(TAG, "enableLocalVideo:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 是否启用本地音频
     *
     * @param enable true：启用。 false：不启用
     */
    @Override
    public void enableLocalAudio(boolean enable) {
        // Same pattern as enableLocalVideo, for the microphone. stopPreview also uses it to stop
        // audio sending.
        Tools.log(TAG, "enableLocalAudio:" + enable);
        try {
            // 停止/恢复发送本地音频流
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalAudioStream(!enable);
            }
        } catch (Exception ex) {
            Tools.log(TAG, "enableLocalAudio:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 是否启用远程视频
     *
     * @param stream
     * @param enable true：启用。 false：不启用
     */
    @Override
    public void muteRemoteVideoStream(CCStream stream, boolean enable) {
        // The engine uid comes from stream.getUserInfo(), which onUserJoined and onUserOffline set
        // to the int uid; streams built elsewhere need it set too. enable is inverted for the
        // engine, so true unmutes. The log prints enable under the label muted.
        Tools.log(TAG, "muteRemoteVideoStream:userId=" + stream.getUserInfo() + ",muted=" + enable);
        try {
            // 停止/恢复接收远端视频流
            if (mRtcEngine != null) {
                mRtcEngine.muteRemoteVideoStream(stream.getUserInfo(), !enable);
            }
        } catch (Exception ex) {
            Tools.log(TAG, "muteRemoteVideoStream:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 是否启用远程音频
     *
     * @param stream
     * @param enable true：启用。 false：不启用
     */
    @Override
    public void muteRemoteAudioStream(CCStream stream, boolean enable) {
        // Audio counterpart of muteRemoteVideoStream, with the same uid source and the same
        // inverted flag.
        Tools.log(TAG, "muteRemoteAudioStream:userId=" + stream.getUserInfo() + "&muted=" + enable);
        try {
            // 停止/恢复接收远端音频流
            if (mRtcEngine != null) {
                mRtcEngine.muteRemoteAudioStream(stream.getUserInfo(), !enable);
            }
        } catch (Exception ex) {
            Tools.log(TAG, "muteRemoteAudioStream:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 设置应用方向，此处仅输出日志
     */
    @Override
    public void setAppOrientation(int orientation) {
        Tools.log(TAG, "setAppOrientation:orientation=" + orientation);
    }

    @Override
    public void setResolution(int pixel) {
        // Forwards to the two-argument form with true.
        setResolution(pixel, true);
    }

    @Override
    public void setResolution(int pixel, boolean isEncoderMirror) {
        // Maps pixel to an index into Constant.VIDEO_DIMENSIONS and Constant.BITRATES: 240 gives
        // 2, 480 gives 1, 720 gives 0 and 1080 gives 3. Any other value, for example 360, keeps
        // index 0 and gets the 720 entry. Both tables therefore need at least four entries.
        Tools.log(TAG, "setResolution:" + pixel);
        if (mRtcEngine != null) {
            int posIndex = 0;
            switch (pixel) {
                case 240:
                    posIndex = 2;
                    break;
                case 480:
                    posIndex = 1;
                    break;
                case 720:
                    posIndex = 0;
                    break;
                case 1080:
                    posIndex = 3;
                    break;
            }
            lastVideoEncoderConfig = new VideoEncoderConfiguration(Constant.VIDEO_DIMENSIONS[posIndex],
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, Constant.BITRATES[posIndex],
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
            // 编码镜像：1-开启，2-关闭
            lastVideoEncoderConfig.mirrorMode = encodeMirror ? 1 : 2;
            // fluency_clarity 0 asks the encoder to keep quality under poor networks; any other
            // value asks it to keep the frame rate.
            lastVideoEncoderConfig.degradationPrefer = (fluency_clarity == 0) ?
                    VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY :
                    VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
            mRtcEngine.setVideoEncoderConfiguration(lastVideoEncoderConfig);
            //  启动说话人声音大小监测
            mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        }
    }

    @Override
    public void setLocalVideoMirrorMode(boolean isMirror) {
        // Affects the local preview only, not the encoder. The mirrorMode field is left unchanged,
        // so a later startPreview sets the canvas mirror from mirrorMode again.
        Tools.log(TAG, "setLocalVideoMirrorMode:" + isMirror);
        if (mRtcEngine != null) {
            if (isMirror) {
                mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED);
            } else {
                mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_DISABLED);
            }
        }
    }

    @Override
    public void setRemoteVideoMirrorMode(CCStream mStream, boolean mirror) {
        // Only logs. Remote mirroring is set through the mirror argument of setupRemoteVideo or
        // setupRemoteVideo2.
        Tools.log(TAG, "setRemoteVideoMirrorMode:streamId=" + mStream.getStreamId() +
                "&mirror" + mirror);
    }

    /**
     * 设置视频镜像模式
     *
     * @param mirrorMode 1、3 开启编码镜像；0、1 开启本地预览镜像
     */
    @Override
    public void setVideoMirrorMode(int mirrorMode) {
        // Splits one mode into two flags: encoder mirror for 1 or 3, and preview mirror for 0 or
        // 1. So 0 mirrors the preview only, 1 mirrors both, 2 mirrors neither and 3 mirrors the
        // encoder only. The encoder change takes effect at once only if setResolution already
        // built a configuration; otherwise encodeMirror waits for the next setResolution. The
        // engine is used unchecked here.
        Tools.log(TAG, "setVideoMirrorMode:mode=" + mirrorMode);
        this.encodeMirror = mirrorMode == 1 || mirrorMode == 3;
        if(lastVideoEncoderConfig != null){
            lastVideoEncoderConfig.mirrorMode = encodeMirror ? 1 : 2;
            mRtcEngine.setVideoEncoderConfiguration(lastVideoEncoderConfig);
        }

        this.mirrorMode = mirrorMode;
        mRtcEngine.setLocalVideoMirrorMode(mirrorMode == 1 ||
                mirrorMode == 0 ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED);
    }

    @Override
    public boolean switchCamera() {
        Tools.log(TAG, "switchCamera");
        if(mRtcEngine != null){
            // Success is an engine result of 0; with no engine the result is false.
            int isSuc = mRtcEngine.switchCamera();
            return isSuc == 0;
        }
        return false;
    }

    @Override
    public boolean setCameraType(boolean isFront) {
        Tools.log(TAG, "isFrontCamera");
        if(mRtcEngine != null){
            // Builds a new capturer configuration with automatic output preference and the chosen
            // camera direction.
            int flag = mRtcEngine.setCameraCapturerConfiguration(new CameraCapturerConfiguration(
                    CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                    isFront ?
                            CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT :
                            CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR));
            Tools.log(TAG, "isFrontCamera?flag=" + flag);
            // A result of 0 is treated as success here, the same as in switchCamera.
            return flag == 0;
        }

        return false;
    }

    /**
     * Detail video/audio statistics for each user
     */
    private HashMap<Integer, CCStreamQuality> qualityHashMap = new HashMap<>();

    /**
     * Returns the stored object for uid, creating and storing an empty one on first use. Video
     * stats, audio stats and network quality for one remote user therefore build up in a single
     * object. onUserOffline removes the entry and destroy clears the whole map.
     */
    private CCStreamQuality getQualityInfo(int uid) {
        CCStreamQuality quality = qualityHashMap.get(uid);
        if (null == quality) {
            quality = new CCStreamQuality();
            qualityHashMap.put(uid, quality);
        }
        return quality;
    }

    /**
     * Registered with RtcEngine.create in init and detached in destroy. Its callbacks read and
     * write this manager's fields: the publish flag, the quality map, mAgoraUid and mHandler.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Tools.log(TAG, "onFirstRemoteVideoDecoded?uid="+uid+
                    "&width="+width+
                    "&height="+height+
                    "&elapsed="+elapsed);

            if (liveManagerListener != null) {
                // Dimensions and elapsed time are forwarded unchanged.
                liveManagerListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            Tools.log(TAG, "onFirstRemoteVideoFrame?uid=" +uid
                    + "&width=" + width
                    + "&height=" +height
                    + "&elapsed=" + elapsed);

            // 首帧远端视频已渲染
            if (liveManagerListener != null) {
                // The first rendered frame counts as success for a remote stream; the uid is sent
                // as decimal text, matching the stream ids built in onUserJoined.
                liveManagerListener.onRemoteStreamSuccess("" + uid);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            Tools.log(TAG, "onFirstLocalVideoFrame?width="+width+
                    "&height="+height+
                    "&elapsed="+elapsed);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            super.onFirstLocalVideoFramePublished(elapsed);
            Tools.log(TAG, "onFirstLocalVideoFramePublished?elapsed="+elapsed);
            // Whichever of the video and audio publish events arrives first reports success; the
            // other finds the flag already set. In audio mode only the audio event can report it.
            if(!isFirstPublishedSuc){
                isFirstPublishedSuc = true;
                if(liveManagerListener != null){
                    liveManagerListener.onPublishSuccess(String.valueOf(agoraUid));
                }
            }
        }

        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            super.onFirstLocalAudioFramePublished(elapsed);
            Tools.log(TAG, "onFirstLocalAudioFramePublished?elapsed="+elapsed);
            if(!isFirstPublishedSuc){
                isFirstPublishedSuc = true;
                if(liveManagerListener != null){
                    liveManagerListener.onPublishSuccess(String.valueOf(agoraUid));
                }
            }
        }

        // Builds a CCStream whose user id, stream id and user info all carry the uid. Flags come
        // from the uid's length and last digit, and the role from its first two digits. Every
        // joined uid reaches the listener, including short screen-share uids.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            Tools.log(TAG, "onUserJoined?uid="+uid+
                    "&elapsed="+elapsed);
            CCStream stream = new CCStream();
            stream.setUserInfo(uid);
            stream.setStreamId(String.valueOf(uid));
            stream.setUserid(String.valueOf(uid));

            if(String.valueOf(uid).length() < 10){  // 不足10位的UID按屏幕共享流处理
                stream.setHasVideo(true);
                stream.setHasAudio(false);
                stream.setScreenStream(true);
                stream.setHasImprove(false);
            } else {
                // UID末位表示流类型
                switch (uid % 10){
                    // uid % 10 reads the last decimal digit. For example, 1012345671 gives 1
                    // (screen share), 1012345672 gives 2 (inter-cut video), 1012345673 gives 3
                    // (inter-cut audio, with the video flag still true) and 1012345674 gives 4
                    // (improve). Any other last digit, such as 1012345670, is a normal camera
                    // stream with both audio and video.
                    case 1:
                        stream.setHasVideo(true);
                        stream.setHasAudio(false);
                        stream.setScreenStream(true);
                        stream.setHasImprove(false);
                        stream.setInterCutVideo(false);
                        stream.setInterCutAudio(false);
                        break;
                    case 2:
                        stream.setHasVideo(true);
                        stream.setHasAudio(false);
                        stream.setScreenStream(false);
                        stream.setHasImprove(false);
                        stream.setInterCutVideo(true);
                        stream.setInterCutAudio(false);
                        break;
                    case 3:
                        stream.setHasVideo(true);
                        stream.setHasAudio(false);
                        stream.setScreenStream(false);
                        stream.setHasImprove(false);
                        stream.setInterCutVideo(false);
                        stream.setInterCutAudio(true);
                        break;
                    case 4:
                        stream.setHasVideo(true);
                        stream.setHasAudio(false);
                        stream.setScreenStream(false);
                        stream.setHasImprove(true);
                        stream.setInterCutVideo(false);
                        stream.setInterCutAudio(false);
                        break;
                    default:
                        stream.setRemoteIsLocal(false);
                        stream.setHasVideo(true);
                        stream.setHasAudio(true);
                        stream.setScreenStream(false);
                        stream.setHasImprove(false);
                        // UID前两位表示角色
                        String uidStr = String.valueOf(uid);
                        if(uidStr != null){
                            // This branch only sees uids of ten or more characters, so
                            // substring(0,2) has enough text. "10" gives role 1, "11" gives 4 and
                            // "20" gives 0. Any other prefix, such as "21" from 2100000000, also
                            // gives role 1.
                            String role = uidStr.substring(0,2);
                            if(role.equals("10")){
                                stream.setRole(1);
                            } else if(role.equals("11")){
                                stream.setRole(4);
                            } else if(role.equals("20")){
                                stream.setRole(0);
                            } else {
                                stream.setRole(1);
                            }
                        }
                        break;
                }

                // Only uids of ten or more digits are recorded; the short-uid branch above skips
                // this step.
                mAgoraUid.put(uid, uid);
            }

            if (null != liveManagerListener) {
                liveManagerListener.onUserJoined(stream);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Tools.log(TAG, "onUserOffline?uid=" + uid+
                    "&reason="+reason);
            // Fills the same id fields as onUserJoined so the listener can match the two streams.
            // The flags start as a normal audio and video stream, and only the single type flag is
            // then set. For example, 1012345672 leaves with hasAudio true plus interCutVideo,
            // where onUserJoined had set hasAudio false.
            CCStream stream = new CCStream();
            stream.setUserid(String.valueOf(uid));
            stream.setUserInfo(uid);
            stream.setStreamId(String.valueOf(uid));
            stream.setRemoteIsLocal(false);
            stream.setHasVideo(true);
            stream.setHasAudio(true);
            stream.setHasImprove(false);
            stream.setScreenStream(false);
            if(String.valueOf(uid).length() < 10){  // 不足10位的UID按屏幕共享流处理
                stream.setScreenStream(true);
            } else {
                mAgoraUid.remove(uid);

                // UID末位表示流类型
                switch (uid % 10){
                    case 1:
                        stream.setScreenStream(true);
                        break;
                    case 2:
                        stream.setInterCutVideo(true);
                        break;
                    case 3:
                        stream.setInterCutAudio(true);
                        break;
                    case 4:
                        stream.setHasImprove(true);
                        break;
                }
            }

            // Unlike onUserJoined, the role is parsed here for every uid, including short
            // screen-share uids. A single-digit uid such as 5 is skipped, since substring(0,2)
            // needs at least two digits.
            String uidStr = String.valueOf(uid);
            if(uidStr != null && uidStr.length() >= 2){
                String role = uidStr.substring(0,2);
                if(role.equals("10")){
                    stream.setRole(1);
                } else if(role.equals("11")){
                    stream.setRole(4);
                } else if(role.equals("20")){
                    stream.setRole(0);
                } else {
                    stream.setRole(1);
                }
            }

            if (null != liveManagerListener) {
                // The second argument is true when the departing uid is this client's own
                // agoraUid.
                liveManagerListener.onUserOffline(stream, agoraUid == uid);
            }
            // The quality entry is dropped only after the listener has been told.
            qualityHashMap.remove(uid);
        }

        // Reports success for every role change, including the switch back made by stopPublish;
        // the old and new roles are not passed on.
        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Tools.log(TAG, "onClientRoleChanged?oldRole="+oldRole+
                    "&newRole="+newRole);

            //角色切换成功
            if (liveManagerListener != null) {
                liveManagerListener.changeRoleSuccess();
            }
        }

        // A failure is reported twice, as a role change failure and as a publish failure using the
        // reason as the code, so a failed startPublish also reaches the publish failure path.
        @Override
        public void onClientRoleChangeFailed(int reason, int currentRole) {
            super.onClientRoleChangeFailed(reason, currentRole);
            Tools.log(TAG, "onClientRoleChangeFailed?reason=" + reason
                    + "&currentRole" + currentRole);
            //角色切换失败
            if (liveManagerListener != null) {
                liveManagerListener.changeRoleFail(reason);

                liveManagerListener.onPublishFailure(String.valueOf(agoraUid), reason, "onClientRoleChangeFailed");
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (null != liveManagerListener) {
                // A new object is built on each call for the local sending side. rtt is taken from
                // last-mile delay, loss from the send loss rate, and bitrates from the sending
                // figures. Tx and rx quality are the values onNetworkQuality last stored for uid
                // 0, mapped by getQuality; both are 0 before the first report, which maps to 0.
                CCStreamQuality streamQuality = new CCStreamQuality();

                streamQuality.setRtt(stats.lastmileDelay); // 网络延迟
                streamQuality.setPktLostRate(stats.txPacketLossRate);// 发送丢包率

                streamQuality.setTxQuality(getQuality(mTxQuality));
                streamQuality.setRxQuality(getQuality(mRxQuality));
                streamQuality.setAkbps(stats.txAudioKBitRate);// 发送音频码率
                streamQuality.setVkbps(stats.txVideoKBitRate);// 发送视频码率

                liveManagerListener.onPublishQuality(streamQuality);
            }
        }

        // Last network quality the engine reported for the local user, which arrives as uid 0;
        // read by onRtcStats.
        private int mTxQuality = 0;
        private int mRxQuality = 0;

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Local quality is only stored, for onRtcStats to use. For any other uid, the shared
            // per-uid object is updated and sent through onPlayQuality. It also carries the latest
            // bitrate, loss and delay written by the remote stats callbacks. The listener is
            // called here without a null check.
            if(uid == 0) {
                mTxQuality = txQuality;
                mRxQuality = rxQuality;
                return;
            }

            CCStreamQuality streamQuality = getQualityInfo(uid);
            streamQuality.setTxQuality(txQuality);
            streamQuality.setRxQuality(rxQuality);
            liveManagerListener.onPlayQuality(uid + "", streamQuality);
        }

        // Maps an engine quality value to the SDK scale: 1 or 2 give 0, 3 gives 1, 4 gives 2, and
        // 5 or 6 give 3. Any other value, including 0, gives 0.
        private int getQuality(int agoraTxQuality) {
            switch (agoraTxQuality) {
                case 4:
                    return 2;
                case 1:
                case 2:
                    return 0;
                case 3:
                    return 1;
                case 5:
                case 6:
                    return 3;
            }
            return 0;
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            int uid = remoteVideoStats.uid;
            int receivedBitrate = remoteVideoStats.receivedBitrate;
            int pktLostRate = remoteVideoStats.packetLossRate;

            // Only stored. The video bitrate and loss rate reach the listener with the next
            // onNetworkQuality for this uid.
            CCStreamQuality streamQuality = getQualityInfo(uid);
            streamQuality.setVkbps(receivedBitrate);
            streamQuality.setPktLostRate(pktLostRate);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            int uid = stats.uid;
            int akbps = stats.receivedBitrate;
            int rtt = stats.jitterBufferDelay;

            // Only stored, like the video stats. The jitter buffer delay is what fills rtt for
            // remote users, and the audio bitrate fills akbps.
            CCStreamQuality streamQuality = getQualityInfo(uid);
            streamQuality.setRtt(rtt);
            streamQuality.setAkbps(akbps);
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
        }

        @Override
        public void onLastmileQuality(int quality) {
            Tools.log(TAG, "onLastmileQuality?quality="+quality);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
            Tools.log(TAG, "onLastmileProbeResult?LastmileProbeResult="+lastmileProbeResult);
        }

        @Override
        public void onError(int error) {
            super.onError(error);
            Tools.log(TAG, "onError " + error);

            // Join errors cancel the pending timeout first, so the same join is not reported a
            // second time by mHandler. Every other error code is only logged.
            if(error == 17 || error == 102){    //加入频道失败
                if (mHandler != null) {
                    mHandler.removeMessages(joinEvent);
                }

                if(liveManagerListener != null){
                    liveManagerListener.onJoinFailure(error);
                }
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Tools.log(TAG, "onJoinChannelSuccess?channel=" + channel
                    + "&uid=" + uid
                    + "&elapsed=" +elapsed);

            // Cancelling the timeout here ends the join attempt started in joinChannel.
            // onRejoinChannelSuccess below only logs and does not touch the timer.
            if (mHandler != null) {
                mHandler.removeMessages(joinEvent);
            }

            if (liveManagerListener != null) {
                liveManagerListener.onJoinChannelSuccess();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Tools.log(TAG, "onRejoinChannelSuccess?channel="+channel+
                    "&uid="+uid+
                    "&elapsed="+elapsed);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            Tools.log(TAG, "onLeaveChannel?stats="+stats);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            Tools.log(TAG, "onRtmpStreamingStateChanged wdh--->onRtmpStreamingStateChanged: " + url + "----->" + state + "---->" + errCode);
        }

        @Override
        public void onWarning(int warn) {
            Tools.log(TAG, "onWarning?warn="+warn);
        }

        @Override
        public void onConnectionLost() {
            Tools.log(TAG, "onConnectionLost");
            // A lost connection is passed on as onDisconnect; onConnectionStateChanged further
            // down only logs.
            if (liveManagerListener != null) {
                liveManagerListener.onDisconnect();
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Tools.log(TAG, "onConnectionStateChanged?state="+state+
                    "&reason="+reason);
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

            // A report with exactly one entry for uid 0 is the local capture level. Anything else,
            // including an empty array or a mix of local and remote entries, goes to the list
            // branch, where a local entry appears with user id "0". Volume in the range 0 to 255
            // is scaled to 0 to 100: 255 gives 100.0 and 51 gives 20.0. The listener is called
            // without a null check.
            if (speakers != null) {
                if (speakers.length == 1 && speakers[0].uid == 0){  // 本地音量大小 uid=0
                    CCStreamSoundLevelInfo soundLevelInfo = new CCStreamSoundLevelInfo();
                    soundLevelInfo.setUserId("");
                    soundLevelInfo.setSoundLevel(speakers[0].volume * 100f / 255);
                    liveManagerListener.onCaptureSoundLevelUpdate(soundLevelInfo);
                } else {    // 对方声音大小
                    List<CCStreamSoundLevelInfo> soundLevelInfoList = new ArrayList<>();

                    for (int idx = 0; idx < speakers.length; idx++) {
                        IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo = speakers[idx];
                        CCStreamSoundLevelInfo soundLevelInfo = new CCStreamSoundLevelInfo();
                        soundLevelInfo.setUserId(audioVolumeInfo.uid + "");
                        soundLevelInfo.setSoundLevel(audioVolumeInfo.volume * 100f / 255);
                        soundLevelInfoList.add(soundLevelInfo);
                    }

                    liveManagerListener.onSoundLevelUpdate(soundLevelInfoList);
                }
            }
        }

        /**
         * 本地音频状态发生改变回调 该事件表明本地音频状态发生改变，包括采集设备状态改变和编码状态改变，当音频状态为失败的时候，说明出现故障。
         *
         * @param state 本地音频状态 LOCAL_AUDIO_STREAM_STATE_STOPPED(0) 本地音频默认初始状态 LOCAL_AUDIO_STREAM_STATE_RECORDING(1)
         *              录制设备
         *              LOCAL_AUDIO_STREAM_STATE_ENCODING(2) 编码设备 LOCAL_AUDIO_STREAM_STATE_FAILED(3) 本地音频失败
         * @param errorCode 错误码 LOCAL_AUDIO_STREAM_ERROR_OK 本地音频开启 LOCAL_AUDIO_STREAM_ERROR_FAILURE 本地音频一般性错误
         *                  LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION 没权限 LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY
         *                  麦克风被占用 LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE 录音失败 LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE 编码失败
         */
        @Override
        public void onLocalAudioStateChanged(int state, int errorCode) {
            super.onLocalAudioStateChanged(state, errorCode);
            Tools.log(TAG, "onLocalAudioStateChanged?state=" + state
                    + "&error=" + errorCode);
            // -1 means no mapping. With state 3, error 2 gives 5001, 4 gives 5013 and 5 gives
            // 5014. Any other error, such as 1 or 3, produces no callback.
            int code = -1;
            if (state == 3) {   // 本地音频失败
                switch (errorCode) {
                    case 2:     // 没权限
                        code = 5001;
                        break;
                    case 4:     // 录音失败
                        code = 5013;
                        break;
                    case 5:     // 编码失败
                        code = 5014;
                        break;
                }

                if (code != -1) {
                    liveManagerListener.onPublishFailure(String.valueOf(agoraUid), code, "onLocalAudioStateChanged");
                }
            }
        }

        /**
         * 本地视频状态发生改变回调，报告当前的本地视频状态以及出错原因。
         *
         * @param localVideoState
         */
        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            Tools.log(TAG, "onLocalVideoStateChanged?localVideoState=" + localVideoState
                    + "&error=" + error);

            // -1 means no mapping. With state 3, error 2 gives 5001, 8 gives 5005, 4 gives 5023
            // and 5 gives 5024. Other errors produce no callback, and other states are only
            // logged.
            int code = -1;
            if (localVideoState == 3) {     // 本地视频失败
                // 将本地视频错误映射为推流失败错误码
                switch (error) {
                    case 2:
                        code = 5001;//没有摄像头权限
                        break;
                    case 8:
                        code = 5005;
                        break;
                    case 4:
                        code = 5023;
                        break;
                    case 5:
                        code = 5024;
                        break;
                }

                if (code != -1) {
                    liveManagerListener.onPublishFailure(String.valueOf(agoraUid), code, "onLocalVideoStateChanged");
                }
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Tools.log(TAG, "onRemoteAudioStateChanged?uid=" + uid
                    + "&state=" + state
                    + "&reason=" + reason
                    + "&elapsed=" + elapsed);

            // The engine's reason becomes the failure code and the uid is sent as decimal text;
            // other states are only logged. onRemoteVideoStateChanged below follows the same rule
            // for video.
            if (state == 4) {   // 远端音频流播放失败
                if (liveManagerListener != null) {
                    liveManagerListener.onRemoteStreamFailure(String.valueOf(uid), reason, "onRemoteAudioStateChanged");
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Tools.log(TAG, "onRemoteVideoStateChanged?state=" + state
                    + "&uid=" + uid
                    + "&reason=" + reason
                    + "&elapsed=" + elapsed);

            if (state == 4) {   // 远端视频流播放失败
                if (liveManagerListener != null) {
                    liveManagerListener.onRemoteStreamFailure(String.valueOf(uid), reason, "onRemoteVideoStateChanged");
                }
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            // Remote mute changes for video here, and for audio in onUserMuteAudio below, are only
            // logged; the listener is not told.
            Tools.log(TAG, "onUserMuteVideo?uid="+uid +
                    "&muted="+muted);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            Tools.log(TAG, "onUserMuteAudio?uid="+uid +
                    "&muted="+muted);
        }
    };

    /**
     * Created during construction with no Looper argument, so it binds to the Looper of the thread
     * that builds this manager; building it on a thread without a Looper throws. Only the join
     * timeout message is sent through it.
     */
    private Handler mHandler = new Handler() {

        // dispatchMessage is overridden directly, so messages never reach handleMessage. Only
        // joinEvent has an effect: it is reported as join failure 2003.
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == joinEvent) {
                Tools.log(TAG, "onJoinFailure?JoinTimeout");
                if (liveManagerListener != null) {
                    liveManagerListener.onJoinFailure(2003);
                }
            }
        }
    };
}
