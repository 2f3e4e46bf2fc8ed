/*
 * Runs a viewer's session in a live room as one shared instance. startLogin logs in through
 * LoginManager, initStreamAndJoin builds the stream library to match the room's multi-voice
 * setting, and handleLoginSuccess stores the room, viewer, socket lines and document settings
 * before reporting onLogin. After a listener is set, start(context) starts a once-a-second room
 * timer and loads the document view. It then fetches the live status (digest, then role, then play
 * URL, ending in an HDMediaView handed to the listener) and loads history before connecting the
 * socket. Socket traffic returns through the listener objects built in the constructor, which
 * forward to the live, chat, document and RTC listeners. stop() releases the per-live requests,
 * stream, timer and socket, and onDestroy calls stop() and then clears the remaining state.
 */
package com.bokecc.sdk.mobile.live.live;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveExtraListener;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.callback.BanChatListener;
import com.bokecc.sdk.mobile.live.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.callback.DocPageListener;
import com.bokecc.sdk.mobile.live.callback.LiveEventListener;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.common.callback.ResultCallback;
import com.bokecc.sdk.mobile.live.common.chat.LiveCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCQaHistoryInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.other.LiveLineSwitchListener;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.ObjectUtil;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.TimeUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.core.event.NetworkChangeEvent;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.live.component.CoursewareComponent;
import com.bokecc.sdk.mobile.live.live.component.LoginManager;
import com.bokecc.sdk.mobile.live.live.component.QaComponent;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayUrlInfoBean;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.pojo.QaSendErrorBean;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.InteractionOngoingRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryDrawRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryPageRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.LotteryActionRequest;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.LotteryWinInfoRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.request.QaHistoryRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketGrabRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.request.UserLoginRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.room.ScreenProjectionRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.session.SocketEventCallback;
import com.bokecc.sdk.mobile.live.session.SocketUrlHelper;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.stream.RtcEventListener;
import com.bokecc.sdk.mobile.live.stream.StreamLibFactory;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All room state lives in instance fields shared by the callbacks below. Some callbacks post their
 * listener calls to mainHandler so they reach the main looper; others call the listeners directly
 * on whatever thread delivered the result, so listener code may be entered from either.
 */
public class CCLiveManager extends DWLive {

    private static final String TAG = "CCLiveManager";
    private static final String FLAG_LOG = "CCLiveManager";
    /**
     * Tag strings passed to ELog in the tag array. Methods that spell the tags out as string
     * literals use these same values, so log filters match both forms.
     */
    private static final String FLAG_NEW_LOG = "tag_new_log";
    private static final String FLAG_USER_CALL = "tag_user_call";
    private static final String FLAG_LOGIN = "tag_login";
    private static final String FLAG_LIVE_START = "tag_live_start";
    /**
     * Default for delaySeconds in seconds. initStreamAndJoin and onDestroy restore it; the room's
     * delay setting, a scRole of 7 (which sets 0) or a play URL's doc delay replace it later.
     */
    private static final int DELAY_TIME = 3;

    /**
     * Set once by getInstance and never cleared by onDestroy, so each later room reuses this
     * object and relies on stop() and onDestroy to reset its fields.
     */
    private static CCLiveManager instance;

    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private static final int RETRY_DELAY_MS = 1300;
    /**
     * Read by the PatchProxy.proxy guards in this class. When a guard reports isSupported, the
     * guarded method skips its own body, or returns the guard's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored by start(). reloadVideo restarts with it, getPlayUrl reads the screen orientation
     * from it, and getNotRtcUrl drops the prepared player view when it is null, which is the case
     * after onDestroy.
     */
    private Context appContext;
    // rtc 连接监听器
    private RTCConnectListener rtcConnectListener;
    /**
     * Built from the multi-voice data returned with login. getAuth() == 1 marks a multi-voice
     * room: it picks the stream library type, turns on the 11-second recall guard in
     * callInPreviewWithType, and is compared with later status data to detect a changed room
     * setting.
     */
    private MultiplevoiceBean multiplevoiceBean;
    /**
     * Stamped in initSockIO. onConnect reports the time from this stamp to the connect.
     */
    private long connectStartTime;
    /**
     * Starts as the LoginInfo viewer name. It is replaced by the server's viewer name when that is
     * non-empty and by each nickname change the socket confirms. TokenRequest sends it.
     */
    private String viewerName;
    private LiveTimeRequest liveTimeRequest;
    // 多路音视频（连麦）信息请求
    private LiveDigestRequest2 multiVoiceRequest;
    /**
     * Null until login succeeds. After login it is non-null (an empty configure when the room has
     * none) until stop() clears it. The interactive token and ongoing-interaction calls refuse to
     * run while it is null.
     */
    private InteractionConfigure interactionConfigure;
    /**
     * Digest from login. A newly created CoursewareComponent takes the value held at that moment.
     */
    private LiveDigestInfo digestInfo;
    private LiveDigestBean liveDigestBean;
    /**
     * Seeded from the digest meta at login, replaced or cleared by socket announcements, and set
     * to null by stop().
     */
    private volatile String announcement;
    /**
     * Taken from LiveSession.getInstance() in executeInitSocketTask and nulled by
     * disconnectSocketIO. The send methods check it, so they do nothing before start() or after
     * stop().
     */
    private LiveSession liveSession;
    /**
     * Cached answer of the last successful InteractionOngoingRequest. While it is non-null,
     * getInteractiveOngoing answers at once; stop() clears it.
     */
    private volatile List<InteractionOngoing> interactionOngoingList;
    private String userToken;
    private String roomId;
    private String userId;
    private RtcCallBack rtcCallBack;
    private String liveId;
    /**
     * Cached interactive token from TokenRequest. A non-empty value is handed out without a
     * request until stop() clears it.
     */
    private String currentInteractionId;
    /**
     * Receives punch start, punch end and sign-status query results. Setting it to null silences
     * all three.
     */
    private BaseCallback<PunchAction> punchCallback;
    private RoomInfo roomInfo;
    private LiveInfo liveInfo;
    /**
     * Last lottery remembered for duplicate filtering. handleLoginSuccess resets it, and
     * queryLotteryStatus only updates it while filterRepeatedLottery is on.
     */
    private LotteryAction lotteryAction;
    private Viewer viewer;
    /**
     * Time of the last grabRedPacket attempt, used for its one-second throttle.
     */
    private long lastGrabTime;
    private VideoLogo videoLogo;
    private TemplateInfo templateInfo;
    private DocListener docListener;
    private PublishInfo publishInfo;
    private ChatListener chatListener;
    /**
     * backupLine, currentLine and defaultLine are socket URLs built from the digest's primary and
     * secondary IM hosts. currentLine starts as defaultLine and is the URL initSockIO connects to.
     */
    private String backupLine;
    private String currentLine;
    private String defaultLine;
    /**
     * Documents of the room by document id. The room docs request in getHistoryInfoData fills it;
     * changePageTo cannot work while it is null.
     */
    private HashMap<String, RoomDocInfo> docInfos;
    /**
     * Filled at login from the room settings' getWatermark() as a string. It is passed as the
     * document id to getLiveDocUrl and DocBusinessInfo.
     */
    private String currentDocId;
    //翻页时连续的动画
    private String animation;
    // 文档正在初始化
    private boolean isDocPreparing;
    // 文档暂停时缓存的画笔数据
    private String cachedSessionId;
    /**
     * From the room settings' getStandardWatermark() at login. Only when it and a page's sign are
     * both non-zero is the watermarked cover image used.
     */
    private int docType;
    private ChatTopRequest chatTopRequest;
    private PunchCommitRequest punchCommitRequest;
    private LiveDigestRequest primaryRequest;
    private LiveDigestRequest secondaryRequest;
    private LiveHistoryDrawRequest liveHistoryDrawRequest;
    private QaHistoryRequest qaHistoryRequest;
    private LiveHistoryPageRequest liveHistoryPageRequest;
    private HistoryInfoRequest historyInfoRequest;
    private DWLiveListener liveListener;
    private UserLoginRequest userLoginRequest;
    private DWLiveExtraListener extraListener;
    private InteractionOngoingRequest interactionOngoingRequest;
    /**
     * Fresh Timer and TimerTask pairs are created by startRoomCountTimer and cancelled by
     * stopRoomCountTimer, so at most one tick task is tracked.
     */
    private Timer roomCountTimer;
    private RoomDocsRequest roomDocsRequest;
    private TimerTask roomCountTask;
    private LotteryCommitRequest lotteryCommitRequest;
    private DocEngine docEngine;
    private LotteryActionRequest lotteryActionRequest;
    private boolean isInitFinished;
    private PunchViewerRequest punchViewerRequest;
    private String pageDocId;
    private LotteryWinInfoRequest lotteryWinInfoRequest;
    /**
     * Last presenter page, stored by applyPageChange. changeDocModeType replays it when the viewer
     * returns to normal paging.
     */
    private PageInfo pageInfo;
    private TokenRequest tokenRequest;
    private String groupId;
    private RedPacketRequest redPacketRequest;
    /**
     * Stream library chosen by StreamLibFactory at login. stop() releases it and keeps the object;
     * onDestroy and the next login destroy it. Most player and RTC calls do nothing while it is
     * null.
     */
    private BaseStreamLib streamLib;
    private RedPacketGrabRequest redPacketGrabRequest;
    private CoursewareComponent coursewareComponent;
    private QaComponent qaComponent;
    /**
     * Counts down once for the history-plus-documents path and once for the Q&A path. When it
     * reaches zero the history callback reports success.
     */
    private CountDownLatch connectLatch;
    /**
     * Time the last call ended, or the time of onDestroy. callInPreviewWithType measures its
     * 11-second guard from it.
     */
    private long lastCallTime;
    private RedPacketRankRequest redPacketRankRequest;
    private DWLiveLoginListener loginListener;
    private LoginManager loginManager;
    private LoginInfo loginInfo;
    /**
     * Set by the first history or Q&A failure so that only one onError reaches the history
     * callback. Nothing in this class sets it back to false.
     */
    private boolean isDestroyed = false;
    private final boolean isSingleton;
    /**
     * Starts as PREPARING. processPlayStatus and the stream-end event change it; the value is
     * reported through onLiveStatus.
     */
    private DWLive.PlayStatus playStatus;
    /**
     * Delay in seconds handed to streamLib.init at login. It is later overwritten by a role of 7
     * (0) or by a play URL's doc delay.
     */
    private int delaySeconds;
    /**
     * View mode from the latest digest room settings. It is used as the line index when play URLs
     * are requested.
     */
    private int viewMode;
    /**
     * Document display mode from the room settings. The value 2 means fit width, as read by
     * isDocFitWidth and getDocUrlInfo.
     */
    private int docFitMode;
    private int docZoomSwitch;
    private int playType;
    /**
     * True when the room settings report getVrOpen() == 1. It is passed to requestPlayUrl.
     */
    private boolean isLive;
    /**
     * True only when the room setting getNoLivePlayerLagRetry() is 0, or when the room has no
     * settings. It is passed to streamLib.init.
     */
    private boolean isChatEnabled;
    /**
     * Bound to the main looper. Every mainHandler.post in this class runs on the UI thread.
     */
    private final Handler mainHandler;
    /**
     * Set while the app is in the background. handleDrawData then caches draw data instead of
     * drawing.
     */
    private boolean isPaused;
    private boolean isClosed;
    private boolean isConnected;
    private boolean isLiveStop;
    /**
     * When true, queryLotteryStatus drops a response equal to the last one it delivered.
     */
    private boolean filterRepeatedLottery;
    /**
     * Set true on entering PLAYING. reloadPageChange requires it, and the courseware component
     * receives it.
     */
    private AtomicBoolean isPlaying;
    // 问答是否正在发送
    private AtomicBoolean questionSending;
    /**
     * Count of room timer ticks, one per second. The 15-tick playback refresh and the state report
     * are scheduled off its value; it is not reset between starts.
     */
    private long lastEventTime;
    // 登录开始时间，用于计算加入直播间的耗时
    private long loginStartTime;
    /**
     * Successful socket reconnects since the last initSockIO, reported when the socket connects.
     */
    private int reconnectCount;
    private final LiveEventListener liveEventListener;
    private final ConnectionListener connectionListener;
    private final DocPageListener docPageListener;
    private final BanChatListener banChatListener;
    private int connectRetryCount;
    // 回调链表
    private List<BaseCallback<String>> stringCallbacks;
    /**
     * Callers waiting on a pending InteractionOngoingRequest. The list is drained on success or
     * failure and cleared without notice by stop().
     */
    private List<BaseCallback<List<InteractionOngoing>>> interactionCallbacks;
    private final RtcEventListener rtcEventListener;
    private boolean isWaitingLogin;
    private ForegroundCallback.Listener foregroundListener;

