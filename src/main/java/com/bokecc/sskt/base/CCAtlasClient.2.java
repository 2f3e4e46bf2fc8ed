package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.barley.InteractListener2;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatPublic;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PPTRefreshInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.mqtt.AtlasStateHelper;
import com.bokecc.sskt.base.mqtt2.AtlasSocketHelper;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnExitRoomListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGroupEventListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnQuestionEventListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnSendHammerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnSwitchOperateListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.im.manager.ResultCallback;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.SocketUrlManager;
import com.bokecc.sskt.base.push.listener.CCAudRemoveListener;
import com.bokecc.sskt.base.push.listener.CCChatSocketListener;
import com.bokecc.sskt.base.push.listener.CCClearRoomListener;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import com.bokecc.sskt.base.push.listener.CCDomSocketListener;
import com.bokecc.sskt.base.push.listener.CCGroupEventListener;
import com.bokecc.sskt.base.push.listener.CCInteractSocketListener;
import com.bokecc.sskt.base.push.listener.CCLiveSocketListener;
import com.bokecc.sskt.base.push.listener.CCOtherSocketListener;
import com.bokecc.sskt.base.push.listener.CCPPTTriggerListener;
import com.bokecc.sskt.base.push.listener.CCQuestionEventListener;
import com.bokecc.sskt.base.push.listener.CCReenterListener;
import com.bokecc.sskt.base.push.listener.CCRoomClosetListener;
import com.bokecc.sskt.base.push.listener.CCRoomRemindListener;
import com.bokecc.sskt.base.push.listener.CCSWitchOperateSettingListener;
import com.bokecc.sskt.base.push.listener.CCSocketListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.sskt.base.push.listener.CCUserControlListener;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.example.ccchatlibrary.ChatMessageParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {

    /**
     * Holds the patch redirect consulted by every PatchProxy.proxy guard in this class; when a
     * patch reports isSupported, the original method body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so message ids seen by usersettinglistener are shared by every instance and never
     * cleared here; a repeated msgid is dropped even after rejoining a room.
     */
    private static ArrayList<String> settingMsgIds = new ArrayList<>();
    private OnClassStatusListener classStatusListener; // 直播状态监听
    private OnClassPreStatusListener classPreStatusListener;
    private OnMediaListener mediaListener; // 音视频开关的监听
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRecivePublishError publishErrorListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnServerListener serverListener; // 连接socket的服务监听
    private CCLiveEventCallBack liveEventCallBack;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserControlListener userControlListener;
    private OnVideoControlListener videoControlListener;
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener; // 音画同步
    private OnTalkerAudioStatusListener talkerAudioStatusListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private CCSwitchLayoutListener switchLayoutListener;
    private CCColletionIssueListener collectionIssueListener;
    private CCChatListener chatListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private CCClearRoomListener clearRoomListener;
    private CCAudRemoveListener audRemoveListener;
    private CCReenterListener reenterListener;
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private BarleyManager docManager;
    private int role; // 用户角色
    private volatile RoomContext roomContext; // 实时房间信息
    private OnAnswerNamedListener answerNamedListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnBrainStomListener brainStormListener; // 头脑风暴
    private OnBallotListener ballotListener; // 投票
    private OnSendCupListener sendCupListener; // 送奖杯
    private OnSendFlowerListener sendFlowerListener; // 送小红花
    private CCInteractListener interactListener;
    private OnSendHammerListener sendHammerListener;
    private CCAudienceUserListener audienceUserListener; // 观众监听回调
    private OnUserHand userHandListener; // 举手
    private OnRtmpSyncListener rtmpSyncListener;
    private CustomCallback customCallback;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnPublishMessageListener publishMessageListener;
    private CCDomSyncBackupListener domSyncBackupListener;
    private OnQuestionEventListener questionEventListener;
    private OnGroupEventListener groupEventListener; // 分组监听回调
    private OnExitRoomListener exitRoomListener;
    private CCRoomRemindListener roomRemindListener;
    private String pusherRoomId;
    private CCStreamQuality publishQuality;
    private CCStreamQuality playQuality;
    private String lastPPtDocRoomId;
    private CCAtlasCallBack<CCInteractBean> interactCallBack;
    private NamedInfo namedInfo;
    /**
     * Highest room-setting sequence seen so far; setting messages whose sequence is not greater
     * than this are ignored as stale.
     */
    private volatile int settingSeq;
    /**
     * Highest user-list sequence seen so far; volatile because socket callbacks on other threads
     * read and advance it.
     */
    private volatile int usersSeq;
    private CCOnCoursewareListener coursewareListener; // 课件事件
    public OnNotifyStreamListener mClientObserver;
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnUserCountUpdateListener userCountListener; // 人数更新
    private OnSwitchOperateListener switchOperateListener = null;
    private boolean streamInitialized = false;
    private boolean joinedChannel = false;
    private boolean published = false;
    private final int startCode;
    private final int teacherRole;
    private final int assistantRole;
    private int platform;
    private HashMap cupCounts;
    private HashMap flowerCounts;
    private boolean translate; // 是否有翻译
    private boolean page_change_switch;
    /**
     * Copy-on-write lists are used for the stream collections so that socket and stream callbacks
     * can iterate them while other threads add entries, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private CopyOnWriteArrayList<CCStream> cachedStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;
    private ConcurrentHashMap<String, String> publishedStreamIds;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;
    @Deprecated
    private boolean barLeyClass;
    private boolean doubleTeacher; // 双师
    private boolean audioMuting;
    private boolean videoMuting;
    private boolean audioNotUpdate;
    private String videoResolution;
    private int minVideoBitrate;
    private int mVideoBitrate;
    private int lowVideoBitrate;
    private List<EasyCall> pendingCalls;
    private ArrayList<String> auditorGagList;
    private boolean allowDraw;
    private boolean isSetupTeacher;
    private boolean allowPPT;
    private String cameraAngle;
    private ArrayList<String> rollCallAnswered;
    private int font_size;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions;
    /**
     * Keyed by an arbitrary object so that one SurfaceView and its callback can be tracked per
     * stream or per user; this is a plain HashMap, so access to it is not synchronized.
     */
    private final HashMap<Object, SurfaceView> surfaceViews;
    private final HashMap<Object, CCAtlasCallBack> surfaceCallbacks;
    private boolean autoSubscribe;
    private boolean isLowStream;
    private boolean leaving;
    private CCStreamCallback liveManagerListener;
    private AtlasStateHelper stateHelper;
    private CCChatSocketListener chatSocketListener;
    private CCLiveSocketListener liveSocketListener;
    private String playStreamId;
    private CCInteractSocketListener interactSocketListener;
    private CCOtherSocketListener otherSocketListener;
    private CCSocketListener socketListener;
    private ArrayList<String> pptMsgIds;
    private CCPPTTriggerListener pptTriggerListener;
    private CCDomSocketListener domSocketListener;
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCUserControlListener userControlListener2;
    private CCSwitchLayoutListener switchLayoutListener2;
    private CCQuestionEventListener questionEventListener2;
    private CCGroupEventListener groupEventListener2;
    private CCRoomClosetListener roomCloseListener;
    private CCRoomRemindListener roomRemindListener2;

    // Builds the stream, socket and callback listeners and sets the starting state of the client.
    private CCAtlasClient(Context context) {
        startCode = 101;
        teacherRole = 1;
        assistantRole = 2;
        platform = 4;
        cupCounts = new HashMap<>();
        flowerCounts = new HashMap<>();
        translate = false;
        page_change_switch = false;
        pendingStreams = new CopyOnWriteArrayList<>();
        cachedStreams = new CopyOnWriteArrayList<>();
        remoteStreams = new CopyOnWriteArrayList<>();
        publishedStreamIds = new ConcurrentHashMap<>();
        mAllRemoteStreams = new CopyOnWriteArrayList<>();
        mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
        mSubableRemoteStreams = new CopyOnWriteArrayList<>();
        subRemoteStreams = new ConcurrentHashMap<>();
        barLeyClass = false;
        doubleTeacher = false;
        audioMuting = false;
        videoMuting = false;
        audioNotUpdate = false;
        videoResolution = "640x480";
        minVideoBitrate = 240;
        mVideoBitrate = 250;
        lowVideoBitrate = 240;
        pendingCalls = new ArrayList<>();
        auditorGagList = new ArrayList<>();
        allowDraw = false;
        isSetupTeacher = false;
        allowPPT = false;
        cameraAngle = "0";
        rollCallAnswered = new ArrayList<>();
        font_size = -1;
        subscriptions = new CopyOnWriteArrayList<>();
        surfaceViews = new HashMap<>();
        surfaceCallbacks = new HashMap<>();
        autoSubscribe = true;
        isLowStream = false;
        leaving = false;
        // Receives the stream engine's lifecycle events and mirrors them into streamInitialized,
        // joinedChannel and published before forwarding them to mClientObserver.
        liveManagerListener = new CCStreamCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitSuccess() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 567, new Class[0], Void.TYPE).isSupported) {
                    CCAtlasClient.this.streamInitialized = true;
                    Tools.log("CCAtlasClient", "liveManagerListener/onInitSuccess");
                    CCYktLogManager.streamInitLog();
                    // Joins the channel right after init only when the room is already live and
                    // the local role is 1, 3, 7 or 4; the other roles join through a different
                    // path.
                    if (CCAtlasClient.this.interactBean != null && CCAtlasClient.this.interactBean.getLiveStatus() == 1 && (CCAtlasClient.this.role == 1 || CCAtlasClient.this.role == 3 || CCAtlasClient.this.role == 7 || CCAtlasClient.this.role == 4)) {
                        CCAtlasClient.this.liveManager.joinChannel();
                    }

                }
            }

            @Override
            public void onInitFailure(int errCode) {
                if (!PatchProxy.proxy(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 568, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.streamInitialized = false;
                    Tools.log("CCAtlasClient", "liveManagerListener/onInitFailure?errCode=" + errCode);
                    CCYktLogManager.streamInitFailLog(errCode);
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerInitFail();
                    }

                }
            }

            @Override
            public void onJoinChannelSuccess() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE).isSupported) {
                    CCAtlasClient.this.joinedChannel = true;
                    Tools.log("CCAtlasClient", "liveManagerListener/onJoinChannelSuccess");
                    CCYktLogManager.streamJoinLog();
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerConnected();
                    }

                    // Only role 0 starts publishing automatically once the channel is joined.
                    if (CCAtlasClient.this.role == 0) {
                        CCAtlasClient.this.liveManager.startPublish();
                    }

                }
            }

            @Override
            public void onJoinFailure(int errorCode) {
                if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 570, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.joinedChannel = false;
                    Tools.log("CCAtlasClient", "liveManagerListener/onJoinFailure?errorCode=" + errorCode);
                    CCYktLogManager.streamJoinFailLog(errorCode, 400);
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onStreamError();
                    }

                }
            }

            @Override
            public void changeRoleSuccess() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "liveManagerListener/changeRoleSuccess");
                }
            }

            @Override
            public void changeRoleFail(int errorCode) {
                if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 572, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "liveManagerListener/changeRoleFail?errorCode=" + errorCode);
                    CCYktLogManager.streamJoinFailLog(errorCode, 401);
                }
            }

            @Override
            public void onPublishSuccess(String streamId) {
                if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 573, new Class[]{String.class}, Void.TYPE).isSupported) {
                	try {
                        CCAtlasClient.this.published = true;
                        Tools.log("CCAtlasClient", "liveManagerListener/onPublishSuccess?streamId=" + streamId);
                        // Stream ids containing "-2-" or "-3-" are skipped here, so they neither
                        // replace the stored stream id nor send a lianmai status update; the
                        // stream-start report below still runs for them.
                        if (!streamId.contains("-2-") && !streamId.contains("-3-")) {
                            if (CCAtlasClient.this.interactBean != null) {
                                CCAtlasClient.this.interactBean.setZegoStreamId(streamId);
                            }

                            CCAtlasClient.this.updateLianmaiStatusRequest(streamId, "1");
                        }

                        // This sits inside the try, so an exception from the lianmai update or the
                        // report is logged and swallowed and the observer is not notified.
                        CCAtlasClient.this.reportStreamStart();
                        if (CCAtlasClient.this.mClientObserver != null) {
                            CCAtlasClient.this.mClientObserver.onServerPublishSuc();
                        }

                        CCYktLogManager.streamPublishLog(CCAtlasClient.this.platform, streamId);
                    } catch (Exception e) {
                        Tools.log("CCAtlasClient", "liveManagerListener/onPublishSuccess?fail&streamId=" + streamId);
                        e.printStackTrace();
                        Tools.handleException(e);
                    }

                }
            }

            @Override
            public void onPublishFailure(String streamId, int code, String errorMsg) {
                if (!PatchProxy.proxy(new Object[]{streamId, code, errorMsg}, this, changeQuickRedirect, false, 574, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.published = false;
                    Tools.log("CCAtlasClient", "liveManagerListener/onPublishFailure?code=" + code + ",errorMsg=" + errorMsg);
                    // Reports status "0" for the stream id the engine supplied, whatever its "-2-"
                    // or "-3-" pattern, unlike the success path.
                    CCAtlasClient.this.updateLianmaiStatusRequest(streamId, "0");
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerPublishFail(code);
                    }

                    CCYktLogManager.streamPublishFailLog(CCAtlasClient.this.platform, streamId, code, errorMsg);
                }
            }

            @Override
            public void onRemoteStreamSuccess(String streamId) {
                if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 575, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        Tools.log("CCAtlasClient", "liveManagerListener/onRemoteStreamSuccess?streamId=" + streamId);
                        // Every stored stream with a matching id is logged, so if the same stream
                        // was added twice it is logged twice.
                        for (CCStream mAllRemoteStream : CCAtlasClient.this.mAllRemoteStreams) {
                            if (mAllRemoteStream.getStreamId().equals(streamId)) {
                                // The first true flag wins: intercut audio gives 1, then intercut
                                // video 2, then screen 3, otherwise 0. A stream that is both
                                // intercut audio and screen logs as 1.
                                CCYktLogManager.streamRemoteLog(mAllRemoteStream.isInterCutAudio() ? 1 : (mAllRemoteStream.isInterCutVideo() ? 2 : (mAllRemoteStream.isScreenStream() ? 3 : 0)), mAllRemoteStream.getUserid(), streamId, CCAtlasClient.this.roleName(mAllRemoteStream.getRole()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteStreamFailure(String streamId, int errCode, String errorMsg) {
                if (!PatchProxy.proxy(new Object[]{streamId, errCode, errorMsg}, this, changeQuickRedirect, false, 576, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    try {
                        Tools.log("CCAtlasClient", "liveManagerListener/onRemoteStreamFailure?streamId=" + streamId + "&errCode=" + errCode + "&errorMsg=" + errorMsg);
                        for (CCStream mAllRemoteStream : CCAtlasClient.this.mAllRemoteStreams) {
                            if (mAllRemoteStream.getStreamId().equals(streamId)) {
                                CCYktLogManager.streamRemoteFailLog(mAllRemoteStream.isInterCutAudio() ? 1 : (mAllRemoteStream.isInterCutVideo() ? 2 : (mAllRemoteStream.isScreenStream() ? 3 : 0)), mAllRemoteStream.getUserid(), streamId, CCAtlasClient.this.roleName(mAllRemoteStream.getRole()), errCode, errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLiveEvent(int eventType, HashMap<String, String> extraInfo) {
                if (!PatchProxy.proxy(new Object[]{eventType, extraInfo}, this, changeQuickRedirect, false, 577, new Class[]{Integer.TYPE, HashMap.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.liveEventCallBack != null) {
                        CCAtlasClient.this.liveEventCallBack.onLiveEvent(eventType, extraInfo);
                    }

                }
            }

            @Override
            public void onTryToConnection() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 578, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "liveManagerListener/onTryToConnection");
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onTryToConnection();
                    }

                }
            }

            @Override
            public void onDisconnect() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], Void.TYPE).isSupported) {
                	Tools.log("CCAtlasClient", "liveManagerListener/onDisconnect");
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerDisconnected();
                    }

                    CCYktLogManager.streamSocketLog(401);
                }
            }

            @Override
            public void onReconnect() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 580, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "liveManagerListener/onReconnect");
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerConnected();
                    }

                    CCYktLogManager.streamSocketLog(201);
                }
            }

            @Override
            public void onPublishQuality(CCStreamQuality quality) {
                if (!PatchProxy.proxy(new Object[]{quality}, this, changeQuickRedirect, false, 581, new Class[]{CCStreamQuality.class}, Void.TYPE).isSupported) {
                    // Quality is forwarded only while the room is live, but the latest value is
                    // still stored whether or not it was forwarded.
                    if (CCAtlasClient.this.mClientObserver != null && CCAtlasClient.this.isRoomLive()) {
                        CCAtlasClient.this.mClientObserver.onPublishQuality(quality);
                    }

                    CCAtlasClient.this.publishQuality = quality;
                }
            }

            @Override
            public void onPlayQuality(String streamId, CCStreamQuality quality) {
                if (!PatchProxy.proxy(new Object[]{streamId, quality}, this, changeQuickRedirect, false, 582, new Class[]{String.class, CCStreamQuality.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.mClientObserver != null && CCAtlasClient.this.isRoomLive()) {
                    	CCAtlasClient.this.mClientObserver.onPlayQuality(streamId, quality);
                    }

                    // Only quality for the stream currently being played is kept; playStreamId
                    // starts as "", so nothing is stored until it is set.
                    if (streamId != null && CCAtlasClient.this.playStreamId != null && streamId.equals(CCAtlasClient.this.playStreamId)) {
                        CCAtlasClient.this.playQuality = quality;
                    }

                }
            }

            @Override
            public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> soundLevels) {
                if (!PatchProxy.proxy(new Object[]{soundLevels}, this, changeQuickRedirect, false, 583, new Class[]{List.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.mClientObserver != null) {
                    	CCAtlasClient.this.mClientObserver.onSoundLevelUpdate(soundLevels);
                    }

                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo soundLevelInfo) {
                if (!PatchProxy.proxy(new Object[]{soundLevelInfo}, this, changeQuickRedirect, false, 584, new Class[]{CCStreamSoundLevelInfo.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.mClientObserver != null) {
                    	CCAtlasClient.this.mClientObserver.onCaptureSoundLevelUpdate(soundLevelInfo);
                    }

                }
            }

            @Override
            public void onUserJoined(CCStream stream) {
                if (!PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 585, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
                    try {
                        Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?stream=" + (stream != null ? stream.getStreamId() : "null") + "&MyRole=" + CCAtlasClient.this.role);
                        // Roles 8 and 9 do not track remote streams at all, so joins and leaves
                        // are ignored for them.
                        if (CCAtlasClient.this.role != 8 && CCAtlasClient.this.role != 9) {
                            // A null stream is added to the lists as it is; getStreamId is only
                            // guarded in the log line above.
                            CCAtlasClient.this.mAllRemoteStreams.add(stream);
                            CCAtlasClient.this.remoteStreams.add(stream);
                            if (CCAtlasClient.this.docManager != null) {
                                // interactBean is dereferenced without a null check here; a
                                // resulting exception is caught below and logged as a join
                                // failure.
                                CCAtlasClient.this.docManager.onStreamComing(stream, CCAtlasClient.this.interactBean.getPresenter_stream_sub());
                            }

                            Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?success");
                            CCYktLogManager.streamUserJoinLog(stream);
                        }
                    } catch (Exception e) {
                        Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?fail=" + e.getMessage());
                        e.printStackTrace();
                        Tools.handleException(e);
                        CCYktLogManager.streamUserJoinFailLog(stream);
                    }

                }
            }

            @Override
            public void onUserOffline(CCStream stream, boolean shouldStop) {
                if (!PatchProxy.proxy(new Object[]{stream, new Byte(shouldStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 586, new Class[]{CCStream.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "liveManagerListener/onUserOffline?stream=" + (stream != null ? stream.getStreamId() : "null") + "&MyRole=" + CCAtlasClient.this.role);
                    if (CCAtlasClient.this.role != 8 && CCAtlasClient.this.role != 9) {
                        // Streams that go offline are moved into cachedStreams, but nothing here
                        // removes them from mAllRemoteStreams or remoteStreams.
                        CCAtlasClient.this.cachedStreams.add(stream);
                        if (CCAtlasClient.this.docManager != null) {
                            CCAtlasClient.this.docManager.onStreamRemoved(stream);
                        }

                        if (shouldStop) {
                            CCAtlasClient.this.reportStreamStop();
                        }

                        CCYktLogManager.streamUserOfflineLog(stream);
                    }
                }
            }

            @Override
            public void onCameraOpen(int cameraIndex, int cameraState) {
            }

            @Override
            public void onFirstRemoteVideoDecoded(int width, int height, int elapsed, int uid) {
            }

            @Override
            public void onWebrtcSendIceCandidate(String type, String label, int id, String candidate) {
            }

            @Override
            public void onWebrtcSendSdp(String sdp, String streamId, String channelId) {
            }
        };
        stateHelper = new AtlasStateHelper() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEmptyTask(long time) {
                if (!PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 283, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.docManager != null) {
                    	CCAtlasClient.this.docManager.scheduleEmptyTask(time);
                    }

                }
            }

            @Override
            public void onDocSync(JSONObject data) {
                if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 284, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.docSyncListener != null) {
                        CCAtlasClient.this.docSyncListener.OnDocSyncMessageReceived(data);
                    }

                }
            }

            @Override
            public void onInterlude(JSONObject object) {
                if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 285, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interludeMediaListener != null && CCAtlasClient.getInstance().getRole() != 0) {
                        CCAtlasClient.this.interludeMediaListener.onInterlude(object);
                    }

                }
            }

            @Override
            public void onDocSyncArray(JSONArray data) {
                if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 286, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.docSyncListener != null) {
                        CCAtlasClient.this.docSyncListener.OnDocSyncMessageReceived(data);
                    }

                }
            }

            @Override
            public void onDocDomOperationSync(JSONArray data) {
                if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 287, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
                    // Returns null when the array matches data already seen, so listeners receive
                    // each DOM operation batch only once.
                    final Object latestData = CCAtlasClient.filterDuplicateMessages(data);
                    if (latestData != null) {
                        // Delivery is posted to the UI thread because the message arrives on a
                        // socket thread.
                        CCAtlasClient.this.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
                                    Tools.log("CCAtlasClient", "onDocDomOperationSync mqtt message data is latest");
                                    if (CCAtlasClient.this.domSyncBackupListener != null) {
                                    	CCAtlasClient.this.domSyncBackupListener.onDocDomOperationSync((JSONArray) latestData);
                                    }

                                }
                            }
                        });
                    } else {
                        Tools.logw("CCAtlasClient", "onDocDomOperationSync same data");
                    }

                }
            }

            @Override
            public void onClassSyncMessage(JSONObject data) {
                if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 288, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    if (data != null) {
                        int usersSeq_new = data.optInt("usersSeq");
                        int settingSeq_new = data.optInt("settingSeq");
                        // If either sequence number has moved ahead, the whole room state is
                        // fetched over HTTP rather than patched. The local sequence fields are not
                        // updated here.
                        if (usersSeq_new > CCAtlasClient.this.usersSeq || settingSeq_new > CCAtlasClient.this.settingSeq) {
                            Tools.log("CCAtlasClient", "request requestAllRoomData  http");
                            CCAtlasClient.this.requestAllRoomData();
                            return;
                        }

                        Tools.log("CCAtlasClient", "onClassSyncMessage  not latest data");
                    }

                }
            }

            @Override
            public void onCourseware(final String type, final JSONObject data) {
                if (!PatchProxy.proxy(new Object[]{type, data}, this, changeQuickRedirect, false, 289, new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "onCourseware?type=" + type + "&data=" + data);
                    if (data != null) {
                        String pathId = data.optString("pathId");
                        // Drawing events whose pathId starts with the local user's pusher id come
                        // from this client itself and are dropped so they are not echoed back.
                        if (!TextUtils.isEmpty(pathId) && pathId.startsWith(CCAtlasClient.this.getUserIdInPusher())) {
                            Tools.log("CCAtlasClient", "current user draw");
                            return;
                        }
                    }

                    final CCCoursewareInfo coursewareInfo = new CCCoursewareInfo(type, data);
                    CCAtlasClient.this.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], Void.TYPE).isSupported) {
                                if (CCAtlasClient.this.coursewareListener != null) {
                                    CCAtlasClient.this.coursewareListener.receiveCoursewareItem(coursewareInfo);
                                }

                            }
                        }
                    });
                }
            }
        };
        chatSocketListener = new CCChatSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void chatmessagelistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 294, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        if (CCAtlasClient.this.chatListener != null) {
                            ChatPublic chatPublic;
                            // Messages that contain an image marker are parsed as mixed image and
                            // text; all others are parsed as plain text.
                            if (message.contains("[img_https")) {
                                chatPublic = ChatMessageParser.parseImageTextMessage(message);
                            } else {
                                chatPublic = ChatMessageParser.parseTextMessage(message);
                            }

                            // Compares the sender with the local user id so the listener can tell
                            // the client's own messages apart. A null sender or a null
                            // interactBean throws here, and only JSONException is caught.
                            CCAtlasClient.this.chatListener.onReceived(chatPublic.getFrom(), chatPublic.getmToUser(), chatPublic.getMsg(), chatPublic.getFrom().getUserId().equals(CCAtlasClient.this.getInteractBean().getUserId()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (CCAtlasClient.this.chatListener != null) {
                            CCAtlasClient.this.chatListener.onError(e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void chatimagelistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 295, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        ChatPublic publicChat = ChatMessageParser.parseImageMessage(message);
                        if (CCAtlasClient.this.chatListener != null) {
                            CCAtlasClient.this.chatListener.onReceived(publicChat.getFrom(), publicChat.getmToUser(), publicChat.getMsg(), publicChat.getFrom().getUserId().equals(CCAtlasClient.this.getInteractBean().getUserId()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (CCAtlasClient.this.chatListener != null) {
                            CCAtlasClient.this.chatListener.onError(e.getMessage());
                        }
                    }

                }
            }
        };
        liveSocketListener = new CCLiveSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void startlivelistener(String message) {
                // The patch result is read before the try, so when a patch handles this call the
                // body below is skipped.
                boolean isSupported = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 296, new Class[]{String.class}, Void.TYPE).isSupported;
                try {
                    if (!isSupported) {
                        // Acts only if the room is not already live. If it is live and no live
                        // time has been recorded yet ("" or a single space), the current time is
                        // stored instead.
                        if (CCAtlasClient.this.interactBean.getLiveStatus() != 1) {
                        	Tools.log("CCAtlasClient", "startlivelistener ->" + message);
                            boolean finalNeedMG = false;
                            if (!TextUtils.isEmpty(message)) {
                                JSONObject jsonObject = new JSONObject(message);
                                int livingMode = jsonObject.optInt("livingMode");
                                String liveId = jsonObject.optString("liveId");
                                if (CCAtlasClient.this.interactBean != null) {
                                    CCAtlasClient.this.interactBean.setLiveId(liveId);
                                }
                                // Only livingMode 1 asks startLive3 for the extra mode; a missing
                                // or empty message starts live with false.
                                finalNeedMG = livingMode == 1;
                            }

                            CCAtlasClient.this.startLive3(finalNeedMG);
                        } else if (TextUtils.isEmpty(CCAtlasClient.this.interactBean.getLiveTime()) || " ".equals(CCAtlasClient.this.interactBean.getLiveTime())) {
                            CCAtlasClient.this.interactBean.setLiveTime("" + System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.log("CCAtlasClient", "startlivelistener:" + e.getMessage());
                }
            }

            @Override
            public void stoplistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 297, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        // A repeated stop message for a room that is already stopped is ignored.
                        if (CCAtlasClient.this.interactBean.getLiveStatus() != 0) {
                            CCAtlasClient.this.interactBean.setLiveStatus(0);
                            CCAtlasClient.this.doubleTeacher = false;
                            Tools.log("CCAtlasClient", "startlivelistener ->" + message);
                            boolean byTeacher = false;
                            if (!TextUtils.isEmpty(message)) {
                                JSONObject jsonObject = new JSONObject(message);
                                int livingMode = jsonObject.optInt("livingMode");
                                jsonObject.optString("liveId");
                                byTeacher = livingMode == 1;
                            }

                            if (CCAtlasClient.this.classPreStatusListener != null) {
                                CCAtlasClient.this.classPreStatusListener.onPreStop(byTeacher);
                            }

                            if (CCAtlasClient.this.role != 0) {
                                // Role 0 stays in the channel; every other role leaves it on stop.
                                CCAtlasClient.this.liveManager.leaveChannel();
                                CCAtlasClient.this.joinedChannel = false;
                            }

                            if (CCAtlasClient.this.classStatusListener != null) {
                                CCAtlasClient.this.classStatusListener.onStop();
                                // docManager is destroyed only when a class status listener is
                                // registered; with no listener, the document manager is kept.
                                CCAtlasClient.this.docManager.destroy();
                            }

                            CCYktLogManager.onLiveEndLog();
                            CCAtlasClient.this.subscriptions.clear();
                            if (CCAtlasClient.this.interactBean != null) {
                                // Resets per-user audio and video permissions to allowed, so the
                                // next session starts unmuted.
                                CCAtlasClient.this.interactBean.getUserSetting().setAllowAudio(true);
                                CCAtlasClient.this.interactBean.getUserSetting().setAllowVideo(true);
                                CCAtlasClient.this.interactBean.setLiveTime("0");
                                CCAtlasClient.this.interactBean.setLiveStatus(0);
                            }

                            if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null) {
                                for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                                    user.getUserSetting().setAllowAudio(true);
                                    user.getUserSetting().setAllowVideo(true);
                                    // Only the local user's camera and microphone are re-enabled
                                    // and reported to the media listener.
                                    if (CCAtlasClient.this.interactBean != null && user.getUserId().equals(CCAtlasClient.this.interactBean.getUserId())) {
                                        if (CCAtlasClient.this.liveManager != null) {
                                            CCAtlasClient.this.liveManager.enableLocalVideo(true);
                                            CCAtlasClient.this.liveManager.enableLocalAudio(true);
                                        }

                                        if (CCAtlasClient.this.mediaListener != null) {
                                            CCAtlasClient.this.mediaListener.onAudio(user.getUserId(), true, true);
                                        }

                                        if (CCAtlasClient.this.mediaListener != null) {
                                            CCAtlasClient.this.mediaListener.onVideo(user.getUserId(), true, true);
                                        }
                                    }
                                }

                                // Cup counts and the room group are reset only when the online
                                // user list exists; flowerCounts are not cleared on stop.
                                if (CCAtlasClient.this.cupCounts != null) {
                                    CCAtlasClient.this.cupCounts.clear();
                                }

                                CCAtlasClient.this.resetRoomGroup();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.log("stoplistener:" + e.getMessage());
                    }

                }
            }

            @Override
            public void roomusercountlistener(Count count) {
                if (!PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 298, new Class[]{Count.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.userCountListener != null) {
                        CCAtlasClient.this.userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
                    }

                }
            }

            @Override
            public void RoomContextListener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 299, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        Tools.log("CCAtlasClient", "RoomContextListener ");
                        JSONObject jsonObject = new JSONObject(message);
                        // Stale check: if both sequence numbers are present and neither is greater
                        // than the stored one, the message is dropped. Without both fields, the
                        // update is always applied.
                        if (jsonObject.has("usersSeq") && jsonObject.has("settingSeq")) {
                            int usersSeq_new = jsonObject.optInt("usersSeq");
                            int settingSeq_new = jsonObject.optInt("settingSeq");
                            Tools.log("CCAtlasClient", "RoomContextListener usersSeq:" + usersSeq_new + ", mUsersSeq:" + CCAtlasClient.this.usersSeq + ", settingSeq:" + settingSeq_new + ", mSettingSeq:" + CCAtlasClient.this.settingSeq);
                            if (usersSeq_new <= CCAtlasClient.this.usersSeq && settingSeq_new <= CCAtlasClient.this.settingSeq) {
                                Tools.log("CCAtlasClient", "RoomContextListener data not latest");
                                return;
                            }

                            CCAtlasClient.this.usersSeq = usersSeq_new;
                            CCAtlasClient.this.settingSeq = settingSeq_new;
                        }

                        CCAtlasClient.this.updateRoomContext(message, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.handleException("CCAtlasClient", e);
                    }

                }
            }

            @Override
            public void speakContextListener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 300, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("usersSeq")) {
                            int usersSeq_new = jsonObject.optInt("usersSeq");
                            Tools.log("CCAtlasClient", "speakContextListener : data usersSeq:" + usersSeq_new + ", loacal mUsersSeq:" + CCAtlasClient.this.usersSeq);
                            // Uses < rather than <=, so a message carrying the same usersSeq is
                            // still applied, unlike the room-context check.
                            if (usersSeq_new < CCAtlasClient.this.usersSeq) {
                                Tools.log("CCAtlasClient", "speakContextListener : data not latest");
                                return;
                            }

                            CCAtlasClient.this.usersSeq = usersSeq_new;
                        }

                        if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null) {
                            ArrayList<CCUser> users = ParseUtil.parseOnLineUsers(message, CCAtlasClient.this.roomContext.getOnLineUsers());
                            CCAtlasClient.this.roomContext.setOnLineUsers(users);
                            if (CCAtlasClient.this.docManager != null) {
                            	CCAtlasClient.this.docManager.onSpeakContext(message);
                            }

                            ArrayList<Boolean> isAllStudents = new ArrayList<>();
                            CCUser teacher = null;
                            int teacherLianmaiStatus = 0;

                            // A user counts as idle when their lianmai status is 0. Roles 4 and 1
                            // are collected into isAllStudents; role 0 is treated as the teacher.
                            for (CCUser user : users) {
                                // Fires hand-up only on a 0 to 1 transition of lianmai status, and
                                // only in lianmai mode 1.
                                if (CCAtlasClient.this.interactBean != null && CCAtlasClient.this.interactBean.getLianmaiMode() == 1 && user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1 && CCAtlasClient.this.userHandListener != null) {
                                    CCAtlasClient.this.userHandListener.UserHand(user);
                                }

                                if (user.getUserRole() == 4) {
                                    if (user.getLianmaiStatus() == 0) {
                                        // speakStatus ends up reflecting the last role-4 user in
                                        // the list.
                                        CCAtlasClient.this.speakStatus = 0;
                                        isAllStudents.add(true);
                                    } else {
                                        CCAtlasClient.this.speakStatus = 1;
                                        isAllStudents.add(false);
                                    }
                                }

                                if (user.getUserRole() == 0) {
                                    teacherLianmaiStatus = user.getLianmaiStatus();
                                    teacher = user;
                                }

                                if (user.getUserRole() == 1) {
                                    if (user.getLianmaiStatus() == 0) {
                                        isAllStudents.add(true);
                                    } else {
                                        isAllStudents.add(false);
                                    }
                                }
                            }

                            if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                            	// An empty list reports false, so a room with no students is never
                            	// reported as all idle.
                            	if (isAllStudents.size() != 0 && !isAllStudents.contains(false)) {
                                	CCAtlasClient.this.notifyMaiStatusListener.isAllStudentIdel(true);
                                } else {
                                	CCAtlasClient.this.notifyMaiStatusListener.isAllStudentIdel(false);
                                }

                                CCAtlasClient.this.notifyMaiStatusListener.onTeacherMaiStatus(teacherLianmaiStatus, teacher);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.handleException(e);
                    }

                }
            }

            @Override
            public void usersettinglistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 301, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject userSetting = new JSONObject(message);
                        // The msgid is recorded before the sequence check, so a message rejected
                        // as stale still has its id marked as seen.
                        if (userSetting.has("msgid")) {
                            String msgId = userSetting.optString("msgid");
                            if (CCAtlasClient.settingMsgIds.contains(msgId)) {
                                return;
                            }

                            CCAtlasClient.settingMsgIds.add(msgId);
                        }

                        UserSettingResult settingResult = ParseUtil.parseUserSetting(userSetting);
                        Integer settingSeq_new = settingResult.getSettingSeq();
                        Tools.log("CCAtlasClient", "usersettinglistener : data settingSeq:" + settingSeq_new + ", loacal mSettingSeq:" + CCAtlasClient.this.settingSeq);
                        // Requires a strictly greater settingSeq. settingResult.getSettingSeq is
                        // unboxed here, so a null value throws and is caught below.
                        if (settingSeq_new.intValue() <= CCAtlasClient.this.settingSeq) {
                            Tools.log("CCAtlasClient", "usersettinglistener data not latest");
                            return;
                        }

                        CCAtlasClient.this.settingSeq = settingSeq_new;
                        if (CCAtlasClient.this.docManager != null) {
                        	CCAtlasClient.this.docManager.switchSetting(settingResult);
                        }

                        if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null) {
                            for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                                if (user.getUserId().equals(settingResult.getUserId())) {
                                    // Only the first online user with a matching id gets the new
                                    // setting.
                                    user.setUserSetting(settingResult.getUserSetting());
                                    break;
                                }
                            }
                        }

                        if (CCAtlasClient.this.interactBean != null && CCAtlasClient.this.interactBean.getUserId().equals(settingResult.getUserId())) {
                        	CCAtlasClient.this.interactBean.setUserSetting(settingResult.getUserSetting());
                        }

                        switch (settingResult.getChanged()) {
                        case "reset":
                        	// "reset" applies both audio and video with the second argument true,
                        	// while the single-field cases pass false.
                        	CCAtlasClient.this.dealAudio(settingResult, true);
                        	CCAtlasClient.this.dealVideo(settingResult, true);
                            break;
                        case "hand_up":
                            if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                            	CCAtlasClient.this.notifyMaiStatusListener.onHandupStatus(settingResult.getUserId(), settingResult.getUserSetting().isHandUp());
                            }
                            break;
                        case "allow_chat":
                            if (CCAtlasClient.this.chatListener != null) {
                            	CCAtlasClient.this.chatListener.onChatGagOne(settingResult.getUserId(), settingResult.getUserSetting().isAllowChat());
                            }

                            if (settingResult.getUserSetting().isAllowChat()) {
                                CCYktLogManager.onAllowChatLog();
                            } else {
                                CCYktLogManager.onBanChatLog();
                            }
                            break;
                        case "allow_video":
                            CCAtlasClient.this.dealVideo(settingResult, false);
                            if (settingResult.getUserId().equals(CCAtlasClient.this.getUserIdInPusher())) {
                                CCYktLogManager.onOpenCameraLog(settingResult.getUserSetting().isAllowVideo());
                            }
                            break;
                        case "allow_audio":
                            CCAtlasClient.this.dealAudio(settingResult, false);
                            if (settingResult.getUserId().equals(CCAtlasClient.this.getUserIdInPusher())) {
                                CCYktLogManager.onOpenMicPhoneLog(settingResult.getUserSetting().isAllowAudio());
                            }
                            break;
                        case "allow_draw":
                            if (settingResult.getUserId().equals(CCAtlasClient.this.getUserIdInPusher())) {
                            	// allowDraw tracks the local user only, but the listener below is
                            	// told about any user's change unless double-teacher mode is on.
                            	CCAtlasClient.this.allowDraw = settingResult.getUserSetting().isAllowDraw();
                                if (CCAtlasClient.this.allowDraw) {
                                    CCYktLogManager.onAuthDrawLog();
                                } else {
                                    CCYktLogManager.onCancelAuthDrawLog();
                                }
                            }

                            if (CCAtlasClient.this.operationDocListener != null && !CCAtlasClient.this.doubleTeacher) {
                                CCAtlasClient.this.operationDocListener.onAuth(settingResult.getUserId(), settingResult.getUserSetting().isAllowDraw());
                            }
                            break;
                        case "device_status":
                            if (settingResult.getUserId().equals(CCAtlasClient.this.getUserIdInPusher())) {
                                CCAtlasClient.this.allowDraw = settingResult.getUserSetting().isAllowDraw();
                                CCAtlasClient.this.allowPPT = settingResult.getUserSetting().isAllowPPT();
                                // For device_status the listener is called only when the
                                // permission is granted, so a revoke is not forwarded from this
                                // case.
                                if (CCAtlasClient.this.allowDraw && CCAtlasClient.this.operationDocListener != null && !CCAtlasClient.this.doubleTeacher) {
                                    CCAtlasClient.this.operationDocListener.onAuth(settingResult.getUserId(), settingResult.getUserSetting().isAllowDraw());
                                }

                                if (CCAtlasClient.this.allowPPT && CCAtlasClient.this.operationDocListener != null && !CCAtlasClient.this.doubleTeacher) {
                                    CCAtlasClient.this.operationDocListener.onPPTTigger(settingResult.getUserId(), settingResult.getUserSetting().isAllowPPT());
                                }
                            }
                            break;
                        case "allow_assistant":
                            // isSetupTeacher is overwritten even when the change concerns another
                            // user.
                            CCAtlasClient.this.isSetupTeacher = settingResult.getUserSetting().isSetupTeacher();
                            if (CCAtlasClient.this.operationDocListener != null && !CCAtlasClient.this.doubleTeacher) {
                                CCAtlasClient.this.operationDocListener.onSetTeacherStatus(settingResult.getUserId(), settingResult.getUserSetting().isSetupTeacher());
                            }
                            break;
                        case "allow_trigger":
                        	// allowPPT is overwritten with the changed user's value, even when
                        	// that user is not the local one, and that value is then forwarded.
                        	CCAtlasClient.this.allowPPT = settingResult.getUserSetting().isAllowPPT();
                            if (settingResult.getUserId().equals(CCAtlasClient.this.getUserIdInPusher())) {
                                if (CCAtlasClient.this.allowPPT) {
                                    CCYktLogManager.onAuthPPTLog();
                                } else {
                                    CCYktLogManager.onCancelAuthPPTLog();
                                }
                            }

                            if (CCAtlasClient.this.operationDocListener != null && !CCAtlasClient.this.doubleTeacher) {
                                CCAtlasClient.this.operationDocListener.onPPTTigger(settingResult.getUserId(), CCAtlasClient.this.allowPPT);
                            }
                            break;
                        case "allow_share":
                            boolean isAllowShare = settingResult.getUserSetting().isAllowShare();
                            if (CCAtlasClient.this.mediaListener != null) {
                                CCAtlasClient.this.mediaListener.onScreenShare(settingResult.getUserId(), isAllowShare);
                            }
                            break;
                        case "camera_angle":
                        	CCAtlasClient.this.cameraAngle = settingResult.getUserSetting().getCameraAngle();
                            if (CCAtlasClient.this.mediaListener != null) {
                                CCAtlasClient.this.mediaListener.onCameraAngle(settingResult.getUserId(), CCAtlasClient.this.cameraAngle);
                            }
                            break;
                        default:
                            break;
                        }
                    } catch (Exception e) {
                        Tools.handleException(e);
                    }

                }
            }

            @Override
            public void KickOutListener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 302, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.docManager != null) {
                        CCAtlasClient.this.docManager.onKickOut(message);
                    }

                }
            }

            @Override
            public void locklistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 303, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject = ParseUtil.parseLockData(message);
                        String id = jsonObject.getString("id");
                        boolean lock = jsonObject.getBoolean("lock");
                        if (CCAtlasClient.this.lockListener != null) {
                            CCAtlasClient.this.lockListener.onLock(id, lock);
                        }

                        // interactBean and roomContext are used without null checks; only
                        // JSONException is caught, so a null here propagates to the caller.
                        if (CCAtlasClient.this.interactBean.getUserId().equals(id)) {
                            CCAtlasClient.this.interactBean.setLock(lock);
                        }

                        for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(id)) {
                                user.setLock(lock);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void devicefaillistener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 304, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (CCAtlasClient.this.publishErrorListener != null) {
                        	CCAtlasClient.this.publishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void teatcherdownlistener() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 305, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.teacherDownListener != null) {
                        CCAtlasClient.this.teacherDownListener.onTeacherDown();
                    }

                }
            }

            @Override
            public void onUpdate(int mediaMode) {
                if (!PatchProxy.proxy(new Object[]{mediaMode}, this, changeQuickRedirect, false, 306, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setMediaMode(mediaMode);
                    }

                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                    	CCAtlasClient.this.notifyMaiStatusListener.onBarLeyMode(mediaMode);
                    }

                }
            }

            @Override
            public void onGag(boolean isGag) {
                if (!PatchProxy.proxy(new Object[]{new Byte(isGag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 307, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setAollowChat(isGag);
                    }

                    if (CCAtlasClient.this.chatListener != null) {
                        CCAtlasClient.this.chatListener.onChatGagAll(isGag);
                    }

                }
            }

            @Override
            public void onUpdateLianmaiMode(int lianmaiMode) {
                if (!PatchProxy.proxy(new Object[]{lianmaiMode}, this, changeQuickRedirect, false, 308, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setLianmaiMode(lianmaiMode);
                    }

                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                    	CCAtlasClient.this.notifyMaiStatusListener.onBarLeyMode(lianmaiMode);
                    }

                }
            }

            @Override
            public void onFollow(String followId) {
                if (!PatchProxy.proxy(new Object[]{followId}, this, changeQuickRedirect, false, 309, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setFollowId(followId);
                    }

                    if (CCAtlasClient.this.followUpdateListener != null) {
                    	CCAtlasClient.this.followUpdateListener.onFollow(followId);
                    }

                }
            }

            @Override
            public void onAllowAudio(boolean allowAudio) {
                if (!PatchProxy.proxy(new Object[]{new Byte(allowAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 310, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setAllAllowAudio(allowAudio);
                    }

                    // Roles other than 0 and 4 apply the room-wide audio switch to themselves.
                    // audioNotUpdate is held true while enableAudio or disableAudio runs and reset
                    // afterwards.
                    if (CCAtlasClient.this.role != 0 && CCAtlasClient.this.role != 4) {
                    	CCAtlasClient.this.audioNotUpdate = true;
                        if (CCAtlasClient.this.interactBean.isAllAllowAudio()) {
                        	CCAtlasClient.this.enableAudio(true);
                        } else {
                        	CCAtlasClient.this.disableAudio(true);
                        }

                        CCAtlasClient.this.audioNotUpdate = false;
                    } else {
                        // Roles 0 and 4 are only notified; their own audio is left as it is.
                        if (CCAtlasClient.this.interactListener != null) {
                            CCAtlasClient.this.interactListener.onAllowAudio(allowAudio);
                            CCYktLogManager.onOpenAllMuteLog(allowAudio);
                        }

                    }
                }
            }

            @Override
            public void onAllowKickOut() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.docManager != null) {
                    	CCAtlasClient.this.docManager.onAllowKickOut();
                    }

                }
            }

            @Override
            public void OnTalkerAudioStatus(int open) {
                if (!PatchProxy.proxy(new Object[]{open}, this, changeQuickRedirect, false, 312, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setTalkerOpenAudio(open);
                    }

                    if (CCAtlasClient.this.talkerAudioStatusListener != null) {
                    	CCAtlasClient.this.talkerAudioStatusListener.OnTalkerAudioStatus(open);
                    }

                }
            }

            @Override
            public void onDownMaiStudySelf(int maiMode) {
                if (!PatchProxy.proxy(new Object[]{maiMode}, this, changeQuickRedirect, false, 313, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactBean != null) {
                    	CCAtlasClient.this.interactBean.setAllowSubscribe(maiMode);
                    }

                    if (CCAtlasClient.this.allowSubscribeListener != null) {
                    	CCAtlasClient.this.allowSubscribeListener.onAllowSubscribe(maiMode);
                    }

                }
            }

            @Override
            public void videoScale(String userId, String scaleValue) {
                if (!PatchProxy.proxy(new Object[]{userId, scaleValue}, this, changeQuickRedirect, false, 314, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.videoControlListener != null) {
                    	CCAtlasClient.this.videoControlListener.OnVideoControl(userId, scaleValue);
                    }

                }
            }

            @Override
            public void onTeacherSwitchPlatform(String group, String room) {
                if (!PatchProxy.proxy(new Object[]{group, room}, this, changeQuickRedirect, false, 315, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                	CCAtlasClient.this.switchPlatform(group, room);
                }
            }

            @Override
            public void onTalkerSwitchPlatform() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 316, new Class[0], Void.TYPE).isSupported) {
                	CCAtlasClient.this.studentSwitchPlatform();
                }
            }

            @Override
            public void speakUserContextListener(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 317, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null) {
                            if (jsonObject.has("usersSeq")) {
                                int usersSeq_new = jsonObject.optInt("usersSeq");
                                Tools.log("CCAtlasClient", "speakContextListener : data usersSeq:" + usersSeq_new + ", loacal mUsersSeq:" + CCAtlasClient.this.usersSeq);
                                if (usersSeq_new < CCAtlasClient.this.usersSeq) {
                                    Tools.log("CCAtlasClient", "speakContextListener : data not latest");
                                    return;
                                }

                                CCAtlasClient.this.usersSeq = usersSeq_new;
                            }

                            ArrayList<CCUser> users = CCAtlasClient.this.roomContext.getOnLineUsers();
                            JSONObject data = jsonObject.optJSONObject("data");
                            // data is read with optJSONObject, so a message without "data" throws
                            // a NullPointerException here, which is caught below.
                            String uId = data.optString("id");
                            String status = data.optString("status");
                            String streamId_new = data.optString("streamId");

                            for (int i = 0; i < users.size(); ++i) {
                                CCUser user = users.get(i);
                                if (user != null) {
                                    Tools.log("CCAtlasClient", "speakContextListener?userId=" + user.getUserId() + "&uId=" + uId);
                                    if (user.getUserId().equals(uId)) {
                                        user.setLianmaiStatusPre(user.getLianmaiStatus());
                                        // A status value that is not numeric throws
                                        // NumberFormatException, which is caught below; that
                                        // leaves the user list partly updated.
                                        user.setLianmaiStatus(Integer.parseInt(status));
                                        user.setStreamId(streamId_new);
                                        break;
                                    }
                                }
                            }

                            CCAtlasClient.this.roomContext.setOnLineUsers(users);
                            if (CCAtlasClient.this.docManager != null) {
                            	CCAtlasClient.this.docManager.onSpeakUsers(users);
                            }

                            for (CCUser user : users) {
                                if (CCAtlasClient.this.interactBean != null && CCAtlasClient.this.interactBean.getLianmaiMode() == 1 && user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1 && CCAtlasClient.this.userHandListener != null) {
                                    CCAtlasClient.this.userHandListener.UserHand(user);
                                }

                                if (user.getUserRole() == 4) {
                                    if (user.getLianmaiStatus() == 0) {
                                    	CCAtlasClient.this.speakStatus = 0;
                                    } else {
                                    	CCAtlasClient.this.speakStatus = 1;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Tools.handleException(e);
                    }

                }
            }

            @Override
            public void audienceUserChange() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.audienceUserListener != null) {
                    	CCAtlasClient.this.audienceUserListener.audienceUserChange();
                    }

                }
            }

            @Override
            public void audienceUserNumber(Count count) {
                if (!PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 319, new Class[]{Count.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.audienceUserListener != null) {
                    	CCAtlasClient.this.audienceUserListener.audienceUserNumber(count);
                    }

                }
            }

            @Override
            public void changeToTalk() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 320, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.audienceUserListener != null) {
                    	CCAtlasClient.this.audienceUserListener.changeToTalk();
                    }

                }
            }

            @Override
            public void changeToAuLow() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.audienceUserListener != null) {
                    	CCAtlasClient.this.audienceUserListener.changeToAuLow();
                    }

                }
            }

            @Override
            public void onCollectionIssue() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.collectionIssueListener != null) {
                    	CCAtlasClient.this.collectionIssueListener.onCollectionIssue();
                    }

                }
            }
        };
        playStreamId = "";
        interactSocketListener = new CCInteractSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void roomtimerlistener(long[] s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 323, new Class[]{long[].class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.roomTimerListener != null) {
                        // A negative s[1] means the timer was stopped. The array needs at least
                        // two elements.
                        if (s[1] < 0L) {
                        	CCAtlasClient.this.roomTimerListener.onStop();
                        } else {
                        	CCAtlasClient.this.roomTimerListener.onTimer(s[0], s[1]);
                        }
                    }

                }
            }

            @Override
            public void StartRollCallListener(NamedInfo namedInfo) {
                if (!PatchProxy.proxy(new Object[]{namedInfo}, this, changeQuickRedirect, false, 324, new Class[]{NamedInfo.class}, Void.TYPE).isSupported) {
                	CCAtlasClient.this.namedInfo = namedInfo;
                    if (CCAtlasClient.this.receiveNamedListener != null) {
                        CCAtlasClient.this.receiveNamedListener.onReceived(CCAtlasClient.this.namedInfo.getDuration());
                    }

                }
            }

            @Override
            public void RollCallListListener(NamedResult result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 325, new Class[]{NamedResult.class}, Void.TYPE).isSupported) {
                    // Roles 7, 8 and 9 ignore roll-call results and answers.
                    if (CCAtlasClient.this.role == 7 || CCAtlasClient.this.role == 8 || CCAtlasClient.this.role == 9) {
                        return;
                    }

                    CCAtlasClient.this.rollCallAnswered.clear();
                    if ((CCAtlasClient.this.role == 0 || CCAtlasClient.this.role == 4) && CCAtlasClient.this.startNamedListener != null) {
                    	CCAtlasClient.this.startNamedListener.onStartNamedResult(result.isAllow(), result.getNamedids());
                    }

                }
            }

            @Override
            public void AnswerRollCallListener(String userId) {
                if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 326, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // Each user's answer is forwarded at most once per roll call. The answered
                    // list is cleared when the next roll-call result arrives.
                    if (CCAtlasClient.this.role == 7 || CCAtlasClient.this.role == 8 || CCAtlasClient.this.role == 9 || CCAtlasClient.this.rollCallAnswered.contains(userId)) {
                        return;
                    }

                    if (CCAtlasClient.this.answerNamedListener != null) {
                    	// The listener gets the list as it stood before this user is added.
                    	CCAtlasClient.this.answerNamedListener.onAnswered(userId, CCAtlasClient.this.rollCallAnswered);
                    }

                    CCAtlasClient.this.rollCallAnswered.add(userId);
                }
            }

            @Override
            public void startanswerlistener(Vote vote) {
                if (!PatchProxy.proxy(new Object[]{vote}, this, changeQuickRedirect, false, 327, new Class[]{Vote.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.rollCallListener != null) {
                        CCAtlasClient.this.rollCallListener.onStart(vote);
                    }

                }
            }

            @Override
            public void stopanswerlister(String voteId) {
                if (!PatchProxy.proxy(new Object[]{voteId}, this, changeQuickRedirect, false, 328, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.rollCallListener != null) {
                    	CCAtlasClient.this.rollCallListener.onStop(voteId);
                    }

                }
            }

            @Override
            public void answerresultlistener(VoteResult result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 329, new Class[]{VoteResult.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.rollCallListener != null) {
                        CCAtlasClient.this.rollCallListener.onResult(result);
                    }

                }
            }

            @Override
            public void sendBrainstom(BrainStom brainStorm) {
                if (!PatchProxy.proxy(new Object[]{brainStorm}, this, changeQuickRedirect, false, 330, new Class[]{BrainStom.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.brainStormListener != null) {
                    	CCAtlasClient.this.brainStormListener.onStart(brainStorm);
                    }

                }
            }

            @Override
            public void endBrainstom(String brainStormId) {
                if (!PatchProxy.proxy(new Object[]{brainStormId}, this, changeQuickRedirect, false, 331, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.brainStormListener != null) {
                    	CCAtlasClient.this.brainStormListener.onStop(brainStormId);
                    }

                }
            }

            @Override
            public void sendVote(Ballot ballot) {
                if (!PatchProxy.proxy(new Object[]{ballot}, this, changeQuickRedirect, false, 332, new Class[]{Ballot.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.ballotListener != null) {
                    	CCAtlasClient.this.ballotListener.onStart(ballot);
                    }

                }
            }

            @Override
            public void endVote(BallotResult result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 333, new Class[]{BallotResult.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.ballotListener != null) {
                    	CCAtlasClient.this.ballotListener.onResult(result);
                    }

                }
            }

            @Override
            public void cup(SendReward reward) {
                if (!PatchProxy.proxy(new Object[]{reward}, this, changeQuickRedirect, false, 334, new Class[]{SendReward.class}, Void.TYPE).isSupported) {
                    // The total is incremented whether or not the room is live, but the per-user
                    // flag and the listener fire only while live. For example, if the count is 2,
                    // it becomes 3.
                    int num = CCAtlasClient.this.getCupNum(reward.getUserId());
                    ++num;
                    CCAtlasClient.this.cupCounts.put(reward.getUserId(), num);
                    if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null && CCAtlasClient.this.isRoomLive()) {
                        for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(reward.getUserId())) {
                                user.setSendCup(true);
                                user.setCupIndex(0);
                                if (CCAtlasClient.this.sendCupListener != null) {
                                	CCAtlasClient.this.sendCupListener.onSendCup(reward);
                                }
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void cups(List<SendReward> rewards) {
                if (!PatchProxy.proxy(new Object[]{rewards}, this, changeQuickRedirect, false, 335, new Class[]{List.class}, Void.TYPE).isSupported) {
                    for (int j = 0; j < rewards.size(); ++j) {
                    	SendReward reward = rewards.get(j);
                        int num = CCAtlasClient.this.getCupNum(reward.getUserId());
                        ++num;
                        CCAtlasClient.this.cupCounts.put(reward.getUserId(), num);
                        if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null && CCAtlasClient.this.isRoomLive()) {
                            for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                                if (user.getUserId().equals(reward.getUserId())) {
                                    user.setSendCup(true);
                                    user.setCupIndex(0);
                                    if (CCAtlasClient.this.sendCupListener != null) {
                                    	CCAtlasClient.this.sendCupListener.onSendCups(reward);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void flower(SendReward reward) {
                if (!PatchProxy.proxy(new Object[]{reward}, this, changeQuickRedirect, false, 336, new Class[]{SendReward.class}, Void.TYPE).isSupported) {
                    int num = CCAtlasClient.this.getFlowerNum(reward.getUserId());
                    ++num;
                    CCAtlasClient.this.flowerCounts.put(reward.getUserId(), num);
                    if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null && CCAtlasClient.this.isRoomLive()) {
                        for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                            // Flowers are applied only to role-0 users; a reward for any other
                            // role is still counted but not shown.
                            if (user.getUserRole() == 0 && user.getUserId().equals(reward.getUserId())) {
                                user.setSendFlower(true);
                                user.setFlowerIndex(0);
                                if (CCAtlasClient.this.sendFlowerListener != null) {
                                	CCAtlasClient.this.sendFlowerListener.onSendFlower(reward);
                                }
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void raiseHands(String userId) {
                if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 337, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // roomContext is used without a null check here, unlike the reward handlers.
                    for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                        if (user.getUserId().equals(userId)) {
                            user.setHandup(true);
                            user.setHandUpTime(Tools.getCurrentTimeMillis());
                            if (CCAtlasClient.this.interactListener != null) {
                            	CCAtlasClient.this.interactListener.raiseHands(userId);
                            }
                            return;
                        }
                    }

                }
            }

            @Override
            public void hammer(SendReward reward) {
                if (!PatchProxy.proxy(new Object[]{reward}, this, changeQuickRedirect, false, 338, new Class[]{SendReward.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.roomContext != null && CCAtlasClient.this.roomContext.getOnLineUsers() != null && CCAtlasClient.this.isRoomLive()) {
                        for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(reward.getUserId())) {
                                if (CCAtlasClient.this.sendHammerListener != null) {
                                    CCAtlasClient.this.sendHammerListener.onSendHammer(reward);
                                }
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void practice(int level, String userId, int times) {
                if (!PatchProxy.proxy(new Object[]{level, userId, times}, this, changeQuickRedirect, false, 339, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.practice(level, userId, times);
                    }

                }
            }

            @Override
            public void practiceSub(String level, String userId) {
                if (!PatchProxy.proxy(new Object[]{level, userId}, this, changeQuickRedirect, false, 340, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.practiceSub(level, userId);
                    }

                }
            }

            @Override
            public void onDiceStart(CCDiceInfo diceInfo) {
                if (!PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 341, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.onDiceStart(diceInfo);
                    }

                }
            }

            @Override
            public void onDiceResult(CCDiceInfo diceInfo) {
                if (!PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 342, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.onDiceResult(diceInfo);
                    }

                }
            }
        };
        otherSocketListener = new CCOtherSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void avMedia(JSONObject avMediaJson) {
                if (!PatchProxy.proxy(new Object[]{avMediaJson}, this, changeQuickRedirect, false, 343, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interludeMediaListener != null && CCAtlasClient.getInstance().getRole() != 0) {
                        CCAtlasClient.this.interludeMediaListener.onInterlude(avMediaJson);
                    }

                }
            }

            @Override
            public void mediaSync(JSONObject mediaSyncJson) {
                if (!PatchProxy.proxy(new Object[]{mediaSyncJson}, this, changeQuickRedirect, false, 344, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.mediaSyncListener != null && CCAtlasClient.getInstance().getRole() != 0) {
                    	CCAtlasClient.this.mediaSyncListener.OnMediaSync(mediaSyncJson);
                    }

                }
            }

            @Override
            public void audioSync(JSONObject audioSyncJson) {
                if (!PatchProxy.proxy(new Object[]{audioSyncJson}, this, changeQuickRedirect, false, 345, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.mediaSyncListener != null && CCAtlasClient.getInstance().getRole() != 0) {
                    	CCAtlasClient.this.mediaSyncListener.OnMediaSync(audioSyncJson);
                    }

                }
            }

            @Override
            public void warmOpen(String result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 346, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interWramMediaListener != null) {
                    	CCAtlasClient.this.interWramMediaListener.onInterWram(result);
                    }

                }
            }

            @Override
            public void warmClose(String result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 347, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interWramMediaListener != null) {
                    	CCAtlasClient.this.interWramMediaListener.onInterWram(result);
                    }

                }
            }

            @Override
            public void publishMessage(JSONObject publishJson) {
                if (!PatchProxy.proxy(new Object[]{publishJson}, this, changeQuickRedirect, false, 348, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.publishMessageListener != null) {
                    	CCAtlasClient.this.publishMessageListener.onPublishMessage(publishJson);
                    }

                }
            }

            @Override
            public void rtmp_sync(boolean result) {
                if (!PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 349, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.rtmpSyncListener != null) {
                    	CCAtlasClient.this.rtmpSyncListener.onRtmpSync(result);
                    }

                }
            }

            @Override
            public void information(CCCustomBean customBean) {
                if (!PatchProxy.proxy(new Object[]{customBean}, this, changeQuickRedirect, false, 350, new Class[]{CCCustomBean.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.roomContext == null) {
                        return;
                    }

                    // Every online user with a matching id is updated and triggers the callback,
                    // so a duplicated user id means duplicate callbacks.
                    for (CCUser user : CCAtlasClient.this.roomContext.getOnLineUsers()) {
                        if (user.getUserId().equals(customBean.getUserId())) {
                            user.setCustom(customBean.getCustom());
                            if (CCAtlasClient.this.customCallback != null) {
                                CCAtlasClient.this.customCallback.customStatusUpdated(customBean);
                            }
                        }
                    }
                }

            }

            @Override
            public void switchOn() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], Void.TYPE).isSupported) {
                	CCAtlasClient.this.doubleTeacher = true;
                	CCAtlasClient.this.notifyDoubleTeacherEnabled();
                }
            }

            @Override
            public void switchOff() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.TYPE).isSupported) {
                	CCAtlasClient.this.doubleTeacher = false;
                	CCAtlasClient.this.notifyDoubleTeacherDisabled();
                }
            }

            @Override
            public void publishStreamEvent(String streamId, String userId) {
                if (!PatchProxy.proxy(new Object[]{streamId, userId}, this, changeQuickRedirect, false, 353, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    if (userId != null && streamId != null) {
                    	// putIfAbsent keeps the first user id recorded for a stream id; later
                    	// events for the same stream do not overwrite it.
                    	CCAtlasClient.this.publishedStreamIds.putIfAbsent(streamId, userId);
                    }

                }
            }

            @Override
            public void roombroadcastlistener(String content) {
                if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 354, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.roomBroadcastListener != null) {
                    	CCAtlasClient.this.roomBroadcastListener.onReceiveContent(content);
                    }

                }
            }

            @Override
            public void roomGroup(int group) {
                if (!PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 355, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	CCAtlasClient.this.updateRoomGroup(group);
                }
            }

            @Override
            public void speakRotate(int start) {
                if (!PatchProxy.proxy(new Object[]{new Integer(start)}, this, changeQuickRedirect, false, 356, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.speakRotate(start);
                    }

                }
            }

            @Override
            public void changeRole() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE).isSupported) {
                	CCAtlasClient.this.handleRoleChanged();
                }
            }

            @Override
            public void onRushAnswerListener(CCRushAnswerInfo info) {
                if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 358, new Class[]{CCRushAnswerInfo.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.onRushAnswer(info);
                    }

                }
            }

            @Override
            public void onGroupRequetHelp(CCGroupInviteAssistBean bean) {
                if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 359, new Class[]{CCGroupInviteAssistBean.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.interactListener != null) {
                    	CCAtlasClient.this.interactListener.onGroupRequetHelp(bean);
                    }

                }
            }

            @Override
            public void AnnouncementListener(String message) {
            }
        };
        socketListener = new CCSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConnect(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 360, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // When the socket connects and the room is not marked live, live status is
                    // queried, and every role except 0 starts live if the class has started.
                    if (CCAtlasClient.this.interactBean != null && CCAtlasClient.this.interactBean.getLiveStatus() != 1) {
                    	Tools.log("join时没有开播，pusher链接后获取获取直播状态");
                    	CCAtlasClient.this.getLiveStatus(new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object o) {
                                handleLiveStatus((CCStartBean) o);
                            }

                            public void handleLiveStatus(CCStartBean bean) {
                                if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 365, new Class[]{CCStartBean.class}, Void.TYPE).isSupported) {
                                    if (CCAtlasClient.this.role != 0 && bean.getStart()) {
                                        Tools.log("开课状态，开始直播");
                                        CCAtlasClient.this.startLive3(false);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                            }
                        });
                    }

                    if (CCAtlasClient.this.interactCallBack != null) {
                    	CCAtlasClient.this.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.TYPE).isSupported) {
                                	// interactCallBack is checked again on the UI thread and then
                                	// cleared, so the join callback fires at most once, on success
                                	// or on failure.
                                	if (CCAtlasClient.this.interactCallBack != null) {
                                    	CCAtlasClient.this.interactCallBack.onSuccess(CCAtlasClient.this.interactBean);
                                    	CCAtlasClient.this.interactCallBack = null;
                                    }

                                }
                            }
                        });
                    }

                    if (CCAtlasClient.this.serverListener != null) {
                        CCAtlasClient.this.serverListener.onConnect();
                    }

                    CCYktLogManager.pusherLog(200, CCAtlasClient.this.pusherRoomId, CCAtlasClient.this.interactBean == null ? "" : SocketUrlManager.getInstance().getCurrentUrl(), message);
                }
            }

            @Override
            public void onReconnecting(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 361, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.serverListener != null) {
                        CCAtlasClient.this.serverListener.onReconnecting();
                    }

                    CCYktLogManager.pusherLog(402, CCAtlasClient.this.pusherRoomId, CCAtlasClient.this.interactBean == null ? "" : SocketUrlManager.getInstance().getCurrentUrl(), message);
                }
            }

            @Override
            public void onReconnect(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 362, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.serverListener != null) {
                        CCAtlasClient.this.serverListener.onReconnect();
                    }

                    CCYktLogManager.pusherLog(201, CCAtlasClient.this.pusherRoomId, CCAtlasClient.this.interactBean == null ? "" : SocketUrlManager.getInstance().getCurrentUrl(), message);
                }
            }

            @Override
            public void onDisconnect(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 363, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.serverListener != null) {
                        CCAtlasClient.this.serverListener.onDisconnect();
                    }

                    CCYktLogManager.pusherLog(400, CCAtlasClient.this.pusherRoomId, CCAtlasClient.this.interactBean == null ? "" : SocketUrlManager.getInstance().getCurrentUrl(), message);
                }
            }

            @Override
            public void onReconnectFailed(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 364, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // Marks the current socket URL bad so that the URL manager can pick a
                    // different one next time.
                    SocketUrlManager.getInstance().markCurrentBad();
                    if (CCAtlasClient.this.serverListener != null) {
                    	CCAtlasClient.this.serverListener.onDisconnect(3);
                    	CCAtlasClient.this.serverListener.onReconnectFailed();
                    }

                    if (CCAtlasClient.this.interactCallBack != null) {
                    	CCAtlasClient.this.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE).isSupported) {
                                	// Unlike onConnect, this posted runnable does not re-check
                                	// interactCallBack; if onConnect already ran first and cleared
                                	// it, this throws.
                                	CCAtlasClient.this.interactCallBack.onFailure(8003, Tools.getString(R.string.cc_join_error_socket));
                                	CCAtlasClient.this.interactCallBack = null;
                                }
                            }
                        });
                    }

                    CCYktLogManager.pusherLog(401, CCAtlasClient.this.pusherRoomId, CCAtlasClient.this.interactBean == null ? "" : SocketUrlManager.getInstance().getCurrentUrl(), message);
                }
            }
        };
        pptMsgIds = new ArrayList<>();
        pptTriggerListener = new CCPPTTriggerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCCPPTTriggerListener(String jsonObject) {
                if (!PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 368, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        JSONObject value = jsonObject1.getJSONObject("value");
                        String viewerid = value.getString("viewerid");
                        // PPT trigger events sent by the local user are not echoed back to the
                        // listener.
                        if (!viewerid.equals(CCAtlasClient.getInstance().getUserIdInPusher()) && CCAtlasClient.this.pptTriggerListener2 != null) {
                            CCAtlasClient.this.pptTriggerListener2.onPPTTrigger(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.log("PPT trigger data is error!");
                    }

                }
            }

            @Override
            public void PageChangeListener(String jsonObject) {
                if (!PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 369, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        JSONObject value = jsonObject1.getJSONObject("value");
                        String msgIds = value.optString("msgid");
                        // Each msgid is handled once, and an empty msgid is skipped. pptMsgIds
                        // keeps growing for the life of the client.
                        if (msgIds != null && msgIds.length() != 0 && (TextUtils.isEmpty(msgIds) || !CCAtlasClient.this.pptMsgIds.contains(msgIds))) {
                        	CCAtlasClient.this.pptMsgIds.add(msgIds);
                            String docid = value.optString("docid");
                            String filename = value.optString("fileName");
                            int webpage = value.optInt("page");
                            int mode = value.optInt("mode");
                            // Any mode other than 2 is treated as 1.
                            if (mode != 2) {
                                mode = 1;
                            }

                            int step = value.optInt("step");
                            String roomId = value.optString("roomId");
                            if (TextUtils.isEmpty(roomId)) {
                                roomId = "";
                            }

                            CCAtlasClient.this.lastPPtDocRoomId = roomId;

                            String pptDocStatus = "211";
                            CCAtlasClient.this.pptReport(msgIds, docid, filename, webpage, mode, step, roomId, pptDocStatus, "");
                            CCYktLogManager.receivePageChangeLog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void PPtAnimationListener(String jsonObject) {
                if (!PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 370, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        JSONObject value = jsonObject1.getJSONObject("value");
                        String msgIds = value.optString("msgid");
                        if (msgIds != null && msgIds.length() != 0 && (TextUtils.isEmpty(msgIds) || !CCAtlasClient.this.pptMsgIds.contains(msgIds))) {
                        	CCAtlasClient.this.pptMsgIds.add(msgIds);
                            String docid = value.optString("docid");
                            String filename = value.optString("fileName");
                            int webpage = value.optInt("page");
                            int step = value.optInt("step");
                            String roomId = value.optString("roomId");
                            if (TextUtils.isEmpty(roomId)) {
                                roomId = "";
                            }

                            String pptDocStatus = "212";
                            // Animation steps are always reported with mode 2.
                            CCAtlasClient.getInstance().pptReport(msgIds, docid, filename, webpage, 2, step, roomId, pptDocStatus, "");
                            CCYktLogManager.receiveAnimationChangeLog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        domSocketListener = new CCDomSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDomOperateMessage(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 371, new Class[]{String.class}, Void.TYPE).isSupported) {
                    Tools.logw("CCAtlasClient", "CCDomSocketListener onDomOperateMessage ");
                    Object latestData = null;

                    try {
                        // Invalid JSON leaves latestData null, and the message is then treated as
                        // a duplicate.
                        latestData = CCAtlasClient.filterDuplicateMessage(new JSONObject(message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (latestData != null) {
                        if (CCAtlasClient.this.domSyncCallback != null) {
                            Tools.logw("CCAtlasClient", "CCDomSocketListener onOnDomSync ");
                            CCAtlasClient.this.domSyncCallback.onOnDomSync(message);
                        }

                    } else {
                        Tools.logw("CCAtlasClient", "CCDomSocketListener same data");
                    }
                }
            }
        };
        switchOperateSettingListener = new CCSWitchOperateSettingListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSWitchOperateSetting(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 372, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        if (CCAtlasClient.this.switchOperateListener != null) {
                        	CCAtlasClient.this.switchOperateListener.onSwitchOperate(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.log("PPT trigger data is error!");
                    }

                }
            }
        };
        userControlListener2 = new CCUserControlListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refreshPPT(PPTRefreshInfo pptRefreshInfo) {
                if (!PatchProxy.proxy(new Object[]{pptRefreshInfo}, this, changeQuickRedirect, false, 373, new Class[]{PPTRefreshInfo.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.userControlListener != null) {
                    	CCAtlasClient.this.userControlListener.onRefreshPPt(pptRefreshInfo);
                    }

                }
            }

            @Override
            public void refreshRoom(PPTRefreshInfo refreshInfo) {
                if (!PatchProxy.proxy(new Object[]{refreshInfo}, this, changeQuickRedirect, false, 374, new Class[]{PPTRefreshInfo.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.userControlListener != null) {
                    	CCAtlasClient.this.userControlListener.onRefreshRoom(refreshInfo);
                    }

                }
            }
        };
        switchLayoutListener2 = new CCSwitchLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitchLayout(int type) {
                if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 377, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.switchLayoutListener != null) {
                    	CCAtlasClient.this.switchLayoutListener.onSwitchLayout(type);
                    }

                }
            }

            @Override
            public void onSetMainVideo(SetMain setMain) {
                if (!PatchProxy.proxy(new Object[]{setMain}, this, changeQuickRedirect, false, 378, new Class[]{SetMain.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.switchLayoutListener != null) {
                    	CCAtlasClient.this.switchLayoutListener.onSetMainVideo(setMain);
                    }

                }
            }

            @Override
            public void onPreStartLive(boolean needMQ, String livingMode) {
                if (!PatchProxy.proxy(new Object[]{new Byte(needMQ ? (byte) 1 : (byte) 0), livingMode}, this, changeQuickRedirect, false, 379, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.switchLayoutListener != null) {
                    	CCAtlasClient.this.switchLayoutListener.onPreStartLive(needMQ, livingMode);
                    }

                }
            }
        };
        questionEventListener2 = new CCQuestionEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void receiverQuestionAskBean(CCQuestionBean questionBean) {
                if (!PatchProxy.proxy(new Object[]{questionBean}, this, changeQuickRedirect, false, 380, new Class[]{CCQuestionBean.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.questionEventListener != null) {
                    	CCAtlasClient.this.questionEventListener.onReceviceAskQuestion(questionBean);
                    }

                }
            }

            @Override
            public void receiverQuestionAnswerBean(CCQuestionAnswerBean answerBean) {
                if (!PatchProxy.proxy(new Object[]{answerBean}, this, changeQuickRedirect, false, 381, new Class[]{CCQuestionAnswerBean.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.questionEventListener != null) {
                    	CCAtlasClient.this.questionEventListener.onReceiverAnswerQuestion(answerBean);
                    }

                }
            }

            @Override
            public void reciverQuestionPublish(String publishInfo) {
                if (!PatchProxy.proxy(new Object[]{publishInfo}, this, changeQuickRedirect, false, 382, new Class[]{String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.questionEventListener != null) {
                    	CCAtlasClient.this.questionEventListener.onReceiverPublisQuestion(publishInfo);
                    }

                }
            }

            @Override
            public void receiveAllowQuestion(boolean allow) {
                if (!PatchProxy.proxy(new Object[]{new Byte(allow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 383, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.questionEventListener != null) {
                    	CCAtlasClient.this.questionEventListener.onReceiveAllowQuestion(allow);
                    }

                }
            }
        };
        groupEventListener2 = new CCGroupEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onstart(CCGroupBean groupBean) {
                if (!PatchProxy.proxy(new Object[]{groupBean}, this, changeQuickRedirect, false, 384, new Class[]{CCGroupBean.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onstart(groupBean);
                    }

                }
            }

            @Override
            public void onStop(int groupId) {
                if (!PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 385, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onStop(groupId);
                    }

                }
            }

            @Override
            public void onGroupCreate(int groupId, int num, String groupName) {
                if (!PatchProxy.proxy(new Object[]{groupId, num, groupName}, this, changeQuickRedirect, false, 386, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onGroupCreate(groupId, num, groupName);
                    }

                }
            }

            @Override
            public void onGroupChangedUsers(int groupId, ArrayList<GroupUserChangeInfo> ids) {
                if (!PatchProxy.proxy(new Object[]{groupId, ids}, this, changeQuickRedirect, false, 387, new Class[]{Integer.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onGroupChangedUsers(groupId, ids);
                    }

                }
            }

            @Override
            public void onGroupAdd(int groupId, int num) {
                if (!PatchProxy.proxy(new Object[]{groupId, num}, this, changeQuickRedirect, false, 388, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onGroupAdd(groupId, num);
                    }

                }
            }

            @Override
            public void onGroupUserRemove(int groupId, int num, String userId) {
                if (!PatchProxy.proxy(new Object[]{groupId, num, userId}, this, changeQuickRedirect, false, 389, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onGroupUserRemove(groupId, num, userId);
                    }

                }
            }

            @Override
            public void onGroupClose(int groupId) {
                if (!PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.groupEventListener != null) {
                    	CCAtlasClient.this.groupEventListener.onGroupClose(groupId);
                    }

                }
            }
        };
        roomCloseListener = new CCRoomClosetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClose() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.exitRoomListener != null) {
                        Tools.log("CCAtlasClient", "房间关闭关闭直播间");
                        CCAtlasClient.this.exitRoomListener.exit();
                    }

                }
            }
        };
        roomRemindListener2 = new CCRoomRemindListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRemind(String time, String msg) {
                if (!PatchProxy.proxy(new Object[]{time, msg}, this, changeQuickRedirect, false, 392, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                	if (CCAtlasClient.this.roomRemindListener != null) {
                    	CCAtlasClient.this.roomRemindListener.onRemind(time, msg);
                    }

                }
            }
        };
        clearRoomListener2 = new CCClearRoomListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCLear() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 393, new Class[0], Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.clearRoomListener != null) {
                        Tools.log("CCAtlasClient", "清空直播间");
                        CCAtlasClient.this.clearRoomListener.onCLear();
                    }

                }
            }
        };
        audRemoveListener2 = new CCAudRemoveListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void remove(String id) {
                if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 394, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // Acts only when the removed id belongs to the local user; interactBean must
                    // not be null.
                    if (!CCAtlasClient.this.interactBean.getUserId().equals(id)) {
                        return;
                    }

                    Tools.log("CCAtlasClient", "移入观众");
                    if (CCAtlasClient.this.audRemoveListener != null) {
                        CCAtlasClient.this.audRemoveListener.remove(id);
                    }

                }
            }
        };
        reenterListener2 = new CCReenterListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reenter(String id) {
                if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 395, new Class[]{String.class}, Void.TYPE).isSupported) {
                    if (CCAtlasClient.this.reenterListener != null) {
                        CCAtlasClient.this.reenterListener.reenter(id);
                    }

                }
            }
        };
        lianmaiStatusChangeCallback = null;
        domSyncCallback = null;
        pptTriggerListener2 = null;
        isMqConnected = false;
        // Report settings: the interval is in milliseconds (3000 ms = 3 s) with at most 20
        // reports. Sequence and index both start at 1, and -1 means no code has been reported yet.
        reportInterval = 3000;
        reportMaxCount = 20;
        reportSeq = 1L;
        reportIndex = 1;
        lastReportCode = -1;
        coursewareImCallback = new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 439, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    // The result is cast to String; any other type throws ClassCastException
                    // inside the callback.
                    CCAtlasClient.this.interactBean.setmGroupId((String) o);
                    Tools.log("CCAtlasClient", "CCCoursewareIM:onSuccess");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 440, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "CCCoursewareIM:onFailure");
                }
            }
        };
        coursewareCallbackImpl = new AtlasSocketHelper() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(String message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 461, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        JSONObject value = new JSONObject(message).optJSONObject("value");
                        if (value != null) {
                            String type = value.optString("type");
                            JSONObject data = value.optJSONObject("data");
                            if (type.equals("detail")) {
                                final String courseId = value.optString("courseid");
                                final String nonce = value.optString("nonce");
                                // An isclean value of 2 asks loadCourseware to clean up; any other
                                // value, including a missing one, does not.
                                final int isClean = value.optInt("isclean");
                                CCAtlasClient.this.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Void.TYPE).isSupported && CCAtlasClient.this.coursewareListener != null) {
                                            CCAtlasClient.this.coursewareListener.loadCourseware(courseId, nonce, isClean == 2);
                                        }
                                    }
                                });
                                return;
                            }

                            final CCCoursewareInfo coursewareInfo = new CCCoursewareInfo(type, data);
                            CCAtlasClient.this.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE).isSupported && CCAtlasClient.this.coursewareListener != null) {
                                        CCAtlasClient.this.coursewareListener.receiveCoursewareItem(coursewareInfo);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        coursewareVersion = 0;
        coursewarePage = 1;
        coursewareStep = 1;
        coursewareMode = 2;
        coursewareLoaded = false;
        coursewareCache = new HashMap<>();
        coursewareJoined = false;
        imConnected = false;
        barleyListener = new InteractListener2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStreamAllowSub(SubscribeRemoteStream stream) {
                if (!PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 481, new Class[]{SubscribeRemoteStream.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onStreamAllowSub");
                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onStreamAllowSub(stream);
                    }

                    if (stream.getRemoteStream().isScreenStream()) {
                        CCYktLogManager.onScreenStreamLog(stream.getRemoteStream().getStreamId());
                        return;
                    }

                    if (stream.getRemoteStream().isInterCutVideo() || stream.getRemoteStream().isInterCutAudio()) {
                        CCYktLogManager.onOpenMediaLog(stream.getRemoteStream().getStreamId());
                    }
                }
            }

            @Override
            public void onStreamRemoved(SubscribeRemoteStream stream) {
                // Defaults to 1 (intercut audio), which stays set if the stream is intercut audio.
                int streamType = 1;
                if (!PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 482, new Class[]{SubscribeRemoteStream.class}, Void.TYPE).isSupported) {
                    try {
                        String streamId = "";
                        if (stream != null) {
                            CCStream remoteStream = stream.getRemoteStream();
                            if (remoteStream != null) {
                                streamId = remoteStream.getStreamId();
                            }
                        }

                        Tools.log("CCAtlasClient", "2-7/onStreamRemoved?streamId=" + streamId);
                        if (stream != null) {
                            CCAtlasClient.this.unSubscribeStream(stream.getRemoteStream(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onStreamRemoved(stream);
                        // stream is dereferenced here even though it was null-checked above, so a
                        // null stream throws at this point when an observer is registered.
                        CCStream remoteStream = stream.getRemoteStream();
                        if (remoteStream != null) {
                            if (!remoteStream.isInterCutAudio()) {
                                if (remoteStream.isInterCutVideo()) {
                                    streamType = 2;
                                } else if (!remoteStream.isScreenStream()) {
                                    streamType = 0;
                                } else {
                                    streamType = 3;
                                }
                            }
                        } else {
                            streamType = 0;
                        }

                        CCYktLogManager.unstreamRemoteLog(true, streamType, stream.getUserName(), stream.getStreamId(), CCAtlasClient.this.roleName(stream.getUserRole()), "");
                    }
                }
            }

            @Override
            public void onAddPlaceHolderView(CCUser user) {
                if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 483, new Class[]{CCUser.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onAddPlaceHolderView");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onAddPlaceHolderView(user);
                    }
                }
            }

            @Override
            public void onRemovePlaceHolderView(CCUser user) {
                if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 484, new Class[]{CCUser.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onRemovePlaceHolderView");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onRemovePlaceHolderView(user);
                    }
                }
            }

            @Override
            public CCInteractBean getInteractBean() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 485, new Class[0], CCInteractBean.class);
                if (result.isSupported) {
                    return (CCInteractBean) result.result;
                }
                return CCAtlasClient.this.getInteractBean();
            }

            @Override
            public int getRole() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 486, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return CCAtlasClient.this.getRole();
            }

            @Override
            public boolean isRoomLive() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return CCAtlasClient.this.isRoomLive();
            }

            @Override
            public String getUserIdInPusher() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return CCAtlasClient.this.getUserIdInPusher();
            }

            @Override
            public void onUpMai(int oldStatus) {
                if (!PatchProxy.proxy(new Object[]{new Integer(oldStatus)}, this, changeQuickRedirect, false, 489, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onUpMai?oldStatus=" + oldStatus);
                    // If the room is not live yet, the live status is fetched and startLive3 runs
                    // whatever the fetched status is; in that case the up-mai event is not
                    // forwarded.
                    if (CCAtlasClient.this.interactBean.getLiveStatus() != 1) {
                        CCAtlasClient.this.getLiveStatus(new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object o) {
                                handleLiveStatus((CCStartBean) o);
                            }

                            public void handleLiveStatus(CCStartBean bean) {
                                if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 500, new Class[]{CCStartBean.class}, Void.TYPE).isSupported) {
                                    CCAtlasClient.this.startLive3(false);
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                            }
                        });
                        return;
                    }

                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onUpMai(oldStatus);
                    }
                }
            }

            @Override
            public void onDownMai() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onDownMai");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onDownMai();
                    }
                }
            }

            @Override
            public void onUpdateUserList(ArrayList<CCUser> users) {
                if (!PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 491, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onUpdateUserList");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onUpdateUserList(users);
                    }
                }
            }

            @Override
            public void onInvite() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onInvite");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onInvite();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onCancel");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onCancel();
                    }
                }
            }

            @Override
            public void OnCancelHandUp(String userId, String userName) {
                if (!PatchProxy.proxy(new Object[]{userId, userName}, this, changeQuickRedirect, false, 494, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/OnCancelHandUp?userId=" + userId + "&userName=" + userName);
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.OnCancelHandUp(userId, userName);
                    }
                }
            }

            @Override
            public void onUpdateBarLeyStatus(ArrayList<CCUser> users) {
                if (!PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 495, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onUpdateBarLeyStatus");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onUpdateBarLeyStatus(users);
                    }
                }
            }

            @Override
            public void onErrorEvent(int code, int type, String message, String extra) {
                if (!PatchProxy.proxy(new Object[]{new Integer(code), new Integer(type), message, extra}, this, changeQuickRedirect, false, 496, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.errorEventUpload(code, type, message, extra);
                }
            }

            @Override
            public void onKickOut() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/kickOut");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onKickOut();
                    }
                }
            }

            @Override
            public void onForceOut() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/forceOut");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onForceOut();
                    }
                }
            }

            @Override
            public void leave(CCAtlasCallBack<Void> callBack) {
                if (!PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 499, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.leave(callBack);
                }
            }
        };
        lianmaiRequesting = false;
        pendingLianmaiCallback = null;
        previewing = false;
        previewView = null;
        previewStream = null;
        mirrorPreview = false;
        frontCamera = false;
        speakStatus = 0;

        // If any of these fails, the exception is swallowed and context, mainHandler or apiService
        // may be left unset.
        try {
            this.context = context;
            // The handler is bound to the main looper so that runOnUiThread can post listener
            // calls from socket threads.
            this.mainHandler = new Handler(Looper.getMainLooper());
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);
            this.apiService = LiveApi.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
