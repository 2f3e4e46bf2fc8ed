/*
 * Runs one viewer's side of an interactive speaking session alongside an ordinary pull-stream
 * player. A private state machine in status is driven by socket messages ("multivoice_setting",
 * "multivoice_update"), by caller actions such as startRtcConnect, agreeCallInPreView and hangUp,
 * and by callbacks from the ClassRtcClient that init creates. Remote speakers are tracked in
 * remoteStreams by user id. An entry is announced to the RtcEventListener once the RTC side allows
 * subscribing and the socket marks the user as on-mic; for role 7, the RTC side alone is enough.
 * The app then calls pullRemoteStream. The LiveStreamPlayer is built only after init's joinRoom
 * succeeds, so requestPlayUrl and the player setters do nothing useful before then.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.MultiVoiceInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.LogInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayerQualityListener;
import com.bokecc.sdk.mobile.live.common.player.interpolator.SpeedControlInterpolator;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LiveStatusRequest;
import com.bokecc.sdk.mobile.live.request.LiveInfoRequest;
import com.bokecc.sdk.mobile.live.request.RetryingLiveRequest;
import com.bokecc.sdk.mobile.live.request.LiveIdRetryRequest;
import com.bokecc.sdk.mobile.live.request.LiveInfoRequest2;
import com.bokecc.sdk.mobile.live.request.LiveConfigRequest;
import com.bokecc.sdk.mobile.live.request.RetryingDocRequest;
import com.bokecc.sdk.mobile.live.request.LiveStatusRequest2;
import com.bokecc.sdk.mobile.live.request.LiveSessionRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.RtcEventListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.player.LiveStreamPlayer;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassStreamLib extends BaseStreamLib {
    private static final String TAG = "ClassStreamLib";
    /**
     * Set by setStreamId and passed to every request built here and to each play-start report.
     */
    private String sessionId;
    private String roomId;
    private String liveId;
    private Viewer viewer;
    /**
     * Role given to setRole. Role 7 changes several paths: remote streams need only the RTC flag
     * to be announced, removeAllRemoteStreams and restart return early, and leaving RTC sends a
     * play-start report instead of calling exitRtc on the player.
     */
    private int userRole;

    /**
     * Both flags come from the "multivoice_setting" socket message or from updateMultiVoiceStatus.
     * startRtcConnect and agreeCallInPreView refuse to start without allowSpeak, and refuse
     * AUDIOVIDEO without allowVideo.
     */
    private boolean allowSpeak;
    /**
     * Also chooses the connect type handed to streamPlayer.exitRtc when RTC ends: AUDIOVIDEO when
     * true, AUDIO otherwise.
     */
    private boolean allowVideo;
    /**
     * Stored by startRtcConnect or agreeCallInPreView and read later by ssktEnterRtc, once the
     * server sends status "30".
     */
    private BaseRtcClient.RtcConnectType connectType;
    private LiveStreamPlayer streamPlayer;
    /**
     * Local user's state. Nearly every entry point checks it before acting. It is written from
     * socket listeners, RTC callbacks, request callbacks and the apply timer's thread.
     */
    public SSKT_STATUS status = SSKT_STATUS.IDLE;

    /**
     * These three player listeners are created and attached once in requestPlayUrl. release and
     * onEndStream null them, so the next requestPlayUrl attaches fresh ones.
     */
    private SpeedControlInterpolator mediaPlayer;
    private LogInterpolator playerMonitor;
    private PlayerQualityListener playerReporter;

    /**
     * Created in init and null until then, which is why most RTC calls are guarded.
     */
    private ClassRtcClient rtcManager;
    private RtcEventListener streamListener;
    /**
     * Keyed by user id. Each item carries three flags: ssktEnable (set when the RTC stream may be
     * subscribed), pusherEnable (set when the socket reports the user on-mic) and subscribed.
     * updateSsktEnable and updatePusherEnable drop an item once both of the first two flags are
     * false, and updateInterlocutors replaces the whole map.
     */
    private Map<String, RemoteStreamItem> remoteStreams = new HashMap<>();

    /**
     * Created lazily by startApplyTimer and then kept; only the task is cancelled and replaced.
     */
    private Timer applyTimer;
    private TimerTask applyTimerTask;

    /**
     * optTime of the newest self update that handleSelf accepted. 0 means none yet, so the first
     * message always passes.
     */
    private long lastOptTime = 0;
    /**
     * Set by setSocketClient; startRtcConnect and agreeCallInPreView fail while it is null.
     */
    private LiveSession socketClient;

    // 角色为7时，首次拉取远端流只上报一次
    private boolean reportPending = true;
    /**
     * Time of the last accepted changeSource, used for its 3000 ms throttle; the initial 0 lets
     * the first call through.
     */
    private long lastSwitchTime = 0l;

    //连麦设置变更
    private final SocketAllEventListener multiVoiceSettingListener = new SocketAllEventListener() {
        @Override
        public void call(Object... o) {
            // The first argument is taken as the message body, and its string form is parsed as
            // JSON.
            String data = o[0].toString();
            ELog.e(TAG, "onMultiVoice " + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("multivoice")) {
                    allowSpeak = jsonObject.optInt("multivoice") == 1;
                    if (allowSpeak) {
                        if (jsonObject.has("multivoiceType")) {
                            // A message without "multivoiceType" leaves allowVideo as it was.
                            allowVideo = jsonObject.optInt("multivoiceType") == 1;
                        }
                    } else {
                        // hangUp can leave status untouched, for instance when exitRtc reports
                        // failure, so IDLE is forced afterwards.
                        hangUp(null);
                        status = SSKT_STATUS.IDLE;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (streamListener != null) {
                streamListener.onSpeakStatusChanged(allowSpeak, 0,
                        allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
            }
        }
    };
    /**
     * Handles "multivoice_update". An empty payload is ignored, a message whose uid equals the
     * viewer's id goes to handleSelf, and any other goes to handleOther.
     */
    private final SocketAllEventListener multiVoiceUpdateListener = new SocketAllEventListener() {
        @Override
        public void call(Object... o) {
            String multiUpdataJsonResult = o[0].toString();
            if (TextUtils.isEmpty(multiUpdataJsonResult)) {
                return;
            }
            try {
                MultiVoiceInfo tempData = new MultiVoiceInfo(new JSONObject(multiUpdataJsonResult));
                ELog.d(TAG, "receive multiupdata  data = " + tempData.toString());
                // viewer is assigned in init, so this comparison needs init to have run before the
                // socket delivers messages.
                if (tempData.getUid().equals(viewer.getId())) {
                    // 处理跟自己相关的操作
                    handleSelf(tempData);
                } else {
                    // 处理与自己无关的操作
                    handleOther(tempData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each sender below stores its request in one of these fields, overwriting the previous one,
     * so the matching cancel helper can call cancleRequest on the latest.
     */
    private LiveInfoRequest cancelRequest;
    private LiveInfoRequest2 notifyOnRequest;
    private LiveConfigRequest notifyRejectRequest;
    private LiveStatusRequest2 speakRequest;
    private RetryingLiveRequest hangupRequest;
    private LiveIdRetryRequest notifyOffRequest;
    private LiveStatusRequest agreeRequest;
    private RetryingDocRequest rejectSpeakRequest;
    private LiveSessionRequest timeoutRequest;

    //拒绝老师的邀请
    @Override
    public void rejectInviteCall() {
        // Acts only while an invite is pending; in any other state the call does nothing.
        if (status == SSKT_STATUS.TEACHER_REQUEST) {
            sendRejectSpeakRequest();
            status = SSKT_STATUS.IDLE;
        }
    }

    /**
     * Full teardown. hangUp runs first, while rtcManager and status are still usable. Then the
     * player is released, every subscribed remote stream is unsubscribed, the room is left through
     * the CCAtlasClient singleton, the apply task is cancelled and context is dropped.
     * removeRemoteStream only flips the subscribed flag and does not change the map's structure,
     * so calling it inside this loop does not disturb the iteration; the map is cleared only at
     * the end.
     */
    @Override
    public void destroy() {
        hangUp(null);
        if (streamPlayer != null) {
            streamPlayer.release();
            streamPlayer = null;
        }

        for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
            RemoteStreamItem item = entry.getValue();
            if (item.isSubscribed()) {
                removeRemoteStream(item.getUserId(), null);
            }
        }
        //调用离开房间方法
        CCAtlasClient.getInstance().leave(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ELog.d(TAG, "leave onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                ELog.e(TAG, "leave onFailure  " + s);
            }
        });
        // Cancels only the pending task; the Timer object itself stays.
        cancelTimer();
        context = null;
        remoteStreams.clear();
    }

    /**
     * Stops the player only when not in RTC, always releases it, and keeps the streamPlayer
     * reference. Clearing the three listener fields makes the next requestPlayUrl attach new ones.
     * An active session is hung up last.
     */
    @Override
    public void release() {
        if (streamPlayer != null) {
            if (status == SSKT_STATUS.IDLE) {
                streamPlayer.stop();
            }
            streamPlayer.release();
        }

        mediaPlayer = null;
        playerMonitor = null;
        playerReporter = null;
        if (status != SSKT_STATUS.IDLE) {
            hangUp(null);
        }
    }

    /**
     * Switches the local camera only while RTCING; in other states the call is ignored.
     */
    @Override
    public void switchCamera() {
        ELog.d(TAG, "switchCamara  selfStatus = " + status);
        if (rtcManager != null && status == SSKT_STATUS.RTCING) {
            rtcManager.switchCamera2();
        }
    }

    /**
     * Mute is inverted into an enable flag: true mutes by passing false to setVideoEnabled. Acts
     * only while RTCING.
     */
    @Override
    public void muteLocalVideo(boolean isMute) {
        ELog.d(TAG, "muteLocalVideo  " + isMute + "  selfStatus = " + status);
        if (rtcManager != null && status == SSKT_STATUS.RTCING) {
            rtcManager.setVideoEnabled(!isMute);
        }
    }

    /**
     * Same rule for audio: acts only while RTCING, and isMute is passed inverted to
     * setAudioEnabled.
     */
    @Override
    public void muteLocalAudio(boolean isMute) {
        ELog.d(TAG, "muteLocalAudio  " + isMute + "  selfStatus = " + status);
        if (rtcManager != null && status == SSKT_STATUS.RTCING) {
            rtcManager.setAudioEnabled(!isMute);
        }
    }

    @Override
    public void setPlayerSwitch(boolean enabled) {
        if (streamPlayer != null) {
            streamPlayer.setPlayerSwitch(enabled);
        }
    }

    /**
     * Self path: IDLE → SELF_REQUESTing in startRtcConnect → SELF_REQUEST on status "10" →
     * WAIT_RTC on "30" → RTCING on "40". Invite path: TEACHER_REQUEST on "20" → agree_rtc in
     * agreeCallInPreView → WAIT_RTC on "30". Status "50" passes through WAIT_UNRTC and ends in
     * IDLE or back in the prior state. hangUp, timeouts and request failures return to IDLE.
     */
    private enum SSKT_STATUS {
        IDLE,
        SELF_REQUESTing, //申请开启SSKT但未到达服务器
        SELF_REQUEST, //申请开启SSKT已到达服务器
        TEACHER_REQUESTing,
        TEACHER_REQUEST, //收到外部申请开启SSKT且修改自己状态
        RTCING,
        agree_rtc,
        WAIT_RTC,   //成功收到服务器通知开启SSKT
        WAIT_UNRTC, //成功收到服务器通知关闭SSKT
    }

    /**
     * Builds the request with no callback, so no result comes back here; the object is kept for
     * cancelNotifyRejectRequest. Called from onInitFailure.
     */
    public void sendNotifyReject() {
        ELog.d(TAG, "sendNotifyReject");
        notifyRejectRequest = new LiveConfigRequest(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * Same pattern as sendNotifyReject: no callback, and the reference is kept for
     * cancelHangupRequest.
     */
    public void sendHangupRequest() {
        ELog.d(TAG, "sendHangupRequest");
        hangupRequest = new RetryingLiveRequest(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * Built with no callback whenever RTC is left (the status "50" teardown, hangUp,
     * updateInterlocutors); the reference is kept for cancelNotifyOffRequest.
     */
    public void sendNotifyOff() {
        ELog.d(TAG, "sendNotifyOff");
        notifyOffRequest = new LiveIdRetryRequest(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * 拉流
     */
    public void pullReadyRemoteStreams() {
        // Runs when status "40" arrives and announces entries that became ready before RTC was
        // entered. Role 7 needs only ssktEnable; other roles need both flags.
        // notifyRemoteStreamEnable skips entries that are already subscribed or have no stream.
        for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
            RemoteStreamItem item = entry.getValue();
            if (userRole == 7) {
                if (item.isSsktEnable()) {
                    notifyRemoteStreamEnable(item);
                }
            } else {
                if (item.isSsktEnable() && item.isPusherEnable()) {
                    notifyRemoteStreamEnable(item);
                }
            }
        }
    }


    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Both fields must exist, so before the first startApplyTimer this is a no-op. Called from
        // destroy, handleSelf, hangUp and onJoinRtcSuccess.
        ELog.d(TAG, "cancelTimer");
        if (applyTimer != null && applyTimerTask != null) {
            applyTimerTask.cancel();
        }
    }

    /**
     * Receives ClassRtcClient events; init sets it on the client before joinRoom is called.
     */
    private RtcStreamListener statusListener = new RtcStreamListener() {
        @Override
        public void onJoinRtcSuccess(HDMediaView view) {
            // Copies the RTC client's current role into shared state, then cancels the apply task
            // because RTC was entered within the 60 s limit.
            LiveStateManager.getInstance().setCurrentRole(CCAtlasClient.getInstance().getRole());
            cancelTimer();
            sendNotifyOn();
            LiveStateManager state = LiveStateManager.getInstance();
            // Same play-start report as the role-7 paths elsewhere, but here it is sent on every
            // successful join regardless of role.
            ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
            if (streamListener != null) {
                streamListener.onEnterRtc(view);
            }
        }

        // RTC could not start: state returns to IDLE, the server is told through sendNotifyReject,
        // and the app gets onRtcConnectFailed.
        @Override
        public void onInitFailure() {
            ELog.e(TAG, "onInitFailure");
            status = SSKT_STATUS.IDLE;
            sendNotifyReject();
            if (streamListener != null) {
                streamListener.onRtcConnectFailed();
            }
        }

        // hangUp runs before the listener is told, so when exitRtc succeeds, isRtcing already
        // returns false by the time the app hears onRtcDisconnected.
        @Override
        public void onDisconnect() {
            ELog.e(TAG, "onDisconnect");
            hangUp(null);
            if (streamListener != null) {
                streamListener.onRtcDisconnected();
            }
        }

        // Handled the same way as onDisconnect.
        @Override
        public void onServerDisconnected() {
            ELog.e(TAG, "onServerDisconnected");
            hangUp(null);
            if (streamListener != null) {
                streamListener.onRtcDisconnected();
            }
        }

        @Override
        public void onServerPublishSuc() {
        }

        // Marks the user's RTC stream as subscribable and, for a role-0 publisher, also sets
        // pusherEnable, so such a publisher never waits for a socket "40". Announcement waits for
        // RTCING unless this viewer is role 7. Example: a non-7 viewer in SELF_REQUEST gets this
        // event for a role-0 user; flag becomes true, but nothing is announced until status "40"
        // calls pullReadyRemoteStreams.
        @Override
        public void onStreamAllowSub(SubscribeRemoteStream stream) {
            ELog.d(TAG, "onStreamAllowSub   userid = " + stream.getUserId() + "  role  = " + stream.getUserRole());
            //判断SSKT是否可以拉流
            boolean flag = updateSsktEnable(stream.getUserId(), stream, true);
            //判断pusher可否拉流
            if (stream.getUserRole() == 0) {
                // The return value of updatePusherEnable replaces flag, and it is true only when
                // both flags are set.
                flag = updatePusherEnable(stream.getUserId(), true);
            }
            if (flag) {
                //当SSKT为RTCING状态才进行拉流 保证接入顺序
                if (status == SSKT_STATUS.RTCING || userRole == 7) {
                    notifyRemoteStreamEnable(remoteStreams.get(stream.getUserId()));
                }
            }
        }

        // Stream errors end the session the same way as disconnects.
        @Override
        public void onStreamError() {
            ELog.e(TAG, "onStreamError");
            hangUp(null);
            if (streamListener != null) {
                streamListener.onRtcDisconnected();
            }
        }

        // s is the user id, b the new audio state, and b1 whether the change came from this
        // client.
        @Override
        public void onAudio(String s, boolean b, boolean b1) {
            audioStatusChange(s, b, b1);
        }

        @Override
        public void onVideo(String s, boolean b, boolean b1) {
            videoStatusChange(s, b, b1);
        }

        @Override
        public void onRtcRestart() {

        }

        // Clears the RTC flag and the stored stream; the entry is dropped if pusherEnable is also
        // false. The lookup runs after that update, so a dropped entry gets no call here.
        @Override
        public void onStreamRemoved(String s) {
            ELog.d(TAG, "onStreamRemoved");
            updateSsktEnable(s, null, false);

            if (remoteStreams.get(s) != null && remoteStreams.get(s).isSubscribed()) {
                if (streamListener != null) {
                    streamListener.onRemoteStreamDisable(s);
                }
            }
        }
    };

    /**
     * Creates an entry only when enabling; disabling an unknown user creates nothing, and every
     * disable tells the listener onRemoteStreamDisable. Returns true when ssktEnable is set and
     * either pusherEnable is set or the viewer is role 7. Removes the entry when both flags are
     * false. Example: an entry with pusherEnable true called with true returns true; an entry with
     * pusherEnable false called with false is removed and returns false.
     */
    private synchronized boolean updateSsktEnable(String userId, SubscribeRemoteStream stream, boolean SSKTEnable) {
        ELog.d(TAG, "SSKTEnable  " + userId + SSKTEnable);
        boolean result = false;
        RemoteStreamItem item = remoteStreams.get(userId);
        if (item == null) {
            if (SSKTEnable) {
                item = new RemoteStreamItem();
                item.setSsktEnable(SSKTEnable);
                // On a disable the stream passed in is null, so the stored stream is cleared too.
                item.setStream(stream);
                item.setUserId(userId);
                remoteStreams.put(userId, item);
            }
        } else {
            item.setSsktEnable(SSKTEnable);
            item.setStream(stream);
        }

        if (!SSKTEnable) {
            if (streamListener != null) {
                streamListener.onRemoteStreamDisable(userId);
            }
        }

        if (item != null) {
            // && binds tighter than ||, so this reads (pusher and sskt) or (role 7 and sskt).
            if (item.isPusherEnable() && item.isSsktEnable() || userRole == 7 && item.isSsktEnable()) {
                result = true;
            } else if (!item.isPusherEnable() && !item.isSsktEnable()) {
                remoteStreams.remove(userId);
            }
        }
        return result;

    }


    /**
     * Same bookkeeping as updateSsktEnable for the socket flag, but with no role-7 shortcut: true
     * only when both flags are set, and the entry is removed when both are false. It never touches
     * the stored stream, so an entry created here has none until onStreamAllowSub fills it.
     */
    private synchronized boolean updatePusherEnable(String userId, boolean publishEnable) {
        ELog.d(TAG, "pusherEnable  " + userId + "     " + publishEnable);
        boolean result = false;
        RemoteStreamItem item = remoteStreams.get(userId);
        if (item == null) {
            if (publishEnable) {
                item = new RemoteStreamItem();
                item.setPusherEnable(publishEnable);
                item.setUserId(userId);
                remoteStreams.put(userId, item);
            }
        } else {
            item.setPusherEnable(publishEnable);
        }

        if (item != null) {
            if (item.isPusherEnable() && item.isSsktEnable()) {
                result = true;
            } else if (!item.isPusherEnable() && !item.isSsktEnable()) {
                remoteStreams.remove(userId);
            }
        }
        return result;

    }

    /**
     * Changes caused by this client are dropped. For another user, the listener hears the change
     * only when that stream is subscribed; for the viewer's own id, it is passed with true as the
     * last argument.
     */
    private void audioStatusChange(String s, boolean audio, boolean isFromSelf) {
        ELog.d(TAG, "audioStatusChange  " + s + "     " + audio);
        if (!isFromSelf) {
            if (!s.equals(viewer.getId())) {
                RemoteStreamItem item = remoteStreams.get(s);
                if (item != null && streamListener != null) {
                    if (item.isSubscribed()) {
                        streamListener.onAudioStatusChanged(s, audio, false);
                    }
                }
            } else {
                if (streamListener != null) {
                    streamListener.onAudioStatusChanged(s, audio, true);
                }
            }
        }
    }

    /**
     * Mirror of audioStatusChange for video; the parameter named audio carries the video state.
     */
    private void videoStatusChange(String s, boolean audio, boolean isFromSelf) {
        ELog.d(TAG, "videoStatusChange  " + s + "     " + audio);
        if (!isFromSelf) {
            if (!s.equals(viewer.getId())) {
                RemoteStreamItem item = remoteStreams.get(s);
                if (item != null && streamListener != null) {
                    if (item.isSubscribed()) {
                        streamListener.onVideoStatusChanged(s, audio, false);
                    }
                }
            } else {
                if (streamListener != null) {
                    streamListener.onVideoStatusChanged(s, audio, true);
                }
            }
        }
    }

    /**
     * Tells the app a remote stream can be pulled, but does not subscribe it; that happens when
     * the app calls pullRemoteStream, so an entry can be announced again until then.
     */
    private void notifyRemoteStreamEnable(RemoteStreamItem item) {
        //已订阅的流不再重复通知
        if (item == null || streamListener == null || item.getStream() == null || item.isSubscribed()) {
            return;
        }

        // reportPending is only ever cleared, so a role-7 viewer sends this report at most once
        // per instance, on the first announced stream.
        if (userRole == 7 && reportPending) {
            LiveStateManager state = LiveStateManager.getInstance();
            ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
            reportPending = false;
        }

        // The RTC client converts the remote publisher's role number to a name before it reaches
        // the app.
        streamListener.onRemoteStreamEnable(item.getUserId(), rtcManager.roleName(item.getStream().getUserRole()));
    }

    /**
     * 修改当前用户的上麦状态
     *
     * @param data MultiVoiceInfo
     */
    private void handleSelf(MultiVoiceInfo data) {
        // Updates are ordered by optTime: one older than the last accepted is dropped, and an
        // equal one is processed. Example: with lastOptTime 1000, an update with 900 is ignored,
        // while one with 1000 or 1200 is handled and becomes the new mark. Any status other than
        // the listed strings only moves the mark.
        ELog.d(TAG, "handleSelf" + data.toString());
        if (lastOptTime != 0L) {
            if (lastOptTime > data.getOptTime()) {
                return;
            }
        }
        lastOptTime = data.getOptTime();
        // Any "0" ends the apply wait. Actions 10 and 11 reset to IDLE without hangUp, 20 and 21
        // go through hangUp, and other actions leave status as it is.
        if (data.getStatus().equals("0")) {
            cancelTimer();
            if (data.getAction() == 10) {
                status = SSKT_STATUS.IDLE;
                if (streamListener != null) {
                    streamListener.onCallCancelled();
                }
            } else if (data.getAction() == 11) {
                status = SSKT_STATUS.IDLE;
                if (streamListener != null) {
                    streamListener.onHangup();
                }
            } else if (data.getAction() == 20) {
                hangUp(null);
                if (streamListener != null) {
                    streamListener.onCallCancelled();
                }
            } else if (data.getAction() == 21) {
                hangUp(null);
                if (streamListener != null) {
                    streamListener.onCallCancelled();
                }
            }
        } else if (data.getStatus().equals("10")) {
            // The acknowledgement counts only if this client was still waiting for it; the 60 s
            // timer starts here, not when the request was sent.
            if (status == SSKT_STATUS.SELF_REQUESTing) {
                status = SSKT_STATUS.SELF_REQUEST;
                //申请已到达服务器，开始超时计时
                startApplyTimer();
            }
        } else if (data.getStatus().equals("20")) {
            // Repeated invites while one is pending produce no second onInviteCall.
            if (status != SSKT_STATUS.TEACHER_REQUEST) {
                status = SSKT_STATUS.TEACHER_REQUEST;
                if (streamListener != null) {
                    streamListener.onInviteCall();
                }
            }
        } else if (data.getStatus().equals("30")) {
            // The WAIT_RTC check keeps a repeated "30" from entering RTC twice.
            if (status != SSKT_STATUS.WAIT_RTC) {
                // RTC is entered only from SELF_REQUEST or agree_rtc; other states ignore "30".
                if (status == SSKT_STATUS.SELF_REQUEST || status == SSKT_STATUS.agree_rtc) {
                    status = SSKT_STATUS.WAIT_RTC;
                    ssktEnterRtc();
                }
            }
        } else if (data.getStatus().equals("40")) {
            // Reached from any other state, including IDLE. It writes rtc status 3 to shared state
            // and announces ready streams.
            if (status != SSKT_STATUS.RTCING) {
                status = SSKT_STATUS.RTCING;
                LiveStateManager.getInstance().setRtcStatus(3);
                pullReadyRemoteStreams();
            }
        } else if (data.getStatus().equals("50")) {
            if (status != SSKT_STATUS.WAIT_UNRTC) {
                // The previous state is saved so that an action outside the list below can restore
                // it.
                SSKT_STATUS _status = status;
                status = SSKT_STATUS.WAIT_UNRTC;
                // Example: action 8 runs the full teardown to IDLE, while an action not in this
                // list, such as 5, sets status back to what it was.
                if (data.getAction() == 8 || data.getAction() == 6 || data.getAction() == 1 || data.getAction() == 21 || data.getAction() == 22 || data.getAction() == 9) {
                    // Teardown order: mark IDLE and reset shared rtc status and role, unsubscribe
                    // remote streams before leaving RTC, notify the server, then leave RTC and
                    // restore the player (or report, for role 7) before telling the app.
                    status = SSKT_STATUS.IDLE;
                    LiveStateManager.getInstance().setRtcStatus(0);
                    LiveStateManager.getInstance().setCurrentRole(userRole);
                    removeAllRemoteStreams();
                    sendNotifyOff();
                    if (rtcManager != null) {
                        rtcManager.exitRtc();
                    }
                    if (userRole != 7) {
                        if (streamPlayer != null) {
                            streamPlayer.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                        }
                    } else {
                        LiveStateManager state = LiveStateManager.getInstance();
                        ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
                    }
                    if (streamListener != null) {
                        streamListener.onHangup();
                    }
                } else {
                    status = _status;
                }
            }
        }
    }

    //申请上麦后启动计时器，60秒内未进入rtc则视为超时
    private void startApplyTimer() {
        // Restarts the 60 000 ms apply window: any pending task is cancelled, the Timer is reused,
        // and a new task is scheduled. The task runs on the Timer's own thread, so its write to
        // status and its listener calls happen off the caller's thread.
        ELog.d(TAG, "startApplyTimer");
        if (applyTimerTask != null) {
            applyTimerTask.cancel();
        }
        if (applyTimer == null) {
            applyTimer = new Timer();
        }
        applyTimerTask = new TimerTask() {
            @Override
            public void run() {
                //SSKT 申请上麦总时间结束
                ELog.i(TAG, "request rtc timeout");
                // On expiry the server is told, state returns to IDLE and subscribed remote
                // streams are released. The app hears onRequestTimeout from this task and again
                // from the request's callback on either outcome.
                sendRequestTimeout();
                status = SSKT_STATUS.IDLE;
                if (streamListener != null) {
                    //告诉页面发生了什么
                    streamListener.onRequestTimeout();
                }
                removeAllRemoteStreams();
            }
        };
        applyTimer.schedule(applyTimerTask, 60000L);
    }

    /**
     * "40" sets the socket flag and announces the stream if both flags are now set. "0" clears the
     * flag, which may drop the entry, and reports disable only if the entry remains and is
     * subscribed. Other statuses are ignored.
     */
    private void handleOther(MultiVoiceInfo data) {
        if (data.getStatus().equals("40")) {
            if (updatePusherEnable(data.getUid(), true)) {
                notifyRemoteStreamEnable(remoteStreams.get(data.getUid()));
            }
        } else if (data.getStatus().equals("0")) {
            //其余关闭操作解析处理
            updatePusherEnable(data.getUid(), false);
            if (streamListener != null && remoteStreams.get(data.getUid()) != null && remoteStreams.get(data.getUid()).isSubscribed()) {
                streamListener.onRemoteStreamDisable(data.getUid());
            }
        }
    }

    /**
     * Unsubscribes every subscribed stream but keeps the entries and their flags, so they can be
     * announced again later. Does nothing for role 7 or before init.
     */
    private void removeAllRemoteStreams() {
        ELog.d(TAG, "remoteAllRemote");
        if (rtcManager == null || userRole == 7) {
            return;
        }
        for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
            RemoteStreamItem item = entry.getValue();
            ELog.d(TAG, "remoteAllRemote   " + item.toString());
            if (item.isSubscribed()) {
                removeRemoteStream(item.getUserId(), null);
            }
        }
    }

    /**
     * cancleRequest is the request API's own spelling. Each helper below null-checks its field and
     * cancels only the latest request stored there.
     */
    private void cancelAgreeRequest() {
        if (agreeRequest != null) {
            agreeRequest.cancleRequest();
        }
    }

    private void abortCancelRequest() {
        if (cancelRequest != null) {
            cancelRequest.cancleRequest();
        }
    }

    private void cancelHangupRequest() {
        if (hangupRequest != null) {
            hangupRequest.cancleRequest();
        }
    }

    private void cancelNotifyOffRequest() {
        if (notifyOffRequest != null) {
            notifyOffRequest.cancleRequest();
        }
    }

    private void cancelNotifyOnRequest() {
        if (notifyOnRequest != null) {
            notifyOnRequest.cancleRequest();
        }
    }

    private void cancelNotifyRejectRequest() {
        if (notifyRejectRequest != null) {
            notifyRejectRequest.cancleRequest();
        }
    }

    private void cancelRejectSpeakRequest() {
        if (rejectSpeakRequest != null) {
            rejectSpeakRequest.cancleRequest();
        }
    }

    private void cancelSpeakRequest() {
        if (speakRequest != null) {
            speakRequest.cancleRequest();
        }
    }

    private void cancelTimeoutRequest() {
        if (timeoutRequest != null) {
            timeoutRequest.cancleRequest();
        }
    }

    /**
     * Reports the expired apply window to the server. The callback forwards onRequestTimeout to
     * the app whether the request succeeds or fails.
     */
    private void sendRequestTimeout() {
        ELog.d(TAG, "sendRequestTimeout");
        RequestCallback callback = new RequestCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                if (streamListener != null) {
                    streamListener.onRequestTimeout();
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (streamListener != null) {
                    streamListener.onRequestTimeout();
                }

            }
        };
        timeoutRequest = new LiveSessionRequest(viewer.getKey(), roomId, liveId, sessionId, callback);
    }

    /**
     * Sends the self-initiated apply. Success changes nothing; the state advances only when status
     * "10" arrives over the socket. On failure status returns to IDLE, error code 20360002 is
     * reported as onSpeakRequestRefused, and any other code as onRtcConnectFailed.
     */
    private void sendRequestSpeak() {
        ELog.d(TAG, "sendRequestSpeak");
        RequestCallback callback = new RequestCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ELog.e(TAG, "startRtcConnect rtc request fail");
                status = SSKT_STATUS.IDLE;
                if (streamListener != null) {
                    if (errorCode == 20360002) {
                        streamListener.onSpeakRequestRefused();
                    } else {
                        streamListener.onRtcConnectFailed();
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                ELog.d(TAG, "send request speak success");
            }
        };
        speakRequest = new LiveStatusRequest2(viewer.getKey(), roomId, liveId, sessionId, callback);
    }

    /**
     * Accepts an invite. As with sendRequestSpeak, success waits for status "30"; failure resets
     * to IDLE and uses the same 20360002 split.
     */
    private void sendAgreeRequest() {
        ELog.d(TAG, "sendAgreeRequest");
        agreeRequest = new LiveStatusRequest(viewer.getKey(), roomId, liveId, sessionId, new RequestCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                status = SSKT_STATUS.IDLE;
                if (errorCode == 20360002) {
                    if (streamListener != null) {
                        streamListener.onSpeakRequestRefused();
                    }
                } else if (streamListener != null) {
                    streamListener.onRtcConnectFailed();
                }
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Switches the RTC client to talker using context from the base class and the connectType
     * stored earlier, then tells the player to enter RTC with the same type.
     */
    private void ssktEnterRtc() {
        ELog.d(TAG, "ssktEnterRtc");
        if (rtcManager != null) {
            rtcManager.switchToTalker(context, connectType);
        }
        if (streamPlayer != null) {
            streamPlayer.enterRtc(connectType);
        }
    }

    /**
     * 拒绝老师的连麦邀请
     */
    private void sendRejectSpeakRequest() {
        // Built with no callback; the reference is kept for cancelRejectSpeakRequest. Used by
        // rejectInviteCall and by hangUp in TEACHER_REQUEST.
        ELog.d(TAG, "sendRejectSpeakRequest");
        rejectSpeakRequest = new RetryingDocRequest(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * Sent once the RTC join succeeds; built with no callback and kept for cancelNotifyOnRequest.
     */
    private void sendNotifyOn() {
        ELog.d(TAG, "sendNotifyOn");
        notifyOnRequest = new LiveInfoRequest2(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * Like release, but IDLE is forced after hangUp even when hangUp left status unchanged, and
     * the player is released without a stop first.
     */
    @Override
    public void onEndStream() {
        ELog.d(TAG, "onEndStream   selfStatus = " + status);
        if (streamPlayer != null) {
            streamPlayer.release();
        }
        if (status != SSKT_STATUS.IDLE) {
            hangUp(null);
            status = SSKT_STATUS.IDLE;
        }
        mediaPlayer = null;
        playerMonitor = null;
        playerReporter = null;
    }

    /**
     * While in RTC the player is left running; only an IDLE viewer stops it.
     */
    @Override
    public void stop() {
        if (streamPlayer != null) {
            if (status == SSKT_STATUS.IDLE) {
                streamPlayer.stop();
            }
        }
    }

    /**
     * Role-7 viewers never restart the pull player through this method.
     */
    @Override
    public void restart() {
        if (userRole == 7) {
            return;
        }
        if (streamPlayer != null) {
            streamPlayer.restart();
        }
    }

    /**
     * Restarts only during RTC, and only when the player is in neither ERROR nor STOP; restart
     * itself still returns early for role 7.
     */
    @Override
    public void refreshPlay() {
        if (isRtcing()) {
            if (streamPlayer != null && (streamPlayer.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.ERROR
                    && streamPlayer.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.STOP)) {
                restart();
            }
        }
    }

    /**
     * 取消申请上麦SSKT
     */
    private void sendCancelRequest() {
        // Cancels a self apply with the server; built with no callback and kept for
        // abortCancelRequest.
        ELog.d(TAG, "sendCancelRequest");
        cancelRequest = new LiveInfoRequest(viewer.getKey(), roomId, liveId, sessionId, null);
    }

    /**
     * A null callback makes the whole call a no-op, and without an engine context the caller gets
     * an error and nothing is set up. The three ids are stored before joinRoom. The player is
     * built only when joining succeeds, replacing any earlier one, and callback.onSuccess follows
     * its setup. playerConfig goes to setAudioOnly and supportBackGroundPlay to
     * setAllowBufferRetry.
     */
    @Override
    public void init(String accountId, Viewer viewer_, String roomId_, String liveId_, int playerConfig, boolean supportBackGroundPlay, BaseCallback<Object> callback) {
        if (callback == null) return;
        if (DWLiveEngine.getInstance().getContext() == null) {
            callback.onError("请调用DWLiveEngine.init()进行初始化操作");
            return;
        }
        viewer = viewer_;
        roomId = roomId_;
        liveId = liveId_;

        rtcManager = new ClassRtcClient();

        rtcManager.setListener(statusListener);
        rtcManager.joinRoom(liveId_, accountId, roomId_, new BaseCallback<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean data) {
                if (streamPlayer != null) {
                    streamPlayer.release();
                }
                streamPlayer = new LiveStreamPlayer();
                streamPlayer.setRoomIds(liveId_, roomId_);
                streamPlayer.setAudioOnly(playerConfig);
                streamPlayer.setAllowBufferRetry(supportBackGroundPlay);
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Writes the role into LiveStateManager and resets shared rtc status to 0 before asking the
     * RTC client. If rtcManager is still null, the callback is never called. For role 7, entries
     * that already have the RTC flag are announced right away, since that role does not need the
     * socket flag.
     */
    @Override
    public void setRole(int role, BaseCallback callback) {
        userRole = role;
        LiveStateManager.getInstance().setInteractEnable(true);
        LiveStateManager.getInstance().setUserRole(role);
        LiveStateManager.getInstance().setCurrentRole(role);
        LiveStateManager.getInstance().setRtcStatus(0);
        if (rtcManager != null) {
            rtcManager.setRole2(role, new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callback.onSuccess(o);
                }

                @Override
                public void onFailure(int i, String s) {
                    callback.onError(s);
                }
            });
        }
        if (role == 7) {
            for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
                RemoteStreamItem item = entry.getValue();
                if (item.isSsktEnable()) {
                    notifyRemoteStreamEnable(item);
                }
            }
        }

    }

    /**
     * The base implementation runs first; then the RTC client receives the same values through
     * setResolution2.
     */
    @Override
    public void setRtcConfig(int type, boolean enable) {
        super.setRtcConfig(type, enable);
        if (rtcManager != null) {
            rtcManager.setResolution2(type, enable);
        }
    }

    /**
     * Without an RTC client the call returns and playCallback is never invoked. On success the
     * player is configured, and each of the three listeners is attached only if its field is null,
     * so repeated calls do not stack them. The player is then created, the app gets it through
     * onSuccess, and only after that does playback start. Any exception on that path is reported
     * as "get play url failed.".
     */
    @Override
    public void requestPlayUrl(String liveId, String roomId, String viewerId, int line, boolean encryption, PlayUrlCallback playCallback) {
        ClassRtcClient rtcClient = rtcManager;
        if (rtcClient == null) {
            return;
        }
        rtcClient.fetchPlayUrl(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    ELog.d(TAG, "获取播放地址  " + data.toString());
                    LivePlayUrlInfo playUrlInfo = new LivePlayUrlInfo(data);
                    streamPlayer.setStatisticsInfo(playUrlInfo.getUpId(), viewer.getId(), viewer.getName());
                    streamPlayer.setPlayUrlInfo(playUrlInfo);
                    streamPlayer.setStreamType(playUrlInfo.getType());
                    if (mediaPlayer == null) {
                        mediaPlayer = new SpeedControlInterpolator();
                        streamPlayer.addPlayerListener(mediaPlayer);
                    }
                    if (playerMonitor == null) {
                        playerMonitor = new LogInterpolator();
                        streamPlayer.addPlayerListener(playerMonitor);
                        // The play-start time is taken in milliseconds from System.nanoTime, a
                        // monotonic clock, and is set only together with the first
                        // LogInterpolator.
                        streamPlayer.setPlayTime(System.nanoTime() / 1000000L);
                    }
                    if (playerReporter == null) {
                        playerReporter = new PlayerQualityListener();
                        streamPlayer.addPlayerListener(playerReporter);
                    }
                    // context comes from the base class; line and encryption are passed straight
                    // through to player creation.
                    CCBasePlayer ccbasePlayer = streamPlayer.createPlayer(context, true, line, encryption);
                    if (playCallback != null) {
                        playCallback.onSuccess(playUrlInfo, ccbasePlayer);
                    }
                    streamPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    playCallback.onError("get play url failed.");
                }
            }

            @Override
            public void onError(String msg) {
                playCallback.onError(msg);
            }
        });
    }

    /**
     * Reconciles local state with a full list of current speakers. An empty or null list means
     * nobody is on-mic: subscribed streams are reported disabled and an RTCING viewer hangs up.
     * Otherwise the viewer's own entry decides whether to tear down RTC, users with status "40"
     * get the socket flag, other subscribed entries are dropped, and entries now ready but
     * unsubscribed are announced again.
     */
    @Override
    public void updateInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> interlocutors) {

        if (interlocutors == null || interlocutors.size() <= 0) {
            for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
                RemoteStreamItem remoteStreamItem = entry.getValue();
                if (remoteStreamItem != null && remoteStreamItem.isSubscribed() && streamListener != null) {
                    // A role-7 viewer keeps role-0 publishers, while every other subscribed stream
                    // is reported disabled. The entries stay in the map.
                    if (userRole != 7 || remoteStreamItem.getStream().getUserRole() != 0) {
                        streamListener.onRemoteStreamDisable(remoteStreamItem.getUserId());
                    }
                }
            }

            // Only RTCING hangs up here; a viewer still applying or invited keeps that state.
            if (status == SSKT_STATUS.RTCING) {
                hangUp(null);
                if (streamListener != null) {
                    streamListener.onHangup();
                }
            }

            return;
        }
        ELog.d(TAG, "updateInterlocutors  " + interlocutors.toString());
        List<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> otherOpenedVoie = new ArrayList<>();
        boolean isSelfWait = false;
        for (LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO listBean : interlocutors) {
            // Any own entry sets isSelfWait, so the teardown after the loop applies only when the
            // viewer is missing from the list.
            if (listBean.getUid().equals(viewer.getId())) {
                // For a self "50": if the local side already knows (WAIT_UNRTC), the scan stops at
                // once and later users are not collected; if still RTCING, the same teardown as in
                // handleSelf runs here.
                if (listBean.getStatus().equals("50")) {
                    if (status == SSKT_STATUS.WAIT_UNRTC) { //本地知道自己关闭
                        isSelfWait = true;
                        break;
                    } else if (status == SSKT_STATUS.RTCING) { //本地还未更改状态
                        status = SSKT_STATUS.IDLE;
                        LiveStateManager.getInstance().setRtcStatus(0);
                        LiveStateManager.getInstance().setCurrentRole(userRole);
                        removeAllRemoteStreams();
                        sendNotifyOff();
                        if (rtcManager != null) {
                            rtcManager.exitRtc();
                        }
                        if (userRole != 7) {
                            if (streamPlayer != null) {
                                streamPlayer.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                            }
                        } else {
                            LiveStateManager state = LiveStateManager.getInstance();
                            ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
                        }
                        if (streamListener != null) {
                            streamListener.onHangup();
                        }
                    }
                }
                isSelfWait = true;
            } else {
                // Only users currently at "40" are kept as open speakers; other statuses count as
                // closed.
                if (listBean.getStatus().equals("40")) {
                    otherOpenedVoie.add(listBean);
                }
            }
        }
        // Viewer absent from a non-empty list while RTCING: same teardown as above.
        if (!isSelfWait && status == SSKT_STATUS.RTCING) {
            status = SSKT_STATUS.IDLE;
            LiveStateManager.getInstance().setRtcStatus(0);
            LiveStateManager.getInstance().setCurrentRole(userRole);
            removeAllRemoteStreams();
            sendNotifyOff();
            if (rtcManager != null) {
                rtcManager.exitRtc();
            }
            if (userRole != 7) {
                if (streamPlayer != null) {
                    streamPlayer.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                }
            } else {
                LiveStateManager state = LiveStateManager.getInstance();
                ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
            }
            if (streamListener != null) {
                streamListener.onHangup();
            }
        }

        //开关动作
        Map<String, RemoteStreamItem> temp = new HashMap<>();
        // Each open speaker gets the socket flag and is moved out of remoteStreams into temp, so
        // the next loop sees only users not in the list. Example: with remoteStreams {A
        // subscribed, B not} and a list holding B at "40", B moves to temp with pusherEnable true,
        // while A remains and is handled next.
        for (LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO multiVoiceInfo : otherOpenedVoie) {
            updatePusherEnable(multiVoiceInfo.getUid(), true);
            RemoteStreamItem item = remoteStreams.remove(multiVoiceInfo.getUid());
            temp.put(multiVoiceInfo.getUid(), item);
        }

        // Leftover entries that are subscribed are reported disabled and dropped. Unsubscribed
        // ones, and subscribed ones when no listener is set, are carried over unchanged.
        for (Map.Entry<String, RemoteStreamItem> entry : remoteStreams.entrySet()) {
            RemoteStreamItem item = entry.getValue();
            if (item != null && item.isSubscribed()) {
                if (streamListener != null) {
                    streamListener.onRemoteStreamDisable(item.getUserId());
                    continue;
                }
            }
            temp.put(item.getUserId(), item);
        }
        // The old map is cleared and replaced by temp, so later lookups see only the reconciled
        // entries.
        remoteStreams.clear();
        remoteStreams = temp;

        //复原能够播放的rtc流
        for (Map.Entry<String, RemoteStreamItem> entry : temp.entrySet()) {
            RemoteStreamItem item = entry.getValue();
            // Calls the listener directly rather than through notifyRemoteStreamEnable, so the
            // role-7 report is not sent here and both flags are required even for role 7.
            if (item != null && item.isSsktEnable() && item.isPusherEnable() && !item.isSubscribed()) {
                if (streamListener != null) {
                    streamListener.onRemoteStreamEnable(item.getUserId(), rtcManager.roleName(item.getStream().getUserRole()));
                }
            }
        }
    }

    /**
     * Registers both socket listeners through the base class's addSocketListener; this client is
     * also what startRtcConnect checks for.
     */
    @Override
    public void setSocketClient(LiveSession socketClient) {
        this.socketClient = socketClient;
        addSocketListener(socketClient, "multivoice_setting", multiVoiceSettingListener);
        addSocketListener(socketClient, "multivoice_update", multiVoiceUpdateListener);
    }

    /**
     * Most paths here check this listener for null before calling it.
     */
    @Override
    public void setRtcEventListener(RtcEventListener listener) {
        streamListener = listener;
    }

    /**
     * Starts a self apply. Checks run in order: socket, allowSpeak, video permission, IDLE. The
     * first failure yields onRtcConnectFailed and nothing changes. On success, status moves to
     * SELF_REQUESTing before the request is sent, and connectType is kept for ssktEnterRtc.
     */
    @Override
    public void startRtcConnect(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "callInPreView    audiovideo " + connectType + "   selfStatus = " + status);
        if (socketClient == null) {
            ELog.e(TAG, "startRtcConnect rtc mSocketClient is not connect");
            streamListener.onRtcConnectFailed();
            return;
        }
        if (!this.allowSpeak) {
            ELog.e(TAG, "startRtcConnect rtc isAllowSpeak is not open");
            streamListener.onRtcConnectFailed();
            return;
        }

        if (!allowVideo && connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            ELog.e(TAG, "startRtcConnect rtc no video permission ");
            streamListener.onRtcConnectFailed();
            return;
        }

        if (status != SSKT_STATUS.IDLE) {
            ELog.e(TAG, "startRtcConnect rtc is connection ");
            streamListener.onRtcConnectFailed();
            return;
        }
        status = SSKT_STATUS.SELF_REQUESTing;
        this.connectType = connectType;
        sendRequestSpeak();
    }

    /**
     * Accepts a pending invite with the same first three checks as startRtcConnect, but requires
     * TEACHER_REQUEST instead of IDLE. Status becomes agree_rtc, one of the two states that status
     * "30" accepts.
     */
    @Override
    public void agreeCallInPreView(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "agreeCallInPreView    audiovideo " + connectType + "  selfStatus = " + status);
        if (socketClient == null) {
            ELog.e(TAG, "startRtcConnect rtc mSocketClient is not connect");
            streamListener.onRtcConnectFailed();
            return;
        }
        if (!this.allowSpeak) {
            ELog.e(TAG, "startRtcConnect rtc isAllowSpeak is not open");
            streamListener.onRtcConnectFailed();
            return;
        }

        if (!allowVideo && connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            ELog.e(TAG, "startRtcConnect rtc no video permission ");
            streamListener.onRtcConnectFailed();
            return;
        }

        if (status != SSKT_STATUS.TEACHER_REQUEST) {
            ELog.e(TAG, "startRtcConnect rtc is connection ");
            streamListener.onRtcConnectFailed();
            return;
        }
        status = SSKT_STATUS.agree_rtc;
        this.connectType = connectType;
        sendAgreeRequest();
    }

    /**
     * Subscribes to an announced remote stream and hands the app a view holding it. Errors go to
     * the callback for an unknown id, an already subscribed entry, or an entry with no stream yet;
     * a null context returns with no callback. subscribed is set only after the user lookup
     * succeeds, so a failed attempt can be retried.
     */
    @Override
    public void pullRemoteStream(String remoteStreamId, PullRemoteStreamCallBack pullStreamCallBack) {
        ELog.d(TAG, "pullRemoteStreamWithStreamId    userId " + remoteStreamId);
        RemoteStreamItem item = remoteStreams.get(remoteStreamId);
        if (item != null) {
            if (item.isSubscribed()) {
                if (pullStreamCallBack != null) {
                    pullStreamCallBack.onError("this remote stream has subscribe.");
                }
            } else {
                if (item.getStream() == null) {
                    if (pullStreamCallBack != null) {
                        pullStreamCallBack.onError("this remote stream not find.");
                    }
                    return;
                }
                if (context == null) {
                    ELog.e(TAG, "pullRemoteStreamWithStreamId?context==null");
                    return;
                }
                HDMediaView mediaView = new HDMediaView(context);
                ELog.d(TAG, "pull stream " + item.getStream().getUserRole() + "    " + item.getStream().getUserId());

                try {
                    mediaView.addView(rtcManager.subscribeStream(context, item.getStream().getRemoteStream()));
                    RemoteStreamInfo remoteStreamInfo = new RemoteStreamInfo();
                    remoteStreamInfo.setUserId(remoteStreamId);
                    // The stream was already subscribed above, so a missing user has to be
                    // unsubscribed before returning.
                    CCUser ccUser = CCAtlasClient.getInstance().getUser(remoteStreamId);
                    if (ccUser == null) {
                        if (pullStreamCallBack != null) {
                            pullStreamCallBack.onError("open stream fail，There is no such person");
                        }
                        rtcManager.unsubscribeStream(item.getStream().getRemoteStream(), null);
                        return;
                    }
                    UserSetting userSetting = ccUser.getUserSetting();
                    remoteStreamInfo.setUserName(ccUser.getUserName());
                    if (userSetting != null) {
                        remoteStreamInfo.setAllowAudio(userSetting.isAllowAudio());
                        remoteStreamInfo.setAllowVideo(userSetting.isAllowVideo());
                    }
                    // Marking the entry subscribed stops notifyRemoteStreamEnable from announcing
                    // it again.
                    item.setSubscribed(true);
                    if (pullStreamCallBack != null) {
                        pullStreamCallBack.onSuccess(mediaView, remoteStreamInfo);
                    }
                } catch (StreamException e) {
                    e.printStackTrace();
                    if (pullStreamCallBack != null) {
                        pullStreamCallBack.onError("open stream error");
                    }
                }

            }
        } else {
            if (pullStreamCallBack != null) {
                pullStreamCallBack.onError("this stream is not find.");
            }
        }
    }

    /**
     * Clears subscribed before unsubscribing, whatever the outcome, and leaves the entry in the
     * map with its flags. An entry without a stream, or an unsubscribe that throws
     * StreamException, gets no callback.
     */
    @Override
    public void removeRemoteStream(String remoteStreamId, BaseCallback callback) {
        ELog.d(TAG, "removeRemoteStreamWithStreamId    userId " + remoteStreamId);
        RemoteStreamItem item = remoteStreams.get(remoteStreamId);
        if (item != null) {
            item.setSubscribed(false);
            // stream可能为空
            if (item.getStream() != null) {
                try {
                    rtcManager.unsubscribeStream(item.getStream().getRemoteStream(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            if (callback != null) {
                                callback.onSuccess("close stream success.");
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (callback != null) {
                                callback.onError("close stream failed.");
                            }

                        }
                    });
                } catch (StreamException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (callback != null) {
                callback.onError("this stream is not find.");
            }
        }
    }

    /**
     * Leaves whatever the current state is. The callback gets onSuccess after every branch except
     * a failed exitRtc, which reports an error and leaves status unchanged. agree_rtc, WAIT_UNRTC
     * and TEACHER_REQUESTing fall to default: nothing changes, yet onSuccess is still sent.
     */
    @Override
    public void hangUp(BaseCallback callback) {
        ELog.d(TAG, "hangUp   selfStatus " + status);
        switch (status) {
            case IDLE:

                break;
            // Applying: the pending speak request is cancelled, the server is told of the cancel,
            // and the 60 s task is stopped.
            case SELF_REQUESTing:
            case SELF_REQUEST:
                //取消申请SSKT

                if (speakRequest != null)
                    speakRequest.cancleRequest();
                status = SSKT_STATUS.IDLE;
                sendCancelRequest();
                cancelTimer();
                break;
            case TEACHER_REQUEST:
                //拒绝老师邀请，关闭SSKT
                status = SSKT_STATUS.IDLE;
                sendRejectSpeakRequest();
                break;
            case WAIT_RTC:
            case RTCING:
                // State is reset only when the RTC client reports that it left; exitRtc is not
                // called at all when rtcManager is null, because && short-circuits.
                if (rtcManager != null && rtcManager.exitRtc()) {
                    LiveStateManager.getInstance().setRtcStatus(0);
                    LiveStateManager.getInstance().setCurrentRole(userRole);
                    status = SSKT_STATUS.IDLE;
                    sendNotifyOff();
                    removeAllRemoteStreams();
                    if (userRole != 7) {
                        if (streamPlayer != null) {
                            // A player already PLAYING only has its speed reset to 1.0; otherwise
                            // it is switched back out of RTC mode.
                            if (streamPlayer.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.PLAYING) {
                                streamPlayer.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                            } else {
                                streamPlayer.setPlaySpeed(1.0f);
                            }
                        }
                    } else {
                        LiveStateManager state = LiveStateManager.getInstance();
                        ReportUtils.reportPlayStart(0, liveId, roomId, viewer.getId(), sessionId, 200, "", 0, 0L, "role = 7", state.getSessionId(), state.getLiveStatus(), state.getViewMode(), state.getViewingMode(), state.getSpeakStatus(), System.currentTimeMillis() - state.getStartTime(), state.getDelayWithServer());
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请稍后重试");
                    }
                    // Returning here skips the onSuccess call at the end.
                    return;
                }
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Only RTCING counts; WAIT_RTC does not.
     */
    @Override
    public boolean isRtcing() {
        return (status == SSKT_STATUS.RTCING);
    }

    @Override
    public void enableSound(boolean enableSound) {
        if (streamPlayer != null) {
            streamPlayer.enableSound(enableSound);
        }
    }

    @Override
    public void enableVideo(boolean enableVideo) {
        if (streamPlayer != null) {
            streamPlayer.enableVideo(enableVideo);
        }
    }

    /**
     * Same effect as the "multivoice_setting" listener, except both flags are taken
     * unconditionally and the caller's role is forwarded. IDLE is forced after hangUp for the same
     * reason as there.
     */
    @Override
    public void updateMultiVoiceStatus(boolean allowSpeakValue, int role, boolean canVideo) {
        ELog.d(TAG, "onUpdateAllowSpeakStatus2   " + allowSpeakValue);
        allowSpeak = allowSpeakValue;
        allowVideo = canVideo;
        if (!allowSpeak) {
            hangUp(null);
            status = SSKT_STATUS.IDLE;
        }
        if (streamListener != null) {
            streamListener.onSpeakStatusChanged(allowSpeakValue, role,
                    canVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
        }
    }

    @Override
    public void setPlayerCallback(LiveRtmpPlayerCallBack back) {
        if (streamPlayer != null) {
            streamPlayer.setPlayerCallback(back);
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (streamPlayer != null) {
            streamPlayer.setVideoType(videoType);
        }
    }

    @Override
    public void setPlaySpeed(float speedLevel) {
        if (streamPlayer != null) {
            streamPlayer.setPlaySpeed(speedLevel);
        }
    }

    /**
     * Keeps the current mode and quality and changes only the line; the call goes through
     * changeSource's 3000 ms throttle.
     */
    @Override
    public void changeLine(int line, LiveChangeSourceListener listener) {
        if (streamPlayer != null) {
            changeSource(streamPlayer.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, streamPlayer.getQuality(), line, listener);
        }
    }

    /**
     * Keeps the current mode and line and changes only the quality.
     */
    @Override
    public void changeQuality(int quality, LiveChangeSourceListener listener) {
        if (streamPlayer != null) {
            changeSource(streamPlayer.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, quality, streamPlayer.getPlaySourceIndex(), listener);
        }
    }

    @Override
    public void changePlayMode(DWLive.LivePlayMode mode, LiveChangeSourceListener listener) {
        if (streamPlayer != null) {
            // PLAY_MODE_TYEP_AUDIO maps to SOUND and every other mode to VIDEO; comparing the
            // result with VIDEO gives the isVideo flag.
            changeSource((mode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO) == DWBasePlayer.PlayMode.VIDEO,
                    streamPlayer.getQuality(), streamPlayer.getPlaySourceIndex(), listener);
        }
    }

    @Override
    public void setPlayMode(DWBasePlayer.PlayMode mode) {
        if (streamPlayer != null) {
            streamPlayer.setPlayMode(mode);
        }
    }

    /**
     * Stored for the requests and reports here, and forwarded to the player when one exists.
     */
    @Override
    public void setStreamId(String sessionId) {
        this.sessionId = sessionId;
        if (streamPlayer != null) {
            streamPlayer.setStreamId(sessionId);
        }
    }

    /**
     * Switches the pull stream at most once per 3000 ms; a call inside the window gets -2 and
     * changes nothing. Example: a switch at t = 10 000 ms blocks calls until t passes 13 000, so a
     * call at 12 500 receives -2. Otherwise the old mode, quality and line are captured before
     * changePlayUrl for comparison. The listener gets 0 or -1, the player restarts either way, and
     * the window restarts even after a failed change.
     */
    @Override
    public void changeSource(boolean isVideo, int quality, int line, LiveChangeSourceListener listener) {
        if (System.currentTimeMillis() - lastSwitchTime > 3000) {
            DWBasePlayer.PlayMode oldMode = streamPlayer.getPlayMode();
            int oldQuality = streamPlayer.getQuality();
            int oldLine = streamPlayer.getPlaySourceIndex();
            boolean success = streamPlayer.changePlayUrl(isVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND, quality, line);
            if (listener != null) {
                listener.onChange(success ? 0 : -1);
            }
            if (success) {
                notifySourceChanged(oldMode, oldQuality, oldLine);
            }
            if (streamPlayer != null) {
                streamPlayer.restart();
            }
            lastSwitchTime = System.currentTimeMillis();
        } else {
            if (listener != null) {
                listener.onChange(-2);
            }
        }
    }

    /**
     * Compares the values captured before the change with the player's current ones; nothing is
     * sent when no listener is set.
     */
    private void notifySourceChanged(DWBasePlayer.PlayMode mode, int quality, int line) {
        if (streamListener == null) {
            return;
        }
        // A mode change resends the lists for the new mode. A quality change resends the quality
        // list and the video lines. A change of line alone resends only the line list for the
        // current mode.
        if (streamPlayer.getPlayMode() != mode) {
            if (streamPlayer.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                streamListener.onQualityChanged(streamPlayer.getPlayUrlInfo().getQualityList(),
                        streamPlayer.getPlayUrlInfo().getQualityInfo(streamPlayer.getPlayUrlInfo().getQualityList(), streamPlayer.getQuality()));
                streamListener.onLineChanged(streamPlayer.getPlayUrlInfo().getVideoLineList(streamPlayer.getQuality()), streamPlayer.getPlaySourceIndex());
            } else {
                streamListener.onLineChanged(streamPlayer.getPlayUrlInfo().getAudioLineList(), streamPlayer.getPlaySourceIndex());
            }
        } else {
            if (quality != streamPlayer.getQuality()) {
                streamListener.onQualityChanged(streamPlayer.getPlayUrlInfo().getQualityList(),
                        streamPlayer.getPlayUrlInfo().getQualityInfo(streamPlayer.getPlayUrlInfo().getQualityList(), streamPlayer.getQuality()));
                streamListener.onLineChanged(streamPlayer.getPlayUrlInfo().getVideoLineList(streamPlayer.getQuality()), streamPlayer.getPlaySourceIndex());
            } else {
                if (line != streamPlayer.getPlaySourceIndex()) {
                    if (streamPlayer.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                        streamListener.onLineChanged(streamPlayer.getPlayUrlInfo().getVideoLineList(streamPlayer.getQuality()), streamPlayer.getPlaySourceIndex());
                    } else {
                        streamListener.onLineChanged(streamPlayer.getPlayUrlInfo().getAudioLineList(), streamPlayer.getPlaySourceIndex());
                    }
                }
            }
        }
    }

    /**
     * Has no effect in this class; speaking status arrives through updateMultiVoiceStatus and the
     * "multivoice_setting" listener.
     */
    @Override
    public void updateSpeakStatus(boolean allowSpeakValue, int role, boolean canVideo) {
    }

}
