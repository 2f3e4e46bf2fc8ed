package com.bokecc.sskt.base;
import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.barley.InteractListener2;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.mqtt.AtlasStateHelper;
import com.bokecc.sskt.base.mqtt2.AtlasSocketHelper;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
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
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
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
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.callback.OnVideoStatusListener;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.im.manager.ResultCallback;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * 直播核心
 * 流拉取、推送
 * 聊天、直播、系统、互动
 * 公告、禁言等
 * 连麦等等
 */
public final class CCAtlasClient {
    /**
     * Read and written through a volatile field so a thread that sees a replaced room context sees
     * the whole new object; compound check-then-act on it is still not atomic.
     */
    private volatile RoomContext roomContext;
    private static final String TAG = "CCAtlasClient";
    /**
     * Static, so the list of users holding video permission is shared by every instance in the
     * process and outlives any single client; an ArrayList with no locking around it here.
     */
    private static ArrayList<String> videoPermissionUsers = new ArrayList<>();//有视频权限人员
    /**
     * Same sharing rule as the video list: one static list of users holding audio permission for
     * all instances, with no synchronization on the list itself.
     */
    private static ArrayList<String> audioPermissionUsers = new ArrayList<>();//有音频权限人员
    /**
     * A copy-on-write list, so callers can iterate remote streams while another thread adds or
     * removes one without a ConcurrentModificationException; each write copies the whole array.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    public OnNotifyStreamListener mClientObserver;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;

    /**
     * Public and static, so a single value governs every instance; it is declared with no
     * initializer here, so it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int role;
    private String sessionId;
    private String accountId;
    private String mRoomId;
    private String streamTag;

    /**
     * Media mode values: 0 publishes audio only, 1 publishes both audio and video.
     */
    public static final int MEDIA_MODE_AUDIO = 0;
    public static final int MEDIA_MODE_BOTH = 1;
    /**
     * Rotation status values: 0 closed, 1 open, 2 modify.
     */
    public static final int ROTATE_STATUS_CLOSE = 0;
    public static final int ROTATE_STATUS_OPEN = 1;
    public static final int ROTATE_STATUS_MODIFY = 2;
    public static final String INTER_CUT_VIDEO_ID = "isInterCutVideo";
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

    /**
     * Role values. Presenter is 0 and the others follow in order; any code that stores a role as
     * an int must use these exact numbers.
     */
    public static final int PRESENTER = 0;   //老师
    public static final int TALKER = 1;      //学生
    public static final int AUDITOR = 2;     //旁听
    public static final int INSPECTOR = 3;   //督导
    public static final int ASSISTANT = 4;   //助教

    /**
     * Audio levels start at 7, so they do not collide with the role values 0 to 4 if both end up
     * in one int.
     */
    public static final int AULOW = 7;
    public static final int AUMIDDLE = 8;
    public static final int AUHIGH = 9;

    /**
     * Template values are 1, 2, 4 and 16, each a distinct single bit, so they can be combined or
     * tested as flags; a new template needs an unused power of two.
     */
    public static final int TEMPLATE_SPEAK = 1;
    public static final int TEMPLATE_TILE = 4;
    public static final int TEMPLATE_SINGLE = 2;
    public static final int TEMPLATE_DOUBLE_TEACHER = 16;

    /**
     * Mic-link states run from 0 to 5 with idle as 0, so a freshly zeroed int reads as idle.
     */
    public static final int LIANMAI_STATUS_IDLE = 0;
    public static final int LIANMAI_STATUS_IN_MAI = 1;
    public static final int LIANMAI_STATUS_UP_MAI = 2;
    public static final int LIANMAI_STATUS_MAI_ING = 3;
    public static final int LIANMAI_STATUS_INVITE_MAI = 4;
    public static final int LIANMAI_STATUS_PRE_MAI = 5;

    /**
     * Mode 2 is skipped; auto (free plus named) is 3, which equals FREE | NAMED only if the values
     * are read as bits, and FREE is 0, so that reading does not hold here.
     */
    public static final int LIANMAI_MODE_FREE = 0;//自由模式
    public static final int LIANMAI_MODE_NAMED = 1;//点名模式
    public static final int LIANMAI_MODE_AUTO = 3;//自由+点名模式

    /**
     * Error codes are grouped by tens: 11x for going on mic, 13x for permission denials, 14x for
     * local stream creation, 15x for publishing, 16x for reporting the mic result.
     */
    public static final int OL_UP_MAI_ERROR_CODE = 110;//上麦出错
    public static final int OL_UP_MAI_BUSINESS_REJECT_ERROR_CODE = 111;//上麦出错，业务逻辑拒绝
    public static final int OL_VIDEO_PERMISSION_REJECT_CODE = 130;// 视频权限被拒绝
    public static final int OL_MIC_PERMISSION_REJECT_CODE = 131;// 麦克风权限被拒绝
    public static final int OL_CREATE_LOCAL_STREAM_CODE = 141;//创建本地流失败
    public static final int OL_LOCAL_STREAM_ALREADY_CODE = 142;//本地流已经存在，不需要重新创建
    public static final int OL_LOCAL_STREAM_PUBLISH_ERROR_CODE = 151;//推流失败
    public static final int OL_UPDATE_UP_MAI_RESULT_ERROR_CODE = 161;//通知麦动结果上去后返回错误code码
    public static final int OL_UPDATE_UP_MAI_RESULT_UNKNOW_ERROR_CODE = 162;//通知麦动结果上去后返回未知错误，或网络异常

