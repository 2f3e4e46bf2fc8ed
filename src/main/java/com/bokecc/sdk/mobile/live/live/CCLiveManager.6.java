package com.bokecc.sdk.mobile.live.live;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryDrawRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryPageRequest;
import com.bokecc.sdk.mobile.live.request.QaHistoryRequest;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.LotteryActionRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.InteractionOngoingRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.room.ScreenProjectionRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.ObjectUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.live.component.CoursewareComponent;
import com.bokecc.sdk.mobile.live.live.component.LoginManager;
import com.bokecc.sdk.mobile.live.live.component.QaComponent;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;


    private String viewerName;

    private LiveDigestRequest2 chatRequest;

    private String liveId;
    private String userId;
    private String roomId;

    private String userToken;

    private LoginInfo loginInfo;

    private DWLiveListener liveListener;

    private QaComponent chatManager;

    private CoursewareComponent chatLoader;

    private RoomInfo roomInfo;

    private LiveInfo liveInfo;

    private LiveSession messageSender;

    private int docType;

    private RoomDocsRequest chatTokenRequest;

    private LiveDigestRequest primaryRequest;

    private LiveDigestRequest secondaryRequest;

    private HistoryInfoRequest chatHandlerClient;

    private long connectStartTime;

    private QaHistoryRequest loginHandler;

    private int reconnectCount;

    private BaseStreamLib streamManager;

    private Timer roomCountTimer;
    private TimerTask roomCountTask;

    private long loginStartTime;

    private String currentLine;

    private long lastEventTime;

    private LiveHistoryDrawRequest broadcastHandler;

    private LoginManager chatClientHolder;

    private PunchViewerRequest interactionHandler;

    private TemplateInfo templateInfo;

    private LiveTimeRequest liveEventHandler;

    private LiveHistoryPageRequest pageRequest;

    private ChatTopRequest chatTopRequest;

    private LotteryActionRequest lotteryStatusRequest;

    private LotteryCommitRequest liveHandler;

    private String announcement;

    private Viewer viewer;

    private boolean isInitFinished;

    private InteractionConfigure interactionConfigure;

    private TokenRequest interactiveTokenRequest;

    private VideoLogo mVideoLogo;

    private List<BaseCallback<String>> stringCallbacks;

    private InteractionOngoingRequest connectionState;

    private volatile List<InteractionOngoing> interactionOngoingList;

    private List<BaseCallback<List<InteractionOngoing>>> interactionCallbacks;

    private int viewMode;

    private ForegroundCallback.Listener foregroundListener;

    private volatile String currentInteractionId;


    @Override
    public void startLogin(LoginInfo loginInfo, DWLiveLoginListener dwLiveLoginListener) {
        if (PatchProxy.proxy(new Object[]{loginInfo, dwLiveLoginListener}, this, changeQuickRedirect, false, 1037, new Class[]{LoginInfo.class, DWLiveLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "1-1//?loginInfo==null?:" + (loginInfo == null) + "&dwLiveLoginListener==null?:" + (dwLiveLoginListener == null) + "");
        // Taken before the null checks, so the start time is recorded even when the call then
        // throws.
        loginStartTime = System.currentTimeMillis();
        ObjectHelper.requireNonNull(loginInfo, "loginInfo can't be null");
        ObjectHelper.requireNonNull(dwLiveLoginListener, "dwLiveLoginListener can't be null");

        roomId = loginInfo.getRoomId();
        userId = loginInfo.getUserId();
        viewerName = loginInfo.getViewerName();

        ObjectUtil.logNull("CCLiveManager", roomId, "roomId is null");
        ObjectUtil.logNull("CCLiveManager", userId, "userId is null");

        // 初始化
        chatClientHolder = new LoginManager();

        chatClientHolder.login(loginInfo, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(final CCLoginInfo loginInfo, final LiveDigestInfo digestInfo, final LiveDigestInfo.MultiplevoiceDTO mvInfo) {
                if (PatchProxy.proxy(new Object[]{loginInfo, digestInfo, mvInfo}, this, changeQuickRedirect, false, 1138, new Class[]{CCLoginInfo.class, LiveDigestInfo.class, LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "onLoginSuccess", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "2-1/login/onLoginSuccess?loginResponse==null?:" + (loginInfo == null) + "&digestResponse==null?:" + (digestInfo == null) + "&mvResponse==null?:" + (mvInfo == null) + "");
                // The login result and the listener are passed on to startLogin2 to finish setting
                // up the room.
                startLogin2(loginInfo, digestInfo, mvInfo, dwLiveLoginListener);
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "onLoginFailed", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "2-2/login/onLoginFailed?code=" + errorCode + "&msg=" + errorMsg);
                // onException is raised before onLoginFailed, so listeners see the error object
                // first.
                dwLiveLoginListener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, errorMsg));
                dwLiveLoginListener.onLoginFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void startPlayedBackPlay(int position) throws IOException, DWLiveException {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 1053, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "startPlayedBackPlay", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?time=" + position);
        // roomInfo is set only after login; calling this before then throws NullPointerException.
        int dvr = roomInfo.getDvr();//最大回溯时间 单位:小时
        if (dvr > 0) {
            // dvr is in hours and the position is capped at dvr * 3600 seconds, so with dvr = 2 a
            // request for 9000 plays from 7200. When dvr is 0 or less, nothing happens.
            preparePlayerAsync(Math.min(position, dvr * 60 * 60));
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "stop", new String[]{"tag_new_log", "tag_lifecycle"}, "1-1//?");

        // Clears per-session state so that a later login does not see the previous room's
        // announcement, interactions or logo.
        announcement = null;

        isInitFinished = false;

        currentInteractionId = null;
        interactionOngoingList = null;
        // Both lists are cleared without a null check, so they must already exist before stop is
        // called.
        stringCallbacks.clear();
        interactionCallbacks.clear();

        interactionConfigure = null;
        mVideoLogo = null;
        if (null != interactiveTokenRequest) {
            interactiveTokenRequest.onRequestCancel();
            interactiveTokenRequest = null;
        }
        if (null != connectionState) {
            connectionState.onRequestCancel();
            connectionState = null;
        }
        if (chatTopRequest != null) {
            chatTopRequest.cancleRequest();
            chatTopRequest = null;
        }
        if (secondaryRequest != null) {
            secondaryRequest.cancleRequest();
            secondaryRequest = null;
        }
        if (chatRequest != null) {
            chatRequest.cancleRequest();
            chatRequest = null;
        }
        if (chatTokenRequest != null) {
            chatTokenRequest.cancleRequest();
            chatTokenRequest = null;
        }
        if (chatHandlerClient != null) {
            chatHandlerClient.cancleRequest();
            chatHandlerClient = null;
        }
        if (loginHandler != null) {
            loginHandler.cancleRequest();
            loginHandler = null;
        }

        if (chatManager != null) {
            chatManager.release();
            chatManager = null;
        }

        if (chatLoader != null) {
            chatLoader.release();
            chatLoader = null;
        }
        LiveStateManager.getInstance().reset();
        // The stream manager is released but kept, unlike the requests and components above, which
        // are also set to null.
        if (streamManager != null) {
            streamManager.release();
        }
        // The timer is stopped before the socket is disconnected, so no tick can restart playback
        // on a closing session.
        stopRoomCountTimer();
        disconnectSocketIO();

        // Removing the foreground listener and reporting the stop are wrapped together, so a
        // failure in either one is only printed and stop still finishes.
        try {
            ForegroundCallback.getInstance().removeListener(foregroundListener);

            ReportUtils.reportStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ELog.logi("CCLiveManager", "stop", new String[]{"tag_new_log", "tag_lifecycle"}, "2-1//?stop end");
    }

    @Override
    public void switchLocalCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (streamManager != null) {
            streamManager.switchCamera();
        }
    }

    /**
     * 上报屏幕共享人数
     */
    private void reportProjectionCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1//?");
        // At most one report is sent per 3000 ms; extra calls inside that window are logged and
        // dropped.
        if(!DebouncingUtils.isValid("reportProjectionCount", 3000L)){
            ELog.loge("CCLiveManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1//?!DebouncingUtils.isValid");
            return;
        }
        String viewerId;
        String viewerName;
        String viewerToken;

        // With no viewer, the id, name and token are sent as empty strings.
        viewerId = (null != viewer) ? viewer.getId() : "";
        viewerName = (null != viewer) ? viewer.getName() : "";
        viewerToken = (null != viewer) ? viewer.getKey() : "";
        new ScreenProjectionRequest(viewerToken, userId, roomId, liveId, null, viewerId, viewerName, new RequestCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1198, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1/onFailure/?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1197, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1/onSuccess/?response");
            }
        });
    }

    private void startRoomCountTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "startRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        // Cancel both the old task and the old timer before making new ones, so repeated starts
        // never leave two timers ticking.
        if (roomCountTask != null) {
            roomCountTask.cancel();
        }
        if (roomCountTimer != null) {
            roomCountTimer.cancel();
        }
        roomCountTimer = new Timer();
        roomCountTask = new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 连接中每15秒执行一次
                if (messageSender != null && messageSender.isConnected() && lastEventTime % 15L == 0L) {
                    messageSender.stopPlayback();
                    messageSender.startPlayback();
                }
                // Reporting runs on ticks that are multiples of the report interval, starting with
                // tick 0. The interval is used as a modulus, so a zero value would throw
                // ArithmeticException on the timer thread.
                if (lastEventTime % LiveStateManager.getInstance().getReportInterval() == 0L) {
                    LiveStateManager.getInstance().report();
                }

                // The counter is never reset here, so restarting the timer keeps the old phase of
                // the 15-second and report cycles.
                lastEventTime++;
            }
        };
        // No initial delay, so the first tick runs at once, then every 1000 ms on the Timer's own
        // thread rather than the caller's.
        roomCountTimer.schedule(roomCountTask, 0, 1000);//每个1秒执行一次
    }

    /**
     * Cancels without clearing the fields; startRoomCountTimer always builds a fresh Timer, since
     * a cancelled one cannot be scheduled again.
     */
    private void stopRoomCountTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "stopRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        if (roomCountTask != null) {
            roomCountTask.cancel();
        }
        if (roomCountTimer != null) {
            roomCountTimer.cancel();
        }
    }

    /**
     * 更新直播信息
     */
    private void updateLiveInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "updateLiveInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?liveInfo==null?:" + (liveInfo == null) + "");
        if (liveInfo == null) {
            ELog.e("CCLiveManager", "updateLiveInfo liveInfo is null please call start first");
            return;
        }
        // The start time is the local device clock, formatted as yyyy-MM-dd HH:mm:ss, and the
        // duration is reset to 0.
        Date date = new Date(System.currentTimeMillis());
        // A new SimpleDateFormat is made on each call because that class is not thread-safe to
        // share.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String liveStartTime = simpleDateFormat.format(date);
        liveInfo.setLiveStartTime(liveStartTime);
        liveInfo.setLiveDuration(0L);
    }

    /**
     * 获取摘要信息
     */
    private void getDigestInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?");
        requestDigestInfo(userToken, this.userId, this.roomId, new RequestCallback<LiveDigestInfo>() {
            @Override
            public void onSuccess(LiveDigestInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1181, new Class[]{LiveDigestInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCDigestRequest/onSuccess?response==null?:" + (response == null) + "");
                // The response is used without a null check even though the log above tests it, so
                // a null response throws here.
                LiveStateManager.getInstance().setDelayWithServer(response.getDelayWithServer());
                ELog.d("CCLiveManager", "request digest success");
                // liveId is reset to empty on every success, so a response with no live id clears
                // the previous one.
                liveId = "";
                if (response.getLive() != null && response.getLive().getId() != null) {
                    liveId = response.getLive().getId();
                    if (streamManager != null) {
                        streamManager.setLiveId(response.getLive().getId());
                    }
                    LiveStateManager.getInstance().setLiveId(response.getLive().getId());
                }
                // viewMode and liveScene stay 0 when the room settings are missing; the field
                // viewMode is updated only when they are present.
                int viewMode = 0;
                int liveScene = 0;
                if (null != response.getRoom() && null != response.getRoom().getSettings()) {
                    viewMode = response.getRoom().getSettings().getViewMode();
                    CCLiveManager.this.viewMode = viewMode;
                    liveScene = response.getRoom().getSettings().getLiveScene();
                    LiveStateManager.getInstance().setViewMode(viewMode);
                }
                LiveDigestInfo.LiveDTO liveInfo = response.getLive();
                // Multi-voice is on only when the room settings report multiVoice equal to 1.
                boolean multiVoice = (null != response.getRoom() && null != response.getRoom().getSettings() && response.getRoom().getSettings().getMultiVoice() == 1) ? true : false;
                if (liveInfo != null) {
                    int seminarPreparation = liveInfo.getSeminarPreparation();
                    int status = liveInfo.getStatus();
                    // Status 1 plays (state 1) unless the scene is 1 and seminar preparation is 1,
                    // which gives state 0 instead. Any other status, or a missing live object,
                    // also gives state 0.
                    if (1 == status) {
                        if (liveScene == 1 && seminarPreparation == 1) {
                            processPlayStatus(0, null, multiVoice, viewMode);
                        } else {
                            processPlayStatus(1, null, multiVoice, viewMode);
                        }
                    } else {
                        processPlayStatus(0, null, multiVoice, viewMode);
                    }
                } else {
                    processPlayStatus(0, null, multiVoice, viewMode);
                }

                ReportUtils.reportPlayerDataSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1182, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCDigestRequest/onFailure?errorCode&errorMsg");
                ReportUtils.reportPlayerDataError(errorMsg);
                if (liveListener != null) {
                    liveListener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get digest info failed"));
                }
            }
        });
    }

    /**
     * 初始化IO信息
     */
    private void initSockIO() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "1-1//?");
        try {
            // The reconnect count and connect start time are reset before each fresh connect.
            reconnectCount = 0;
            connectStartTime = System.currentTimeMillis();
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "1-2//?currentPusher=" + this.currentLine);
            // The socket address is whatever line is current at this moment; currentLine must be
            // set beforehand.
            String socketUrl = this.currentLine;
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "1-3//?socketUrl=" + socketUrl);
            // Any exception from connect, including a null messageSender, is caught below and
            // reported to the listener as CONNECT_SERVICE_FAILED.
            messageSender.connect(socketUrl, liveListener, roomInfo, templateInfo, viewer, true, docType, userToken, roomId, userId);
            if (streamManager != null) {
                // The stream manager is handed the session only after connect returns without
                // throwing.
                streamManager.setSocket(messageSender);
            }
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "2-1//?init end");
        } catch (Exception e) {
            ELog.loge("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "2-2//?e=" + e.getMessage());
            if (liveListener != null) {
                liveListener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "initSockIO failed"));
            }
        }
    }

}