    /**
     * Private so the object only comes from getInstance. It builds the listener objects that
     * executeInitSocketTask and initStreamAndJoin attach later, so they exist before any session
     * or stream library does.
     */
    private CCLiveManager() {
        isSingleton = true;
        mainHandler = new Handler(Looper.getMainLooper());
        isPlaying = new AtomicBoolean(false);
        questionSending = new AtomicBoolean(false);
        stringCallbacks = new ArrayList<>();
        interactionCallbacks = new ArrayList<>();
        delaySeconds = DELAY_TIME;
        playStatus = PlayStatus.PREPARING;

        // 直播间 socket 连接状态：上报并转给聊天室
        connectionListener = new ConnectionListener() {
            @Override
            public void onConnecting() {
                // Connection states are only passed on to the chat listener; the live listener is
                // not told.
                if (chatListener != null) {
                    chatListener.onConnecting();
                }
            }

            @Override
            public void onConnect() {
                // Measured from the stamp set in initSockIO: stamped at 10,000 ms and connected at
                // 10,850 ms reports 850 ms, together with the reconnect count so far.
                long elapsed = System.currentTimeMillis() - connectStartTime;
                ReportUtils.reportPusherSuccess6(0, roomId, userId, viewer == null ? "" : viewer.getId(), reconnectCount, elapsed, "success");
                if (chatListener != null) {
                    chatListener.onConnect();
                }
            }

            @Override
            public void onDisconnect() {
                ReportUtils.reportPusherFailed6(0, roomId, userId, userToken, "socket onDisconnect ");
                if (chatListener != null) {
                    chatListener.onDisconnect();
                }
            }

            @Override
            public void onReconnecting() {
                if (chatListener != null) {
                    chatListener.onReconnecting();
                }
            }

            @Override
            public void onReconnect() {
                // initSockIO resets this count to 0, so it counts reconnects of the current
                // connection only.
                reconnectCount++;
                if (chatListener != null) {
                    chatListener.onReconnect();
                }
            }

            @Override
            public void onReconnectFailed() {
                ReportUtils.reportPusherReconnectFailed6(0, roomId, userId, viewer == null ? "" : viewer.getId(), userToken);
                if (chatListener != null) {
                    chatListener.onReconnectFailed();
                }
            }
        };

        // 房间设置中的连麦权限与通用禁言
        banChatListener = new BanChatListener() {
            @Override
            public void onSpeakStatus(boolean allowSpeak, int engineType) {
                if (streamLib != null) {
                    // Speak permission is applied to the stream library only; the live listener
                    // learns of it through the RTC events the library raises.
                    streamLib.updateSpeakStatus(allowSpeak, engineType, false);
                }
            }

            @Override
            public void onBanChat(BanChatBroadcast ban) {
                if (liveListener != null) {
                    liveListener.onBanChatBroadcast(ban);
                }
            }
        };

        // 文档的翻页、动画、画笔与课件跟随
        docPageListener = new DocPageListener() {
            @Override
            public void onDocUpdate(String docLastModify) {
                // Empty modification stamps are dropped, so the doc SDK only sees real follow
                // changes.
                if (docListener != null && !TextUtils.isEmpty(docLastModify)) {
                    docListener.onDocActionInput(DocActionType.FOLLOW_CHANGE, docLastModify);
                }
            }

            @Override
            public void onAnimationChange(String animation) {
                // applyAnimation also stores the step, so changeDocModeType can replay it after
                // free browsing.
                applyAnimation(animation);
            }

            @Override
            public void onDraw(String draw) {
                // The built-in DocEngine gets the draw through handleDrawData, which caches it
                // while in the background. The external docListener gets it immediately, whatever
                // the foreground state.
                handleDrawData(draw);
                if (docListener != null && !TextUtils.isEmpty(draw)) {
                    docListener.onDocActionInput(DocActionType.DRAW_CHANGE, draw);
                }
            }

            @Override
            public void onPageInfo(final PageInfo info) {
                // Posted to the main thread because applyPageChange drives the document views. The
                // listener is told of the page only after the views have been updated.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyPageChange(info, info.getJsonString());
                        if (liveListener != null) {
                            liveListener.onPageChange(info.getDocId(), info.getDocName(), info.getWidth(), info.getHeight(), info.getPageIndex(), info.getTotalPage());
                        }
                    }
                });
            }
        };

        // 直播间事件：推流开始/结束、公告、禁播、签到、踢出
        liveEventListener = new LiveEventListener() {
            @Override
            public void onKickOut(final int kickOutType) {
                // 被踢出直播间
                if (liveListener != null) {
                    liveListener.onKickOut(kickOutType);
                }
            }

            @Override
            public void onStreamEnd(final boolean enable, final String liveStop, boolean liveClosed) {
                // Handled on the main thread. Status goes back to PREPARING, playback stops, and
                // the listener hears onLiveStatus, onStreamEnd and onLiveStop in that order.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playStatus = PlayStatus.PREPARING;
                        if (streamLib != null) {
                            streamLib.stop();
                        }
                        if (liveListener != null) {
                            liveListener.onLiveStatus(playStatus);
                            liveListener.onStreamEnd(enable);
                            liveListener.onLiveStop(enable, liveStop);
                        }
                    }
                });
            }

            @Override
            public void onAnnouncement(boolean removed, String msg) {
                // A removal clears the cached text, so getAnnouncement returns null until a new
                // announcement arrives.
                announcement = removed ? null : msg;
                if (liveListener != null) {
                    liveListener.onAnnouncement(removed, msg);
                }
            }

            @Override
            public void onAuthorized() {
                ELog.i(TAG, "socket authorized");
            }

            @Override
            public void onLiveStop() {
                // 转播切换，重新获取直播状态
                getPlayRtmpStatus(null);
            }

            @Override
            public void onLiveClose() {
                // Same as onLiveStop: a null digest makes getPlayRtmpStatus request a fresh digest
                // and decide the play status again.
                getPlayRtmpStatus(null);
            }

            @Override
            public void onMuteChanged(boolean mute) {
                // 禁播时停止播放，解禁后重新获取直播状态
                if (mute) {
                    // Muting only stops the player. The play status and the socket are left as
                    // they are, so unmuting can start playback again.
                    if (streamLib != null) {
                        streamLib.stop();
                    }
                } else {
                    // Unmuting re-runs the status check, which requests play URLs again if the
                    // live is still on.
                    getPlayRtmpStatus(null);
                }
            }

            @Override
            public void onNickNameChanged(String nickName) {
                // 昵称修改成功
                viewerName = nickName;
            }

            @Override
            public void onStreamStart(DigestInfo digestInfo) {
                // 推流开始
                updateLiveInfo();
                // updateLiveInfo restamps the start time and zeroes the duration. The digest
                // carried by the event is then applied directly, with no digest request.
                getPlayRtmpStatus(digestInfo);
            }

            @Override
            public void onPunchAction(PunchAction punchAction) {
                // Punch starts, punch ends and sign-status query results all arrive through
                // onSuccess, so the callback has to tell them apart from the PunchAction it gets.
                if (punchCallback != null) {
                    punchCallback.onSuccess(punchAction);
                }
            }

            @Override
            public void onPunchEnd(PunchAction punchAction) {
                if (punchCallback != null) {
                    punchCallback.onSuccess(punchAction);
                }
            }
        };

        // 连麦事件：清晰度与线路转给直播监听，其余转给连麦监听
        rtcEventListener = new RtcEventListener() {
            @Override
            public void onQualityChanged(List<LiveQualityInfo> qualityList, LiveQualityInfo currentQuality) {
                if (liveListener != null) {
                    // Quality and line updates go to the live listener; every other RTC event
                    // below goes to the RTC connect listener.
                    liveListener.onHDReceivedVideoQuality(qualityList, currentQuality);
                }
            }

            @Override
            public void onLineChanged(List<LiveLineInfo> lineList, int currentLine) {
                if (liveListener != null) {
                    liveListener.onHDReceivedVideoAudioLines(lineList, currentLine);
                }
            }

            @Override
            public void onSpeakStatusChanged(boolean allowSpeak, int type, BaseRtcClient.RtcConnectType connectType) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onSpeakStatusChanged(allowSpeak, type, connectType);
                }
            }

            @Override
            public void onEnterRtc(View view) {
                // rtcCallBack belongs to the latest callInPreviewWithType or agreeCallInPreview.
                // Entering the RTC room and enabling the local stream both count as success.
                if (rtcCallBack != null) {
                    rtcCallBack.onSuccess();
                }
                if (rtcConnectListener != null) {
                    rtcConnectListener.onEnterRtc(view);
                }
            }

            @Override
            public void onLocalStreamEnable(View view) {
                if (rtcCallBack != null) {
                    rtcCallBack.onSuccess();
                }
                if (rtcConnectListener != null) {
                    rtcConnectListener.onLocalStreamEnable(view);
                }
            }

            @Override
            public void onRemoteStreamEnable(String userId, String role) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRemoteStreamEnable(userId, role);
                }
            }

            @Override
            public void onRemoteStreamDisable(String userId) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRemoteStreamDisable(userId);
                }
            }

            @Override
            public void onRtcConnectFailed() {
                if (rtcCallBack != null) {
                    // Failure codes sent to rtcCallBack: -1 for a failed RTC connect, -2 for a
                    // request timeout, -3 for a refused speak request. callInPreviewWithType
                    // itself uses -9 for a call made too soon.
                    rtcCallBack.onFail(-1);
                }
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRtcConnectFailed();
                }
            }

            @Override
            public void onRequestTimeout() {
                if (rtcCallBack != null) {
                    rtcCallBack.onFail(-2);
                }
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRequestTimeout();
                }
            }

            @Override
            public void onSpeakRequestRefused() {
                if (rtcCallBack != null) {
                    rtcCallBack.onFail(-3);
                }
                if (rtcConnectListener != null) {
                    rtcConnectListener.onSpeakRequestRefused();
                }
            }

            @Override
            public void onHangup() {
                // Each way a call can end (local hangup, remote hangup, disconnect, RTC
                // disconnect) restamps lastCallTime, which starts the 11-second guard of
                // callInPreviewWithType.
                lastCallTime = System.currentTimeMillis();
                if (rtcConnectListener != null) {
                    rtcConnectListener.onHangup();
                }
            }

            @Override
            public void onRemoteHangUp() {
                lastCallTime = System.currentTimeMillis();
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRemoteHangUp();
                }
            }

            @Override
            public void onDisconnect() {
                lastCallTime = System.currentTimeMillis();
                if (rtcConnectListener != null) {
                    rtcConnectListener.onDisconnect();
                }
            }

            @Override
            public void onRtcDisconnected() {
                lastCallTime = System.currentTimeMillis();
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRtcDisconnected();
                }
            }

            @Override
            public void onConnectTimeout() {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onConnectTimeout();
                }
            }

            @Override
            public void onRemoteStreamFailure() {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onRemoteStreamFailure();
                }
            }

            @Override
            public void onInviteCall() {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onInviteCall();
                }
            }

            @Override
            public void onCallCancelled() {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onCallCancelled();
                }
            }

            @Override
            public void onAudioStatusChanged(String userId, boolean enable, boolean isLocal) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onAudioStatusChanged(userId, enable, isLocal);
                }
            }

            @Override
            public void onVideoStatusChanged(String userId, boolean enable, boolean isLocal) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onVideoStatusChanged(userId, enable, isLocal);
                }
            }

            @Override
            public void onPublishQuality(HDStreamQuality quality) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onPublishQuality(quality);
                }
            }

            @Override
            public void onPlayQuality(String userId, HDStreamQuality quality) {
                if (rtcConnectListener != null) {
                    rtcConnectListener.onPlayQuality(userId, quality);
                }
            }
        };

        // 前后台切换：后台时缓存画笔数据，回到前台再画
        foregroundListener = new ForegroundCallback.Listener() {
            @Override
            public void onBecameForeground() {
                // isPaused is cleared before handleDrawData runs, so the cached draw is drawn now
                // instead of being cached again.
                isPaused = false;
                handleDrawData(cachedSessionId);
                try {
                    // The report is wrapped in try so a reporting failure cannot interrupt the
                    // change of state.
                    ReportUtils.reportActiveStateChange(0, roomId, userId, viewer == null ? "" : viewer.getId(), liveId, 200, 0L, "", "EnterForeground");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBecameBackground() {
                // While isPaused is set, handleDrawData keeps only the newest draw string; older
                // ones are overwritten.
                isPaused = true;
                try {
                    ReportUtils.reportActiveStateChange(0, roomId, userId, viewer == null ? "" : viewer.getId(), liveId, 200, 0L, "", "EnterBackground");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 网络变化后，已开始的直播重新获取直播状态
     */
    private void sendInitDWLiveInfoMessage() {
        // Does nothing until start() has stored a context, login has built roomInfo and a stream
        // library exists. Network changes before that point are ignored.
        if (appContext == null || roomInfo == null || streamLib == null) {
            return;
        }
        // A null digest makes the status check request a fresh digest, which then decides whether
        // playback restarts.
        getPlayRtmpStatus(null);
    }

    // 单例

    public static CCLiveManager getInstance() {
        // Created lazily on first use. The same object is returned for the whole process, across
        // logins and destroys.
        if (instance == null) {
            instance = new CCLiveManager();
        }
        return instance;
    }

    // 提交抽奖及提交打卡请求

    // 课件的变量

    @Override
    public InteractionConfigure getInteractionConfigure() {
        return interactionConfigure;
    }

    //主讲公告

    //翻页时连续的动画

    /**
     * 换行
     *
     * @param lineIndex 线路序列号
     *
     */
    @Override
    public void changeLine(int lineIndex, LiveChangeSourceListener changeSourceListener) {
        ELog.logi("CCLiveManager", "changeLine", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?lineIndex&changeCallBack");
        // Without a stream library (before login finishes or after onDestroy) the request is
        // dropped, and changeSourceListener is never called.
        if (streamLib != null) {
            streamLib.changeLine(lineIndex, changeSourceListener);
        }
    }

    /**
     * 切换清晰度
     *
     * @param level 清晰度
     *
     */
    @Override
    public void changeQuality(int level, LiveChangeSourceListener changeSourceListener) {
        ELog.logi("CCLiveManager", "changeQuality", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?quality="+level+"&changeCallBack");
        // Like changeLine, nothing happens and no callback fires while there is no stream library.
        if (streamLib != null) {
            streamLib.changeQuality(level, changeSourceListener);
        }
    }

    /**
     * 切换播放模式
     *
     * @param livePlayMode 播放模式 {@link LivePlayMode}
     *
     */
    @Override
    public void changePlayMode(LivePlayMode livePlayMode, LiveChangeSourceListener changeSourceListener) {
        ELog.logi("CCLiveManager", "changePlayMode", new String[]{"tag_new_log"}, "1-1//?playMode="+livePlayMode+"&changeCallBack");
        if (streamLib != null) {
            // Passed straight to the stream library. Nothing happens while there is none.
            streamLib.changePlayMode(livePlayMode, changeSourceListener);
        }
    }

    /**
     * 切换直播源
     *
     * @param playSourceIndex 直播源sequence
     */
    @Deprecated
    @Override
    public void changePlaySource(int playSourceIndex) {
        ELog.loge("CCLiveManager", "changePlaySource", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?playSourceIndex="+playSourceIndex);
        // Wraps the index as the line number of a default LiveLineConfig and uses the config
        // overload, with no listener to notify.
        LiveLineParams liveLineParams = new LiveLineParams(playSourceIndex);
        LiveLineConfig liveLineConfig = new LiveLineConfig();
        liveLineConfig.setLiveLineParams(liveLineParams);
        changePlaySource(liveLineConfig, null);
    }

    /**
     * 发起视频连麦
     *
     * @param rtcConnectType 连迈方式，音频、视频、或者音视频{@link BaseRtcClient.RtcConnectType}
     *
     */
    @Override
    public void callInPreviewWithType(RtcCallBack commitCallBack, BaseRtcClient.RtcConnectType rtcConnectType) {
        // The callback is stored before the guard, so even a rejected call replaces the previous
        // rtcCallBack.
        rtcCallBack = commitCallBack;
        // Multi-voice rooms only. A call ending at 100,000 ms followed by a new call at 108,000 ms
        // gets onFail(-9), while one at 111,001 ms goes ahead. Outside multi-voice rooms the guard
        // never applies.
        if (isMultiMediaCall() && System.currentTimeMillis() - lastCallTime <= 11 * 1000) {
            if (commitCallBack != null) {
                commitCallBack.onFail(-9);
            }
        } else {
            if (streamLib != null) {
                streamLib.startRtcConnect(rtcConnectType);
            }
        }
    }

    /**
     * 建立RTC连接
     *
     * @param connectType 连麦方式
     *
     */
    @Override
    public void agreeCallInPreview(RtcCallBack commitCallBack, BaseRtcClient.RtcConnectType connectType) {
        rtcCallBack = commitCallBack;
        if (streamLib != null) {
            // Answers an invitation. Later RTC events report to commitCallBack through
            // rtcCallBack.
            streamLib.agreeCallInPreView(connectType);
        }
    }

    /**
     * 切换文档颜色
     * 必须在login和start之后再设置，否则不会生效
     */
    @Override
    public void changeDocBackgroundColor(String color) {
        ELog.logi("CCLiveManager", "changeDocBackgroundColor", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?color="+color);
        // The color goes to both document paths; each is skipped when absent, so calling this
        // before the views exist has no effect.
        if (docEngine != null) {
            docEngine.doSetWebViewBackground(color);
        }

        if (docListener != null) {
            docListener.doSetWebViewBackground(color);
        }
    }

    /**
     * 切换翻页方式
     */
    @Override
    public void changeDocModeType(DocModeType docModeType) {
        ELog.logi("CCLiveManager", "changeDocModeType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docModeType="+docModeType);
        if (docEngine != null) {
            // The built-in engine takes the DocModeType directly, and the doc SDK listener gets it
            // mapped to SwitchType further down.
            docEngine.setPageChangeMode(docModeType);
            // Returning to NORMAL_MODE re-applies the last presenter page, its cover and the
            // animation step stored since that page, so a viewer who browsed freely lands back on
            // the presenter's page.
            if (docModeType == DocModeType.NORMAL_MODE && pageInfo != null) {
                docEngine.doPageChange(pageInfo.getJsonString());
                applyPageCover(pageInfo);
                if (!TextUtils.isEmpty(animation)) {
                    docEngine.doAnimation(animation);
                }
            }
        }

        if (docListener != null) {
            SwitchType switchType;
            // Any mode other than FREE_MODE is sent to the doc SDK as NORMAL_MODE.
            if (docModeType == DocModeType.FREE_MODE) {
                switchType = SwitchType.FREE_MODE;
            } else {
                switchType = SwitchType.NORMAL_MODE;
            }
            docListener.setPageChangeMode(switchType);
            if (docModeType == DocModeType.NORMAL_MODE && pageInfo != null) {
                docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageInfo.getJsonString());
                applyPageCover(pageInfo);
                if (animation != null) {
                    docListener.onDocActionInput(DocActionType.ANIM_CHANGE, animation);
                }
            }
        }
    }

    /**
     * 切换自由模式课件
     */
    @Override
    public boolean changePageTo(String docId, int page) {
        ELog.logi("CCLiveManager", "changePageTo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docId="+docId+"&pageIndex="+page);
        // Needs docInfos from the room docs request that start() triggers. Each lookup below
        // returns false on a miss instead of throwing.
        if (docInfos == null) {
            ELog.e("CCLiveManager", "docInfos is null please call login start");
            return false;
        }

        boolean flag = false;
        RoomDocInfo info = docInfos.get(docId);
        if (info == null) {
            return false;
        }
        SparseArray<RoomDocInfo.Page> pages = info.getPages();
        if (pages == null) {
            return false;
        }
        // pages is keyed by page index, so page must be an index the document has; page 5 of a
        // three-page document returns false.
        RoomDocInfo.Page realPage = pages.get(page);
        if (realPage == null) {
            return false;
        }

        JSONObject jsObj = null;
        // The JSON carries the same fields as a presenter page change, so the engine and the doc
        // SDK can render it the same way.
        jsObj = PageInfo.createPageJsonObject(docId,
                info.getDocName(),
                realPage.getSrc(),
                page,
                info.getMode(),
                info.getSign(),
                info.getDocTotalPage());
        int sign = info.getSign();
        //显示幕布
        if (docEngine != null) {
            // Uses the watermarked image only when both the document sign and the room's docType
            // are non-zero, and the raw page image otherwise. The boolean is true for mode-0
            // documents.
            if (sign != 0 && docType != 0) {
                String url = DocUtils.getLiveImageWaterUrl(sign, userToken, userId, info.getDocId(), realPage.getPageIndex(), roomId);
                docEngine.doShowCover(url, info.getMode() == 0);
            } else {
                docEngine.doShowCover(realPage.getSrc(), info.getMode() == 0);
            }
        }

        if (jsObj != null) {
            if (docEngine != null) {
                // flag is the engine's own answer. It becomes true anyway once a doc SDK listener
                // has received the change; with neither present the method returns false.
                flag = docEngine.doPageFreeChange(jsObj.toString());
            }

            if (docListener != null) {
                docListener.onDocActionInput(DocActionType.FREE_PAGE_CHANGE, jsObj.toString());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 提交抽奖
     *
     * @param lotteryId 抽奖Id
     * @param commitInfos 抽奖提交的信息
     *
     */
    @Override
    public void commitLottery(String lotteryId, List<LotteryCommitInfo> commitInfos,
                              final BaseCallback<String> result) {
        ELog.logi("CCLiveManager", "commitLottery", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?lotteryId&commitInfos&callback");
        // Only one commit is tracked at a time: a new call cancels the one in flight, whose
        // callback is then not expected.
        if (lotteryCommitRequest != null) {
            lotteryCommitRequest.cancleRequest();
            lotteryCommitRequest = null;
        }
        lotteryCommitRequest = new LotteryCommitRequest(userId, roomId, lotteryId, userToken, commitInfos,
                new RequestCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ELog.logi("CCLiveManager", "commitLottery", new String[]{"tag_new_log", "tag_user_call"}, "2-1/CCLotteryCommitRequest/onSuccess?response");
                        if (result != null) {
                            result.onSuccess("提交成功");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ELog.loge("CCLiveManager", "commitLottery", new String[]{"tag_new_log", "tag_user_call"}, "2-2/CCLotteryCommitRequest/onFailure?errorCode="+errorCode+"&errorMsg="+errorMsg);
                        if (result != null) {
                            // The error text carries the code in parentheses: a message "timeout"
                            // with code 500 arrives as "timeout(500)".
                            result.onError(errorMsg + "(" + errorCode + ")");
                        }
                    }
                });
    }

    /**
     * 提交打卡
     *
     * @param punchId 打卡Id
     *
     */
    @Override
    public void commitPunch(String punchId, final BaseCallback<PunchCommitRespone> resultCallback) {
        ELog.logi("CCLiveManager", "commitPunch", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?punchId="+punchId+"&callback");
        // Without a viewer from login the method returns at once and resultCallback is never
        // called.
        if (viewer == null) {
            return;
        }
        if (punchCommitRequest != null) {
            punchCommitRequest.cancleRequest();
            punchCommitRequest = null;
        }
        punchCommitRequest = new PunchCommitRequest(viewer.getKey(), punchId, new RequestCallback<PunchCommitRespone>() {

            @Override
            public void onSuccess(PunchCommitRespone response) {
                // A null response is swallowed, so the caller hears neither success nor error in
                // that case.
                if (resultCallback != null && response != null) {
                    resultCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorMsg + "(" + errorCode + ")");
                }
            }
        });
    }

    /**
     * 重置lodding的状态
     */
    @Override
    public void docLoadingReset() {
        ELog.logi("CCLiveManager", "docLoadingReset", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        if (docEngine != null) {
            docEngine.doResetDPLoading();
        }
    }

    /*
     * 切换昵称
     * @param nickName
     */
    @Override
    public void changeNickName(String nickName) {
        ELog.logi("CCLiveManager", "changeNickName", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?nickName="+nickName);
        // Empty names and a missing session are ignored. viewerName only changes when the socket
        // confirms the change through onNickNameChanged.
        if (liveSession != null && !TextUtils.isEmpty(nickName)) {
            liveSession.emit("change_nickname", new Object[] { nickName });
        }
    }

    /*
     * 获取问卷
     */
    @Override
    public void fetchQuestionnaire() {
        ELog.logi("CCLiveManager", "fetchQuestionnaire", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        // With no network only a log line is written; the listener is not told.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.e("CCLiveManager", "No NetWork, Can't fetch questionnaire");
            return;
        }

        if (liveSession != null) {
            // The questionnaire result comes back through liveListener, not through a return
            // value.
            liveSession.updateQuestionnaire(liveListener, true, viewer);
        }

    }

    /**
     * 获取公告内容
     */
    @Override
    public String getAnnouncement() {
        return announcement;
    }

    /**
     * 获取课件下载地址
     */
    @Override
    public void getCoursewareDownUrl(String docId, BaseLiveCallback<String, Integer> callback) {
        ELog.logi("CCLiveManager", "getCoursewareDownUrl", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docId="+docId);
        // The component is created with the digest held at that moment and reused, after
        // release(), until stop() nulls it. A later login's digest therefore only reaches it after
        // a stop().
        if (coursewareComponent == null) {
            coursewareComponent = new CoursewareComponent(digestInfo);
        } else {
            coursewareComponent.release();
        }
        coursewareComponent.getDownloadUrl(isPlaying, userId, roomId, userToken, docId, callback);
    }

    /**
     * 获取房间课件列表
     */
    @Override
    public void getCoursewareList(int pageNumber, int pageSize, BaseLiveCallback<CoursewareInfo, Integer> callback) {
        ELog.logi("CCLiveManager", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?sessionId="+userToken+"&pageNum="+pageNumber+"&pageCount="+pageSize);
        // Same reuse as getCoursewareDownUrl: each call releases the shared component before
        // issuing its own request.
        if (coursewareComponent == null) {
            coursewareComponent = new CoursewareComponent(digestInfo);
        } else {
            coursewareComponent.release();
        }
        coursewareComponent.getCoursewareList(isPlaying, userId, roomId, userToken, pageNumber, pageSize, callback);
    }

    @Override
    public String getEmojiByName(String text) {
        return LiveCustomEmojiManager.getInstance().getImgByName(text);
    }

    //缓存表情
    @Override
    public ArrayList<CustomEmoji> getCustomEmojis() {
        return LiveCustomEmojiManager.getInstance().getEmojis();
    }

    //课件url信息
    @Override
    public DocBusinessInfo getDocUrlInfo() {
        String docUserId = "";
        // docUserId stays empty when there is no viewer or the viewer has no id.
        if (getViewer() != null && getViewer().getId() != null) {
            docUserId = getViewer().getId();
        }

        String isDKEnable = "";
        // docFitMode 2 becomes "2" (fit width); every other mode becomes "1".
        if (isDocFitWidth()) {
            isDKEnable = "2";
        } else {
            isDKEnable = "1";
        }
        return new DocBusinessInfo(this.userId, this.roomId, "",
                docUserId, "", this.docType + "", this.currentDocId, this.userToken, isDKEnable, docZoomSwitch);
    }

    @Override
    public void enableVrSensorControl(boolean enable) {
        if (streamLib != null) {
            streamLib.setVrInteractive(enable);
        }
    }

    @Override
    public void enableVrSplitView(boolean enable) {
        if (streamLib != null) {
            streamLib.setVrDisplayMode(enable);
        }
    }

    // 获取进入互动房间的token

    /**
     * 获取当前互动onging状态列表
     *
     * @param callback 回调
     */
    @Override
    public void getInteractiveOngoing(final BaseCallback<List<InteractionOngoing>> callback) {
        // When changeQuickRedirect takes the call, the guard reports isSupported and the rest of
        // the method is skipped; the same pattern opens the other guarded methods.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1090, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "[getInteractiveOngoing]  [callback]");
        if (callback != null) {
            // Needs both a viewer and a configure from login; otherwise the caller gets "please
            // login first" at once. A null callback makes the whole call do nothing.
            if (this.viewer == null || this.interactionConfigure == null) {
                callback.onError("please login first");
            } else {
                ELog.i(TAG, "[getInteractiveOngoing]  [callback] check passed");
                // Passes when at least one interactive feature is on: likes, gifts, votes, red
                // envelopes, invites, questionnaires or live commerce. Only a vote switch of 1
                // passes; all switches at 0 fail.
                if (!(this.interactionConfigure.getLikeSwitch() > 0
                        || ((this.interactionConfigure.getGiftConfigure() != null
                        && this.interactionConfigure.getGiftConfigure().getGiftSwitch() > 0) || this.interactionConfigure
                        .getVoteSwitch() > 0) || this.interactionConfigure.getRedEnvelopesSwitch() > 0 || this.interactionConfigure.getInviteSwitch() > 0
                        || ((this.interactionConfigure.getQuestionnaire() != null && this.interactionConfigure
                        .getQuestionnaire().getSwitch() > 0) || this.interactionConfigure.getLiveCommerce() > 0))) {

                    callback.onError("The interactive permission is disabled");
                } else {
                    ELog.i(TAG, "[getInteractiveOngoing]  [callback] has switch");
                    // A cached list answers at once and skips the network.
                    if (this.interactionOngoingList != null) {
                        callback.onSuccess(this.interactionOngoingList);
                    } else {
                        // Callers queue while a request is pending and only one
                        // InteractionOngoingRequest is in flight at a time, so three quick calls
                        // share one response.
                        interactionCallbacks.add(callback);
                        if (this.interactionOngoingRequest == null || !this.interactionOngoingRequest.isPending()) {
                            ELog.i(TAG, "[getInteractiveOngoing]  [callback] request token");
                            this.interactionOngoingRequest = new InteractionOngoingRequest(this.getViewer().getKey(), this.userId, this.roomId,
                                    new RequestCallback<List<InteractionOngoing>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(List<InteractionOngoing> response) {
                                            if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1207, new Class[]{List.class}, Void.TYPE).isSupported) {
                                                ELog.i(TAG, "[onSuccess]  [response.size()=" + response.size() + "]");
                                                // Caching the response lets later calls answer at
                                                // once until stop() clears it.
                                                CCLiveManager.this.interactionOngoingList = response;
                                                if (interactionCallbacks != null && interactionCallbacks.size() > 0) {
                                                    for (BaseCallback cb : interactionCallbacks) {
                                                        cb.onSuccess(CCLiveManager.this.interactionOngoingList);
                                                    }
                                                    interactionCallbacks.clear();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                            if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1208, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            ELog.i(TAG, "[onFailure]  [errorCode=" + errorCode + ", errorMsg=" + msg + "]");
                                            // On failure every queued caller gets the message and
                                            // the cache stays null, so the next call makes a new
                                            // request.
                                            for (BaseCallback cb : interactionCallbacks) {
                                                cb.onError(msg);
                                            }
                                            interactionCallbacks.clear();
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getInteractiveToken(final BaseCallback<String> baseCallback) {
        if (PatchProxy.proxy(new Object[]{baseCallback}, this, changeQuickRedirect, false, 1089, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "getInteractiveToken 1");
        if (baseCallback != null) {
            if (this.viewer == null || this.interactionConfigure == null) {
                baseCallback.onError("please login first");
            } else {
                ELog.e(TAG, "getInteractiveToken 2");
                if (!(this.interactionConfigure.getLikeSwitch() > 0
                        || ((this.interactionConfigure.getGiftConfigure() != null
                        && this.interactionConfigure.getGiftConfigure().getGiftSwitch() > 0) || this.interactionConfigure
                        .getVoteSwitch() > 0) || this.interactionConfigure.getRedEnvelopesSwitch() > 0 || this.interactionConfigure.getInviteSwitch() > 0
                        || ((this.interactionConfigure.getQuestionnaire() != null && this.interactionConfigure
                        .getQuestionnaire().getSwitch() > 0) || this.interactionConfigure.getLiveCommerce() > 0))) {

                    baseCallback.onError("The interactive permission is disabled");
                } else {
                    ELog.e(TAG, "getInteractiveToken 3");
                    // A non-empty cached token answers at once, with no request.
                    if (!TextUtils.isEmpty(currentInteractionId)) {
                        baseCallback.onSuccess(currentInteractionId);
                    } else {
                        // Same queueing as getInteractiveOngoing: waiting callers share the single
                        // pending TokenRequest.
                        stringCallbacks.add(baseCallback);
                        if (this.tokenRequest == null || !this.tokenRequest.isPending()) {
                            ELog.e(TAG, "getInteractiveToken 4");
                            this.tokenRequest = new TokenRequest(this.getViewer().getKey(), this.userId, this.roomId,
                                    this.getViewer().getId(), viewerName, new RequestCallback<String>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String response) {
                                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1205, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        ELog.e(TAG, "getInteractiveToken 5  " + stringCallbacks.size());
                                        // The token is cached before the queue is drained, so
                                        // callers arriving after this point are answered from the
                                        // cache.
                                        currentInteractionId = response;
                                        if (stringCallbacks != null && stringCallbacks.size() > 0) {
                                            for (BaseCallback cb : stringCallbacks) {
                                                cb.onSuccess(CCLiveManager.this.currentInteractionId);
                                            }
                                            stringCallbacks.clear();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1206, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Failure reaches every waiting caller, and the token stays
                                    // empty so the next call retries.
                                    for (BaseCallback cb : stringCallbacks) {
                                        cb.onError(msg);
                                    }
                                    stringCallbacks.clear();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public LiveDigestBean getLiveDigestInfo() {
        return liveDigestBean;
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public void getLivePlayedTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1060, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("1-1").append("//?").toString());
        // Only one played-time request is kept; a new call cancels the one in flight.
        if (this.liveTimeRequest != null) {
            this.liveTimeRequest.cancleRequest();
            this.liveTimeRequest = null;
        }
        this.liveTimeRequest = new LiveTimeRequest(this.roomId, new RequestCallback<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final Integer response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1275, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-1").append("/onSuccess/?response=").append(response).toString());
                // Success is posted to the main thread before the listener is called.
                CCLiveManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE).isSupported && CCLiveManager.this.liveListener != null) {
                            CCLiveManager.this.liveListener.onLivePlayedTime(response);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1276, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {

                    ELog.loge(TAG, "onFailure", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-2").append("//?errorCode=").append(errorCode).append("&errorMsg=").append(msg).toString());
                    if (CCLiveManager.this.liveListener != null) {
                        // Failures are reported directly from the request callback, as a
                        // DWLiveException with GET_PLAY_URL_FAILED and the message plus code.
                        CCLiveManager.this.liveListener.onLivePlayedTimeException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "获取已播放时间失败:" + msg + "(" + errorCode + ")"));
                    }
                }
            }
        });
    }

    /**
     * 获取当前抽奖信息
     * @return 抽奖信息
     */
    @Override
    public LotteryAction getLotteryAction() {

        return lotteryAction;
    }

    @Override
    public void getLotteryOwn(String lotteryId, final BaseCallback<LotteryWinInfo> callback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, callback}, this, changeQuickRedirect, false, 1123, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("1-1").append("//?").append("lotteryId&baseCallback").toString());
        // A new query cancels the previous one, so only the latest lotteryId is answered.
        if (lotteryWinInfoRequest != null) {
            lotteryWinInfoRequest.cancleRequest();
            lotteryWinInfoRequest = null;
        }
        lotteryWinInfoRequest = new LotteryWinInfoRequest(userId, roomId, lotteryId, userToken, new RequestCallback<LotteryWinInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(LotteryWinInfo response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1261, new Class[]{LotteryWinInfo.class}, Void.TYPE).isSupported) {
                    ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-1").append("/CCLotteryOwnRequest/onSuccess").append("?response").toString());
                    // callback is used without a null check here, so callers must pass one.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    ELog.loge(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-2").append("/CCLotteryOwnRequest/onFailure").append("?").append("errorCode=").append(errorCode).append("&errorMsg=").append(msg).toString());
                    callback.onError(msg + "(" + errorCode + ")");
                }
            }
        });
    }

    /**
     * 获取是否过滤重复抽奖
     * @return 是否过滤重复抽奖
     */
    @Override
    public boolean getLotteryRepetition() {
        return this.filterRepeatedLottery;
    }

    /**
     * 获取当前的播放状态
     * @return 当前的播放状态
     */
    @Override
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 获取当前的练习信息
     */
    @Override
    public void getPracticeInformation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeInformation", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("1-1").append("//?").toString());
        // Practice information needs the network and a connected session; results come back
        // through liveListener.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.e(TAG, "No NetWork, Can't getPracticeInformation");
        } else if (liveSession != null) {
            liveSession.onViewerJoin(liveListener, viewer);
        }
    }

    /**
     * 获取当前练习的排名
     * @param questionId 练习id
     */
    @Override
    public void getPracticeRanking(String questionId) {
        if (PatchProxy.proxy(new Object[]{questionId}, this, changeQuickRedirect, false, 1114, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeRanking", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("1-1").append("//?").append("practiceId=").append(questionId).toString());
        // Same network precondition as getPracticeInformation. Nothing is sent if liveSession is
        // null.
        if (!NetworkUtils.isNetworkAvailable()) {
            // Same network and session requirement as getPracticeInformation.
            Log.e(TAG, "No NetWork, Can't getPracticeRanking");
        } else if (liveSession != null) {
            liveSession.addViewer(viewer, liveListener, questionId);
        }
    }

    /**
     * 获取当前练习的结果信息
     * @param questionId 练习id
     */
    @Override
    public void getPracticeStatis(String questionId) {
        if (PatchProxy.proxy(new Object[]{questionId}, this, changeQuickRedirect, false, 1116, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeStatis", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("1-1").append("//?").append("practiceId").toString());
        // Unlike the two calls above, a missing network is not logged; the request is simply not
        // sent.
        if (NetworkUtils.isNetworkAvailable() && liveSession != null) {
            liveSession.updateViewer(viewer, liveListener, questionId);
        }
    }

    /**
     * 获取当前发布端的推流配置
     * @return 发布推流配置
     */
    @Override
    public PublishInfo getPublishInfo() {
        return publishInfo;
    }

    /**
     * 获取直播间所有文档信息
     * @return 文档信息
     */
    @Override
    public HashMap<String, RoomDocInfo> getRoomDocInfos() {
        return this.docInfos;
    }

    /**
     * 获取直播间信息
     * @return 直播间信息
     */
    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * sdk类型，直播间|点播
     * @return sdk类型
     */
    @Override
    public SceneType getSceneType() {
        return SceneType.LIVE;
    }

    @Override
    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * 获取当前用户信息
     * @return 用户信息
     */
    @Override
    public Viewer getViewer() {
        return viewer;
    }

    @Override
    public void grabRedPacket(String recordId, String redPacketId, final BaseCallback<Object> callback) {
        if (PatchProxy.proxy(new Object[]{recordId, redPacketId, callback}, this, changeQuickRedirect, false, 1125, new Class[]{String.class, String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throttles to one attempt per second: grabs at 5,000 ms and 5,400 ms leave the second
        // with "It's too frequent". A null callback skips this check.
        if (System.currentTimeMillis() - this.lastGrabTime < 1000 && callback != null) {
            callback.onError("It's too frequent");
            return;
        }

        // Stamped before the login check, so a rejected call still starts a new one-second window.
        this.lastGrabTime = System.currentTimeMillis();
        // Needs the token, room info, room id and user id that login provides.
        if (this.hasLoginInfo()) {
            if (this.redPacketGrabRequest != null) {
                this.redPacketGrabRequest.cancleRequest();
                this.redPacketGrabRequest = null;
            }

            this.redPacketGrabRequest = new RedPacketGrabRequest(recordId, this.userId, this.roomId, this.userToken, redPacketId, new RequestCallback<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (!PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1266, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        ELog.e(TAG, "onFailure " + msg);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1265, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        ELog.e(TAG, "grabRedPacket " + response.toString());
                        if (callback != null) {
                            // Success carries no payload; the callback always gets null.
                            callback.onSuccess(null);
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onError("please login first");
        }
    }

    @Override
    public void hangup(BaseCallback cb) {
        if (PatchProxy.proxy(new Object[]{cb}, this, changeQuickRedirect, false, 1095, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.streamLib != null) {
            // Without a stream library, cb is never called.
            this.streamLib.hangUp(cb);
        }
    }

    /**
     * 自定义表情是否下载完成
     */
    @Override
    public boolean isCustomEmojiDownloadComplete() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Boolean.TYPE);
        // Reports whether the custom emoji download that handleLoginSuccess starts has finished.
        return proxy.isSupported ? (Boolean) proxy.result : LiveCustomEmojiManager.getInstance().isReady();
    }

    /**
     * 获取文档宽度是否自适应
     * @return 宽度是否自适应
     */
    @Override
    public boolean isDocFitWidth() {
        // docFitMode is the room's document display mode; 2 means fit width.
        return docFitMode == 2;
    }

    /**
     * 是否启用X5内核
     * @return 是否启用X5内核
     */
    @Override
    public boolean isEnableX5() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1137, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? (Boolean) proxy.result : DWLiveEngine.getInstance().isEnableX5();
    }

    /**
     * 是否是多媒体呼叫
     * @return 是否是多媒体呼叫
     */
    @Override
    public boolean isMultiMediaCall() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Boolean.TYPE);
        // False before login and after onDestroy, because multiplevoiceBean is null then.
        return proxy.isSupported ? (Boolean) proxy.result : this.multiplevoiceBean != null && this.multiplevoiceBean.getAuth() == 1;
    }

    /**
     * 是否开启自定义表情
     * @return 是否开启自定义表情
     */
    @Override
    public boolean isOpenCustomEmoji() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1128, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? (Boolean) proxy.result : LiveCustomEmojiManager.getInstance().isEnabled();
    }

    /**
     * app 上下文
     */

    // 签到操作回调

    // 上一次回调出去的抽奖信息

    // 签到状态查询请求

    // 抽奖状态查询请求

    // 红包信息请求

    // 文档翻页及动画信息请求

    // 文档画笔信息请求

    // 为 true 时，与上一次相同的抽奖信息不再回调

    @Override
    public void onDestroy() {
        ELog.logi(TAG, "onDestroy",
                new String[] { "tag_new_log", "tag_user_call", "tag_lifecycle" }, "1-1//?");
        // Logs are uploaded and the destroy is reported only when login has supplied the user,
        // room and viewer ids.
        if (userId != null && roomId != null && viewer != null && viewer.getId() != null)
        {
            ELog.uploadLogFile(userId, roomId, viewer.getId());
            ReportUtils.reportDestroy6();
        }
        // Stops network-change events; start() registers again when the next room starts.
        CCEventBus.getDefault().unregister(this);
        ThreadPoolManager.getInstance().destroy();
        // Playback is stopped before the requests and the stream manager are dropped, while
        // streamLib is still set.
        stop();
        // stop() above has already released the per-live requests, stream, timer and socket. From
        // here on the login-level requests and objects are cancelled.
        if (userLoginRequest != null) {
            userLoginRequest.cancleRequest();
            userLoginRequest = null;
        }
        if (primaryRequest != null) {
            primaryRequest.cancleRequest();
            primaryRequest = null;
        }
        if (liveTimeRequest != null) {
            liveTimeRequest.cancleRequest();
            liveTimeRequest = null;
        }
        if (punchViewerRequest != null) {
            punchViewerRequest.cancleRequest();
            punchViewerRequest = null;
        }
        if (punchCommitRequest != null) {
            punchCommitRequest.cancleRequest();
            punchCommitRequest = null;
        }
        if (lotteryActionRequest != null) {
            lotteryActionRequest.cancleRequest();
            lotteryActionRequest = null;
        }
        if (lotteryCommitRequest != null) {
            lotteryCommitRequest.cancleRequest();
            lotteryCommitRequest = null;
        }
        if (lotteryWinInfoRequest != null) {
            lotteryWinInfoRequest.cancleRequest();
            lotteryWinInfoRequest = null;
        }
        if (redPacketRequest != null) {
            redPacketRequest.cancleRequest();
            redPacketRequest = null;
        }
        if (redPacketGrabRequest != null) {
            redPacketGrabRequest.cancleRequest();
            redPacketGrabRequest = null;
        }
        if (redPacketRankRequest != null) {
            redPacketRankRequest.cancleRequest();
            redPacketRankRequest = null;
        }
        if (liveHistoryPageRequest != null) {
            liveHistoryPageRequest.cancleRequest();
            liveHistoryPageRequest = null;
        }
        if (liveHistoryDrawRequest != null) {
            liveHistoryDrawRequest.cancleRequest();
            liveHistoryDrawRequest = null;
        }
        // The login manager logs out before its own work is cancelled, and a later startLogin
        // builds a new one.
        if (loginManager != null) {
            loginManager.logout();
            loginManager.cancel();
            loginManager = null;
        }
        if (docEngine != null) {
            docEngine.release();
            docEngine = null;
        }
        if (punchCallback != null) {
            punchCallback = null;
        }
        // stop() only released the stream library; destroying it here ends its use, and the next
        // login creates a new one.
        if (streamLib != null) {
            streamLib.destroy();
            streamLib = null;
        }
        multiplevoiceBean = null;
        // The external doc and chat listeners are told before the remaining fields are reset.
        if (docListener != null) {
            docListener.onClientDestroy();
        }
        if (chatListener != null) {
            chatListener.onClientDestroy();
        }
        // Resets to the state the next login expects: empty liveId, default delay, no context,
        // digest, listener, lottery or token.
        playType = 0;
        extraListener = null;
        liveId = "";
        lastCallTime = System.currentTimeMillis();
        delaySeconds = DELAY_TIME;
        appContext = null;
        digestInfo = null;
        liveDigestBean = null;
        liveListener = null;
        lotteryAction = null;
        userToken = null;
        isConnected = false;
        isClosed = false;
        isLiveStop = true;
        ELog.logi(TAG, "onDestroy",
                new String[] { "tag_new_log", "tag_user_call", "tag_lifecycle" }, "2-1//?destroy end");
        // Custom emoji state is shared across rooms, so it is reset last.
        LiveCustomEmojiManager.getInstance().reset();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkChangeEvent event) {
        // Subscribed on the main thread; start() registers this object on the event bus and
        // onDestroy unregisters it.
        ELog.i(TAG, "receive network connect");
        if (event != null)
            ELog.logi(TAG, "onNetWorkChange",
                    new String[] { "tag_new_log" }, "1-1//?msg.type=" + event.getType() + "&msg.msg=" + event.getMessage());
        sendInitDWLiveInfoMessage();
        if (docEngine != null) {
            // The doc web view is reset on every network change, even when the status check above
            // did nothing.
            docEngine.doResetWebView();
        }
    }

    @Override
    public void pause() {
        // Stops the player only. The socket, timer and listeners keep running, so restartVideo or
        // a status update can play again.
        if (streamLib != null) {
            streamLib.stop();
        }
    }

    @Override
    public void pullRemoteStream(String remoteUserId, PullRemoteStreamCallBack callBack) {
        // Passed to the stream library; nothing happens and callBack is not called while there is
        // none.
        ELog.e(TAG, "pullRemoteStream userId = " + remoteUserId);
        if (streamLib != null) {
            streamLib.pullRemoteStream(remoteUserId, callBack);
        }
    }

    @Override
    public void queryLotteryStatus() {
        ELog.logi(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?");
        if (lotteryActionRequest != null) {
            lotteryActionRequest.cancleRequest();
            lotteryActionRequest = null;
        }
        // Only one lottery status query is tracked; a new call cancels the previous one.
        lotteryActionRequest = new LotteryActionRequest(userId,
                roomId, userToken, new RequestCallback<LotteryAction>() {
                    @Override
                    public void onSuccess(final LotteryAction response) {
                        ELog.logi(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCLotteryStatusRequest/onSuccess?response");
                        if (liveListener != null) {
                            // With filtering on, an equal response is dropped: the same lottery
                            // reported twice reaches onLottery once. With filtering off,
                            // lotteryAction is not updated here.
                            if (filterRepeatedLottery) {
                                if (response.equals(lotteryAction)) {
                                    ELog.d(TAG, "queryLotteryStatus:LotteryAction repeats");
                                    return;
                                }
                                lotteryAction = response;
                            }
                            // Delivery is posted through mainHandler instead of being made on the
                            // request's callback thread. Only responses that carry a lottery reach
                            // onLottery.
                            mainHandler.post(new Runnable() {
                                // Delivery is posted to the main thread, and only responses that
                                // carry a lottery reach onLottery.
                                @Override
                                public void run() {
                                    if (response.isHaveLottery()) {
                                        liveListener.onLottery(response);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        // Failures are only logged; the listener is not told.
                        ELog.loge(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCLotteryStatusRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
                    }
                });
    }

    @Override
    public void querySignStatus(String sessionId) {
        ELog.logi(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?sessionId=" + sessionId);
        if (punchViewerRequest != null) {
            punchViewerRequest.cancleRequest();
            punchViewerRequest = null;
        }
        // The result goes to punchCallback. processPlayStatus calls this with the viewer's key
        // when the live starts playing.
        punchViewerRequest = new PunchViewerRequest(sessionId, new RequestCallback<PunchAction>() {

            @Override
            public void onSuccess(PunchAction response) {
                ELog.logi(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "2-1/CCPunchQueryRequest/onSuccess?response");
                if (punchCallback != null){
                    if (response != null) {
                        punchCallback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                ELog.loge(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCPunchQueryRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
                if (punchCallback != null) {
                    punchCallback.onError(msg + "(" + code + ")");
                }
            }
        });
    }

    @Override
    public void rejectCall() {
        if (streamLib != null) {
            streamLib.rejectInviteCall();
        }
    }

    @Override
    public void reloadPageChange(final BaseCallback<String> callback) {
        ELog.logi(TAG, "reloadPageChange", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?callback");
        // Requires the external doc SDK listener; the built-in DocEngine alone is not enough here.
        if (docListener == null) {
            ELog.e(TAG, "reloadPageChange?mDocSDKListener==null");
            if (callback != null) {
                callback.onError("live has not started");
            }
            return;
        }
        // Only while a live has reached PLAYING; otherwise the caller gets "live has not started".
        if (isPlaying != null && isPlaying.get()) {
            // Calls less than 2000 ms apart are refused with "too busy".
            if (DebouncingUtils.isValid("reloadPageChange", 2000L)) {
                ELog.logi(TAG, "reloadPageChange", new String[] { "tag_new_log", "tag_user_call" }, "2-1//?run request");
                if (liveHistoryPageRequest != null) {
                    liveHistoryPageRequest.cancleRequest();
                    liveHistoryPageRequest = null;
                }
                // Page and animation data are fetched first, then draw data; the draw request
                // starts only after the page request succeeds.
                liveHistoryPageRequest = new LiveHistoryPageRequest(userId, roomId, userToken,
                        new RequestCallback<LiveHistoryPageAndAnimBean>() {
                            @Override
                            public void onSuccess(final LiveHistoryPageAndAnimBean pageBean) {
                                ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response");
                                if (liveHistoryDrawRequest != null) {
                                    liveHistoryDrawRequest.cancleRequest();
                                    liveHistoryDrawRequest = null;
                                }
                                liveHistoryDrawRequest = new LiveHistoryDrawRequest(userId, roomId, userToken,
                                        new RequestCallback<LiveHistoryDrawBean>() {
                                            @Override
                                            public void onSuccess(LiveHistoryDrawBean drawBean) {
                                                ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                                                if (pageBean != null && docListener != null) {
                                                    if (!TextUtils.isEmpty(pageBean.getPageChange())) {
                                                        // The web view is reset, then page, animation and
                                                        // strokes are applied in that order, so the strokes
                                                        // land on the restored page.
                                                        docListener.doResetWebView();
                                                        docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageBean.getPageChange());
                                                        if (!TextUtils.isEmpty(pageBean.getAnimation())) {
                                                            docListener.onDocActionInput(DocActionType.ANIM_CHANGE, pageBean.getAnimation());
                                                        } else {
                                                            ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getAnimation is empty");
                                                        }
                                                        if (drawBean != null) {
                                                            String drawData = drawBean.getDrawData();
                                                            if (!TextUtils.isEmpty(drawData)) {
                                                                docListener.doReloadDraw(drawData);
                                                            } else {
                                                                ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response.getDrawData is empty");
                                                            }
                                                        } else {
                                                            ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response is null");
                                                        }
                                                    } else {
                                                        ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getPageChange is empty");
                                                    }
                                                } else {
                                                    ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response is null");
                                                }
                                                // Success is reported once both requests have
                                                // returned, even when the page or draw data was
                                                // empty and nothing was applied.
                                                if (callback != null) {
                                                    callback.onSuccess("retrieving paging data succeeded, please wait for the document to load");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, final String msg) {
                                                ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                                                if (callback != null) {
                                                    callback.onError("get draw data failed, please try again");
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onFailure(int code, final String msg) {
                                ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onFailure?errorCode=" + code
                                        + "&errorMsg=" + msg);
                                if (callback != null) {
                                    callback.onError("get page data failed, please try again");
                                }
                            }
                        });
                return;
            }
            ELog.e(TAG, "reloadPageChange?DebouncingUtils invalid");
            if (callback != null) {
                callback.onError("too busy");
            }
            return;
        }
        ELog.e(TAG, "reloadPageChange?callback error:play status is not playing");
        if (callback != null) {
            callback.onError("live has not started");
        }
    }

    @Override
    public void reloadVideo() {
        ELog.logi(TAG, "reloadVideo", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?");
        // Re-runs start with the stored context. Before any start, or after onDestroy, appContext
        // is null and start returns early.
        start(appContext);
    }

    @Override
    public void removeRemoteStream(String remoteUserId, BaseCallback callback) {
        if (streamLib != null) {
            streamLib.removeRemoteStream(remoteUserId, callback);
        }
    }

    @Override
    public void requestRedPacket(String id, final BaseCallback<RedPacketInfo> callback) {
        ELog.logi(TAG, "requestRedPacket", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?redPacketId=" + id + "&callback");
        if (hasLoginInfo()) {
            if (redPacketRequest != null) {
                redPacketRequest.cancleRequest();
                redPacketRequest = null;
            }
            redPacketRequest = new RedPacketRequest(id, this.userId, this.roomId, this.userToken,
                    new RequestCallback<RedPacketInfo>() {
                        @Override
                        public void onSuccess(RedPacketInfo time) {
                            if (callback != null) {
                                callback.onSuccess(time);
                            }
                        }

                        @Override
                        public void onFailure(int code, final String msg) {
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onError("please login first");
            }
        }
    }

    @Deprecated
    @Override
    public void setDWLivePlayDocView(DocView docView) {
        ELog.logi("CCLiveManager", "setDWLivePlayDocView", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docView==null?:" + (docView == null) + "");
        // Each call wraps the view in a new DocEngine. loadDoc does nothing until login has
        // supplied templateInfo, so before login the engine is only stored and start() loads it
        // later.
        docEngine = new DocEngine(docView);
        loadDoc();
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener liveListener, Context context, DocView docView) {
        if (PatchProxy.proxy(new Object[]{liveListener, context, docView}, this, changeQuickRedirect, false, 1042,
                new Class[]{DWLiveListener.class, Context.class, DocView.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1/path/onSuccess?dwLiveListener&context&docView");
        // The listener is set first, then the document view, which may start loading right away.
        setDWLivePlayParams(liveListener, context);
        if (docView != null) {
            setDWLivePlayDocView(docView);
        }
    }

    @Override
    public void requestRedPacketRankList(String redPacketId, final BaseCallback<RedPacketRankInfo> callback) {
        if (PatchProxy.proxy(new Object[]{redPacketId, callback}, this, changeQuickRedirect, false, 1126,
                new Class[]{String.class, BaseCallback.class}, void.class).isSupported) {
            return;
        }
        // Needs login data; the caller gets "please login first" otherwise.
        if (!hasLoginInfo()) {
            if (callback != null) {
                callback.onError("please login first");
            }
            return;
        }
        // One rank request is tracked; a new call cancels the previous one.
        if (redPacketRankRequest != null) {
            redPacketRankRequest.cancleRequest();
            redPacketRankRequest = null;
        }
        redPacketRankRequest = new RedPacketRankRequest(userId, roomId, userToken, redPacketId,
                new RequestCallback<RedPacketRankInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(RedPacketRankInfo rankInfo) {
                        if (PatchProxy.proxy(new Object[]{rankInfo}, this, changeQuickRedirect, false, 1267,
                                new Class[]{RedPacketRankInfo.class}, void.class).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(rankInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1268,
                                new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
    }

    @Override
    public void restartVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1051, new Class[0], void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        // Offset 0 means live, so the listener hears isPlayedBack(false).
        preparePlayerAsync(0);
    }

    @Override
    public void sendMessageByChatRoom(String event, Object... obj) {
        if (PatchProxy.proxy(new Object[]{event, obj}, this, changeQuickRedirect, false, 1136,
                new Class[]{String.class, Object[].class}, void.class).isSupported) {
            return;
        }

        // Messages are dropped without notice when there is no event or payload, no session, or
        // the socket is not connected.
        if (event == null || obj == null) {
            return;
        }

        if (liveSession == null) {
            return;
        }

        if (!liveSession.isConnected()) {
            return;
        }

        liveSession.emit(event, obj);
    }

    @Override
    public void sendPracticeAnswer(String eventId, ArrayList<String> answerOptions) {
        if (PatchProxy.proxy(new Object[]{eventId, answerOptions}, this, changeQuickRedirect, false, 1115,
                new Class[]{String.class, ArrayList.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendPracticeAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?practiceId=" + eventId + "&answerOptions");
        // Answers are dropped without notice when there is no network or no session.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (liveSession == null) {
            return;
        }
        liveSession.addViewerWithList(viewer, liveListener, eventId, answerOptions);
    }

    @Override
    public void sendPrivateChatMsg(String toViewerId, String privateChatMsg) {
        if (PatchProxy.proxy(new Object[]{toViewerId, privateChatMsg}, this, changeQuickRedirect, false, 1103,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendPrivateChatMsg", new String[]{"tag_new_log",
                "tag_user_call"}, "1-1//?toUserId=" + toViewerId + "&msg=" + privateChatMsg);
        if (liveSession == null) {
            return;
        }
        // The result comes back through liveListener, not through a return value.
        liveSession.sendChat(liveListener, templateInfo, viewer, toViewerId, privateChatMsg);

    }

    @Override
    public void sendPublicChatMsg(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1101,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendPublicChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?publicChatMsg=" + msg);
        if (liveSession == null) {
            return;
        }
        // The chat template is passed so the session can check the message against it.
        liveSession.updateChat(liveListener, templateInfo, msg);
    }

    @Override
    public void sendQuestionMsg(String question) throws JSONException {
        if (PatchProxy.proxy(new Object[]{question}, this, changeQuickRedirect, false, 1105,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question=" + question);
        if (liveSession == null) {
            return;
        }
        // The question travels through sendQuestion with a null list as the last argument.
        liveSession.sendQuestion(liveListener, templateInfo, viewer, question, null);
    }

    @Override
    public void sendQuestionnaireAnswer(QuestionnaireListener questionnaireListener, String questionnaireId, String answer) {
        if (PatchProxy.proxy(new Object[]{questionnaireListener, questionnaireId, answer}, this, changeQuickRedirect, false, 1111,
                new Class[]{QuestionnaireListener.class, String.class, String.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendQuestionnaireAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?listener&questionId=" + questionnaireId + "&answer=" + answer);
        if (liveSession == null) {
            return;
        }
        // The result goes to questionnaireListener instead of liveListener.
        liveSession.sendQuestionnaire(questionnaireListener, viewer, roomId, true, userId, questionnaireId, answer);
    }

    @Override
    public void sendRollCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendRollCall", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        if (liveSession == null) {
            return;
        }
        // Sends the roll-call answer with the viewer's id and name from login.
        liveSession.onInteraction(viewer.getId(), viewer.getName());
    }

    @Override
    public void sendVoteResult(int voteId) {
        if (PatchProxy.proxy(new Object[]{voteId}, this, changeQuickRedirect, false, 1109,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOption=" + voteId);
        if (liveSession == null) {
            return;
        }
        // Sends the single option id; sendVoteResult(ArrayList) handles multiple choices.
        liveSession.onPollSelected(voteId);
    }

    @Override
    public void setAntiRecordScreen(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1065,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setAntiRecordScreen", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?activity");
        if (activity != null) {
            // FLAG_SECURE keeps the window out of screenshots and out of captures on non-secure
            // displays.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setChannel(int channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 1040,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setChannel", new String[]{"tag_new_log"}, "1-1?tpl=" + channel);
        // Stored under the key "tpl" in SPUtil; it is not sent anywhere here.
        SPUtil.getInstance().put("tpl", channel);
    }

    @Override
    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    @Deprecated
    @Override
    public void setDefaultPlayMode(DWLive.PlayMode defaultPlayMode) {
        ELog.loge("CCLiveManager", "setDefaultPlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?playMode");

        if (streamLib != null) {
            // Anything other than SOUND is mapped to VIDEO. Without a stream library the choice is
            // dropped.
            DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
            if (defaultPlayMode == DWLive.PlayMode.SOUND) {
                playMode = DWBasePlayer.PlayMode.SOUND;
            } else {
                playMode = DWBasePlayer.PlayMode.VIDEO;
            }
            streamLib.setPlayMode(playMode);
        }
    }

    @Override
    public void setDocListener(DocListener docListener) {
        this.docListener = docListener;
    }

    @Override
    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1056,
                new Class[]{DocView.ScaleType.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setDocScaleType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?type=" + scaleType);
        if (docEngine != null) {
            docEngine.setDocScaleType(scaleType);
        }

        if (docListener != null) {
            // Starts at CENTER_INSIDE, so any DocView scale type other than FIT_XY or CROP_CENTER
            // is sent as CENTER_INSIDE.
            ScaleType type = ScaleType.CENTER_INSIDE;
            if (scaleType == DocView.ScaleType.FIT_XY) {
                type = ScaleType.FIT_XY;
            } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                type = ScaleType.CROP_CENTER;
            }
            docListener.setDocScaleType(type);
        }

    }

    @Override
    public void setLocalAudioEnable(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1098,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (streamLib != null) {
            // Enable is inverted into the library's mute flag: true unmutes and false mutes.
            streamLib.muteLocalAudio(!isEnable);
        }
    }

    @Override
    public void setLocalVideoEnable(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1099,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (streamLib != null) {
            // Same inversion as setLocalAudioEnable, for the camera.
            streamLib.muteLocalVideo(!isEnable);
        }
    }

    @Override
    public void setLotteryAction(LotteryAction lotteryAction) {
        this.lotteryAction = lotteryAction;
    }

    @Override
    public void setLotteryRepetition(boolean isFilterRepeatedLottery) {
        filterRepeatedLottery = isFilterRepeatedLottery;
    }

    @Override
    public void setMediaCodec(boolean isMediaCodec) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMediaCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1054,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setMediaCodec", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?isMediaCodec=" + isMediaCodec);
        if (streamLib != null) {
            // Passed to the stream library; while there is none, the setting is dropped.
            streamLib.enableMediaCodec(isMediaCodec);
        }
    }

    @Override
    public void setPublishStreamListener(LiveRtmpPlayerCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1043,
                new Class[]{LiveRtmpPlayerCallBack.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?callBack");
        // The callback is only handed over when a stream library exists, so it has to be set after
        // login, and set again after each new login.
        if (streamLib != null) {
            ELog.logi("CCLiveManager", "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?callBack");
            streamLib.setPlayerCallback(callBack);
        }
    }

    @Override
    public void setPunchCallback(BaseCallback<PunchAction> callback) {
        punchCallback = callback;
    }

    @Override
    public void setRtcClientListener(RTCConnectListener rtcClientListener) {
        if (PatchProxy.proxy(new Object[]{rtcClientListener}, this, changeQuickRedirect, false, 1091,
                new Class[]{RTCConnectListener.class}, void.class).isSupported) {
            return;
        }

        ELog.d("CCLiveManager", "setRtcClientListener  rtcClientListener = " + (rtcClientListener == null));
        // Stored and used by the RTC event listener for every later call event.
        this.rtcConnectListener = rtcClientListener;
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1046,
                new Class[]{CCBasePlayer.VideoType.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setVideoType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?videoType=" + videoType);
        if (streamLib != null) {
            // Dropped while there is no stream library.
            streamLib.setVideoType(videoType);
        }
    }

    @Override
    public void setVolume(float volumn) {
        if (PatchProxy.proxy(new Object[]{volumn}, this, changeQuickRedirect, false, 1055,
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "setVolume", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?volume=" + volumn);
        if (streamLib != null) {
            // Dropped while there is no stream library.
            streamLib.setVolume(volumn);
        }
    }

    @Override
    public void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1047,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        ELog.logi("CCLiveManager", "start", new String[]{"tag_new_log", "tag_lifecycle", "tag_user_call", "tag_live_start"}, "1-1//?context");
        // A null context stops start before anything is stored.
        if (context == null) {
            ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-2//?context==null?:true");
            return;
        }
        // The context is stored before the login checks, so reloadVideo can retry with it later.
        appContext = context;
        // Requires a finished login: room info, template and stream library all come from it.
        if (roomInfo == null || templateInfo == null || streamLib == null) {
            ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-3//?roomInfo==null?:" + (roomInfo == null) + "&templateInfo==null?:" + (templateInfo == null) + "&streamLib==null?:" + (streamLib == null) + "");
            return;
        }
        streamLib.setContext(context);

        // A missing listener is only logged; start continues, and listener calls are skipped.
        if (liveListener == null) {
            ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-4//?dwLiveListener==null?:true");
        }

        // Guarded so that repeated starts do not register this object on the event bus twice.
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }

        ELog.logi("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "2-1//?context");
        // The order after this matters: timer, document, live status, then the socket after
        // history has loaded.
        startRoomCountTimer();

        loadDoc();

        getPlayRtmpStatus(null);

        executeInitSocketTask();

        try {
            // The foreground listener makes background draws wait; stop() removes it again.
            ForegroundCallback.getInstance().addListener(foregroundListener);
            ReportUtils.reportLiveStart6(0, userId, roomId, "", viewer.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLogin(LoginInfo loginInfo, DWLiveLoginListener dwLiveLoginListener) {
        if (PatchProxy.proxy(new Object[]{loginInfo, dwLiveLoginListener}, this, changeQuickRedirect, false, 1037, new Class[]{LoginInfo.class, DWLiveLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "1-1//?loginInfo==null?:" + (loginInfo == null) + "&dwLiveLoginListener==null?:" + (dwLiveLoginListener == null) + "");
        // Start of the join-time measurement reported in handleLoginSuccess.
        loginStartTime = System.currentTimeMillis();
        // Null arguments throw here, before any state changes.
        ObjectHelper.requireNonNull(loginInfo, "loginInfo can't be null");
        ObjectHelper.requireNonNull(dwLiveLoginListener, "dwLiveLoginListener can't be null");

        // roomId and userId are set before the login request, so every later request and report
        // uses them.
        roomId = loginInfo.getRoomId();
        userId = loginInfo.getUserId();
        viewerName = loginInfo.getViewerName();

        ObjectUtil.logNull("CCLiveManager", roomId, "roomId is null");
        ObjectUtil.logNull("CCLiveManager", userId, "userId is null");

        // 初始化
        loginManager = new LoginManager();

        // Each call creates a new LoginManager; onDestroy is where the old one gets logged out and
        // cancelled.
        loginManager.login(loginInfo, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(final CCLoginInfo loginInfo, final LiveDigestInfo digestInfo, final LiveDigestInfo.MultiplevoiceDTO mvInfo) {
                if (PatchProxy.proxy(new Object[]{loginInfo, digestInfo, mvInfo}, this, changeQuickRedirect, false, 1138, new Class[]{CCLoginInfo.class, LiveDigestInfo.class, LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "onLoginSuccess", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "2-1/login/onLoginSuccess?loginResponse==null?:" + (loginInfo == null) + "&digestResponse==null?:" + (digestInfo == null) + "&mvResponse==null?:" + (mvInfo == null) + "");
                // The login result and the listener are passed on to initStreamAndJoin to finish setting
                // up the room.
                initStreamAndJoin(loginInfo, digestInfo, mvInfo, dwLiveLoginListener);
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "onLoginFailed", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "2-2/login/onLoginFailed?code=" + errorCode + "&msg=" + errorMsg);
                // The listener hears onException first and then onLoginFailed with the server's
                // code.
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
        // dvr is in hours and the offset is clamped to dvr × 3600 seconds: with dvr 2 a request
        // for 9000 s becomes 7200. With dvr 0 nothing happens.
        int dvr = roomInfo.getDvr();//最大回溯时间 单位:小时
        if (dvr > 0) {
            preparePlayerAsync(Math.min(position, dvr * 60 * 60));
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "stop", new String[]{"tag_new_log", "tag_lifecycle"}, "1-1//?");

        // The per-live state is cleared first, so getters return null and interactive calls report
        // "please login first" until the next login.
        announcement = null;

        isInitFinished = false;

        currentInteractionId = null;
        interactionOngoingList = null;
        // Queued token and ongoing-interaction callers are dropped without a callback.
        stringCallbacks.clear();
        interactionCallbacks.clear();

        interactionConfigure = null;
        videoLogo = null;
        if (null != tokenRequest) {
            tokenRequest.onRequestCancel();
            tokenRequest = null;
        }
        if (null != interactionOngoingRequest) {
            interactionOngoingRequest.onRequestCancel();
            interactionOngoingRequest = null;
        }
        if (chatTopRequest != null) {
            chatTopRequest.cancleRequest();
            chatTopRequest = null;
        }
        if (secondaryRequest != null) {
            secondaryRequest.cancleRequest();
            secondaryRequest = null;
        }
        if (multiVoiceRequest != null) {
            multiVoiceRequest.cancleRequest();
            multiVoiceRequest = null;
        }
        if (roomDocsRequest != null) {
            roomDocsRequest.cancleRequest();
            roomDocsRequest = null;
        }
        if (historyInfoRequest != null) {
            historyInfoRequest.cancleRequest();
            historyInfoRequest = null;
        }
        if (qaHistoryRequest != null) {
            qaHistoryRequest.cancleRequest();
            qaHistoryRequest = null;
        }

        if (qaComponent != null) {
            qaComponent.release();
            qaComponent = null;
        }

        if (coursewareComponent != null) {
            coursewareComponent.release();
            coursewareComponent = null;
        }
        // The live state tracker starts afresh for the next start.
        LiveStateManager.getInstance().reset();
        if (streamLib != null) {
            // The stream library is released rather than destroyed, so a later start() can use it
            // without logging in again.
            streamLib.release();
        }
        // The tick timer and socket stop last, after the requests that might use them are gone.
        stopRoomCountTimer();
        disconnectSocketIO();

        try {
            // Removing the foreground listener ends the draw caching tied to the app state.
            ForegroundCallback.getInstance().removeListener(foregroundListener);

            ReportUtils.reportStop6();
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
        if (streamLib != null) {
            streamLib.switchCamera();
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
        // Reports at most once every 3000 ms; calls in between are logged and dropped.
        if(!DebouncingUtils.isValid("reportProjectionCount", 3000L)){
            ELog.loge("CCLiveManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1//?!DebouncingUtils.isValid");
            return;
        }
        String viewerId;
        String viewerName;
        String viewerToken;

        // Without a viewer, empty strings are sent for id, name and token.
        viewerId = (null != viewer) ? viewer.getId() : "";
        viewerName = (null != viewer) ? viewer.getName() : "";
        viewerToken = (null != viewer) ? viewer.getKey() : "";
        // The request's result is only logged; nothing is stored or forwarded.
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
        // The previous task and timer are cancelled so a repeated start does not leave two tickers
        // running.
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
                if (liveSession != null && liveSession.isConnected() && lastEventTime % 15L == 0L) {
                    // On ticks 0, 15, 30 and so on, and only while the socket is connected, the
                    // session's playback is stopped and started again.
                    liveSession.stopPlayback();
                    liveSession.startPlayback();
                }
                // The state report fires whenever the tick count is a multiple of the tracker's
                // interval, so tick 0 reports right away.
                if (lastEventTime % LiveStateManager.getInstance().getReportInterval() == 0L) {
                    LiveStateManager.getInstance().report();
                }

                lastEventTime++;
            }
        };
        // No initial delay and a period of 1000 ms: each tick counts as one second.
        roomCountTimer.schedule(roomCountTask, 0, 1000);//每个1秒执行一次
    }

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
        // liveInfo is built by handleLoginSuccess, so a stream start before login only logs.
        if (liveInfo == null) {
            ELog.e("CCLiveManager", "updateLiveInfo liveInfo is null please call start first");
            return;
        }
        Date date = new Date(System.currentTimeMillis());
        // Uses the device clock, formatted like the start time set at login.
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
        requestLiveDigest(this.userId, this.roomId, userToken, new RequestCallback<LiveDigestInfo>() {
            @Override
            public void onSuccess(LiveDigestInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1181, new Class[]{LiveDigestInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCDigestRequest/onSuccess?response==null?:" + (response == null) + "");
                // The server delay is handed to the live state tracker before anything else.
                LiveStateManager.getInstance().setDelayWithServer(response.getDelayWithServer());
                ELog.d("CCLiveManager", "request digest success");
                // liveId is reset first, so a digest without a live leaves it empty.
                liveId = "";
                if (response.getLive() != null && response.getLive().getId() != null) {
                    liveId = response.getLive().getId();
                    if (streamLib != null) {
                        streamLib.setStreamId(response.getLive().getId());
                    }
                    LiveStateManager.getInstance().setLiveId(response.getLive().getId());
                }
                int viewMode = 0;
                int liveScene = 0;
                // viewMode and liveScene stay 0 when the room has no settings.
                if (null != response.getRoom() && null != response.getRoom().getSettings()) {
                    viewMode = response.getRoom().getSettings().getViewMode();
                    CCLiveManager.this.viewMode = viewMode;
                    liveScene = response.getRoom().getSettings().getLiveScene();
                    LiveStateManager.getInstance().setViewMode(viewMode);
                }
                LiveDigestInfo.LiveDTO liveInfo = response.getLive();
                // Multi-voice comes from this digest's room settings and decides how getPlayUrl
                // picks the role.
                boolean multiVoice = (null != response.getRoom() && null != response.getRoom().getSettings() && response.getRoom().getSettings().getMultiVoice() == 1) ? true : false;
                if (liveInfo != null) {
                    int seminarPreparation = liveInfo.getSeminarPreparation();
                    int status = liveInfo.getStatus();
                    // Live status 1 plays, except in scene 1 with seminar preparation 1, which
                    // stays PREPARING. Status 1 in scene 0 plays; status 0 never does.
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

                ReportUtils.reportPlayerDataSuccess6();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1182, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCDigestRequest/onFailure?errorCode&errorMsg");
                ReportUtils.reportPlayerDataError6(errorMsg);
                if (liveListener != null) {
                    // Digest failures reach the listener as GET_DIGEST_INFO_FAILED with a fixed
                    // message.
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
            // Reset before each connect so the counters describe this connection only.
            reconnectCount = 0;
            connectStartTime = System.currentTimeMillis();
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "1-2//?currentPusher=" + this.currentLine);
            // The socket connects to currentLine, which handleLoginSuccess sets to the primary
            // line.
            String socketUrl = this.currentLine;
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "1-3//?socketUrl=" + socketUrl);
            // Any exception from connect, including a null liveSession, is caught below and
            // reported to the listener as CONNECT_SERVICE_FAILED.
            liveSession.connect(socketUrl, liveListener, roomInfo, templateInfo, viewer, true, docType, userToken, roomId, userId);
            // The stream library gets the session so that RTC signalling uses the same socket.
            if (streamLib != null) {
                streamLib.setSocketClient(liveSession);
            }
            ELog.logi("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "2-1//?init end");
        } catch (Exception e) {
            ELog.loge("CCLiveManager", "initSockIO", new String[]{"tag_new_log"}, "2-2//?e=" + e.getMessage());
            if (liveListener != null) {
                liveListener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "initSockIO failed"));
            }
        }
    }

    // 直播播放器

    /************************************Socket**************************************/

    private void loadDoc() {
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "1-1?");
        // Rooms whose template has no document skip loading entirely.
        if (templateInfo == null || !templateInfo.hasDoc()) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "2-1?templateInfo is null:" + (templateInfo == null) + "?");
            return;
        }
        // Without a DocEngine, documents are left to the external doc SDK listener.
        if (docEngine == null) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "3-1?docEngine is null, use docsdk:" + (docListener != null));
            return;
        }
        // A prepare already running blocks a second one; each outcome below clears the flag.
        if (isDocPreparing) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "4-1?isDocPreparing");
            return;
        }

        String docUrl = DocUtils.getLiveDocUrl(docType, currentDocId, userToken, userId, roomId, docFitMode);
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "5-1?url=" + docUrl);
        isDocPreparing = true;
        docEngine.prepare(DWPlayScene.LIVE, docUrl, 5, new IDocInitEvent() {
            @Override
            public void onInitSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-1/prepare/onInitSuccess?");
                ReportUtils.reportDocInitSuccess();
                if (docEngine != null) {
                    // Fit-width is applied only after the engine has initialised; the room's
                    // setting value 2 turns it on.
                    docEngine.setDocFitWidth(docFitMode == 2);
                }
                isDocPreparing = false;
                // Draw data that arrived while the document was loading is replayed now.
                handleDrawData(cachedSessionId);
            }

            @Override
            public void onTimeOut() {
                ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-3/prepare/onTimeOut?");
                ReportUtils.reportDocInitTimeout();
                isDocPreparing = false;
                if (docEngine != null) {
                    // Timeouts and load failures reset the web view; the engine is not prepared
                    // again here.
                    docEngine.doResetWebView();
                }
            }

            @Override
            public void onDpLoadSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-2/prepare/onDpLoadSuccess?");
                isDocPreparing = false;

            }

            @Override
            public void onDpLoadFailed() {
                ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-3/prepare/onDpLoadFailed?");
                isDocPreparing = false;
                if (docEngine != null) {
                    docEngine.doResetWebView();
                }
            }
        });
    }

    //初始化socket
    private void executeInitSocketTask() {
        ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "1-1//?");
        // All listeners are attached before any connect, so no early socket event is missed.
        liveSession = LiveSession.getInstance();
        liveSession.setConnectionListener(connectionListener);
        liveSession.setStreamListener(docPageListener);
        liveSession.setSessionListener(banChatListener);
        liveSession.setRoomListener(liveEventListener);
        liveSession.setMessageListener(new SocketEventCallback() {

            @Override
            public void onMessage(String event, Object... args) {
                ELog.i("CCLiveManager", "收到消息回调：" + event);
                if (chatListener != null) {
                    chatListener.onMessage(event, args);
                }
            }
        });

        //去历史消息,再初始化socket
        getHistoryInfoData(new BaseCallback<Object>() {
            @Override
            public void onError(String errorMsg) {
                ELog.loge("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-2/getHistoryInfoData/onError?errorCode=-1&errorMsg=" + errorMsg);
                ReportUtils.reportDocGetHistoryMetaInfo(false);
            }

            @Override
            public void onSuccess(Object response) { //不用解析
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-1/getHistoryInfoData/onSuccess?response");
                ReportUtils.reportDocGetHistoryMetaInfo(true);
                // The socket connects only here, after history and Q&A have loaded. A failed
                // history load leaves it unconnected.
                initSockIO();
            }
        });

        //获取置顶消息
        getChatTop(new RequestCallback<ArrayList<CCChatTopBean>>() {
            @Override
            public void onSuccess(ArrayList<CCChatTopBean> response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-1/getChatTop/onSuccess?response");
                // Pinned messages load in parallel with history; failures are only logged.
                if (liveListener != null) {
                    try {
                        // A listener exception is caught so a faulty listener cannot break socket
                        // setup.
                        liveListener.onChatTop(response);
                    } catch (Exception e) {
                        ELog.e("CCLiveManager", "executeInitSocketTask/getChatTop/onSuccess?e=" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.loge("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-2/getChatTop/onFailure?errorCode=" + code + "&errorMsg=" + msg);
            }
        });
    }

    //断开socket
    private void disconnectSocketIO() {
        ELog.logi("CCLiveManager", "disconnectSocketIO", new String[]{"tag_new_log"}, "1-1//?");
        // Both release calls run before the field is nulled; send methods then do nothing until
        // the next start.
        if (liveSession != null) {
            liveSession.release();
            liveSession.release2();
            ELog.i("CCLiveManager", "disconnectSocketIO.");
            liveSession = null;
        }
    }

    private void handleLoginSuccess(CCLoginInfo data, LiveDigestInfo mDigestData, LiveDigestInfo.MultiplevoiceDTO multiPlevoice, DWLiveLoginListener loginListener) {
        digestInfo = mDigestData;
        // liveDigestBean is created only on the first login and kept for later ones.
        if (liveDigestBean == null) {
            liveDigestBean = new LiveDigestBean(digestInfo);
        }
        roomInfo = new RoomInfo(mDigestData, roomId);

        //************************start 设置请求回来的数据**********************************//
        templateInfo = data.getTemplateInfo();
        // 设置直播开始时间和直播时长
        long startTime = mDigestData.getLive() != null ? mDigestData.getLive().getStartTime() : 0L;
        // getLive() may be null, as it is for publishInfo further down; start time and
        // duration then stay 0.
        long duration = mDigestData.getLive() != null ? mDigestData.getLive().getDuration() : 0L;
        // The start time stays an empty string unless the digest reports a positive one.
        String liveStartTime = "";
        if (startTime > 0) {
            liveStartTime = TimeUtil.getFormattedTime(startTime, "yyyy-MM-dd HH:mm:ss");

        }
        liveInfo = new LiveInfo();
        liveInfo.setLiveStartTime(liveStartTime);
        liveInfo.setLiveDuration(duration);

        // 设置curViewer对象
        viewer = data.getViewer();
        // The viewer's key is the token every later request and socket URL uses.
        userToken = viewer.getKey();

        LiveDigestInfo.ImDTO wheels = mDigestData.getIm();
        String wheel = wheels.getPrimary();
        String backupWheel = wheels.getSecondary();
        // Both URLs are built the same way from the primary and secondary IM hosts.
        defaultLine = SocketUrlHelper.buildSocketUrl(wheel, userToken, roomId);
        backupLine = SocketUrlHelper.buildSocketUrl(backupWheel, userToken, roomId);
        ELog.logi("CCLiveManager", "handleLoginSuccess", new String[]{"tag_new_log"}, "4-1//?pusherUrl=" + defaultLine + ",backupPusherUrl=" + backupLine);

        // currentLine always starts on the primary line after login.
        currentLine = defaultLine;
        if (mDigestData.getRoom() != null && mDigestData.getRoom().getSettings() != null) {
            // Document and logo settings change only when the digest carries room settings;
            // otherwise the previous values stay.
            currentDocId = mDigestData.getRoom().getSettings().getWatermark() + "";
            docType = mDigestData.getRoom().getSettings().getStandardWatermark();
            docFitMode = mDigestData.getRoom().getSettings().getDocumentDisplayMode();
            docZoomSwitch = mDigestData.getRoom().getSettings().getDocZoomSwitch();

            videoLogo = mDigestData.getRoom().getSettings().getVideoLogo(); // 视频logo
        }
        // 设置发布信息
        if (mDigestData.getLive() != null) {
            // Publish info reports whether the presenter uses a mobile device (type 1) and the
            // resolution.
            publishInfo = new PublishInfo(mDigestData.getLive().getMobileDeviceType() == 1, mDigestData.getLive().getResolution());
        }

        // The announcement is set only when the digest carries meta; otherwise the earlier value
        // stays.
        if (mDigestData.getMeta() != null) {
            // 公告
            announcement = mDigestData.getMeta().getAnnouncement();
        }
        // 设置抽奖对象
        lotteryAction = null;
        // 设置互动教室配置数据
        if (digestInfo != null && digestInfo.getRoom() != null
                && digestInfo.getRoom().getSettings() != null && digestInfo.getRoom().getSettings().getInteraction() != null) {
            // The digest's interaction settings win; an empty configure is used only when none was
            // set.
            interactionConfigure = digestInfo.getRoom().getSettings().getInteraction();
        }
        if (interactionConfigure == null) {
            interactionConfigure = new InteractionConfigure(new JSONObject());
        }
        //************************end 设置请求回来的数据**********************************//

        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "5-1/CCDigestRequest/onSuccess?response");
        // Join time from startLogin to here, e.g. 1,200 ms, reported with the success.
        long loadTime = System.currentTimeMillis() - loginStartTime;
        ReportUtils.reportJoin6(0, roomId, userId, viewer.getId(), 200, loadTime, "success", userToken);  //设置join为成功

        ReportUtils.reportLiveStart6(0, userId, roomId, "", viewer.getId());//开始登录上报直播标记为开启
        // onLogin runs only after every field above is set, so the listener can read them at once.
        loginListener.onLogin(templateInfo, viewer, roomInfo, publishInfo);
        // 初始化CustomEmoji下载管理器
        if (isOpenCustomEmoji()) {
            LiveCustomEmojiManager.getInstance().setCredentials(userToken, userId, roomId);
            LiveCustomEmojiManager.getInstance().startDownload();
        }
    }

    /**
     * 重连播放器
     *
     * @param surfaceView 视频承载view
     */
    @Override
    @Deprecated
    public void restartVideo(Surface surfaceView) {
        ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?surface");
        // The surface is ignored; the player restarts through restartVideo().
        restartVideo();
    }

    /**
     * 修改播放模式
     *
     * @param mode 播放模式
     */
    @Override
    @Deprecated
    public void changePlayMode(PlayMode mode) {
        // Delegates with no surface.
        changePlayMode(null, mode);
    }

    /**
     * 修改播放模式
     *
     * @param surfaceView 视频承载view
     * @param mode        播放模式
     */
    @Override
    @Deprecated
    public void changePlayMode(Surface surfaceView, PlayMode mode) {
        ELog.loge("CCLiveManager", "changePlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?surface&playMode");
        // Anything but SOUND plays as VIDEO; the player restarts either way, even without a stream
        // library.
        DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
        if (mode == PlayMode.SOUND) {
            playMode = DWBasePlayer.PlayMode.SOUND;
        }
        if (streamLib != null) {
            streamLib.setPlayMode(playMode);
        }
        restartVideo();
    }

    @Override
    public void sendQuestionMsg(String questionMsg, List<String> imagePathUrls, BaseLiveCallback<String, QaSendErrorBean> callback) {
        ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question="
                + questionMsg + "&imgPathList=[" + (imagePathUrls != null ? imagePathUrls.toString() : "null") + "]&callback");
        // Each question releases the previous QaComponent and builds a new one with the current
        // session, listener, template and viewer.
        if (qaComponent != null) {
            qaComponent.release();
        }
        qaComponent = new QaComponent(liveSession, liveListener, templateInfo, viewer);
        // questionSending is shared across components, so a send in progress is visible to the
        // next component.
        qaComponent.sendQuestionMsg(questionSending, roomId, userId, userToken, questionMsg, imagePathUrls, callback);
    }

    @Override
    public void sendVoteResult(ArrayList<Integer> options) {
        ELog.logi("CCLiveManager", "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOptions");
        if (liveSession != null) {
            // Multiple choices go through the session's poll list.
            liveSession.onPollList(options);
        }
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context) {
        ELog.logi("CCLiveManager", "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?dwLiveListener&context==null?:" + (context == null) + "");
        if (context == null) {
            ELog.i("CCLiveManager", "setDWLivePlayParams:context is null");
        }
        // Only the listener is kept; the context is checked and then not stored.
        liveListener = dwLiveListener;
    }

    /**
     * 切换播放源
     *
     * @param params 切换播放源
     */
    @Override
    @Deprecated
    public void changePlaySource(LiveLineConfig params, final LiveLineSwitchListener listener) {
        ELog.loge("CCLiveManager", "changePlaySource", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?liveLineConfig&changeLineCallback");
        // -1 in onChangeLine signals a missing config or missing line parameters.
        if (params == null) {
            if (listener != null) {
                listener.onChangeLine(-1, 0, 0);
            }
            return;
        }
        final LiveLineParams liveLineParams = params.getLiveLineParams();
        if (liveLineParams == null) {
            if (listener != null) {
                listener.onChangeLine(-1, 0, 0);
            }
            return;
        }
        if (streamLib != null) {
            int lineNum = liveLineParams.getLineNum();
            int quality = liveLineParams.getQuality();
            // Video is requested unless the config disables it; the line number and quality go
            // straight to the stream library.
            streamLib.changeSource(!params.isDisableVideo(), quality, lineNum, null);
        }
        // The player restarts even without a stream library, and the listener hears 0 right away,
        // before playback is ready.
        preparePlayerAsync(0);
        if (listener != null) {
            listener.onChangeLine(0, liveLineParams.getLineNum(), liveLineParams.getQuality());
        }
    }

    private void initStreamAndJoin(final CCLoginInfo loginInfo, LiveDigestInfo info, LiveDigestInfo.MultiplevoiceDTO multivoiceInfo, final DWLiveLoginListener listener) {
        if (PatchProxy.proxy(new Object[]{loginInfo, info, multivoiceInfo, listener}, this, changeQuickRedirect, false, 1038, new Class[]{CCLoginInfo.class, LiveDigestInfo.class, LiveDigestInfo.MultiplevoiceDTO.class, DWLiveLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stop and release the old library first so that two libraries never push callbacks into
        // the shared rtcEventListener at once.
        if (this.streamLib != null) {
            // The new library gets the shared rtcEventListener, so the old one is destroyed before
            // it is replaced.
            this.streamLib.destroy();
            this.streamLib = null;
        }

        // A non-empty server name replaces the LoginInfo name.
        if (loginInfo.getViewer() != null && !TextUtils.isEmpty(loginInfo.getViewer().getName())) {
            this.viewerName = loginInfo.getViewer().getName();
        }

        // A null multi-voice object from login would throw here; the factory below uses this bean
        // to pick the library type.
        this.multiplevoiceBean = new MultiplevoiceBean(multivoiceInfo.getAuth(), multivoiceInfo.getResolution(), multivoiceInfo.getScSessionId());
        String scSessionId = this.multiplevoiceBean.getScSessionId();
        boolean isMultiVoice = multiplevoiceBean.getAuth() == 1;
        isChatEnabled = true;
        delaySeconds = DELAY_TIME;
        isLive = false;
        if (info.getRoom() != null && info.getRoom().getSettings() != null) {
            // Without room settings, the defaults set just above apply: isChatEnabled true,
            // DELAY_TIME, isLive false.
            isChatEnabled = info.getRoom().getSettings().getNoLivePlayerLagRetry() == 0;
            this.delaySeconds = info.getRoom().getSettings().getDelayTime();
            this.isLive = info.getRoom().getSettings().getVrOpen() == 1;
        }
        // The library kind depends only on multi-voice auth 1.
        this.streamLib = StreamLibFactory.createStreamLib(isMultiVoice);
        this.streamLib.setRtcEventListener(rtcEventListener);
        // The tracker starts afresh with this login's user, room and viewer.
        LiveStateManager.getInstance().reset();
        LiveStateManager.getInstance().setUserInfo(loginInfo.getViewer().getKey(), userId, roomId, loginInfo.getViewer().getId(),
                loginInfo.getViewer().getName(), loginInfo.getViewer().getAvatar());

        try {
            // Reporting setup is wrapped so a failure there cannot stop the join.
            ReportUtils.releaseDocCommonVars();
            ReportUtils.configDocCommonVar(roomId, "", "", "0", userToken, userId, loginInfo.getViewer().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Login finishes only when the stream library's init succeeds; its failure is reported as
        // a login failure.
        streamLib.init(scSessionId, loginInfo.getViewer(), userId, roomId, delaySeconds, isChatEnabled, new BaseCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1195, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(FLAG_LOG, "startLogin",
                        new String[]{FLAG_NEW_LOG, FLAG_USER_CALL, FLAG_LOGIN}, "3-1/join/onSuccess?msg");
                // Stores the login data and tells the login listener.
                handleLoginSuccess(loginInfo, info, multivoiceInfo, listener);
            }

            @Override
            public void onError(String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1196, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge(FLAG_LOG, "startLogin",
                        new String[]{FLAG_NEW_LOG, FLAG_USER_CALL, FLAG_LOGIN}, "3-2/join/onError?error=" + error);
                // The listener hears onException and then onLoginFailed with code -1.
                ReportUtils.reportJoin(0, roomId, userId, 400, error);
                listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, error));
                listener.onLoginFailed(-1, error);
            }
        });
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener dwLiveListener, DWLiveExtraListener dwLiveExtraListener, Context context) {
        if (PatchProxy.proxy(new Object[]{dwLiveListener, dwLiveExtraListener, context}, this, changeQuickRedirect, false, 1045, new Class[]{DWLiveListener.class, DWLiveExtraListener.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "setDWLivePlayParams", new String[]{FLAG_NEW_LOG, FLAG_USER_CALL},
                "1-1//?dwLiveListener&extraListener&context==null?:" + (context == null) + "");
        if (context == null) {
            ELog.i(FLAG_LOG, "setDWLivePlayParams:context is null");
        }
        // Both listeners are stored; the context is only checked.
        this.liveListener = dwLiveListener;
        this.extraListener = dwLiveExtraListener;
    }

    private void processPlayStatus(int status, DigestInfo info, boolean isMultivoice, int viewMode) {
        if (PatchProxy.proxy(new Object[]{status, info, new Byte(isMultivoice ? (byte) 1 : (byte) 0), viewMode}, this, changeQuickRedirect, false, 1066, new Class[]{Integer.TYPE, DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "processPLayStatus", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?status=" + status + "&digestInfo==null?:" + (info == null) + "&isMultiVoice=" + isMultivoice + "&viewMode=" + viewMode + "");
        switch (status) {
            // Status 0 reports PREPARING, stops the player and ends the stream without a stop
            // message.
            case 0:
                playStatus = DWLive.PlayStatus.PREPARING;
                if (liveListener != null) liveListener.onLiveStatus(playStatus);
                if (streamLib != null) streamLib.stop();
                if (liveListener != null) {
                    liveListener.onStreamEnd(false);
                    liveListener.onLiveStop(false, "");
                }
                break;
            case 1:
                // Status 1 marks PLAYING, asks for play URLs and checks sign-in status with the
                // viewer's key.
                isPlaying.set(true);
                playStatus = DWLive.PlayStatus.PLAYING;
                if (liveListener != null) liveListener.onLiveStatus(playStatus);
                LiveStateManager.getInstance().markLiveStarted();
                getPlayUrl(info, isMultivoice, viewMode);
                querySignStatus(viewer.getKey());
                break;
            case 2:
                // Status 2 reports stream end and live stop with enable set to true.
                playStatus = DWLive.PlayStatus.PREPARING;
                if (liveListener != null) {
                    liveListener.onStreamEnd(true);
                    liveListener.onLiveStop(true, "");
                }
                break;
        }
    }

    private void preparePlayerAsync(final int relTime) {
        if (PatchProxy.proxy(new Object[]{relTime}, this, changeQuickRedirect, false, 1067, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "preparePlayerAsync", new String[]{FLAG_NEW_LOG}, "1-1//?relTime=" + relTime);
        // Needs roomInfo from login.
        if (getRoomInfo() == null) {
            ELog.e(FLAG_LOG, "preparePlayerAsync roomInfo is null,please call startLogin() first");
            return;
        }
        // viewMode is used as the line index for the play URL request.
        getNotRtcUrl(viewMode);
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                    return;
                }
                // relTime only decides this flag: any positive value reports a playback from the
                // past.
                liveListener.isPlayedBack(relTime > 0);
            }
        });
    }

    private void handleDrawData(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 1085, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty draw data is ignored.
        if (TextUtils.isEmpty(sessionId)) return;
        if (isPaused) {
            // While paused only the latest draw is kept; it is drawn on return to the foreground.
            cachedSessionId = sessionId;
        } else {
            if (docEngine != null) docEngine.doDraw(sessionId);
            // The cache is cleared even when no engine exists, so that draw is lost.
            cachedSessionId = null;
        }
    }

    private boolean hasLoginInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1134, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        // True only once login has supplied a token, room info, room id and user id.
        return !TextUtils.isEmpty(userToken) && roomInfo != null && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId);
    }

    public int getViewMode() {
        return this.viewMode;
    }

    /**
     * A non-null digest sets the stream URL, records the live id, and enters PLAYING with
     * multi-voice forced off. A null digest goes to getDigestInfo instead.
     */
    private void getPlayRtmpStatus(DigestInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1075, new Class[]{DigestInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "getPlayRtmpStatus", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?digestInfo==null?:" + (info == null) + "");
        // The digest's live id goes to the stream library before the play status is applied.
        if (info != null && streamLib != null) streamLib.setStreamId(info.getLiveId());
        if (info != null) {
            int viewMode = info.getViewMode();
            LiveStateManager.getInstance().setLiveId(info.getLiveId());
            processPlayStatus(1, info, false, viewMode);
        } else {
            getDigestInfo();
        }
    }

    /**
     * There are two paths. With no digest, multi-voice rooms fetch fresh multi-voice info and
     * single rooms apply role 0. With a digest, the role is switched only if the room's
     * multi-voice auth still matches what login saw; otherwise ROOM_SETTING_CHANGE is raised. All
     * stream setup is skipped while streamLib is null.
     */
    private void getPlayUrl(final DigestInfo info, final boolean isMultivoice, final int viewMode) {
        if (PatchProxy.proxy(new Object[]{info, new Byte(isMultivoice ? (byte) 1 : (byte) 0), viewMode}, this, changeQuickRedirect, false, 1076, new Class[]{DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?digestInfo==null?:" + (info == null) + "&isMultiVoice=" + isMultivoice + "&viewMode=" + viewMode + "");
        if (info == null) {
            if (isMultivoice) {
                ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                        "4-1//?isMultiVoice， CCMultiVoiceInfoRequest run");
                requestMultipleVoice(userId, roomId, userToken, viewMode, new RequestCallback<LiveDigestInfo.MultiplevoiceDTO>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveDigestInfo.MultiplevoiceDTO response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1186, new Class[]{LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "5-1/CCMultiVoiceInfoRequest/onSuccess?response==null?:" + (response == null) + "");
                        if (streamLib != null) {
                            // Only ClassStreamLib gets the multi-voice status, interlocutors and
                            // stream mode.
                            if (streamLib instanceof ClassStreamLib) {
                                streamLib.updateMultiVoiceStatus(1 == response.getFlag(), 0, response.getType() == 1);
                                streamLib.updateInterlocutors(response.getInterlocutors());
                                // The last argument is true when the screen is portrait.
                                streamLib.setStreamMode(response.getResolution(), appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                            }
                            if (response != null) {
                                // An order whose status is "40" triggers hangup(null) before the
                                // role is applied.
                                if (response.getOrder() != null && response.getOrder().getStatus() != null && "40".equals(response.getOrder().getStatus())) {
                                    ELog.d(FLAG_LOG, "already on line, execute hang up");
                                    hangup(null);
                                }
                                // The role from the multi-voice response drives setRole.
                                applyRoleSetting(response.getScRole(), isMultivoice, viewMode);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1187, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "5-2/CCMultiVoiceInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
                        // A failed multi-voice request reaches the listener as
                        // GET_DIGEST_INFO_FAILED.
                        if (liveListener != null)
                            liveListener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get multivoice info failed"));
                    }
                });
            } else {
                // Without multi-voice the role is 0.
                applyRoleSetting(Integer.valueOf(0), isMultivoice, viewMode);
            }
        } else if (streamLib != null) {
            if (streamLib instanceof ClassStreamLib) {
                // With a digest, multi-voice is reset and the interlocutor list cleared.
                streamLib.updateMultiVoiceStatus(false, 0, false);
                streamLib.updateInterlocutors(null);
                streamLib.setStreamMode(info.getResolution(), appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            }

            LiveStateManager.getInstance().setViewMode(info.getViewMode());

            // Multi-voice auth seen at login.
            boolean mutexFlag = multiplevoiceBean != null && multiplevoiceBean.getAuth() == 1;
            // Login and room must agree: auth 1 at login with isAuthOpen false raises
            // ROOM_SETTING_CHANGE.
            if (mutexFlag == info.isAuthOpen()) {
                ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START}, "2-1//?call setRole");
                streamLib.setRole(info.getScRole(), new BaseCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1184, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-1/setRole/onSuccess?o==null?:" + (o == null) + "");
                        // Role 7 sets the delay to 0 and skips preparePlayerAsync; other roles
                        // prepare the player. onStreamStart is posted in both cases.
                        if (info.getScRole() == 7) {
                            ELog.i(FLAG_LOG, "getPlayUrl/setRole/onSuccess?msg=set delay time 0");
                            delaySeconds = 0;
                        } else {
                            preparePlayerAsync(viewMode);
                        }
                        mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1185, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                                    return;
                                }
                                liveListener.onStreamStart();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1183, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-2/setRole/onError?error=" + error);
                        if (liveListener != null)
                            liveListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                    }
                });
            } else {
                ELog.loge(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                        "2-2//?room setting has changed,you need logout");
                if (liveListener != null) liveListener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
            }
        }
    }

    private void applyRoleSetting(final Integer scRole, boolean isMultivoice, final int viewMode) {
        if (PatchProxy.proxy(new Object[]{scRole, new Byte(isMultivoice ? (byte) 1 : (byte) 0), viewMode}, this, changeQuickRedirect, false, 1077, new Class[]{Integer.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?scRole=" + scRole + "&isMultiVoice=" + isMultivoice + "&viewMode=" + viewMode);
        // Same check as getPlayUrl: multi-voice at login must match isMultivoice, otherwise
        // ROOM_SETTING_CHANGE.
        if ((multiplevoiceBean != null && multiplevoiceBean.getAuth() == 1) == isMultivoice) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                        return;
                    }
                    // The new role is announced before setRole is attempted.
                    liveListener.onMediaCallModeDidChange(LiveStreamPlayMode.fromValue(scRole.intValue()));
                }
            });
            if (streamLib != null) {
                ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START}, "2-1//?call setRole");
                streamLib.setRole(scRole.intValue(), new BaseCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1190, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-1/setRole/onSuccess?o==null?:" + (o == null) + "&scRole=" + scRole + "");
                        // Only role 7 posts onStreamStart here; other roles get it from the play
                        // URL path.
                        if (scRole.intValue() == 7) {
                            ELog.i(FLAG_LOG, "processRoleSetting/setRole/onSuccess?msg=set delay time 0");
                            delaySeconds = 0;
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                                        return;
                                    }
                                    liveListener.onStreamStart();
                                }
                            });
                        } else {
                            // viewMode is passed as the offset, so isPlayedBack reports true for
                            // any positive view mode.
                            preparePlayerAsync(viewMode);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1189, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-2/setRole/onError?error=" + error);
                        if (liveListener != null)
                            liveListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "setRole failed"));
                    }
                });
            }
        } else {
            ELog.loge(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                    "1-2//?scRole&isMultiVoice&viewMode");
            if (liveListener != null) liveListener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
        }
    }

    // 主线程 Handler

    // 文档相关

    // 请求多音轨信息
    private void requestMultipleVoice(String userId, String roomId, String userToken, int voiceIndex, RequestCallback<LiveDigestInfo.MultiplevoiceDTO> requestCallback) {
        if (PatchProxy.proxy(new Object[]{userId, roomId, userToken, new Integer(voiceIndex), requestCallback}, this, changeQuickRedirect, false, 1078, new Class[]{String.class, String.class, String.class, int.class, RequestCallback.class}, void.class).isSupported) {
            return;
        }
        // One multi-voice request at a time; the new one replaces it.
        if (multiVoiceRequest != null) {
            multiVoiceRequest.cancleRequest();
            multiVoiceRequest = null;
        }
        // voiceIndex is sent as a string.
        multiVoiceRequest = new LiveDigestRequest2(userToken, userId, roomId, "" + voiceIndex, requestCallback);
    }

    // 请求直播概要信息
    private void requestLiveDigest(String userId, String roomId, String userToken, RequestCallback<LiveDigestInfo> requestCallback) {
        if (PatchProxy.proxy(new Object[]{userId, roomId, userToken, requestCallback}, this, changeQuickRedirect, false, 1079, new Class[]{String.class, String.class, String.class, RequestCallback.class}, void.class).isSupported) {
            return;
        }
        // One digest request at a time; it shares the secondaryRequest field.
        if (secondaryRequest != null) {
            secondaryRequest.cancleRequest();
            secondaryRequest = null;
        }
        secondaryRequest = new LiveDigestRequest(userToken, userId, roomId, requestCallback);
    }

    private void getNotRtcUrl(final int lineIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(lineIndex)}, this, changeQuickRedirect, false, 1080, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?viewMode");
        if (streamLib != null) {
            ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?getPlayUrl");
            // Play URLs need a stream library; without one, nothing happens.
            streamLib.requestPlayUrl(userId, roomId, userToken, lineIndex, isLive, new PlayUrlCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(final LivePlayUrlInfo livePlayUrlInfo, final CCBasePlayer player) {
                    if (PatchProxy.proxy(new Object[]{livePlayUrlInfo, player}, this, changeQuickRedirect, false, 1193, new Class[]{LivePlayUrlInfo.class, CCBasePlayer.class}, void.class).isSupported) {
                        return;
                    }
                    ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/getPlayUrl/onSuccess?livePlayUrlInfo==null?:" + (livePlayUrlInfo == null) + "&player==null?:" + (player == null) + "");
                    // The doc delay is read before the post so the runnable only uses final
                    // values.
                    final int docDelayTime = livePlayUrlInfo.getDocDelayTime();
                    // 主线程
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], void.class).isSupported) {
                                return;
                            }
                            // After onDestroy appContext is null and the view is not built.
                            if (appContext == null) {
                                ELog.i(TAG, "getNotRtcUrl/getPlayUrl/onSuccess/run?context==null");
                                return;
                            }
                            ELog.i(TAG, "getNotRtcUrl/getPlayUrl/onSuccess/run?msg=set delay time:" + docDelayTime);
                            delaySeconds = docDelayTime;
                            HDMediaView mMediaView = new HDMediaView(appContext);
                            // The texture view is detached from any earlier parent, since an
                            // Android view can have only one parent.
                            if (player.getTextureView().getParent() != null && player.getTextureView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) player.getTextureView().getParent()).removeView(player.getTextureView());
                            }
                            mMediaView.addView(player.getTextureView());
                            // The room's video logo, if any, is overlaid on the view.
                            if (videoLogo != null) {
                                mMediaView.addLogo(videoLogo.getImg(), videoLogo.getPosition());
                            }
                            if (liveListener != null) {
                                ELog.i(TAG, "getNotRtcUrl/onSuccess/run?onLiveStreamViewPrepared call");
                                liveListener.onLiveStreamViewPrepared(mMediaView);
                            }

                            try {
                                // The extra listener also triggers a projection count report;
                                // exceptions there are caught.
                                if (extraListener != null) {
                                    extraListener.onGetPlayUrl(new PlayUrlInfoBean(livePlayUrlInfo));
                                    reportProjectionCount();
                                }
                            } catch (Exception e) {
                                ELog.loge(TAG, "getPlayUrl/success", new String[]{"tag_new_log"}, "1-1//?/extraListener.onGetPlayUrl:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });

                    // Qualities and lines are reported right away, outside the post.
                    if (liveListener != null && livePlayUrlInfo != null) {
                        liveListener.onStreamStart();
                        List<LiveLineInfo> audioLineInfos = livePlayUrlInfo.getAudioLineList();
                        List<LiveQualityInfo> liveQualityInfos = livePlayUrlInfo.getQualityList();
                        // With qualities, the first is the default and its lines start at index 0;
                        // without them, audio lines are reported if any exist.
                        if (liveQualityInfos.size() > 0) {
                            liveListener.onHDAudioMode(audioLineInfos.size() > 0 ? LiveAudio.HAVE_AUDIO_LINE_TRUE : LiveAudio.HAVE_AUDIO_LINE_FALSE);
                            LiveQualityInfo defaultQuality = liveQualityInfos.get(0);
                            liveListener.onHDReceivedVideoQuality(livePlayUrlInfo.getQualityList(), defaultQuality);
                            // Lines are those of the default quality.
                            List<LiveLineInfo> lineInfos = livePlayUrlInfo.getVideoLineList(defaultQuality.getQuality());
                            liveListener.onHDReceivedVideoAudioLines(lineInfos, 0);// 第一个清晰度
                        } else {
                            if (audioLineInfos.size() > 0) {
                                liveListener.onHDReceivedVideoAudioLines(audioLineInfos, 0);
                            }
                        }
                        // Legacy line lists are reported as well.
                        List<LiveLineVideoParams> videoLineInfos = livePlayUrlInfo.getOldVideoLineList();
                        List<LiveLineVideoParams> audioLineInfos2 = livePlayUrlInfo.getOldAudioLineList();
                        liveListener.HDReceivedVideoAudioLines(videoLineInfos, audioLineInfos2);
                    }
                }

                @Override
                public void onError(String error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1192, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    ELog.loge(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/getPlayUrl/onError?error=" + error);
                    // Failures reach the listener as GET_PLAY_URL_FAILED.
                    if (liveListener != null)
                        liveListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                }
            });
        }
    }

    private void getHistoryInfoData(final BaseCallback<Object> ccRequestCallback) {
        if (PatchProxy.proxy(new Object[]{ccRequestCallback}, this, changeQuickRedirect, false, 1082, new Class[]{BaseCallback.class}, void.class).isSupported) {
            return;
        }
        ELog.logi(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?ccRequestCallback");

        // Count 2: one for history plus documents, one for Q&A. Success fires when both are done.
        connectLatch = new CountDownLatch(2);
        // 历史信息
        if (historyInfoRequest != null) {
            // One history request at a time.
            historyInfoRequest.cancleRequest();
            historyInfoRequest = null;
        }
        historyInfoRequest = new HistoryInfoRequest(userId, roomId, viewer, new RequestCallback<CCHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCHistoryInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1199, new Class[]{CCHistoryInfo.class}, void.class).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCHistoryInfoRequest/onSuccess?response");
                if (response != null) {
                    // Broadcasts go out only when there are any; chat history only when the
                    // template has chat.
                    if (liveListener != null && response.getMsgList().size() > 0)
                        liveListener.onHistoryBroadcastMsg(response.getMsgList());
                    if (templateInfo.hasChat())
                        if (liveListener != null)
                            liveListener.onHistoryChatMessage(response.getHistoryChatLogs());
                    ELog.i(TAG, "getHistoryInfoData success");
                    // 处理pagechange信息
                    PageInfo info = response.getPageChangeInfo();
                    // The page from history is applied before the listener hears it.
                    if (info != null) {
                        applyPageChange(info, info.getJsonString());
                        if (liveListener != null)
                            liveListener.onPageChange(info.getDocId(), info.getDocName(), info.getWidth(), info.getHeight(), info.getPageIndex(), info.getTotalPage());
                    }
                    ReplayStaticPageAnimation replayStaticPageAnimation = response.getAnimation();
                    if (replayStaticPageAnimation != null) {
                        // 处理 anim 动作
                        applyAnimation(replayStaticPageAnimation.toJsonString());
                    }
                    // History strokes go through handleDrawData like live strokes.
                    handleDrawData(response.getDrawString());

                    // 同步画笔信息
                    if (docListener != null && !TextUtils.isEmpty(response.getDrawString())) {
                        // The doc SDK also gets the draw and the follow state.
                        docListener.onDocActionInput(DocActionType.DRAW_CHANGE, response.getDrawString());
                    }
                    // 同步追随状态
                    if (docListener != null && !TextUtils.isEmpty(response.getDocOperation())) {
                        docListener.onDocActionInput(DocActionType.FOLLOW_CHANGE, response.getDocOperation());
                    }
                }

                // With documents, the latch counts down after the document list returns; otherwise
                // it counts down at once.
                if (templateInfo.hasDoc()) {
                    if (null != roomDocsRequest) {
                        roomDocsRequest.cancleRequest();
                        roomDocsRequest = null;
                    }
                    roomDocsRequest = new RoomDocsRequest(userId, roomId, new RequestCallback<HashMap<String, RoomDocInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(HashMap<String, RoomDocInfo> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1201, new Class[]{HashMap.class}, void.class).isSupported) {
                                return;
                            }
                            ELog.logi(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onSuccess?response==null?:" + (response == null) + "");
                            // docInfos holds the response, which may be null.
                            docInfos = response;
                            // A failed document list also counts down and can complete with
                            // success, so the socket connects without docInfos.
                            connectLatch.countDown();
                            if (connectLatch.getCount() == 0) {
                                if (ccRequestCallback != null)
                                    ccRequestCallback.onSuccess(response);
                            }
                            DocListener listener = docListener;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1202, new Class[]{int.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            ELog.loge(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
                            connectLatch.countDown();
                            if (connectLatch.getCount() == 0) {
                                if (ccRequestCallback != null)
                                    ccRequestCallback.onSuccess(msg);
                            }
                        }
                    });
                } else {
                    connectLatch.countDown();
                    if (connectLatch.getCount() == 0) {
                        if (ccRequestCallback != null)
                            ccRequestCallback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1200, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                ELog.loge(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCHistoryInfoRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
                // A history failure raises GET_HISTORY_FAILED and does not count down, so success
                // cannot fire.
                if (liveListener != null)
                    liveListener.onException(new DWLiveException(ErrorCode.GET_HISTORY_FAILED, "getHistoryInfoData failed"));
                // Only the first failure calls onError.
                if (!isDestroyed && ccRequestCallback != null) {
                    isDestroyed = true;
                    ccRequestCallback.onError(msg + "(" + code + ")");// 回调出去
                }
            }
        });
        // 历史问答
        if (qaHistoryRequest != null) {
            // The previous Q&A request is cancelled.
            qaHistoryRequest.cancleRequest();
        }
        qaHistoryRequest = new QaHistoryRequest(userId, roomId, userToken, viewer, new RequestCallback<CCQaHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCQaHistoryInfo qaHistoryInfo) {
                if (PatchProxy.proxy(new Object[]{qaHistoryInfo}, this, changeQuickRedirect, false, 1203, new Class[]{CCQaHistoryInfo.class}, void.class).isSupported) {
                    return;
                }
                // Q&A history is reported only when there are questions.
                if (liveListener != null && qaHistoryInfo.getQuestions().size() > 0) {
                    liveListener.onHistoryQuestionAnswer(qaHistoryInfo.getQuestions(), qaHistoryInfo.getAnswers());
                }
                // Q&A counts down after the listener call.
                connectLatch.countDown();
                if (connectLatch.getCount() == 0) {
                    if (ccRequestCallback != null)
                        ccRequestCallback.onSuccess(qaHistoryInfo);// 将历史问答的返回作为进度结果
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1204, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Q&A failure calls onError once and does not count down.
                if (!isDestroyed && ccRequestCallback != null) {
                    isDestroyed = true;
                    ccRequestCallback.onError(msg + "(" + code + ")");// 回调出去
                }
            }
        });
    }

    private void applyPageChange(PageInfo pageInfo, String chat) {
        if (PatchProxy.proxy(new Object[]{pageInfo, chat}, this, changeQuickRedirect, false, 1083, new Class[]{PageInfo.class, String.class}, void.class).isSupported) {
            return;
        }
        // Empty page JSON is ignored.
        if (TextUtils.isEmpty(chat))
            return;
        if (docEngine != null) {
            // A new page clears the animation and records pageInfo for later replay.
            animation = null;// 清空动画信息
            this.pageInfo = pageInfo;
            docEngine.doPageChange(chat);
            // 更新view 检测pagecover为原图还是水印
            applyPageCover(pageInfo);
        }
        if (docListener != null) {
            animation = null;// 清空动画信息
            this.pageInfo = pageInfo;// 存储最近一次pageinfo
            docListener.onDocActionInput(DocActionType.PAGE_CHANGE, chat);
            // 更新view
            applyPageCover(pageInfo);
        }
    }

    private void applyAnimation(String pageAnim) {
        if (PatchProxy.proxy(new Object[]{pageAnim}, this, changeQuickRedirect, false, 1084, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pageAnim))
            return;
        // The step is stored for replay and sent to both document paths.
        this.animation = pageAnim;
        if (docEngine != null) {
            docEngine.doAnimation(pageAnim);
        }
        if (docListener != null) {
            docListener.onDocActionInput(DocActionType.ANIM_CHANGE, pageAnim);
        }
    }

    /**
     * 根据页面模式显示原图、水印图或白板
     */
    private void applyPageCover(PageInfo pageInfo) {
        if (PatchProxy.proxy(new Object[]{pageInfo}, this, changeQuickRedirect, false, 1086, new Class[]{PageInfo.class}, void.class).isSupported) {
            return;
        }
        // Mode 0 with sign and docType non-zero shows the watermark; mode 0 otherwise the page
        // image with true; other modes the page image with false.
        if (pageInfo.getMode() == 0) {
            if (pageInfo.getSign() != 0 && docType != 0) {// 盖章
                String waterUrl = DocUtils.getLiveImageWaterUrl(pageInfo.getSign(), userToken, userId, pageInfo.getDocId(), pageInfo.getPageIndex(), roomId);
                if (docEngine != null) {
                    docEngine.doShowCover(waterUrl, pageInfo.getMode() == 0);
                }
                if (docListener != null) {
                    docListener.doShowCover(waterUrl, pageInfo.getMode() == 0);
                }
            } else {
                if (docEngine != null) {
                    docEngine.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0);
                }
                if (docListener != null) {
                    docListener.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0);
                }
            }
        } else {
            if (docEngine != null) {
                docEngine.doShowCover(pageInfo.getPageUrl(), false);
            }
            if (docListener != null) {
                docListener.doShowCover(pageInfo.getPageUrl(), false);
            }
        }
    }

    private void refreshChatTemplate(final String info, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{info, callback}, this, changeQuickRedirect, false, 1102, new Class[]{String.class, ResultCallback.class}, void.class).isSupported) {
            return;
        }
        // With no network or no connected session the callback fails and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())
                || liveSession == null || !liveSession.isConnected()) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (liveSession != null) {
            liveSession.updateChatTemplate(liveListener, templateInfo, info);
        }
        // Success is reported right after emitting, without waiting for a reply.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void getChatTop(RequestCallback<ArrayList<CCChatTopBean>> requestCallback) {
        if (PatchProxy.proxy(new Object[]{requestCallback}, this, changeQuickRedirect, false, 1118, new Class[]{RequestCallback.class}, void.class).isSupported) {
            return;
        }
        ELog.logi(TAG, "getChatTop", new String[]{"tag_new_log"}, "1-1//?callback");
        // The previous chat-top request is cancelled before the new one.
        if (chatTopRequest != null) {
            chatTopRequest.cancleRequest();
        }
        chatTopRequest = new ChatTopRequest(userId, roomId, userToken, requestCallback);
    }

    @Override
    public boolean loadDpAuto() {
        // Always true.
        return true;
    }

    /**
     * Page changes reach the listener through onPageInfo; this override does nothing.
     */
    @Override
    public void onDocPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage) {}
}