    /**
     * Video bitrate per resolution tier; 720P uses 750 and 1080P uses 2000, so the steps between
     * tiers are not even.
     */
    public static final int Bitrate_Level240 = 200;
    public static final int Bitrate_Level480 = 300;
    public static final int Bitrate_Level720 = 750;
    public static final int Bitrate_Level1080 = 2000;

    /**
     * Resolution values equal the line count they name, so 720 means 720P.
     */
    public static final int Resolution_240P = 240;
    public static final int Resolution_480P = 480;
    public static final int Resolution_720P = 720;
    public static final int Resolution_1080P = 1080;

    /**
     * Static, so this audio bitrate is one value for the whole process and is not reset when a new
     * client is built.
     */
    private static int mAudioBitrate = 50;

    /**
     * Platform values start at 1, so 0 is not a valid platform here.
     */
    public static final int PLATFORM_NETWORK = 1;
    public static final int PLATFORM_ATLAS = 2;
    public static final int PLATFORM_PUSHER = 3;

    /**
     * Device values overlap the role and platform numbers (0 to 3), so an int alone cannot tell
     * which of these sets it belongs to.
     */
    public static final int PC = 0;
    public static final int MOBILE = 1;
    public static final int android_2 = 2;
    public static final int iOS = 3;

    /**
     * Update flags: 1 forces the update, 2 is a general update.
     */
    public static final int UPDATE_FORCE_FLAG = 1;
    public static final int UPDATE_GENERAL_FLAG = 2;

    // 当前白板类型: 0(ppt)、1(doc文件)、2(单页白板)、3(多页白板)
    public static final int whiteboardTypeMultipage = 3;

    private static final int INTERNAL_CODE_FOUR = 4;
    private static final int INTERNAL_CODE_ONE = 1;
    private static final int INTERNAL_CODE_TWO = 2;
    private static final int INTERNAL_CODE_SIX = 6;
    private static final int INTERNAL_CODE_SEVEN = 7;
    private static final int INTERNAL_CODE_EIGHT = 8;

    private int defaultRole;//默认角色

    private OnClassStatusListener classStatusListener;
    private OnClassPreStatusListener classPreStatusListener;

    //直播接口事件
    private OnMediaListener mediaListener;
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRecivePublishError publishErrorListener; // 推流错误回调
    private CCRoomUserSettingListener roomUserSettingListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnServerListener serverListener;    //老的IM
    private CCLiveEventCallBack liveEventCallBack;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserControlListener userControlListener;
    private OnVideoControlListener videoControlListener;
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;
    private OnTalkerAudioStatusListener talkerAudioStatusListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private OnSwitchSpeak speakSwitchListener;
    private CCSwitchLayoutListener switchLayoutListener;

    private CCColletionIssueListener collectionIssueListener;
    private CCChatListener chatListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private CCClearRoomListener clearRoomListener;
    private CCAudRemoveListener audRemoveListener;
    private CCReenterListener reenterListener;
    private CCInteractBean interactBean;
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnRoomTimerListener roomTimerListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnRollCallListener rollCallListener;
    private OnBrainStomListener brainStormListener;
    private OnBallotListener ballotListener;
    private OnSendFlowerListener sendFlowerListener;
    private OnSendCupListener sendCupListener;
    private CCInteractListener interactListener;
    private OnUserHand userHandListener;
    private OnUserRoomStatus userRoomStatusListener;
    private CCAudienceUserListener audienceUserListener;
    private OnSendHammerListener sendHammerListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private OnQuestionEventListener questionEventListener;
    private OnUserCountUpdateListener userCountListener;
    private OnGroupEventListener groupEventListener;
    private IMServerListener imServerListener;
    private CCDomSyncBackupListener domSyncBackupListener;
    private OnPublishMessageListener publishMessageListener;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnDoubleTeacherListener doubleTeacherListener; // 双师均直播相关事件监听器
    private OnDoubleTeacherDocListener doubleTeacherDocListener; // 双师合并时文档操作监听器
    private OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener;
    private CustomCallback customCallback;
    private OnVideoStatusListener videoStatusListener;
    private OnExitRoomListener exitRoomListener;
    private CCRoomRemindListener roomRemindListener;
    private CCCountClassOverInfo classOverInfo;

    private JSONObject previewDocJson;  //执教预览文档
    /**
     * 课程准备接口
     */
    private CCCityListSet cityListSet;

    private OnSwitchOperateListener switchOperateListener = null;

    private CCStreamQuality playQuality;
    private CCStreamQuality publishQuality;

    // 课程是否开始初始化成功
    private boolean streamInitialized = false;
    private boolean joinedChannel = false;
    private boolean liveStopped = false;

    /**
     * These final ints are not set where they are declared, so every constructor must assign each
     * of them exactly once or the class will not compile.
     */
    private final int startCode;
    private final int teacherRole;
    private final int assistantRole;

    private CCQueryGroupRequest queryGroupRequest;
    //连麦模式
    private int lianmaiMode;
    private NamedInfo namedInfo; //点名数据封装对象

    //撒花
    private HashMap flowerCounts;
    //奖杯
    private HashMap cupCounts;
    private String lastPPtDocRoomId;

    //翻译
    private boolean translate;

    private boolean page_change_switch;

    private String mAreaCode; // 区域码

    /**
     * 直播初始化等操作时缓存流
     */
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private CopyOnWriteArrayList<CCStream> cachedStreams;

    @Deprecated
    //旧版遗留
    private boolean barLeyClass;
    /**
     * Sequence numbers are volatile so the latest value is visible across threads, but an
     * increment such as usersSeq++ is a read then a write and can lose updates if two threads run
     * it at once.
     */
    private volatile int usersSeq;
    private volatile int settingSeq;
    private CopyOnWriteArrayList<CCStream> remoteStreams;// 保存远程流
    /**
     * Concurrent map, so it can be read and updated from socket and stream callbacks on different
     * threads without an outer lock; it rejects null keys and null values.
     */
    private ConcurrentHashMap<String, String> publishedStreamIds;
    private boolean doubleTeacher;//是否双师
    private boolean audioNotUpdate;// 老师录课将本地音频状态告诉Atlas 不需要重新刷新本地流
    private boolean audioMuting;
    private boolean isNotifyPaused;

    private List<EasyCall> pendingCalls;
    private String mClientIp;

    //分辨率码率-------------------------------------------------------------------------------------------------
    private int mResolution;
    private int mVideoBitrate;
    private int frameRate;

    //Audience 公有
    private ArrayList<String> auditorGagList;
    private boolean allowDraw;
    private boolean allowPPT;
    private boolean isSetupTeacher;
    private String cameraAngle;
    private ArrayList<String> rollCallAnswered;
    private int font_size;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions;
    /**
     * Final reference to a plain HashMap: the map object is never swapped, but its contents can
     * change and nothing here guards it against concurrent access.
     */
    private final HashMap<Object, SurfaceView> surfaceViews;
    private final HashMap<Object, CCAtlasCallBack> callBacks;
    private boolean clearUserCache;
    private boolean isLowStream;
    private boolean joinInProgress;
    private CCStreamCallback liveManagerListener;
    private AtlasStateHelper docSocketListener;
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
    private CCAtlasCallBack<CCInteractBean> interactCallBack;
    private CCRoomClosetListener roomCloseListener;
    private CCRoomRemindListener roomRemindListener2;
    private CCClearRoomListener clearRoomListener2;
    private CCAudRemoveListener audRemoveListener2;
    private CCReenterListener reenterListener2;
    private BarleyManager docManager;
    private BaseLiveManager liveManager;
    private CCAtlasCallBack callBack;
    private LiveApi apiService;
    private Context context;
    private CCQuestionCallBack questionCallBack;
    private CCOnCoursewareListener coursewareListener;
    private CCPracticeListener practiceListener;
    private OnDomSyncListener domSyncCallback;
    private OnPPTTriggerListener pptTriggerListener2;
    private boolean hasPendingSync;
    /**
     * Retry interval and retry cap are final, so they are fixed per instance once the constructor
     * assigns them.
     */
    private final int reconnectIntervalMs;
    private final int maxRetryCount;
    private long heartLogCount;
    private int retryTimes;
    private int lastErrorCode;
    private ResultCallback groupCallback;
    private AtlasSocketHelper coursewareCallbackImpl;
    /**
     * Status values are final per instance and must be assigned in every constructor.
     */
    private final int statusIdle;
    private final int statusRunning;
    private final int statusActive;
    private final int statusPaused;
    private Handler mainHandler;
    private boolean isInterrupted;
    private Map<String, CCUser> muteUserMap;
    private boolean isSubscribing;
    private boolean isUnsubscribing;
    private InteractListener2 eventHub;
    private boolean isLeaving;
    ArrayList<CCUser> leaveCallback;
    /**
     * Volatile so a close started on one thread is seen promptly by others; it does not by itself
     * stop two threads from closing at once.
     */
    private volatile boolean isClosing;
    /**
     * Volatile applies only to the list reference: replacing the list is visible to other threads,
     * but adding to or removing from the ArrayList is not made thread-safe by this.
     */
    private volatile ArrayList<CCUser> closeCallback;
    private volatile ArrayList<CCUser> cancelCallback;
    private boolean isCancelled;
    private boolean isMqConnected;
    private int speakStatus;
    /**
     * A java.util.Timer runs its tasks on one background thread; a cancelled Timer cannot be
     * scheduled again, so restarting the heartbeat needs a new Timer and a new TimerTask.
     */
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

}
