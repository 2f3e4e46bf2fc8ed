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
import android.os.Looper;
import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.ChatPublic;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PPTRefreshInfo;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.SocketUrlManager;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.example.ccchatlibrary.ChatMessageParser;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.Application;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRoomInfo;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.common.network.CCDispatchRequest;
import com.bokecc.sskt.base.common.network.CCGetRoomConfigRequest;
import com.bokecc.sskt.base.common.network.CCLoginRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomInfoRequest;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.stream.bean.CCStreamTInfo;
import com.bokecc.common.stream.bean.CCStreamZInfo;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.common.network.CCGetWarmVideoRequest;
import com.bokecc.sskt.base.common.network.CCJoinRequest;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.trtc.CCTrtcLiveCallback;
import com.bokecc.stream.trtc.TrtcLiveManager;
import com.bokecc.stream.zego.ZegoLiveManager;
import android.view.View;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.network.request.ReportStreamStartRequest;
import com.bokecc.sskt.base.common.network.request.GetLiveStatusRequest;
import com.bokecc.sskt.base.common.network.request.StartLiveRequest;
import com.bokecc.sskt.base.common.network.request.StopLiveRequest;
import com.bokecc.sskt.base.common.network.request.ReportStreamStopRequest;
import com.bokecc.sskt.base.common.network.request.UpdateMicStatusRequest;
import com.bokecc.sskt.base.im.ImManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.sskt.base.common.network.CCLogoutRequest;
import com.bokecc.sskt.base.bean.CCSendDrawBean;
import com.bokecc.sskt.base.bean.CCSendPageChangeBean;
import com.bokecc.sskt.base.common.network.CCRoomPlayUrlRequest;
import com.bokecc.sskt.base.common.util.ToolsTemp;
import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.mqtt2.MqttToken;
import com.bokecc.sskt.base.mqtt2.TokenRequest;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;
import java.util.Iterator;
import com.bokecc.sskt.base.common.network.CCAnswerCardRequest;
import com.bokecc.sskt.base.common.network.CCSignInRequest;
import com.bokecc.sskt.base.im.manager.ResponseListener;
import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;
import com.bokecc.sskt.base.common.network.CCGroupInfosRequest;
import com.bokecc.sskt.base.common.network.CCGroupSaveRequest;
import com.bokecc.sskt.base.common.network.CCInsertMediaRequest;
import com.bokecc.sskt.base.common.network.CCKeyRewardRequest;
import com.bokecc.sskt.base.common.network.CCRewardRequest;
import com.bokecc.sskt.base.common.network.internal.UpMaiForTeacherRequest;
import java.util.Collection;
import com.bokecc.sskt.base.common.network.CCRoomRequest;
import com.bokecc.sskt.base.common.network.request.DownMaiRequest;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.common.network.CCChatHistoryRequest;
import com.bokecc.sskt.base.common.network.CCDomSynRequest;
import com.bokecc.sskt.base.common.network.CCUpdateCustomStatusRequest;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.network.upload.CCImageUploadUrlRequest;
import com.bokecc.sskt.base.common.network.upload.CCPicTokenRequest;
import com.bokecc.sskt.base.common.exception.CCSdkException;
import com.bokecc.sskt.base.common.network.CCAuditListRequest;
import com.bokecc.sskt.base.common.network.CCCancelHelpRequest;
import com.bokecc.sskt.base.common.network.CCExitGroupRequest;
import com.bokecc.sskt.base.common.network.CCGetAllQuestionListRequest;
import com.bokecc.sskt.base.common.network.CCPptReportRequest;
import com.bokecc.sskt.base.common.network.CCRequestHelpRequest;
import com.bokecc.sskt.base.common.network.CCSwitchAllowQuestionRequest;
import com.bokecc.sskt.base.request.CCMapRequest;
import com.example.ccchatlibrary.CCChatCallBack;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.common.network.CCMediaSwitchAudioRequest;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;
import java.util.Objects;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.common.util.AcquisitionDB.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.common.network.CCReportRequest;
import com.bokecc.sskt.base.common.network.CCRoomFailedLogUploadRequest;
import com.bokecc.sskt.base.common.network.CCRoomMsgRequest;
import com.bokecc.sskt.base.common.util.SysUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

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
    private int reconnectIntervalMs;
    private int maxRetryCount;
    private long heartLogCount;
    private int retryTimes;
    private int lastErrorCode;
    private ResultCallback groupCallback;
    private AtlasSocketHelper coursewareCallbackImpl;
    private int statusIdle;
    private int statusRunning;
    private int statusActive;
    private int statusPaused;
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


    /**
     * Static, so message ids seen by usersettinglistener are shared by every instance and never
     * cleared here; a repeated msgid is dropped even after rejoining a room.
     */
    private static ArrayList<String> settingMsgIds = new ArrayList<>();
    private String pusherRoomId;
    private boolean published = false;
    private int platform;
    private boolean videoMuting;
    private String videoResolution;
    private int minVideoBitrate;
    private int lowVideoBitrate;
    private boolean autoSubscribe;
    private boolean leaving;
    private AtlasStateHelper stateHelper;

    // Builds the stream, socket and callback listeners and sets the starting state of the client.
    private CCAtlasCallBack<Void> lianmaiStatusChangeCallback;
    private int reportInterval;
    private int reportMaxCount;
    private long reportSeq;
    private int reportIndex;
    private int lastReportCode;
    private int coursewareVersion;
    private int coursewarePage;
    private int coursewareStep;
    private int coursewareMode;
    private boolean coursewareLoaded;
    private HashMap<String, Object> coursewareCache;
    private boolean coursewareJoined;
    private boolean imConnected;
    private boolean lianmaiRequesting;
    private CCBarLeyCallBack<Void> pendingLianmaiCallback;
    private boolean previewing;
    private SurfaceView previewView;
    private CCStream previewStream;
    private boolean mirrorPreview;
    private boolean frontCamera;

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
        callBacks = new HashMap<>();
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
            public void onAllowSubscribe(int maiMode) {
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
                        latestData = CCAtlasClient.filterDuplicateMessages(new JSONObject(message));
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
        groupCallback = new ResultCallback() {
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
        eventHub = new InteractListener2() {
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
            public void onUserAdded(CCUser user) {
                if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 483, new Class[]{CCUser.class}, Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/onAddPlaceHolderView");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onAddPlaceHolderView(user);
                    }
                }
            }

            @Override
            public void onUserRemoved(CCUser user) {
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
            public int getMaiState() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 486, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return CCAtlasClient.this.getRole();
            }

            @Override
            public boolean isInteracting() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return CCAtlasClient.this.isRoomLive();
            }

            @Override
            public String getRoomId() {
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
            public void onSubscribeStatus(int code, int type, String message, String extra) {
                if (!PatchProxy.proxy(new Object[]{new Integer(code), new Integer(type), message, extra}, this, changeQuickRedirect, false, 496, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    CCAtlasClient.this.errorEventUpload(code, type, message, extra);
                }
            }

            @Override
            public void stopInteract() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/kickOut");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onKickOut();
                    }
                }
            }

            @Override
            public void release() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], Void.TYPE).isSupported) {
                    Tools.log("CCAtlasClient", "2-7/forceOut");
                    if (CCAtlasClient.this.notifyMaiStatusListener != null) {
                        CCAtlasClient.this.notifyMaiStatusListener.onForceOut();
                    }
                }
            }

            @Override
            public void fetchAtlas(CCAtlasCallBack<Void> callBack) {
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
    private AtlasSocketHelper socketHelper;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once. The SDK must already hold a context by then, because
     * that context is read at construction.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK
                .getInstance().getContext());
    }

    /**
     * 服务端下发角色转换成指定字符串
     */
    private String roleName(int roleconfig) {
        // Codes 5 and 6 and any unknown code map to an empty string.
        switch (roleconfig) {
            case 2:
                return "auditor";
            case 3:
                return "inspector";
            case 1:
                return "talker";
            case 0:
                return "presenter";
            case 4:
                return "assistant";
            case 7:
                return "aul";
            case 8:
                return "aum";
            case 9:
                return "auh";
            default:
                return "";
        }
    }

    /**
     * 客户所填写角色转换成服务端下发角色常量
     */
    public static int getRoleInt(String roleName) {
        // Every method starts with this hot-patch hook. When a patch claims the call, its result
        // is returned and the body below does not run. The number identifies the method to the
        // patch.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roleName}, null, changeQuickRedirect, true, 58, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int role;
        // Reverse of roleName for the names listed here. Any other name, including "auditor" and
        // "assistant", gives -1. switch on a String throws NullPointerException for a null name.
        switch (roleName) {
            case "presenter":
                role = 0;
                break;
            case "talker":
                role = 1;
                break;
            case "inspector":
                role = 3;
                break;
            case "aul":
                role = 7;
                break;
            case "aum":
                role = 8;
                break;
            case "auh":
                role = 9;
                break;

            default:
                role = -1;
                break;
        }
        return role;


    }


    public int getFontSize() {
        return this.font_size;
    }

    /**
     * 获得CCAtlasClient单例
     *
     * @return CCAtlasClient
     */
    public static CCAtlasClient getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 59, new Class[0], CCAtlasClient.class);
        if (proxy.isSupported) {
            return (CCAtlasClient) proxy.result;
        }
        return InstanceHolder.instance;
    }

    /**
     * 检查是否已完成SDK初始化
     */
    private void checkInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a missing SDK instance counts as not initialised. The exception is caught and
        // printed here, so the caller keeps running either way.
        if (CCInteractSDK.getInstance() != null) {
            return;
        }
        try {
            throw new com.bokecc.sskt.base.common.exception.CCInitException(Tools.getString(R.string.cc_error_no_init));
        } catch (com.bokecc.sskt.base.common.exception.CCInitException e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册监听
     */
    private void registerListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CCSocketManager.getInstance().setLiveSocketListener(liveSocketListener);
        CCSocketManager.getInstance().setChatSocketListener(chatSocketListener);
        CCSocketManager.getInstance().setInteractSocketListener(interactSocketListener);
        CCSocketManager.getInstance().setSocketListener(socketListener);
        CCSocketManager.getInstance().setOtherSocketListener(otherSocketListener);
        CCSocketManager.getInstance().setCCDomSocketListener(domSocketListener);
        CCSocketManager.getInstance().setCCPPTTriggerListener(pptTriggerListener);
        CCSocketManager.getInstance().setCCSWitchOperateSettingListener(switchOperateSettingListener);
        CCSocketManager.getInstance().setUserControlSocketListener(userControlListener2);
        CCSocketManager.getInstance().setQuestionEventListener(questionEventListener2);
        CCSocketManager.getInstance().setGroupEventListener(groupEventListener2);
        CCSocketManager.getInstance().setSwitchLayoutListener(switchLayoutListener2);
        CCSocketManager.getInstance().setCcRoomClosetListener(roomCloseListener);
        CCSocketManager.getInstance().setCCRoomRemindListener(roomRemindListener2);
        CCSocketManager.getInstance().setClearRoomListener(clearRoomListener2);
        CCSocketManager.getInstance().setCcAudRemoveListener(audRemoveListener2);
        CCSocketManager.getInstance().setCcReenterListener(reenterListener2);
    }

    //1-2/getRoomMsg?roomid=
    public synchronized void getRoomInfo(String roomId, final CCAtlasCallBack<CCRoomInfo> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, callBack}, this, changeQuickRedirect, false, 62, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "getRoomMsg?roomId=" + roomId);

        ObjectHelper.requireNonNull(roomId, "roomId == null");

        new CCRoomInfoRequest(roomId, new CCRequestCallback<CCRoomInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomInfo ccRoomInfo) {
                handleRoomInfo(ccRoomInfo);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                if (PatchProxy.proxy(new Object[]{roomInfo}, this, changeQuickRedirect, false, 281, new Class[]{CCRoomInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 282, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    //1-2/getRoomMsg?classcode=
    public synchronized void getRoomInfo(int classCode, final CCAtlasCallBack<CCRoomInfo> callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(classCode), callBack}, this, changeQuickRedirect, false, 63, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "getRoomMsg?classCode=" + classCode);

        ObjectHelper.requireNonNull(classCode, "classCode == null");

        new CCRoomInfoRequest(classCode, new CCRequestCallback<CCRoomInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomInfo ccRoomInfo) {
                handleRoomInfo(ccRoomInfo);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                if (PatchProxy.proxy(new Object[]{roomInfo}, this, changeQuickRedirect, false, 375, new Class[]{CCRoomInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 376, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Asks which city and area entries to use for this user. On success the set is kept in
     * cityListSet for switchDomain, and the caller gets the same object.
     */
    public synchronized void dispatch(String userId, final CCAtlasCallBack<CCCityListSet> callBack) {
        if (PatchProxy.proxy(new Object[]{userId, callBack}, this, changeQuickRedirect, false, 64, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "dispatch?userid=" + userId);

        ObjectHelper.requireNonNull(userId, "userid == null");

        new CCDispatchRequest(userId, new CCRequestCallback<CCCityListSet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCCityListSet ccCityListSet) {
                handleCityListSet(ccCityListSet);
            }

            public void handleCityListSet(CCCityListSet cityListSet) {
                if (PatchProxy.proxy(new Object[]{cityListSet}, this, changeQuickRedirect, false, 400, new Class[]{CCCityListSet.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Stored before the caller is notified, so the callback can already rely on it.
                CCAtlasClient.this.cityListSet = cityListSet;
                callBack.onSuccess(cityListSet);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 401, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callBack.onFailure(errCode, errMsg);
            }
        });
    }

    // 按区域码切换接口域名，未传区域码时使用默认区域码
    private void switchDomain(String areaCode) {
        if (PatchProxy.proxy(new Object[]{areaCode}, this, changeQuickRedirect, false, 65, new Class[]{String.class}, Void.TYPE).isSupported || cityListSet == null) {
            return;
        }
        String areaCode1 = areaCode == null ? cityListSet.getareacode() : areaCode;
        ArrayList<CCCityInteractBean> interactBeans = cityListSet.getLiveListSet();
        for (int i = 0; i < interactBeans.size(); ++i) {
            CCCityInteractBean bean = interactBeans.get(i);
            if (bean.getdataareacode().equals(areaCode1)) {
                NetConfig.BASE_URL = "https://" + bean.getDomain();
                return;
            }
        }
    }


    /**
     * @param roomId     房间id
     * @param userId     用户id
     * @param role       注入加入参数 0=>presenter,1=>talker,2=>auditor,4=>assistant
     * @param nickname   用户呢称
     * @param password   密码
     * @param callBack   回调接口
     */
    public synchronized void login(String roomId, String userId, int role, String nickname, String password, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, new Integer(role), nickname, password, callBack}, this, changeQuickRedirect, false, 66, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // customInfo defaults to an empty string.
        login(roomId, userId, role, nickname, password, "", callBack);
    }

    /**
     * @param roomId     房间id
     * @param userid     用户id
     * @param role       注入加入参数 0=>presenter,1=>talker,2=>auditor,4=>assistant
     * @param nickname   用户呢称
     * @param password   密码
     * @param customInfo 自定义登录参数
     * @param callBack   回调接口
     */
    public synchronized void login(final String roomId, final String userid, final int role, final String nickname, final String password, final String customInfo, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userid, new Integer(role), nickname, password, customInfo, callBack}, this, changeQuickRedirect, false, 67, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "login?roomId=" + roomId
                + "&userId=" + userid + "&role=" + role + "&nickname=" + nickname + "&password=" + (password == null ? null : "***") + "&custominfo=" + customInfo);
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(nickname, "nickname == null");
        dispatch(userid, new CCAtlasCallBack<CCCityListSet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCCityListSet ccCityListSet) {
                handleCityListSet(ccCityListSet);
            }

            public void handleCityListSet(CCCityListSet ccCityListSet) {
                if (PatchProxy.proxy(new Object[]{ccCityListSet}, this, changeQuickRedirect, false, 427, new Class[]{CCCityListSet.class}, Void.TYPE).isSupported) {
                    return;
                }

                new CCLoginRequest(roomId, userid, role, nickname, password, customInfo, new CCRequestCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String session) {
                        handleLoginToken(session);
                    }

                    public void handleLoginToken(String session) {
                        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 429, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The caller is notified before sessionId is stored, so code inside
                        // onSuccess still sees the previous session.
                        callBack.onSuccess(session);
                        CCAtlasClient.this.sessionId = session;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 430, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 428, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // dispatch失败时仍以当前域名登录
                new CCLoginRequest(roomId, userid, role, nickname, password, customInfo, new CCRequestCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String session) {
                        handleLoginToken(session);
                    }

                    public void handleLoginToken(String session) {
                        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 431, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onSuccess(session);
                        CCAtlasClient.this.sessionId = session;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 432, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }
        });
    }

    /**
     * The older overloads pass the stored context field and isUpdateRtmpLayout=false unless it is
     * given.
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId,
                                  String appId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callBack) {
        join(context, roomId, sessionId, appId, areaCode, false, callBack);
    }

    public synchronized void join(Application application, String roomId, String sessionId,
                                  String appId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callBack) {
        if (PatchProxy.proxy(new Object[]{application, roomId, sessionId, appId, areaCode, callBack}, this, changeQuickRedirect, false, 68, new Class[]{Application.class, String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        join(application, roomId, sessionId, appId, areaCode, false, callBack);
    }

    @Deprecated
    public synchronized void join(String roomId, String sessionId,
                                  String appId, String areaCode,
                                  boolean isUpdateRtmpLayout, CCAtlasCallBack<CCInteractBean> callBack) {
        join(context, roomId, sessionId, appId, areaCode, isUpdateRtmpLayout, callBack);
    }

    /**
     * Entry point for entering a room. The room config is fetched first, and only if its version
     * check passes does joinRoom run. Only one join may be pending at a time; the flag is set here
     * and cleared in both outcomes of the config request, so a second call before the reply is
     * rejected with 8005.
     */
    public synchronized void join(final Context context, final String roomId, final String sessionId,
                                  final String appId, final String areaCode,
                                  final boolean isUpdateRtmpLayout, final CCAtlasCallBack<CCInteractBean> callBack) {
        if (PatchProxy.proxy(new Object[]{context, roomId, sessionId, appId, areaCode, new Byte(isUpdateRtmpLayout ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 69, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/" + "join?roomId=" + roomId + "&sessionId=" + sessionId + "&appId=" + appId + "&areaCode=" + areaCode + "&isUpdateRtmpLayout=" + isUpdateRtmpLayout);
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(appId, "accountId == null");
        // 加入请求进行中时拒绝重复加入
        if (joinInProgress) {
            callBack.onFailure(8005, Tools.getString(R.string.cc_join_fail_repeat));
            return;
        }
        // Set before the request is sent, so a call that comes in while the request is in flight
        // sees it.
        joinInProgress = true;

        // 保存RoomId
        this.mRoomId = roomId;

        // 获取房间配置
        new CCGetRoomConfigRequest(mRoomId, new CCRequestCallback<CCRoomConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRoomConfig ccRoomConfig) {
                handleRoomConfig(ccRoomConfig);
            }

            public void handleRoomConfig(CCRoomConfig ccRoomConfig) {
                if (PatchProxy.proxy(new Object[]{ccRoomConfig}, this, changeQuickRedirect, false, 464, new Class[]{CCRoomConfig.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Cleared before any branch, so a new join is allowed again once a config reply
                // arrives, whatever it contains.
                joinInProgress = false;
                if (ccRoomConfig != null) {
                    CCVersionInfo versionInfo = ccRoomConfig.getVersionInfo();
                    // A version check value of 1 stops the join and passes the server's update
                    // text to the caller with code 8004. Any other value continues.
                    if (versionInfo.getVersionCheck() == 1) {
                        callBack.onFailure(8004, versionInfo.getUpdateDesc());
                    } else {
                        // 继续进入房间
                        joinRoom(context, sessionId, appId, areaCode, mRoomId, callBack, isUpdateRtmpLayout, ccRoomConfig);
                        // 存储成员变量
                        classOverInfo = ccRoomConfig.getCcCountClassOverInfo();
                        translate = ccRoomConfig.isTranslate();
                        previewDocJson = ccRoomConfig.getPreview_document();
                        page_change_switch = ccRoomConfig.isPage_change_switch();
                        namedInfo = ccRoomConfig.getNamedInfo();
                        font_size = ccRoomConfig.getFont_size();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 465, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Cleared before the caller is told, so the caller may retry join from inside
                // onFailure.
                joinInProgress = false;
                callBack.onFailure(errCode, errMsg);

                // The third argument is fixed at -1. The tag names the failed step, for example
                // "room/config:timeout" when errMsg is "timeout".
                CCYktLogManager.joinFailLog(appId, sessionId, -1, errCode, "room/config:" + errMsg, System.currentTimeMillis());
            }
        });
    }

    private void joinRoom(Context context, String sessionId, String accountId, String extraParams, String robotId,
                          CCAtlasCallBack<CCInteractBean> callBack, boolean updateRtmpLayout, CCRoomConfig roomConfig) {
        // Every method and callback opens with this PatchProxy check. When it reports isSupported,
        // the whole body is skipped and the method returns at once, so no state below is touched
        // and the callback never fires from here.
        if (PatchProxy.proxy(new Object[]{context, sessionId, accountId, extraParams, robotId, callBack,
                new Byte(updateRtmpLayout ? (byte) 1 : (byte) 0), roomConfig}, this, changeQuickRedirect, false, 70,
                new Class[]{Context.class, String.class, String.class, String.class, String.class,
                        CCAtlasCallBack.class, boolean.class, CCRoomConfig.class}, void.class).isSupported) {
            return;
        }
        final long startRecordTime = System.currentTimeMillis();
        interactCallBack = callBack;//加入房间结果回调
        this.sessionId = sessionId;
        this.accountId = accountId;
        this.mAreaCode = extraParams;
        switchDomain(extraParams);

        // 标记 join 开始
        joinInProgress = true;
        joinedChannel = false;

        new CCJoinRequest(this.accountId, this.sessionId, mAreaCode, robotId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 503,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // join 请求返回，认为 join 流程可以认为已离开“正在 join 的临界区”
                joinInProgress = false;
                // Both sequence counters return to zero each time a join response arrives, so
                // later updates are counted against the new session rather than a previous join.
                settingSeq = 0;
                usersSeq = 0;

                interactBean = (CCInteractBean) o;
                // 切换域名
                SocketUrlManager.getInstance().selectUrl(interactBean.getChartServer());

                // 根据服务端返回值设置角色
                String userRole = interactBean.getUserRole();
                interactBean.setPrivate_chat(roomConfig.isPrivate_chat());
                interactBean.setQuestion_answer(roomConfig.isQuestion_answer());
                interactBean.setSwitch_background(roomConfig.isSwitch_background());
                interactBean.setPracticeInfo(roomConfig.getPracticeInfo());
                interactBean.setVersionInfo(roomConfig.getVersionInfo());
                interactBean.setRoomBackgroundUrl(roomConfig.getBackground_url());
                interactBean.setRoomBackgroundColor(roomConfig.getBackground_color());
                interactBean.setRoomMirror(roomConfig.isMirror());
                interactBean.setAssistCamera(roomConfig.getAssistCamera());
                interactBean.setPipPermison(roomConfig.getPipPermission());
                interactBean.setRoomAutoUpMic(roomConfig.isAutoUpMic());
                interactBean.setWhiteboardType(roomConfig.getWhiteboardType());
                interactBean.setWhiteboardPage(roomConfig.getWhiteboard_page());
                interactBean.setCameraAngle(roomConfig.getCameraAngle());
                interactBean.setmCCInteractiveInfo(roomConfig.getcCInteractiveInfo());
                interactBean.setWheat_condition(roomConfig.getWheat_condition());
                interactBean.setGroupConfig(roomConfig.getGroupConfig());
                interactBean.setSetMain(roomConfig.getSetMain());
                interactBean.setPage_layout(roomConfig.getPage_layout());
                interactBean.setStartLive(roomConfig.isStartLive());
                interactBean.setDp_renderer_timeout(roomConfig.isDp_renderer_timeout());
                interactBean.setRushAnswerInfo(roomConfig.getRushAnswerInfo());
                interactBean.setRushViewCutDownDuration(roomConfig.getRushViewDuration());
                interactBean.setWhiteBoardInfo(roomConfig.getWhiteBoardInfo());
                interactBean.setWhiteBoardCutDownDuration(roomConfig.getWhiteBoardCutDownDuration());
                interactBean.setDisabled_talker_audio(roomConfig.isDisabled_talker_audio());
                interactBean.setDisabled_talker_video(roomConfig.isDisabled_talker_video());
                interactBean.setRoom_mode(roomConfig.getRoom_mode());
                interactBean.setShowCallNameDialog(roomConfig.isShowCallNameDialog());
                interactBean.setRollCallCutDownDuration(roomConfig.getRollCallCutDownDuration());
                // This reads namedInfo, not roomConfig. If namedInfo has not been set before the
                // join response arrives, this line throws inside onSuccess, outside the try block
                // below.
                interactBean.setRollCallId(namedInfo.getRollcallId());
                interactBean.setAllow_page_switch(roomConfig.isAllow_page_switch());
                interactBean.setAllow_hands(roomConfig.isAllow_hands());
                interactBean.setAllow_feedback(roomConfig.isAllow_feedback());
                interactBean.setCustomFeedBackInfo(roomConfig.getCustomFeedBackInfo());
                interactBean.setSimple_mode(roomConfig.isSimple_mode());
                interactBean.setDocArea(roomConfig.getDoc_area());
                interactBean.setLive_end_clear_room_switch(roomConfig.getLive_end_clear_room_switch());
                interactBean.setWhiteboardBgColor(roomConfig.getWhiteBoardBgColor());
                interactBean.setAudienceSpeak(roomConfig.getAudienceSpeak());
                interactBean.setDocZoomSwitch(roomConfig.getDocZoomSwitch());
                platform = interactBean.getPlatform();
                Tools.log("CCAtlasClient", "1-2/join?huoDePlatform=" + platform);
                // Roles map to codes 0, 1, 3, 4, 7, 8 and 9; 2, 5 and 6 are never assigned here. A
                // null userRole makes this switch on a String throw a NullPointerException.
                switch (userRole) {
                    case "presenter":
                        role = 0;
                        break;
                    case "talker":
                        role = 1;
                        break;
                    case "inspector":
                        role = 3;
                        break;
                    case "assistant":
                        role = 4;
                        break;
                    case "aul":
                        role = 7;
                        break;
                    case "aum":
                        role = 8;
                        break;
                    case "auh":
                        role = 9;
                        break;
                    default:
                        // For an unknown role, join fails with 8002 and returns early. By this
                        // point joinInProgress is already false and interactBean is already
                        // replaced, but no live manager, document manager or socket has been set
                        // up for the new room.
                        callBack.onFailure(8002, Tools.getString(R.string.cc_join_error_role));
                        Tools.log("CCAtlasClient", 8002 + Tools.getString(R.string.cc_join_error_role));
                        CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8002, Tools.getString(R.string.cc_join_error_role), startRecordTime);
                        return;
                }
                //设置助教隐身
                interactBean.setAssistant_stealth(role == 4 ? 0 : roomConfig.getAssistant_stealth());
                interactBean.setIn_out_sound(roomConfig.getIn_out_sound());
                Tools.log("CCAtlasClient", "1-2/join?step=2");
                try {
                    CCLowStream lowStream = roomConfig.getLowStream();
                    // 宽度与最大分辨率不同时视为低码流
                    if (lowStream != null) {
                        String width = lowStream.getWidth();
                        if (width != null) {
                            // If width is not a number, parseInt throws NumberFormatException. The
                            // catch below turns that into error 8006, so a bad low-stream width
                            // fails the whole join. A width of "640" against a max resolution of
                            // 640 leaves isLowStream unchanged.
                            int input = Integer.parseInt(width);
                            if (input != interactBean.getMax_resolution()) {
                                // This flag is only ever set to true here and never reset in this
                                // method. Once a join sets it, a later join whose width matches
                                // keeps the earlier true value.
                                isLowStream = true;
                            }
                        }
                    }
                    // Any previous engine is destroyed before a new one is built, so a rejoin does
                    // not leave two live managers running. If the platform check below fails,
                    // liveManager still points at the destroyed instance.
                    if (liveManager != null) {
                        liveManager.destroy();
                    }
                    // Platform codes: 1 selects Agora, 2 selects Zego, and 6, 7 or 8 select TRTC.
                    // Any other value fails with 8001. The code is read from the join response,
                    // not from roomConfig.
                    if (platform == 1) {//agora
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        ccStreamInfo.setPlatform(interactBean.getPlatform());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        ccStreamInfo.setFluency_clarity(roomConfig.getFluency_clarity());
                        CCStreamAInfo agoraInfo = new CCStreamAInfo();
                        agoraInfo.setAgoraAppId(interactBean.getAgoAppId());
                        agoraInfo.setAgoraUid(interactBean.getAid());
                        agoraInfo.setAgoraToken(interactBean.getAgoToken());
                        agoraInfo.setPubCdnSwitch(interactBean.getPubCdnSwitch());
                        agoraInfo.setAgoRtmpCdn(interactBean.getAgoRtmpCdn());
                        agoraInfo.setUpdateRtmpLayout(updateRtmpLayout);
                        ccStreamInfo.setAgoraInfo(agoraInfo);

                        liveManager = new AgoraLiveManager(context, ccStreamInfo, liveManagerListener);
                    } else if (platform == 2) {//zego
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        ccStreamInfo.setPlatform(interactBean.getPlatform());
                        ccStreamInfo.setUserId(interactBean.getUserId());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        CCStreamZInfo zegoInfo = new CCStreamZInfo();
                        zegoInfo.setZegoAppId(interactBean.getmZegoAppId());
                        zegoInfo.setZegoAppSign(interactBean.getmZegoAppsign());
                        zegoInfo.setZegoToken(interactBean.getmZegoToken());
                        zegoInfo.setZegoStreamId(interactBean.getZegoStreamId());
                        ccStreamInfo.setZegoInfo(zegoInfo);

                        liveManager = new ZegoLiveManager(context, ccStreamInfo, liveManagerListener);
                    } else if (platform == 6 || platform == 7 || platform == 8) {
                        CCStreamInfo ccStreamInfo = new CCStreamInfo();
                        ccStreamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        ccStreamInfo.setRole(role);
                        // TRTC uses its own user id from the response instead of getUserId(), and
                        // unlike the other branches it never calls setPlatform on the stream info.
                        ccStreamInfo.setUserId(interactBean.getTrtc_user_id());
                        ccStreamInfo.setAudio_quality_music(roomConfig.isSound_quality());
                        CCStreamTInfo tInfo = new CCStreamTInfo();
                        tInfo.setSdkAppId(interactBean.getTrtc_appid());
                        // The TRTC user signature is passed through setSecretkey.
                        tInfo.setSecretkey(interactBean.getTrtc_user_sig());
                        ccStreamInfo.setTrtcInfo(tInfo);
                        liveManager = new TrtcLiveManager(context, ccStreamInfo, roomConfig.getStream_separate(), liveManagerListener, new CCTrtcLiveCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String getLiveid() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                        false, 505, new Class[0], String.class);
                                if (result.isSupported) {
                                    return (String) result.result;
                                }
                                return interactBean.getLiveId();
                            }
                        });
                    } else {
                        callBack.onFailure(8001, Tools.getString(R.string.cc_join_error_platform));
                        Tools.log("CCAtlasClient", 8001 + Tools.getString(R.string.cc_join_error_platform));
                        CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8001, Tools.getString(R.string.cc_join_error_platform), startRecordTime);
                        return;
                    }
                    Tools.log("CCAtlasClient", "1-2/join?step=3");
                    // init runs inside the try block, so any exception from engine startup is
                    // reported as 8006 along with the exception message.
                    liveManager.init();
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                    callBack.onFailure(8006, Tools.getString(R.string.cc_join_error_stream));
                    Tools.log("CCAtlasClient", 8006 + Tools.getString(R.string.cc_join_error_stream) + "&" + msg);
                    CCYktLogManager.joinFailLog(accountId, sessionId, interactBean.getAid(), 8006, Tools.getString(R.string.cc_join_error_stream) + "&" + msg, startRecordTime);
                    return;
                }
                Tools.log("CCAtlasClient", "1-2/join?step=4");
                //初始化课件管理类，如果之前初始化过，先销毁之前的
                if (docManager != null) {
                    docManager.destroy();
                    docManager = null;
                }
                docManager = new BarleyManager(eventHub);
                Tools.log("CCAtlasClient", "1-2/join?step=5");
                // The room URL must be built, and listeners registered, before the socket manager
                // is initialised with it. That way incoming events always have a handler.
                pusherRoomId = buildRoomUrl();
                registerListeners();
                CCSocketManager.getInstance().init(pusherRoomId);
                // MQTT connects only when it is not already marked connected, so a rejoin while
                // still connected keeps the existing session and does not request a fresh token.
                if (!isMqConnected) {
                    MqttManager.getInstance().connect(interactBean.getNewMqServer(), interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(), stateHelper);
                    requestMqttToken(CCAtlasClient.this.accountId, getRoomId());
                }
                Tools.log("CCAtlasClient", "1-2/join?step=8");
                // The listener is told about double-teacher mode before the field is updated. The
                // field is updated even when no listener is set.
                if (doubleTeacherListener != null) {
                    doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                }
                doubleTeacher = interactBean.getDoubleTechSwitch() == 1;
                Tools.log("CCAtlasClient", "1-2/join?step=9");
                CCYktLogManager.setBaseInfo(accountId, interactBean.getUserRole(), interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                        interactBean.getUserName(), interactBean.getPlatform(), extraParams);
                CCYktLogManager.joinLog(accountId, sessionId, interactBean.getAid(), startRecordTime);
                Tools.log("CCAtlasClient", "1-2/join?step=10");
                CCYktLogManager.setCCCrashManagerInfo(interactBean.getRoom().getRoomId(), accountId, interactBean.getUserRole(), interactBean.getUserId(),
                        interactBean.getUserName(), interactBean.getPlatform(), extraParams);
                Tools.log("CCAtlasClient", "1-2/join?step=11");
                // The heartbeat is stopped before it is started, so repeated joins never leave two
                // heartbeats running.
                stopHeartbeat();
                startHeartbeat();
                // Only the success path refreshes user data. A failure is ignored and does not
                // affect the join result.
                getRewardHistory(new CCAtlasCallBack<ArrayList<CCUser>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ArrayList<CCUser> baseVoList) {
                        if (PatchProxy.proxy(new Object[]{baseVoList}, this, changeQuickRedirect, false, 506,
                                new Class[]{ArrayList.class}, void.class).isSupported) {
                            return;
                        }
                        if (interactListener != null) {
                            interactListener.updateUserData();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                if (roomConfig.getGroup_status() == 1) {
                    updateRoomGroup(1);
                }
                // Only big-room mode 2 pulls the full room data here.
                if (interactBean != null && interactBean.getBig_room() == 2){//大房间模式
                    requestAllRoomData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 504,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // join 失败，标记离开 join 临界区
                joinInProgress = false;
                callBack.onFailure(code, msg);
                CCYktLogManager.joinFailLog(accountId, sessionId, -1, code, msg, startRecordTime);
            }
        });
    }

    /**
     * 获取预热视频链接
     */
    public void getWarmVideoUrl(CCAtlasCallBack callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 71,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/getWarmVideoUrl");
        // The field is copied to a local so the null check and the two getters below all see the
        // same bean, even if a concurrent join replaces it.
        CCInteractBean mInteractBean = this.interactBean;
        if (mInteractBean == null) {
            // 9002 means no join has succeeded yet, so there is no video id or media type to
            // request with.
            callback.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(accountId, mInteractBean.getVideoId(), mInteractBean.getMediaType(), new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 523,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 524,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取视频地址
     *
     * @param videoId   视频id
     * @param mediaType 媒体类型
     * @param callback  结果回调
     */
    public void getMediaVideoUrl(String videoId, int mediaType, final CCAtlasCallBack<String> callback) {
        // When a patch handles this method, the call returns early and the code below does not
        // run. The same check starts the other patchable methods, each with its own index.
        if (PatchProxy.proxy(new Object[]{videoId, new Integer(mediaType), callback}, this, changeQuickRedirect, false, 72,
                new Class[]{String.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log(TAG, "1-2/getMediaVideoUrl?videoId=" + videoId + "&mediaType=" + mediaType);
        // The request uses accountId, but it is only sent once interactBean exists; before that
        // the callback gets failure code 9002.
        if (interactBean == null) {
            callback.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(accountId, videoId, mediaType, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
    /**************************************** 对外初始化方法 ******************************************/

    public CCInteractBean getInteractBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0],
                CCInteractBean.class);
        if (result.isSupported) {
            return (CCInteractBean) result.result;
        }
        checkInit();
        // Never returns null. Before room data arrives, a new empty bean is returned each call, so
        // values set on it are not kept.
        return interactBean == null ? new CCInteractBean() : interactBean;
    }

    public String getIntercutAudioUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null && interactBean.getHasAudioMedia()) {
            return interactBean.getAudio().optString("src");
        }
        return null;
    }

    public String getIntercutVideoUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null && interactBean.getHasVideoMedia()) {
            return interactBean.getVideo().optString("src");
        }
        return null;
    }

    public boolean isRoomLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interactBean != null && interactBean.getLiveStatus() == 1;
    }

    public int getRole() {
        return role;
    }

    /**
     * 获取房间id
     */
    public String getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        if (interactBean != null) {
            return interactBean.getRoom().getRoomId();
        }
        // Once room data exists, the room id comes from the bean and mRoomId is ignored.
        return mRoomId == null ? "" : mRoomId;
    }

    /**
     * 获取sessionId
     */
    public String getmSessionId() {
        return sessionId;
    }

    /**
     * 获取账号id
     */
    @Deprecated
    public String getUserId() {
        return accountId;
    }

    /**
     * 获取账号id
     */
    public String getAccountId() {
        return accountId;
    }


    public String getUserIdInPusher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserId();
        }
        return "";
    }

    public String teacherFollowUserID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getFollowId();
        }
        return "";
    }

    /***
     * 获取房间信息
     */
    public Room getRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0],
                Room.class);
        if (result.isSupported) {
            return (Room) result.result;
        }
        checkInit();
        if (interactBean != null) {
            return interactBean.getRoom();
        }
        return null;
    }

    public String getLiveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without room data, the current device time is returned as the live start, so elapsed
        // time reads as zero.
        if (interactBean == null) {
            CCInteractBean bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
            return bean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 获取在线用户本地的list
     */
    public ArrayList<CCUser> getUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        checkInit();
        if (roomContext == null) {
            return null;
        } else {
            return roomContext.getOnLineUsers();
        }
    }

    public CCUser getUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 83,
                new Class[]{String.class}, CCUser.class);
        if (result.isSupported) {
            return (CCUser) result.result;
        }
        checkInit();
        if (getUserList() != null) {
            for (CCUser user : getUserList()) {
                // userId must not be null, since equals is called on it. getUserList is called
                // twice, so both calls must see the same list for the result to be consistent.
                if (userId.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    public String getTeacherName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        ArrayList<CCUser> ccUsers = getUserList();
        String teacherName = null;
        if (ccUsers != null) {
            for (CCUser user : ccUsers) {
                // Role 0 is treated as the teacher, and the first such user's name is returned;
                // null when none is online.
                if (user.getUserRole() == 0) {
                    teacherName = user.getUserName();
                    break;
                }
            }
        }
        return teacherName;
    }

    /**
     * 根据streamId获取用户名
     */
    public String getUserName(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 85,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkInit();
        String userName = "";
        // The null check comes after checkInit, so a null streamId still fails before the list is
        // scanned.
        ObjectHelper.requireNonNull(streamId, "streamId cannot be null");
        ArrayList<CCUser> ccUsers = getUserList();
        if (ccUsers != null) {
            for (int i = 0; i < ccUsers.size(); i++) {
                String sId = ccUsers.get(i).getUserId();
                // With platform 1, a user matches when their UID ends with the given stream id;
                // otherwise the stream id must start with the user id. The first match in list
                // order wins, and with no match an empty string is returned.
                if (platform == 1) {
                    String uid = ccUsers.get(i).getUID();
                    if (!TextUtils.isEmpty(uid) && uid.endsWith(streamId)) {
                        return ccUsers.get(i).getUserName();
                    }
                } else {
                    if (!TextUtils.isEmpty(sId) && streamId.startsWith(sId)) {
                        return ccUsers.get(i).getUserName();
                    }
                }
            }
        }
        return userName;
    }

    /**
     * 获取媒体模式
     */
    public int getMediaMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        checkInit();
        // Falls back to media mode 1 before room data arrives.
        return interactBean == null ? 1 : interactBean.getMediaMode();
    }

    /***
     * 设置是否清除用户列表缓存
     */
    public void setClearUserCache(boolean clearUserCache) {
        this.clearUserCache = clearUserCache;
    }

    public HashMap<Object, SurfaceView> getSurfaceViewList() {
        return surfaceViews;
    }

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return mSubableRemoteStreams;
    }


    public String getDomainUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    public String getUserJoinTime(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 88,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (roomContext == null) {
            return null;
        }
        String s = null;
        // The loop does not stop at a match, so with duplicate ids the join time of the last
        // matching user is returned. A user with a null id throws here.
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (user.getUserId().equals(userId)) {
                s = user.getJoinTime();
            }
        }
        return s;
    }

    public boolean getTranslate() {
        return translate;
    }

    public JSONObject getPreviewDocJson() {
        return previewDocJson;
    }

    public String getBaseUrl() {
        return NetConfig.BASE_URL;
    }

    //判断是否是大并发直播间
    public boolean isBigRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A room counts as big only when getBig_room returns exactly 2.
        return !(interactBean == null) && interactBean.getBig_room() == 2;
    }

    /**
     * 判断房间是否自动上麦
     */
    public boolean isRoomAutoUpMic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only roles 0, 1, 2 and 4 can report auto up-mic; every other role gets false.
        if (role == 0 || role == 4 || role == 1 || role == 2) {
            if (interactBean != null) {
                return interactBean.isRoomAutoUpMic();
            }
        }
        return false;
    }

    public String getUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserName();
        }
        return "";
    }

    /**
     * Callers must ensure interactBean is set, since it is used without a null check. Roles 0, 8
     * and 9 do not join the media channel here; every other role does.
     */
    private void startLive3(boolean preStart) {
        if (PatchProxy.proxy(new Object[]{new Byte(preStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 92,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        interactBean.setLiveTime("" + System.currentTimeMillis());
        //直播开始
        interactBean.setLiveStatus(1);

        // Only roles other than 0, 8 and 9 join the channel at live start.
        if (role != 0 && role != 8 && role != 9) {
            liveManager.joinChannel();
        }

        if (null != classStatusListener) {
            classStatusListener.onStart();
        }

        if (null != classPreStatusListener) {
            classPreStatusListener.onPreStart(preStart);
        }
        // 直播上课日志
        CCYktLogManager.onLiveStartLog();
    }

    private void updateRoomContext(String roomLiveEvent, boolean isReset) throws JSONException {
        if (PatchProxy.proxy(new Object[]{roomLiveEvent, new Byte(isReset ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 93, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (interactBean != null && interactBean.getLiveTime() != null && !isClosing) {
            //计算服务器返回时间与现实时间差
            long timeDifference = System.currentTimeMillis() - ParseUtil.parseTimestamp(roomLiveEvent);
            //矫正直播时长
            try {
                interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + timeDifference));
            } catch (Exception e) {
                e.printStackTrace();
            }
            isClosing = true;
        }
        //1、是否允许提问
        if (questionCallBack != null) {
            questionCallBack.isAllowAskQuestion(ParseUtil.parseAllowQuestion(roomLiveEvent));
        }

        // The previous online list is taken before parseRoomContext replaces roomContext; reading
        // it afterwards would compare the new list with itself and no joins would be seen.
        ArrayList<CCUser> lastUserList = null;
        if (roomContext != null) {
            lastUserList = roomContext.getOnLineUsers();
        }

        // cancelCallback holds the list from the last event and closeCallback the one before it;
        // shifting here, before the parse, lets the exit check below compare against the older
        // list.
        if (cancelCallback != null) {
            closeCallback = cancelCallback;
        }
        //2、解析房间上下文
        roomContext = ParseUtil.parseRoomContext(roomLiveEvent, roomContext, interactBean);


        //3、音视频设置
        UserSetting userSetting = getInteractBean().getUserSetting();
        if (userSetting != null) {
            if (liveManager != null) {
                liveManager.enableLocalAudio(userSetting.isAllowAudio());
                liveManager.enableLocalVideo(userSetting.isAllowVideo());
            }
        }
        if (lastUserList != null) {
            // Joins and exits are detected only by a change in list size, so one user leaving
            // while another joins in the same event leaves the size equal and neither handler
            // runs.
            if (roomContext != null && roomContext.getOnLineUsers().size() > lastUserList.size()) { //有人加入直播
                dealJoinUsers(lastUserList);
            }
        }

        if (closeCallback != null) {
            if (roomContext != null && roomContext.getOnLineUsers().size() < closeCallback.size()) { //有人退出直播
                dealExitUsers(closeCallback);
            }
        }

        // Stored after both comparisons so the next event can shift it into closeCallback.
        if (roomContext != null) {
            cancelCallback = roomContext.getOnLineUsers();
        }


        //遍历在线用户
        boolean isHasTeacher = true;
        ArrayList<Boolean> status = new ArrayList<>();
        int lianmaiStatus = 0;
        CCUser ccUser = null;

        // roomContext is dereferenced here without a null check, so a parse that returns null
        // throws at this point.
        for (CCUser u : roomContext.getOnLineUsers()) {

            if (interactBean != null && u.getUserId().equals(interactBean.getUserId())) {
                // For the current user, roles 0 and 1 go through disconnectUserStatus, while roles
                // 7, 8 and 9 trigger handleTalkerChanged; other roles do neither.
                if (role != 0 && role != 1) {
                    if (role == 7 || role == 8 || role == 9) {
                        handleTalkerChanged();
                    }
                } else {
                    disconnectUserStatus(u);
                }
                if (isRoomLive() && null != u.getUserSetting()) {
                    if (null != roomUserSettingListener) {
                        roomUserSettingListener.isAllowDraw(u.getUserId(), u.getUserSetting().isAllowDraw());
                    }
                }
            }
            //老师
            if (u.getUserRole() == 0) {
                // When several users have role 0, the last one in the list decides the stream id,
                // mic status and user passed to the listener.
                playStreamId = u.getStreamId();
                lianmaiStatus = u.getLianmaiStatus(); //老师上下麦状态
                isHasTeacher = false;
                ccUser = u;
            }
            //学生当前的状态
            if (u.getUserRole() == 1) {
                if (u.getLianmaiStatus() == 0) {
                    status.add(true);
                } else {
                    status.add(false);
                }
            }
        }

        //连麦状态回调
        if (notifyMaiStatusListener != null) {
            // With no students online, status is empty and the listener is told that not all
            // students are idle, the same as when a student is connected.
            if (status.size() == 0 || status.contains(false)) {
                notifyMaiStatusListener.isAllStudentIdel(false);  //有人正在连麦
            } else {
                notifyMaiStatusListener.isAllStudentIdel(true);
            }
            notifyMaiStatusListener.onTeacherMaiStatus(lianmaiStatus, ccUser);

        }

        // 老师是否不在房间
        if (null != teacherGoListener) {
            teacherGoListener.OnTeacherGo(isHasTeacher);
        }


        //直播课件 回调
        if (docManager != null) {
            docManager.onRoomContext(roomLiveEvent);
        }
    }


    //判断用户list是否包含该用户
    private boolean containsUser(ArrayList<CCUser> userList, CCUser ccUser) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userList, ccUser}, this, changeQuickRedirect, false, 94,
                new Class[]{ArrayList.class, CCUser.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Users are matched by user id only; a null id in the list throws.
        for (CCUser user : userList) {
            if (user.getUserId().equals(ccUser.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public SurfaceView startPreview(Context context,  int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 95, new Class[]{Context.class, int.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log(TAG, "1-5/startPreview?renderMode=" + renderMode);
        if (liveManager != null) {
            SurfaceView surfaceView = liveManager.startPreview(context, renderMode);
            // A new preview replaces the earlier view under key 0.
            surfaceViews.put(0, surfaceView);

            // For roles 1 and 3, video is turned off locally, in the media setting and over the
            // socket when the media mode is 0. Audio is turned off the same way when the room does
            // not allow all audio. interactBean must already be set, since it is used without a
            // null check.
            if (role == 1 || role == 3) {
                //媒体模式为0时关闭本地视频
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }

            }
            return surfaceView;
        }
        return null;
    }

    public View startPreview2(Context context,  int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 96, new Class[]{Context.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log(TAG, "1-5/startPreview2?renderMode=" + renderMode);
        if (liveManager != null) {
            View view = liveManager.startPreview2(context, renderMode);


            // Same role and media rules as startPreview, applied to the view from startPreview2.
            if (role == 1 || role == 3) {
                //媒体模式为0时关闭本地视频
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }

            return view;
        }
        return null;
    }

    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log(TAG, "1-5/stopPreview");
        if (liveManager != null) {
            liveManager.stopPreview();
        }
    }

    /**
     * A missing interactBean is reported as failure 1009 at once, and no request is sent.
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 98, new Class[]{CCAtlasCallBack.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/getLiveStatus");
        if (this.interactBean == null) {
            callBack.onFailure(1009, "ERR_NO_InteractBean");
        } else {
            new GetLiveStatusRequest(this.interactBean.getRoom().getRoomId(), new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    handleLiveStatus((CCStartBean) object);
                }

                public void handleLiveStatus(CCStartBean cCStartBean) {
                    if (PatchProxy.proxy(new Object[]{cCStartBean}, this, changeQuickRedirect, false, 396,
                            new Class[]{CCStartBean.class}, void.class).isSupported) {
                        return;
                    }
                    // The bean is checked again because it may have been cleared while the request
                    // was in flight.
                    if (CCAtlasClient.this.interactBean != null) {
                        CCAtlasClient.this.interactBean.setLiveId(cCStartBean.getLiveId());
                    }
                    callBack.onSuccess(cCStartBean);
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 397,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    callBack.onFailure(i, str);
                }
            });
        }
    }

    public void startLive(int i, CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), cCAtlasCallBack}, this, changeQuickRedirect, false, 99,
                new Class[]{int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // A null callback-data string is passed on to the full overload.
        startLive(i, null, cCAtlasCallBack);
    }

    private String mAccountId;
    private boolean mAudioMuting;

    public void startLive(final int i, String str, final CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, cCAtlasCallBack}, this, changeQuickRedirect, false, 100,
                new Class[]{int.class, String.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/startLive?isRecord=" + i + "&callbackData=" + str);
        if (this.interactBean == null) {
            cCAtlasCallBack.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        new StartLiveRequest(this.interactBean.getRoom().getRoomId(), this.mAccountId, i, str, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 398, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                // This assumes interactBean is still set when the request returns; it was only
                // checked before the request was sent.
                CCAtlasClient.this.interactBean.setLiveId((String) object);
                // Live status 1 is recorded here and reset to 0 by stopLive.
                CCAtlasClient.this.interactBean.setLiveStatus(1);
                cCAtlasCallBack.onSuccess(null);
                // The start time is taken before the request so the log can measure how long the
                // round trip took.
                CCYktLogManager.streamStartLiveLog(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.mAccountId, i, currentTimeMillis);
            }

            public void onFailure(int i1, String s1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i1), s1}, this, changeQuickRedirect, false, 399,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                cCAtlasCallBack.onFailure(i1, s1);
                // The failure log uses mRoomId, not the bean's room id as the success log does.
                CCYktLogManager.streamStartLiveFailLog(CCAtlasClient.this.mRoomId, CCAtlasClient.this.mAccountId, i, i1, s1, currentTimeMillis);
            }
        });
    }

    public void stopLive(final CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 101,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopLive");
        if (this.interactBean == null) {
            cCAtlasCallBack.onFailure(1009, "ERR_NO_InteractBean");
        } else {
            new StopLiveRequest(this.interactBean.getRoom().getRoomId(), this.mAccountId, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 402, new Class[]{Object.class},
                            void.class).isSupported) {
                        return;
                    }
                    // The room group is reset only after a successful stop; on failure the local
                    // live state is left unchanged.
                    CCAtlasClient.this.interactBean.setLiveStatus(0);
                    CCAtlasClient.this.resetRoomGroup();
                    cCAtlasCallBack.onSuccess(null);
                    CCYktLogManager.stopLiveLog(true);
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 403,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    cCAtlasCallBack.onFailure(i, str);
                    CCYktLogManager.stopLiveLog(false);
                }
            });
        }
    }

    public synchronized void publish(CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 102,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/publish");
        // While liveStopped is true, publishing is treated as already done and reported as success
        // without touching the stream; a null callback is allowed only on this path.
        if (this.liveStopped) {
            Tools.log("CCAtlasClient", "1-5/publish?isPublish=" + this.liveStopped);
            if (cCAtlasCallBack != null) {
                cCAtlasCallBack.onSuccess(null);
            }
            return;
        }
        // The room must already be live; a null callback on the paths below would throw.
        if (!isRoomLive()) {
            cCAtlasCallBack.onFailure(1008, "Live does not start");
            return;
        } else if (this.liveManager != null) {
            // Role 0 joins the channel here, while other roles may only start publishing after the
            // channel has been joined.
            if (this.role == 0) {
                this.liveManager.joinChannel();
            } else if (this.joinedChannel) {
                this.liveManager.startPublish();
            } else {
                cCAtlasCallBack.onFailure(1006, "joinChannelFail");
                return;
            }
            // Success is reported as soon as the join or publish call returns, not when the stream
            // is actually up.
            cCAtlasCallBack.onSuccess(null);
        } else {
            cCAtlasCallBack.onFailure(1006, "joinChannel:streamManager=null!");
        }
    }

    public synchronized void unPublish(CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 103,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/unPublish");
        // The preview is always stopped, but publishing is stopped and reported only while
        // liveStopped is set, and the flag is then cleared so a second call does nothing more.
        if (this.liveManager != null) {
            this.liveManager.stopPreview();
            if (this.liveStopped) {
                this.liveManager.stopPublish();
            }
        }
        if (this.liveStopped) {
            reportStreamStop();
        }
        this.liveStopped = false;
        notifySuccess(cCAtlasCallBack, null);
    }

    /**
     * This is a no-op without interactBean, but with a bean it requires liveManager to be set,
     * because it reads the stream id from it.
     */
    private void reportStreamStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], void.class).isSupported) {
            return;
        }
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean != null) {
            // The audio bitrate is a shared static value, fixed at 50 in this class, while video
            // bitrate and resolution come from the last setResolution call.
            new ReportStreamStartRequest(cCInteractBean.getRoom().getRoomId(), this.interactBean.getUserId(), this.liveManager.getStreamId(), this.interactBean.getLiveId(), this.mVideoBitrate, mAudioBitrate, this.mResolution);
        }
    }

    private void reportStreamStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], void.class).isSupported) {
            return;
        }
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean != null) {
            new ReportStreamStopRequest(cCInteractBean.getRoom().getRoomId(), this.interactBean.getUserId(), this.liveManager.getStreamId(), this.interactBean.getLiveId(), this.mVideoBitrate, mAudioBitrate, this.mResolution);
        }
    }

    public void updateLianmaiStatusRequest(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 106,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/updateLianmaiStatusRequest?streamId=" + str + "&publishResult=" + str2);
        if (this.interactBean != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            new UpdateMicStatusRequest(this.role, this.interactBean.getRoom().getRoomId(), this.interactBean.getLiveId(), this.interactBean.getUserId(), str, str2, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 404,
                            new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    if (CCAtlasClient.this.interactBean != null) {
                        CCYktLogManager.updateMicResult(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getAid(), 200, "", currentTimeMillis);
                    }
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 405,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // A server-side publish failure is passed on to the observer only while
                    // liveStopped is set; the code 11111 is handed over as it stands.
                    if (CCAtlasClient.this.liveStopped && CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerPublishFail(11111);
                    }
                    // The room is checked as well as the bean, because this callback can run after
                    // the room state has changed.
                    if (!(CCAtlasClient.this.interactBean == null || CCAtlasClient.this.interactBean.getRoom() == null)) {
                        CCYktLogManager.updateMicResult(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getAid(), 400, str, currentTimeMillis);
                    }
                }
            });
        }
    }

    public void setResolution(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 107,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setResolution(i, true);
    }

    public void setResolution(int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 108, new Class[]{int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setResolution?resolution=" + i + "&isVideoRenderPortrait=" + z);
        // Values other than 240, 480, 720 or 1080 are replaced by the room default before capping,
        // so an input like 360 becomes the default rather than the nearest step.
        if (!(i == 240 || i == 480 || i == 720 || i == 1080)) {
            i = getDefaultResolution();
        }
        int capped = 1080;
        // If interactBean is null the getter throws, the catch swallows it and the requested value
        // is used uncapped; the bitrate below is still derived from it.
        try {
            // Cap the requested resolution at the room's default resolution
            int default_resolution = this.interactBean.getDefault_resolution();
            // For a 1080 default the cap is a no-op, since i is already one of the four allowed
            // values and none exceeds 1080.
            if (default_resolution == 1080) {
                if (i <= 1080) {
                    capped = i;
                }
                i = capped;
            } else if (default_resolution == 720) {
                i = i > 720 ? 720 : i;
            } else if (default_resolution == 480) {
                i = i > 480 ? 480 : i;
            } else if (default_resolution == 240 && i > 240) {
                i = 240;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mResolution = i;
        // Bitrate follows the final resolution in steps: 240 gives 250, 480 gives 500, 720 gives
        // 800, and anything higher gives 2000.
        if (i <= 240) {
            this.mVideoBitrate = 250;
        } else if (i <= 480) {
            this.mVideoBitrate = 500;
        } else if (i <= 720) {
            this.mVideoBitrate = 800;
        } else {
            this.mVideoBitrate = 2000;
        }
        // The resolution and bitrate are stored even without a live manager, so the later stream
        // start and stop reports still carry them.
        BaseLiveManager baseLiveManager = this.liveManager;
        if (baseLiveManager != null) {
            baseLiveManager.setResolution(i, z);
        }
    }

    public int[] getResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0],
                int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getResolution");
        CCInteractBean cCInteractBean = this.interactBean;
        // With no interactBean every resolution is offered, while getDefaultResolution returns 240
        // in the same case.
        if (cCInteractBean == null) {
            return new int[]{240, 480, 720, 1080};
        }
        // The list holds every supported step up to and including the room default; for a 720
        // default it is 240, 480 and 720.
        int default_resolution = cCInteractBean.getDefault_resolution();
        if (default_resolution == 240) {
            return new int[]{240};
        }
        if (default_resolution == 480) {
            return new int[]{240, 480};
        }
        if (default_resolution == 720) {
            return new int[]{240, 480, 720};
        }
        if (default_resolution == 1080) {
            return new int[]{240, 480, 720, 1080};
        }
        // An unrecognized room default offers every step, which can include values above what
        // getDefaultResolution returns for that room.
        return new int[]{240, 480, 720, 1080};
    }

    public int getDefaultResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getDefaultResolution");
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean == null) {
            return 240;
        }
        // Any of the four supported values is returned as is; anything else falls back to 720 if
        // it is above 720 and to 240 otherwise, so 600 yields 240.
        int default_resolution = cCInteractBean.getDefault_resolution();
        if (default_resolution == 240 || default_resolution == 480 || default_resolution == 720 || default_resolution == 1080) {
            return default_resolution;
        }
        return default_resolution > 720 ? 720 : 240;
    }

    public boolean setAppOrientation(boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 111, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?isPortrait=" + z);
        if (this.liveManager == null) {
            return false;
        }
        // True maps to orientation 0 and false to 1 on the live manager.
        if (z) {
            this.liveManager.setAppOrientation(0);
        } else {
            this.liveManager.setAppOrientation(1);
        }
        return true;
    }

    public boolean setAppOrientation(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 112,
                new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?orientation=" + i);
        if (this.liveManager == null) {
            return false;
        }
        this.liveManager.setAppOrientation(i);
        return true;
    }

    public void setLocalVideoOrientation(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 113,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only the rotation reaches the live manager; the orientation argument is just logged.
        Tools.log("CCAtlasClient", "1-5/setLocalVideoOrientation?rotation=" + i + "&orientation=" + i2);
        if (this.liveManager != null) {
            this.liveManager.setAppOrientation(i);
        }
    }

    public boolean setLocalVideoMirror(boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 114, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoMirror?mirror=" + z);
        if (this.liveManager == null) {
            return false;
        }
        this.liveManager.setLocalVideoMirrorMode(z);
        return true;
    }

    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/switchCamera");
        return this.liveManager != null && this.liveManager.switchCamera();
    }

    public void enableVideo(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 116,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableVideo?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            // The local video track is switched whatever the flag; the flag only controls whether
            // the change is sent to the server and the socket.
            this.liveManager.enableLocalVideo(true);
        }
        // mAudioMuting is set to true by both enableVideo and disableVideo.
        this.mAudioMuting = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            // Media type 1 is used for video, and the audio methods use 0.
            updateMediaSetting(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, this.interactBean.getUserId());
        }
    }

    public void disableVideo(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 117,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableVideo?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalVideo(false);
        }
        this.mAudioMuting = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(false, 1);
            CCSocketManager.getInstance().sockettoggleVideo(false, this.interactBean.getUserId());
        }
    }

    public void enableAudio(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 118,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableAudio?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalAudio(true);
        }
        // audioNotUpdate is set to true for both enable and disable.
        this.audioNotUpdate = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, this.interactBean.getUserId());
        }
    }

    public void disableAudio(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 119,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableAudio?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalAudio(false);
        }
        this.audioNotUpdate = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(false, 0);
            CCSocketManager.getInstance().sockettoggleAudio(false, this.interactBean.getUserId());
        }
    }

    public void enableDualStreamMode(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 120,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Dual stream mode only takes effect once low-stream is enabled; otherwise the call does
        // nothing.
        if (this.isLowStream) {
            if (this.liveManager != null) {
                this.liveManager.enableDualStreamMode(z);
            }
        }
    }

    public View setViewCorner(View view, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect,
                false, 121, new Class[]{View.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        BaseLiveManager baseLiveManager = this.liveManager;
        if (baseLiveManager != null) {
            baseLiveManager.setViewCorner(view, i);
        }
        // Null is always returned; the corner is applied to the passed view itself.
        return null;
    }

    public View rotateView(View view, int i, int i2, int i3) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3)},
                this, changeQuickRedirect, false, 122, new Class[]{View.class, int.class, int.class, int.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null view is skipped here, unlike in setViewCorner.
        if (!(this.liveManager == null || view == null)) {
            this.liveManager.rotateView(view, i, i2, i3);
        }
        return null;
    }

    /**
     * The call goes on to the four-argument overload with false as the last argument.
     */
    public synchronized void SubscribeStream(CCStream cCStream, int i, CCAtlasCallBack<CCStream> cCAtlasCallBack) throws StreamException {
        if (PatchProxy.proxy(new Object[]{cCStream, new Integer(i), cCAtlasCallBack}, this, changeQuickRedirect, false, 123,
                new Class[]{CCStream.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream(cCStream, i, cCAtlasCallBack, false);
    }

    private static ArrayList<String> pendingIds = new ArrayList<>();
    private static ArrayList<String> pendingTags = new ArrayList<>();

    public synchronized void SubscribeStream(final CCStream remoteStream, int viewScaleType, final CCAtlasCallBack<CCStream> callBack, boolean isMirror) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(viewScaleType), callBack, new Byte(isMirror ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 124,
                new Class[]{CCStream.class, int.class, CCAtlasCallBack.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream?renderMode=" + viewScaleType + "&mirror=" + isMirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // Identity here is CCStream.equals on the list, so an equal stream already subscribed is
        // rejected with an exception rather than subscribed twice.
        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        // A stream found in cachedStreams is refused, so a stream that was removed cannot be
        // subscribed to again until resetState clears that list.
        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Both remote tracks are muted before the view is created; in this class passing true
        // means play (see playVideo and playAudio), so the stream starts playing as soon as it is
        // rendered.
        liveManager.muteRemoteVideoStream(remoteStream, true);
        liveManager.muteRemoteAudioStream(remoteStream, true);
        SurfaceView mSurfaceView = liveManager.setupRemoteVideo(context, remoteStream, viewScaleType, isMirror);
        // Bookkeeping happens only when a view was produced; on a null view nothing is recorded
        // and the callback is never invoked, so the caller gets neither success nor failure.
        if (mSurfaceView != null) {
            // surfaceViews and callBacks are keyed by streamId while pendingStreams holds the
            // stream object, so all three must be cleared together, which resetState does.
            surfaceViews.put(remoteStream.getStreamId(), mSurfaceView);
            remoteStream.setSurfaceView(mSurfaceView);
            pendingStreams.add(remoteStream);
            callBacks.put(remoteStream.getStreamId(), callBack);

            notifySuccess(callBack, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * Subscribe to a remote stream, using the new interface:
     * attach the rendered view directly via the view-based interface
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @param callBack
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(Context context,
                                              CCStream remoteStream,
                                              int viewScaleType,
                                              boolean isMirror,
                                              CCAtlasCallBack<CCStream> callBack)
            throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType), new Byte(isMirror ? (byte) 1 : (byte) 0), callBack},
                this, changeQuickRedirect, false, 125,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream2(context, remoteStream, viewScaleType, isMirror, false, callBack);
    }

    /**
     * Subscribe to a remote stream, using the new interface:
     * attach the rendered view directly via the view-based interface
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @param isSubscribeLowStream whether to receive the low-quality stream
     * @param callBack
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(Context context,
                                              CCStream remoteStream,
                                              int viewScaleType,
                                              boolean isMirror,
                                              boolean isSubscribeLowStream,
                                              CCAtlasCallBack<CCStream> callBack)
            throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType), new Byte(isMirror ? (byte) 1 : (byte) 0),
                new Byte(isSubscribeLowStream ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 126,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, boolean.class,
                CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream2?renderMode=" + viewScaleType +
                "&mirror=" + isMirror + "&isLowStream=" + isLowStream + "&isSubscribeLowStream=" + isSubscribeLowStream);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Unlike SubscribeStream, this applies each user's stored mute state instead of always
        // playing, and it never adds the stream to pendingStreams, so isSubscribeStream stays
        // false for streams subscribed here.
        this.muteStream(remoteStream);
        // The low-stream choice is sent only when isLowStream is enabled on the client; otherwise
        // isSubscribeLowStream is logged and then ignored.
        if (isLowStream){
            Tools.log("CCAtlasClient", "setRemoteVideoStream?uid=" + remoteStream.getUserid() + "&isSubscribeLowStream=" + isSubscribeLowStream);
            // The quality flag is sent as an int, 1 for the low stream and 0 for the normal one.
            liveManager.setRemoteVideoStream(remoteStream.getUserid(),isSubscribeLowStream?1:0);
        }
        View mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
        if (mSurfaceView != null) {
            remoteStream.setView(mSurfaceView);
            notifySuccess(callBack, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * Minimal subscription, using the new interface
     * (only renders the view, without registering with the subscription manager);
     * a null stream starts the local preview
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @return view attached for rendering
     * @see public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
     * callBack)
     */
    public View setSubRender2(Context context,
                              CCStream remoteStream,
                              int viewScaleType,
                              boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 127,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender2?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);

        // checkInit runs before the interactBean check, so the call can still return null
        // afterwards if no room state exists.
        checkInit();

        if (interactBean == null) {
            return null;
        }

        View mSurfaceView = null;
        // A null stream means local preview, not a remote view.
        if (remoteStream == null) {
            if (liveManager != null){
                mSurfaceView = liveManager.startPreview2(context,viewScaleType);
            }
        } else {
            if (liveManager != null){
                mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
            }
        }
        
        // This runs even when no view was made or liveManager is null; muteStream returns at once
        // for a null stream, so the preview path has no effect here.
        muteStream(remoteStream);
        return mSurfaceView;
    }

    /**
     * Minimal subscription, using the new interface
     * (only renders the remote view, without registering with the subscription manager)
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @return view attached for rendering
     * @throws StreamException
     * @see public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
     * callBack)
     */
    public synchronized View subscribeRemoteStream(Context context,
                                                   CCStream remoteStream,
                                                   int viewScaleType,
                                                   boolean isMirror)
            throws StreamException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 128,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeRemoteStream?remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // The mute state is applied before the view is set up, so the first frames already follow
        // the stored per-user mute flags.
        this.muteStream(remoteStream);
        View mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
        if (mSurfaceView != null) {
            Tools.log("CCAtlasClient", "subscribe:success!");
            remoteStream.setView(mSurfaceView);
            return mSurfaceView;
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
            return null;
        }
    }

    /**
     * Unsubscribes a stream: it stops remote rendering and drops the stream from pendingStreams,
     * then reports success.
     */
    public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
            callBack) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, callBack}, this, changeQuickRedirect, false, 129,
                new Class[]{CCStream.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/unSubscribeStream?remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // With no room state this returns quietly without calling the callback, while a null
        // stream throws.
        if (interactBean == null) {
            return;
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // Both tracks are set with false, which in this class means pause, before the remote video
        // stops.
        liveManager.muteRemoteAudioStream(remoteStream, false);
        liveManager.muteRemoteVideoStream(remoteStream, false);
        liveManager.stopRemoteVideo(remoteStream);

        // Only pendingStreams is updated; the entries in surfaceViews and callBacks keyed by this
        // streamId stay until resetState.
        pendingStreams.remove(remoteStream);
        notifySuccess(callBack, null);
        Tools.log("CCAtlasClient", "unSubscribeStream:success!");
    }

    /**
     * 设置流渲染试图
     *
     * @param context
     * @param remoteStream
     * @param viewScaleType
     * @return
     */
    public SurfaceView setSubRender(Context context, CCStream remoteStream, int viewScaleType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType)}, this,
                changeQuickRedirect, false, 130, new Class[]{Context.class, CCStream.class, int.class},
                SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        return setSubRender(context, remoteStream, viewScaleType, false);
    }

    /**
     * 设置流渲染试图
     *
     * @param context
     * @param remoteStream
     * @param viewScaleType
     * @return
     */
    public SurfaceView setSubRender(Context context, CCStream remoteStream, int viewScaleType, boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 131,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);

        // Same flow as setSubRender2 but it returns SurfaceView from the older setup calls.
        checkInit();

        if (interactBean == null) {
            return null;
        }

        // Both branches return straight from liveManager, so the muteStream call below is reached
        // only when liveManager is null, and the view is returned without applying mute state.
        if (remoteStream == null) {
            if (liveManager != null){
                return liveManager.startPreview(context, viewScaleType);
            }
        } else {
            if (liveManager != null){
                return liveManager.setupRemoteVideo(context, remoteStream, viewScaleType, isMirror);
            }
        }
        
        muteStream(remoteStream);
        return null;
    }

    /**
     * 控制流的暂停和播放
     *
     * @param remoteStream
     */
    public void muteStream(CCStream remoteStream) {
        if (PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 132, new Class[]{CCStream.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/muteStream?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        if (remoteStream != null) {
            // The lookup is by user id, so every stream of the same user gets the same mute state.
            CCUser muteUserMap = getMuteUserMap(remoteStream.getUserid());
            if (muteUserMap != null){
                if (muteUserMap.isMuteVideo()){
                    pauseVideo(remoteStream);
                } else {
                    playVideo(remoteStream);
                }

                if (muteUserMap.isMuteAudio()){
                    pauseAudio(remoteStream);
                } else {
                    playAudio(remoteStream);
                }
            } else {
                playVideo(remoteStream);
                playAudio(remoteStream);
            }
        }
    }

    /**
     * 取是否正在订阅
     *
     * @param cStream
     * @return
     */
    public boolean isSubscribeStream(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 133,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/isSubscribeStream?remoteStreamId" + (cStream != null ? cStream.getStreamId() : "null"));
        // Compares streamIds with ==, which is reference equality if getStreamId returns an
        // object; a null cStream throws when the list is not empty.
        for (int i = 0; i < pendingStreams.size(); i++) {
            if (pendingStreams.get(i).getStreamId() == cStream.getStreamId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * pause stream 是否正在播放
     *
     * @return
     */
    public boolean pauseAudio(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 134,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseAudio?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        // If liveManager is not yet set or has been destroyed by leave, this does nothing but
        // still returns true.
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteAudioStream(cStream, false);
        return true;
    }

    /**
     * play stream 是否播放
     *
     * @return
     */
    public boolean playAudio(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 135,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playAudio?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteAudioStream(cStream, true);
        return true;
    }

    /**
     * pauseVideo
     *
     * @return
     */
    public boolean pauseVideo(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 136,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseVideo?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteVideoStream(cStream, false);
        // The video variants always return false and the audio variants always return true,
        // whatever happened, so the return value says nothing about the result.
        return false;
    }

    /**
     * playVideo
     *
     * @return
     */
    public boolean playVideo(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 137,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playVideo?streamId=" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteVideoStream(cStream, true);
        return false;
    }

    /**
     * set Video Mirror Mode
     */
    public void setVideoMirrorMode(int mirrorMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mirrorMode)}, this, changeQuickRedirect, false, 138,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/setVideoMirrorMode?mode" + mirrorMode);
        if (liveManager != null)
            liveManager.setVideoMirrorMode(mirrorMode);
    }

    /**
     * Tears down the session in order: it cancels the pending group query, stops local publishing,
     * optionally logs out, closes the player and destroys the media engine before heartbeat and
     * documents are cleaned up.
     */
    public synchronized void leave(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 139,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // Any exception is only printed; later steps, including reportLog and resetState, are
        // skipped, so state can stay partly torn down and the callback may never fire.
        try {
            Tools.log("CCAtlasClient", "1-7/leave");
            if (queryGroupRequest != null) {
                queryGroupRequest.cancleRequest();
                queryGroupRequest = null;
            }
            unLocalPublish(null);
            // Logout runs only when clearUserCache is set; otherwise the user's cached login
            // stays.
            if (clearUserCache) {
                logOut();
            }
            closePlayer();

            if (liveManager != null) {
                liveManager.destroy();
                // liveManager is nulled after destroy, so the null-checked methods above become
                // no-ops until a new manager is set.
                liveManager = null;
            }
            stopHeartbeat();
            if (cupCounts != null) {
                cupCounts.clear();
            }
            if (flowerCounts != null) {
                flowerCounts.clear();
            }

            resetRoomGroup();

            if (docManager != null) {
                docManager.destroy();
                docManager = null;
            }
            // reportLog gets the caller's callback and runs before resetState, so the callback is
            // dispatched while room state and listeners are still in place.
            reportLog(callBack);
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every subscription table and all listener references, then releases the socket, MQTT
     * and IM singletons. pendingIds and pendingTags are static, so clearing them affects every
     * instance.
     */
    private void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-7/disconnectSocket");
        surfaceViews.clear();
        callBacks.clear();
        auditorGagList.clear();
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        cachedStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
        mAllRemoteStreams.clear();
        remoteStreams.clear();
        pendingIds.clear();
        pendingTags.clear();
        mClientObserver = null;
        roomContext = null;
        interactBean = null;
        domSyncBackupListener = null;
        customCallback = null;
        doubleTeacher = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        interactListener = null;
        audienceUserListener = null;
        ballotListener = null;
        answerNamedListener = null;
        interactCallBack = null;
        practiceListener = null;
        brainStormListener = null;
        classStatusListener = null;
        pptTriggerListener2 = null;
        followUpdateListener = null;
        interWramMediaListener = null;
        interludeMediaListener = null;
        chatListener = null;
        pptMsgIds.clear();
        lockListener = null;
        mediaListener = null;
        joinUserInOutSoundListener = null;
        audioNotUpdate = false;
        audioMuting = false;
        // Transport singletons are released last, after the listeners that could receive their
        // events have already been dropped.
        CCSocketManager.getInstance().release();
        MqttManager.getInstance().release();
        com.bokecc.sskt.base.mqtt2.MqttManager.getInstance().disconnect();
        ImManager.getInstance().release();
    }

    private void reportLog(final CCAtlasCallBack<Void> callBack) {
        // When a patch is installed for this method, PatchProxy runs the patch instead and the
        // original body is skipped; the number passed identifies this method to the patch system
        // and must stay unique among the class's patched methods.
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false,
                141, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        final String roomId = getRoomId();
        final String userid = getUserIdInPusher();
        // An empty or missing room id ends the report early but still calls onSuccess, so whatever
        // the caller chains after the report keeps running.
        if (roomId == null || roomId.length() == 0) {
            Tools.log("reportLog?roomId == null");
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        // The same early exit applies to an empty or missing user id; no request is sent in either
        // case.
        if (userid == null || userid.length() == 0) {
            Tools.log("reportLog?userid == null");
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        // The session id is the room id and the user id joined by an underscore, for example room
        // "r1" and user "u9" give "r1_u9"; both parts were checked non-empty above, so the id
        // never starts or ends with a bare separator.
        final String sessionId = roomId + "_" + userid;
        CCClassLogManager.getInstance().reportLogInfo(sessionId, new CCLogRequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                // Inner anonymous classes carry their own changeQuickRedirect field and patch
                // numbers, so they can be patched separately from the enclosing method.
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect,
                        false, 406, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("reportLog?response");
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg},
                        this, changeQuickRedirect, false, 407, new Class[]{int.class,
                                String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("reportLog?" + "errorCode=" + errorCode + "&errorMsg=" + errorMsg);
                // The failure path also reports onSuccess, so the caller's callback fires exactly
                // once whether the upload succeeded, failed, or was skipped; callers cannot tell
                // these cases apart from the callback alone.
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * 登出
     */
    private void logOut() {
        // As in the other patchable methods, an installed patch replaces the whole logout,
        // including the log line.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "logOut");
        // The logout request is sent with the current sessionId field, not the roomId_userid
        // string built in reportLog; both outcome callbacks are empty, so a failed logout is not
        // reported to anyone.
        new CCLogoutRequest(sessionId, new CCRequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The setters that follow only store the reference; they do not notify the new listener of any
     * event that already happened.
     */
    public void setOnServerListener(OnServerListener serverListener){
        this.serverListener = serverListener;
    }
    public void setOnFollowUpdateListener(OnFollowUpdateListener followUpdateListener){
        this.followUpdateListener = followUpdateListener;
    }
    public void setOnTeacherDownListener(OnTeacherDownListener teacherDownListener){
        this.teacherDownListener = teacherDownListener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener receiveNamedListener) {
        this.receiveNamedListener = receiveNamedListener;
    }

    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        this.answerNamedListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        this.roomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        this.rollCallListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        this.brainStormListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        this.ballotListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        this.sendCupListener = listener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        this.sendFlowerListener = listener;
    }

    public void setOnSendHammerListener(OnSendHammerListener listener) {
        this.sendHammerListener = listener;
    }

    public void setInteractListener(CCInteractListener listener) {
        this.interactListener = listener;
    }

    public void setAudienceUserListener(CCAudienceUserListener audienceUserListener) {
        this.audienceUserListener = audienceUserListener;
    }

    public void setOnLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        this.publishErrorListener = listener;
    }

    public void setCCRoomUserSettingListener(CCRoomUserSettingListener listener){
        roomUserSettingListener = listener;
    }

    public void setCCJoinUserListener(CCJoinUserInOutSoundListener listener){
        joinUserInOutSoundListener = listener;
    }
    public void setOnInterWramMediaListener(OnInterWramMediaListener listener){
        interWramMediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener){this.videoControlListener = listener;}

    public void setOnPublishMessageListener(OnPublishMessageListener listener){this.publishMessageListener = listener;}

    public void setOnClassStatusListener(OnClassStatusListener listener){this.classStatusListener = listener;}
    public void setOnClassPreStatusListener(OnClassPreStatusListener listener){this.classPreStatusListener = listener;}

    public void setOnMediaListener(OnMediaListener listener){this.mediaListener = listener;}

    public void setOnOperationDocListener(OnOperationDocListener listener){this.operationDocListener = listener;}

    /**人数变更监听**/
    public void setOnUserCountUpdateListener(OnUserCountUpdateListener listener) {
        this.userCountListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        this.interludeMediaListener = listener;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener rtmpSyncListener) {
        this.rtmpSyncListener = rtmpSyncListener;
    }

    public void setOnUserHand(OnUserHand listener) {
        this.userHandListener = listener;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener listener){this.teacherGoListener = listener;}


    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener){this.doubleTeacherDocListener  = listener;}
    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener){
        talkerAudioStatusListener = listener;
    }
    public void setOnAllowSubscribeListener(OnAllowSubscribeListener listener){this.allowSubscribeListener = listener;}
    public void setOnMediaSyncListener(OnMediaSyncListener listener){this.mediaSyncListener = listener;}

    public void setDocSyncMessageListener(OnDocSyncMessageListener listener){
        this.docSyncListener = listener;
    }
    public void setOnSwitchSpeak(OnSwitchSpeak speak){
        speakSwitchListener = speak;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false,
                143, new Class[]{OnNotifyStreamListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other setters, this one rejects null, so the stream observer cannot be
        // cleared once it is set; it is checked before assignment so a failed call leaves the
        // previous observer in place.
        ObjectHelper.requireNonNull(observer, "observer == null");
        this.mClientObserver = observer;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack liveEventCallBack){
        this.liveEventCallBack = liveEventCallBack;
    }



    public void setSwitchLayoutListener(CCSwitchLayoutListener listener){
        this.switchLayoutListener = listener;
    }

    public void setCollectionIssueListener(CCColletionIssueListener listener){
        this.collectionIssueListener = listener;
    }

    public void setQuestionListener(CCQuestionCallBack listener) {
        this.questionCallBack = listener;
    }

    public void setOnDomSyncListener(OnDomSyncListener listener) {
        this.domSyncCallback = listener;
    }

    public void setCCDomSyncBackupListener(CCDomSyncBackupListener listener){
        this.domSyncBackupListener = listener;
    }

    public void setOnPPTTriggerListener(OnPPTTriggerListener listener){
        this.pptTriggerListener2 = listener;
    }
    /**
     * The trailing semicolon after this method is an empty member declaration and has no effect.
     */
    public void setOnIMServerListener(IMServerListener listener){
        this.imServerListener = listener;
    }


    public void setOnSwitchOperateListener(OnSwitchOperateListener listener) {
        this.switchOperateListener = listener;
    }

    /**
     * 设置答题事件监听
     */
    public void setOnReciveQuestionEventListener(OnQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
    }

    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter lisnter) {
        this.notifyMaiStatusListener = lisnter;
    }


    public void setOnUserControlListener(OnUserControlListener listener) {
        this.userControlListener = listener;
    }

    public void setOnGroupEventListener(OnGroupEventListener listener) {
        this.groupEventListener = listener;
    }
    public void setOnExitRoomListener(OnExitRoomListener listener) {
        this.exitRoomListener = listener;
    }

    public void setRoomRemindListener(CCRoomRemindListener roomRemindListener)
    {
        this.roomRemindListener = roomRemindListener;
    }

    public void setClearRoomListener(CCClearRoomListener clearRoomListener) {
        this.clearRoomListener = clearRoomListener;
    }

    public void setAudRemoveListener(CCAudRemoveListener audRemoveListener) {
        this.audRemoveListener = audRemoveListener;
    }

    public void setReenterListener(CCReenterListener reenterListener) {
        this.reenterListener = reenterListener;
    }

    // 切换线路
    private void switchPlatform(final String platform, final String domain) {
        if (PatchProxy.proxy(new Object[]{platform, domain}, this, changeQuickRedirect, false, 144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (role != 0) {
            return;
        }
        Tools.log("CCAtlasClient", "teacherSwitchPlatform:start");
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }

        // 打路由优化日志
        CCYktLogManager.teacherSwitchPlatform();
        // 关闭直播
        hasPendingSync = liveStopped;
        // hasPendingSync is read before unpublish2 runs, because unpublish2 overwrites liveStopped
        // on the teacher path; the restart decision after rejoining uses the value from before
        // this switch.
        unpublish2(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                // 关闭预览
                stopPreview();
                // Cached views are dropped because the rejoin below builds a new preview, which
                // the observer is told to reload.
                surfaceViews.clear();
                // 1、发socket
                CCSocketManager.getInstance().sendSwitchPlatform(platform, accountId, interactBean.getRoom().getRoomId(), domain);
                // 2、调用进入房间函数
                join(sessionId, accountId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
                    @Override
                    public void onSuccess(CCInteractBean response) {
                        // 等待1s
                        Timer timer = new Timer();
                        // The 1000 ms delay runs on a fresh Timer thread, so the UI work is posted
                        // back with runOnUiThread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClientObserver != null) {
                                            mClientObserver.onReloadPreview();
                                        }
                                        // 3、重新开播
                                        if (hasPendingSync) {
                                            // Live type 1 is passed when restarting the mixed live
                                            // stream after the route switch.
                                            startLive2(1, new CCAtlasCallBack<Void>() {
                                                @Override
                                                public void onSuccess(Void response) {
                                                    // Audio is enabled before publishing and video only
                                                    // after publish succeeds, so a failed publish never
                                                    // turns the camera stream on.
                                                    enableAudio(true);
                                                    // 4、重新推流
                                                    publish(new CCAtlasCallBack<Void>() {
                                                        @Override
                                                        public void onSuccess(Void response) {
                                                            enableVideo(true);
                                                            if (mClientObserver != null) {
                                                                mClientObserver.onStopRouteOptimization();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int errorCode, String errorMsg) {
                                                            Tools.log("CCAtlasClient", "onChangePlatform: publish:" + errorMsg);
                                                            if (mClientObserver != null) {
                                                                mClientObserver.onRouteOptimizationError(errorMsg);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMsg) {
                                                    Tools.log("CCAtlasClient", "onChangePlatform: switchPlatformToStartLive:" + errorMsg);
                                                    if (mClientObserver != null) {
                                                        mClientObserver.onRouteOptimizationError(errorMsg);
                                                    }
                                                }
                                            });
                                        } else {
                                            if (mClientObserver != null) {
                                                mClientObserver.onStopRouteOptimization();
                                            }
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Tools.log("CCAtlasClient", "onChangePlatform: join:" + errorMsg);
                        if (mClientObserver != null) {
                            mClientObserver.onRouteOptimizationError(errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "onChangePlatform: unpublish:" + errorMsg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(errorMsg);
                }
            }
        });
    }

    /**
     * @description 停播
     */
    private void unpublish2(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 145, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        if (interactBean == null) {
            return;
        }
        // Only role 0 stops the mixed live stream first; other roles go straight to
        // unLocalPublish.
        if (role == 0) {// 老师多一个停直播的过程
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void response) {
                    // When callBack is null, neither liveStopped nor the local publish changes on
                    // the teacher path.
                    if (callBack != null) {
                        liveStopped = true;
                        unLocalPublish(callBack);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        liveStopped = false;
                        callBack.onFailure(errorCode, errorMsg);// 停止合流中心直播失败
                    }
                }
            });
        } else {
            if (callBack != null) {
                unLocalPublish(callBack);
            }
        }
    }

    // 停止合流中心直播
    private void stopLive2(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 146, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // interactBean is used without a null check, so callers must have joined first; unpublish2
        // checks this before calling.
        new StopLiveRequest(interactBean.getRoom().getRoomId(), accountId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The success callback runs before logging, so an exception thrown in it skips the
                // log line.
                callBack.onSuccess(null);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + o);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    // 开启合流中心直播
    private void startLive2(int liveType, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(liveType), callBack}, this, changeQuickRedirect, false, 147, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new StartLiveRequest(interactBean.getRoom().getRoomId(), accountId, liveType, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // On success the response is taken as the live id string, and the live status
                // becomes 1.
                if (interactBean != null) {
                    interactBean.setLiveId((String) o);
                    interactBean.setLiveStatus(1);
                }
                // o.toString() throws if the response is null, after the bean has been updated and
                // before the callback runs.
                Tools.log("CCAtlasClient", "startLive: " + o.toString());
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    //学生上麦切换线路
    private void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Route switching here is for non-zero roles only; role 0 uses switchPlatform.
        if (role == 0) {
            return;
        }
        // The call is wrapped because mClientObserver may be null here; the exception is only
        // printed and the switch goes on.
        try {
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 打路由优化日志
        CCYktLogManager.studentSwitchPlatform();

        Tools.log("CCAtlasClient", "talkerSwitchPlatform");
        // 重新进入房间
        join(sessionId, accountId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean response) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:success");
                // Both stream lists are emptied only after a successful rejoin, so the new route
                // can fill them again.
                mAllRemoteStreams.clear();
                remoteStreams.clear();
                if (mClientObserver != null) {
                    mClientObserver.onStopRouteOptimization();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:" + errorMsg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(errorMsg);
                }
            }
        });
    }

    private void startHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both counters restart at 1 on every start, so the first heartbeat log after a restart is
        // numbered 1 again.
        heartLogCount = 1;
        retryTimes = 1;
        heartbeatTimer = new Timer();
        // The task checks heartbeatTimer so a run already under way after stopHeartbeat sets it to
        // null does nothing.
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // 心跳未停止时执行
                if (heartbeatTimer != null) {
                    // 更新在线人数
                    CCSocketManager.getInstance().getRoomCount();
                    //添加课堂即将结束提醒
                    if (interactListener != null && classOverInfo != null && classOverInfo.isClassover_time_open()) {
                        //倒数计时时间 = 结束提前时间*60000；单位：毫秒 end_time-当前时间<=classover_time*60*1000 视为达到提醒条件
                        long oriTime = classOverInfo.getClassover_time() * 60 * 1000;
                        // Example: classover_time 5 gives oriTime 300000 ms; the tip fires on
                        // every tick, every 3 s, while 0 < end_time - now <= 300000, so it
                        // repeats, not once.
                        long endTime = classOverInfo.getEnd_time() - Tools.getCurrentTimeMillis();
                        if (endTime <= oriTime && endTime > 0) {
                            interactListener.classOverTip(classOverInfo);
                        }
                    }
                    // Ticks come at 1 s, then every 3 s; retryTimes starts at 1 and reaches 20 on
                    // the 19th tick, at 1 + 18*3 = 55 s, then resets, giving about one heartbeat
                    // log per minute.
                    retryTimes++;
                    if (retryTimes >= 20) { // 1min
                        retryTimes = 1;
                        boolean isTeacher;
                        CCStreamQuality quality;
                        // Role 0 logs its publish quality; every other role logs its play quality.
                        if (getRole() == 0) {
                            quality = publishQuality;
                            isTeacher = true;
                        } else {
                            quality = playQuality;
                            isTeacher = false;
                        }
                        CCYktLogManager.heartLog(heartLogCount++, interactBean != null ? interactBean.getLiveTime() : "", isTeacher, quality, buildRoomUrl());
                    }
                }
            }
        };
        // First run after 1000 ms, then every 3000 ms on the timer's own thread.
        heartbeatTimer.schedule(heartbeatTask, 1000, 3 * 1000);
    }

    private void stopHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check on heartbeatTimer makes repeated stops harmless; the task is cancelled
        // together with the timer.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            heartbeatTask.cancel();
            heartbeatTask = null;
            heartLogCount = 1;
        }
    }

    /**
     * @description 设置角色变化
     */
    public void setRole(int role, CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(role), callBack}, this, changeQuickRedirect, false, 151, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/setRole?role=" + role + "&mRole=" + this.role);
        // Only roles 7, 8 and 9 may be requested, and only from one of those same roles.
        if (role != 7 &&
                role != 8 &&
                role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        if (this.role != 7 &&
                this.role != 8 &&
                this.role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        // Asking for the current role succeeds at once, and no socket message is sent.
        if (role == this.role) {// 相同角色就不切换了
            callBack.onSuccess(Tools.getString(R.string.cc_change_role_no_same));
            return;
        }
        this.callBack = callBack;
        // lastErrorCode holds the requested role until the socket confirms it; handleRoleChanged
        // applies it and sets it back to -1.
        this.lastErrorCode = role;
        // 发socket
        CCSocketManager.getInstance().sendChangeRole(roleName(this.role), roleName(role));
    }

    private void handleRoleChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-11/setRoleSuc?changeRole=" + lastErrorCode);
        // -1 means no change is pending, so a stray confirmation or a second one is ignored.
        if (lastErrorCode == -1) {
            return;
        }
        role = lastErrorCode;
        lastErrorCode = -1;
        if (role == 7) {
            // Role 7 joins the channel; any other confirmed role leaves it and clears
            // joinedChannel.
            liveManager.joinChannel();
        } else {
            liveManager.leaveChannel();
            joinedChannel = false;
        }
        // 调用用户角色回调
        if (callBack != null) {
            // callBack is kept after this success and not cleared as in handleTalkerChanged, so a
            // later confirmation can call it again.
            callBack.onSuccess("");
        }
    }

    /**
     * @description 降为听课
     */
    public synchronized void changeToTalker(CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 153, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");

        Tools.log("CCAtlasClient", "1-11/changeToTalker?mRole=" + role);

        // Role 1 is the talker role; calling again while already a talker succeeds with no socket
        // message.
        if (role == 1) {// 已经是听课就不再调用
            callBack.onSuccess("");
            return;
        }

        if (this.role != 7 &&
                this.role != 8 &&
                this.role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        this.callBack = callBack;
        // The role changes only when the socket confirms, in handleTalkerChanged; until then role
        // keeps its old value.
        CCSocketManager.getInstance().sendChangeRole(roleName(role), roleName(1));// 使连接socket的用户降为听课
    }

    // 降为听课成功
    private void handleTalkerChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-11/changeToTalkerSuc?mRole=" + role);

        // A null callBack means no talker change is pending, for example after changeToDefaultRole
        // cleared it, so the confirmation is ignored.
        if (this.callBack == null) {
            return;
        }

        // Roles 8 and 9 join the channel when they become talkers; changeToDefaultRole leaves it
        // again for these roles.
        if (liveManager != null &&
                (role == 8 ||
                        role == 9)) {
            liveManager.joinChannel();
        }

        // The role before the change is saved first so changeToDefaultRole can restore it;
        // overwriting role first would lose it.
        defaultRole = role;
        role = 1;

        if (callBack != null) {
            callBack.onSuccess("");
            callBack = null;
        }
    }

    /**
     * @description 恢复默认角色，只有当前角色为听课时才可以调用这个方法
     */
    public synchronized void changeToDefaultRole(CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 155, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToDefaultRole?mRole=" + role + "&defalutRole=" + defaultRole);

        if (role != 1) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_talker));
            return;
        }

        // Clearing the pending callback makes a late talker confirmation return early in
        // handleTalkerChanged.
        this.callBack = null;
        CCSocketManager.getInstance().sendChangeRole(roleName(role), roleName(defaultRole));
        // Unlike the other changes, role is set at once without waiting for a socket confirmation,
        // so the checks below test the restored role.
        role = defaultRole;

        if (liveManager != null &&
                (role == 8 ||
                        role == 9)) {
            liveManager.leaveChannel();
            joinedChannel = false;
        }

        // Doc state is reset only when the restored role is 8 or 9.
        if (docManager != null &&
                (role == 8 ||
                        role == 9)) {
            docManager.destroy();
        }

        // Both doc notifications revoke access for the local user and are sent only when a doc
        // listener and a joined room exist.
        if (operationDocListener != null && interactBean != null) {
            operationDocListener.onAuth(interactBean.getUserId(), false);
        }

        if (operationDocListener != null && interactBean != null) {
            operationDocListener.onPPTTigger(interactBean.getUserId(), false);
        }

        // This is the method's parameter, which shadows the field cleared above, so the caller
        // always gets the success.
        if (callBack != null) {
            callBack.onSuccess("");
        }
    }

    /**
     * 获取房间播放地址
     *
     * @param callBack 结果回调
     */
    public void getRoomPlayUrl(final CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 156,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/getRoomPlayUrl");
        String playUrlRole;
        if (role == 8) {
            playUrlRole = "";
        } else if (role == 9) {
            playUrlRole = "";
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_rtmp));
            return;
        }
        new CCRoomPlayUrlRequest(accountId, mRoomId, playUrlRole, new CCRequestCallback<JSONObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 433,
                        new Class[]{JSONObject.class}, void.class).isSupported) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 434,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callBack.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 根据当前角色创建播放器
     */
    public CCBasePlayer initPlayer(CCPlayerListener playerListener) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playerListener}, this, changeQuickRedirect, false, 157,
                new Class[]{CCPlayerListener.class}, CCBasePlayer.class);
        if (result.isSupported) {
            return (CCBasePlayer) result.result;
        }
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        if (role == 8 || role == 9) {
            if (role == 8) {
                return new CCAliPlayer(context, playerListener);
            } else if (role == 9) {
                return new CCIjkPlayer(context, playerListener);
            } else {
                return new CCIjkPlayer(context, playerListener);
            }
        }
        throw new Exception("role is exception");
    }

    /**
     * 此方法用于白板画线
     */
    public void sendLine(String strokeId, int strokeColor, String docId, int n, int n1,
                         String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha, points, type},
                this, changeQuickRedirect, false, 158,
                new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class,
                        ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().line(interactBean.getUserName(),
                        interactBean.getUserId(),
                        strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendLineToIM(CCSendDrawBean ccSendDrawBean) {
        if (PatchProxy.proxy(new Object[]{ccSendDrawBean}, this, changeQuickRedirect, false, 159,
                new Class[]{CCSendDrawBean.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "sendLineToIM=");
            JSONObject imSendObject = new JSONObject();
            if (interactBean != null) {
                /**
                 * IM 头部
                 */
                imSendObject.put("msgId", generateMsgId());
                imSendObject.put("functionCode", "class-bluetooth-draw");
                imSendObject.put("liveId", interactBean.getLiveId());
                imSendObject.put("localTime", ToolsTemp.getLocalTimeISO8601());
                imSendObject.put("broadcast", ccSendDrawBean.isBroadcast());
                /**
                 * toUserIdList记录
                 */
                ArrayList<String> toUserIdList = ccSendDrawBean.getToUserIdList();
                JSONArray jsonArray = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    Iterator<String> iterator = toUserIdList.iterator();
                    while (iterator.hasNext()) {
                        String str = iterator.next();
                        jsonArray.put(str);
                    }
                }
                imSendObject.put("toUserIdList", jsonArray);
                imSendObject.put("eventName", "bluetooth_draw");
            }

            JSONObject msgValueObject = new JSONObject();
            msgValueObject.put("action", "bluetooth_draw");
            msgValueObject.put("fromUserId", interactBean.getUserId());
            msgValueObject.put("ownerUserId", ccSendDrawBean.getOwnerUserId());
            msgValueObject.put("ownerUserName", interactBean.getUserName());
            msgValueObject.put("role", roleName(role));
            String liveTime = interactBean.getLiveTime();
            if (liveTime != null) {
                try {
                    if (liveTime.trim().length() != 0) {
                        msgValueObject.put("time", (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject value = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray drawObjArr = new JSONArray();
            data.put("alpha", 1);
            data.put("color", ccSendDrawBean.getColor());
            data.put("viewername", interactBean.getUserName());
            data.put("viewerid", interactBean.getUserId());
            data.put("drawid", ccSendDrawBean.getDrawId());
            data.put("docid", ccSendDrawBean.getDocId());
            try {
                List<LinePoint> drawPointList = ccSendDrawBean.getPoints();
                for (LinePoint linePoint : drawPointList) {
                    JSONObject obj = new JSONObject();
                    obj.put("", linePoint.x);
                    obj.put("", linePoint.y);
                    drawObjArr.put(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.put("draw", drawObjArr);
            data.put("height", ccSendDrawBean.getHeight());
            data.put("name", ccSendDrawBean.getFileName());
            data.put("page", ccSendDrawBean.getPage());
            data.put("thickness", ccSendDrawBean.getThickness());
            data.put("type", 2);
            data.put("width", ccSendDrawBean.getWidth());

            value.put("fileName", ccSendDrawBean.getFileName());
            value.put("page", ccSendDrawBean.getPage());
            value.put("data", data);
            msgValueObject.put("value", value);

            final String msgValue = msgValueObject.toString();
            final String msgIdCopy = imSendObject.toString();
            ImManager.getInstance().sendGeneralEvent(msgIdCopy, msgValue);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendPageChangeToIM(CCSendPageChangeBean ccSendPageChangeBean) {
        if (PatchProxy.proxy(new Object[]{ccSendPageChangeBean}, this, changeQuickRedirect, false, 160,
                new Class[]{CCSendPageChangeBean.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "sendPageChangeToIM=");
            JSONObject imSendObject = new JSONObject();
            String msgId = generateMsgId();
            if (interactBean != null) {
                imSendObject.put("msgId", msgId);
                imSendObject.put("functionCode", "class-bluetooth-page-change");
                imSendObject.put("liveId", interactBean.getLiveId());
                imSendObject.put("localTime", ToolsTemp.getLocalTimeISO8601());
                imSendObject.put("broadcast", ccSendPageChangeBean.isBroadcast());
                /**
                 * toUserIdList记录
                 */
                ArrayList<String> toUserIdList = ccSendPageChangeBean.getToUserIdList();
                JSONArray jsonArray = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String accountId : toUserIdList) {
                        jsonArray.put(accountId);
                    }
                }
                imSendObject.put("toUserIdList", jsonArray);
                imSendObject.put("eventName", "bluetooth_page_change");
            }

            JSONObject msgValueObject = new JSONObject();
            try {
                msgValueObject.put("action", "bluetooth_page_change");
                JSONObject data = new JSONObject();
                data.put("docid", ccSendPageChangeBean.getDocId());
                data.put("fileName", ccSendPageChangeBean.getFileName());
                data.put("totalPage", ccSendPageChangeBean.getTotalPage());
                data.put("liveid", interactBean.getLiveId());
                data.put("url", ccSendPageChangeBean.getUrl());
                data.put("useSDK", ccSendPageChangeBean.isUseSDK());
                data.put("mode", ccSendPageChangeBean.getMode());
                data.put("page", ccSendPageChangeBean.getPage());
                data.put("width", ccSendPageChangeBean.getWidth());
                data.put("height", ccSendPageChangeBean.getHeight());
                data.put("msgid", msgId);
                msgValueObject.put("value", data);
                msgValueObject.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
            } catch (Exception e) {
                Tools.handleException(e);
            }

            String msgValue = msgValueObject.toString();
            final String msgIdCopy = imSendObject.toString();
            ImManager.getInstance().sendGeneralEvent(msgIdCopy, msgValue);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    private String generateMsgId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getLiveId() + "_" + getUserIdInPusher() + "_" + System.currentTimeMillis();
        } else {
            return null;
        }
    }

    /**
     * 此方法用于白板画线，多一个整型标记参数
     */
    public void sendLine(int lineFlag, String strokeId, int strokeColor, String docId, int n, int n1,
                         String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{lineFlag, strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type}, this, changeQuickRedirect, false, 162,
                new Class[]{int.class, String.class, int.class, String.class, int.class, int.class, String.class,
                        float.class, ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().line(lineFlag, interactBean.getUserName(),
                        interactBean.getUserId(),
                        strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                        points, type, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendDrawData(DrawBaseBean drawBean) {
        if (PatchProxy.proxy(new Object[]{drawBean}, this, changeQuickRedirect, false, 163,
                new Class[]{DrawBaseBean.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().sendDrawData(drawBean, interactBean.getUserName(),
                        interactBean.getUserId(), interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 此方法用于白板橡皮擦
     */
    public void sendEraser(String strokeId, int strokeColor, String docId, int n, int n1,
                           String fileName, float strokeAlpha, ArrayList<LinePoint> points, String type) {
        if (PatchProxy.proxy(new Object[]{strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha, points, type},
                this, changeQuickRedirect, false, 164,
                new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class,
                        ArrayList.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            CCSocketManager.getInstance().eraser(interactBean.getUserName(), interactBean.getUserId(),
                    strokeId, strokeColor, docId, n, n1, fileName, strokeAlpha,
                    points, type, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销笔迹
     */
    public void undo(String drawId, int pageId, String docId, String pageName) {
        if (PatchProxy.proxy(new Object[]{drawId, pageId, docId, pageName}, this, changeQuickRedirect, false, 165,
                new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            CCSocketManager.getInstance().undo(interactBean.getUserId(),
                    drawId, pageId, docId, pageName, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除笔迹
     */
    public void clear(String drawId, int pageId, String docId, String pageName) {
        if (PatchProxy.proxy(new Object[]{drawId, pageId, docId, pageName}, this, changeQuickRedirect, false, 166,
                new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().clear(interactBean.getUserId(),
                        drawId, pageId, docId, pageName, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCoursewareListener(CCOnCoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
    }

    /**
     * 设置课堂练习回调
     */
    public void setPracticeListener(CCPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void sendIMCoursewareItem(String operateType, CCCoursewareInfo ccCoursewareInfo) {
        if (PatchProxy.proxy(new Object[]{operateType, ccCoursewareInfo}, this, changeQuickRedirect, false, 167,
                new Class[]{String.class, CCCoursewareInfo.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("message_from", "class");
            object.put("action", "hdb_operate");
            String time = getInteractBean().getLiveTime();
            long currentTime = Tools.getCurrentTimeMillis();
            object.put("time", currentTime - (Long.parseLong(time)));
            object.put("roomid", getRoomId());
            object.put("page", ccCoursewareInfo.getPage());
            if (interactBean.getWhiteboardType() == 3) {
                object.put("", 2);
            }

            JSONObject value = new JSONObject();
            value.put("type", operateType);
            value.put("recordid", "recordid");
            value.put("viewerid", getUserIdInPusher());
            value.put("msgid", getInteractBean().getLiveId() + "_" + getUserIdInPusher() + "_" + Tools.getCurrentTimeMillis());
            String liveid = getInteractBean().getLiveId();
            value.put("liveid", liveid);
            String pathId = (ccCoursewareInfo.getPathId() != null && ccCoursewareInfo.getPathId().length() != 0)
                    ? ccCoursewareInfo.getPathId() : operateType;
            value.put("", pathId);

            if ("delete".equals(operateType)) {
                value.put("data", ccCoursewareInfo.getDeleteJsonObject());
            } else if ("wheel".equals(operateType)) {
                value.put("data", ccCoursewareInfo.getWheelJsonObject());
            } else {
                value.put("data", ccCoursewareInfo.getJsonObject());
            }
            object.put("value", value);

            ImManager.getInstance().sendChatMessage(object.toString(),
                    new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 435,
                                    new Class[]{Object.class}, void.class).isSupported) {
                                return;
                            }
                            Tools.log(o.toString());
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 436,
                                    new Class[]{int.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            Tools.logw("sendCoursewareItem",
                                    "errorCode:" + errCode + ", errorMsg:" + errMsg);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求 MQTT token，成功后通过 IM 广播并注册监听
    private void requestMqttToken(String userId, String userName) {
        if (PatchProxy.proxy(new Object[]{userId, userName}, this, changeQuickRedirect, false, 168,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        new TokenRequest(userId, userName, new CCRequestCallback<MqttToken>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(MqttToken mqttToken) {
                if (PatchProxy.proxy(new Object[]{mqttToken}, this, changeQuickRedirect, false, 437,
                        new Class[]{MqttToken.class}, void.class).isSupported) {
                    return;
                }
                ImManager.getInstance()
                        .connectWithGroup(mqttToken.getImToken(), interactBean.getUserId(), "", "",
                                "class-hdb", "hdb_operate", new JSONArray(), groupCallback);
                registerImListeners();
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 438,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCGetMqttTokenRequest onFailure:" + s + "," + "errorCode:" + i);
            }
        });
    }

    /**
     * 注册IM相关监听器
     */
    private void registerImListeners() {
        // When a patch handles this method, PatchProxy reports isSupported and the original body
        // is skipped. Every method and callback below opens with the same guard, each with its own
        // index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 课件部分监听器
        ImManager.getInstance().setResponseListener(new ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 441, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Parsing and dispatch happen on the UI thread, so courseware listeners are always
                // called there.
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        JSONObject data = null;
                        try {
                            // The payload is nested JSON: the outer message carries a "data"
                            // string, which holds a "value" object with "type" and "data". A
                            // malformed layer throws, and the catch below drops the whole message.
                            String data2 = new JSONObject(obj.toString()).optString("data");
                            Tools.log("CCAtlasClient", "CCCoursewareIM:" + data2 + "\n");
                            if (data2 != null) {
                                JSONObject value = new JSONObject(data2).optJSONObject("value");
                                if (value != null) {
                                    String type = value.optString("type");
                                    data = value.optJSONObject("data");
                                    // "detail" means a courseware is being announced. "wheel"
                                    // carries a page position. Any other type is passed on whole
                                    // as a courseware item.
                                    if (type.equals("detail")) {
                                        // 有课件通知
                                        final String courseId = value.optString("courseid");
                                        final String nonce = value.optString("nonce");
                                        final int cleanFlag = value.optInt("isclean");
                                        // This Runnable is posted again even though the code is
                                        // already inside a UI-thread Runnable. The listener is
                                        // also re-checked for null at run time, because it may be
                                        // cleared before the post runs.
                                        runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], Void.TYPE).isSupported || coursewareListener == null) {
                                                    return;
                                                }
                                                boolean isClean = false;
                                                // Only isclean == 2 means clean. A missing key reads
                                                // as 0 through optInt, so it gives false.
                                                if (cleanFlag == 2) {
                                                    isClean = true;
                                                }
                                                coursewareListener.loadCourseware(courseId, nonce, isClean);
                                            }
                                        });
                                    } else if (type.equals("wheel")) {
                                        // 同步课件翻页
                                        double pageNum = data.optJSONObject("wheel").optDouble("window_page");
                                        // Unlike the other branches, this call runs directly in
                                        // the current Runnable. There is no null check on
                                        // coursewareListener, on data or on "wheel". Any exception
                                        // it throws is caught and printed below.
                                        coursewareListener.receiveWheel(pageNum);
                                    } else {
                                        // 课件内容消息
                                        final CCCoursewareInfo coursewareInfo = new CCCoursewareInfo(type, data);
                                        runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 444, new Class[0], Void.TYPE).isSupported || coursewareListener == null) {
                                                    return;
                                                }
                                                coursewareListener.receiveCoursewareItem(coursewareInfo);
                                            }
                                        });
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // IM连接状态监听
        ImManager.getInstance().setSocketListener(new com.bokecc.sskt.base.im.listener.CCSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onConnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 445, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onConnect");
                if (imServerListener != null) {
                    imServerListener.onIMConnect();
                }
                // Each connection state is logged with its own code: 200 for connect, 201 for
                // reconnect, 402 for reconnecting and 401 for disconnect. The log runs even when
                // no imServerListener is set.
                CCYktLogManager.imLog(200, "", "", msg);
            }

            @Override
            public void onReconnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 446, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnect");
                if (imServerListener != null) {
                    imServerListener.onIMReconnect();
                }
                CCYktLogManager.imLog(201, "", "", msg);
            }

            @Override
            public void onReconnecting(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 447, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnecting");
                if (imServerListener != null) {
                    imServerListener.onIMReconnecting();
                }
                CCYktLogManager.imLog(402, "", "", msg);
            }

            @Override
            public void onDisconnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 448, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onDisconnect" + (imServerListener != null));
                if (imServerListener != null) {
                    imServerListener.onIMDisconnect();
                }
                CCYktLogManager.imLog(401, "", "", msg);
            }

        });
        // 练习册监听器
        ImManager.getInstance().setPracticeListener(new CCPracticeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDraw(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 449, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                final String practiceData = data;
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Void.TYPE).isSupported || practiceListener == null) {
                            return;
                        }
                        practiceListener.onDraw(practiceData);
                    }
                });
            }

            @Override
            public void pageChange(String type) {
                if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 450, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                final String practiceType = type;
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], Void.TYPE).isSupported || practiceListener == null) {
                            return;
                        }
                        practiceListener.pageChange(practiceType);
                    }
                });
            }

            @Override
            public void onDiceStart(CCDiceInfo diceInfo) {
                // Dice events go straight to interactListener on the calling thread. Draw and page
                // events are posted to the UI thread.
                if (PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 451, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onDiceStart(diceInfo);
            }

            @Override
            public void onDiceResult(CCDiceInfo diceInfo) {
                if (PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 452, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onDiceResult(diceInfo);
            }
        });
        //小黑板监听
        ImManager.getInstance().setLitterBoardEventListener(new CCLitterBoardEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void openLitterBoardEvent(final String activityStartTime, final int activityId) {
                if (PatchProxy.proxy(new Object[]{activityStartTime, new Integer(activityId)}, this, changeQuickRedirect, false, 455, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardActivityId(activityStartTime, activityId);
            }

            @Override
            public void collectLitterBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 456, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardCollection(recordId);
            }

            @Override
            public void publishLitterBoardEvent(final String activityStartTime, final String endTime, final String recordId) {
                if (PatchProxy.proxy(new Object[]{activityStartTime, endTime, recordId}, this, changeQuickRedirect, false, 457, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardPublish(activityStartTime, endTime, recordId);
            }

            @Override
            public void closeWhiteBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardClose(recordId);
            }

            @Override
            public void reopenWhiteBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onReopenBoard(recordId);
            }
        });
        //重进消息监听
        ImManager.getInstance().setCcReenterListener(new CCReenterListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reenter(final String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 460, new Class[]{String.class}, Void.TYPE).isSupported || reenterListener == null) {
                    return;
                }
                reenterListener.reenter(data);
            }

        });
    }

    /**
     * 学生应答点名
     */
    public boolean studentNamed() {
        boolean sent = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "studentNamed");
        // Only role 1 may answer a roll call. The answer needs a received roll call and a user id
        // and name. If any is missing, nothing is sent and the result is false.
        if (role != 1 || namedInfo == null || interactBean == null || TextUtils.isEmpty(interactBean.getUserId()) || TextUtils.isEmpty(interactBean.getUserName())) {
            return false;
        }
        CCSocketManager ccSocketManager = CCSocketManager.getInstance();
        String lpc = namedInfo.getPublisherId();
        String rollCallId = namedInfo.getRollcallId();
        String userId = interactBean.getUserId();
        String userName = interactBean.getUserName();
        if (ccSocketManager.studentNamed(lpc, rollCallId, userId, userName)) {
            sent = true;
        }
        return sent;
    }

    /**
     * 课堂签到
     */
    public boolean studentSign(final CCAtlasCallBack<String> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 171, new Class[]{CCAtlasCallBack.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "studentSign");
        // interactBean is dereferenced without a null check, so this assumes room data has already
        // been set.
        if (namedInfo == null || TextUtils.isEmpty(interactBean.getLiveId())) {
            return false;
        }
        new CCSignInRequest(getRoomId(), interactBean.getLiveId(), namedInfo.getRollcallId(), new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 466, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 467, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
        // This always returns false, even when the request is sent. The outcome arrives only
        // through callBack, which may be null.
        return false;
    }

    /**
     * 点名信息
     */
    public NamedInfo getRollCallInfo() {
        return namedInfo;
    }

    /**
     * 发起点名，仅角色0和4可用
     */
    public boolean startNamed(long overtime) {
        boolean sent = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(overtime)}, this, changeQuickRedirect, false, 172, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!(role == 0 || role == 4)) {
            return false;
        } else {
            if (CCSocketManager.getInstance().startNamed(interactBean.getUserId(), overtime)) {
                sent = true;
            }
            return sent;
        }
    }

    /**
     * 提交投票或答题选项
     */
    public void sendVoteSelected(String voteId, String voteName, boolean isSingle, ArrayList<Integer> isCheck) {
        if (PatchProxy.proxy(new Object[]{voteId, voteName, new Byte(isSingle ? (byte) 1 : 0), isCheck}, this, changeQuickRedirect, false, 173, new Class[]{String.class, String.class, Boolean.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The four-argument form always takes the answer-card path.
        sendVoteSelected(voteId, voteName, isSingle, isCheck, true);
    }

    public void sendVoteSelected(String voteId, String voteName, boolean isSingle, ArrayList<Integer> isCheck, boolean isStart) {
        if (PatchProxy.proxy(new Object[]{voteId, voteName, new Byte(isSingle ? (byte) 1 : 0), isCheck, new Byte(isStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 174, new Class[]{String.class, String.class, Boolean.TYPE, ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty id or name, or a null or empty choice list, is rejected with an exception
        // rather than a false result.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(voteName) || isCheck == null || isCheck.size() == 0) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        } else if (isSingle && isCheck.size() != 1) {
            throw new IllegalArgumentException(Tools.getString(R.string.cc_error_no_multi_answer));
        } else if (isStart) {
            // 通过答题卡接口提交
            new CCAnswerCardRequest(voteId, getRoomId(), interactBean.getLiveId(), isCheck, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onSuccess(Object obj) {
                }
            });
        } else {
            CCSocketManager.getInstance().socketsendVoteSelected(voteId, voteName, interactBean.getUserName(), isSingle, isCheck);
        }
    }

    public void sendBrainStomData(String brainStomkey, String brainStomData, String userId) {
        if (PatchProxy.proxy(new Object[]{brainStomkey, brainStomData, userId}, this, changeQuickRedirect, false, 175, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // userId is not checked here and is passed through as given.
        if (TextUtils.isEmpty(brainStomkey) || TextUtils.isEmpty(brainStomData)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().socketsendBrainStomData(brainStomkey, interactBean.getUserId(), brainStomData, interactBean.getUserName(), userId, interactBean.getLiveTime());
    }

    /**
     * 提交投票
     */
    public void sendBallotData(String brainStomkey, ArrayList<Integer> answerList, String goodUserId) {
        if (PatchProxy.proxy(new Object[]{brainStomkey, answerList, goodUserId}, this, changeQuickRedirect, false, 176, new Class[]{String.class, ArrayList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // answerList and goodUserId are not checked; only the key must be non-empty.
        if (TextUtils.isEmpty(brainStomkey)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().sendBallotData(brainStomkey, interactBean.getUserId(), answerList, interactBean.getUserName(), goodUserId, interactBean.getLiveTime());
    }

    /**
     * 发送奖杯
     */
    public boolean ccSendCupData(String cupTotal, String cupName) {
        boolean sent = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cupTotal, cupName}, this, changeQuickRedirect, false, 177, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isRoomLive() || !(role == 0 || role == 4)) {
            return false;
        } else {
            if (!TextUtils.isEmpty(cupTotal)) {
                if (!(roomContext == null || roomContext.getOnLineUsers() == null)) {
                    boolean sendCupData = CCSocketManager.getInstance().sendCupData(cupTotal, cupName, interactBean.getUserId());
                    if (sendCupData) {
                        sent = true;
                    }
                    return sent;
                }
            }
            return false;
        }
    }


    public boolean ccSendFlowerData() {
        boolean sent = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 178, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isRoomLive() || role != 1 || roomContext == null || roomContext.getOnLineUsers() == null) {
            return false;
        } else {
            String userId = null;
            String userName = null;
            // The target is the last online user with role 0. If there is none, userId and
            // userName stay null and are still passed on.
            for (CCUser ccUser : roomContext.getOnLineUsers()) {
                if (ccUser.getUserRole() == 0) {
                    userId = ccUser.getUserId();
                    userName = ccUser.getUserName();
                }
            }
            if (CCSocketManager.getInstance().sendFlowerData(userId, userName, interactBean.getUserId())) {
                sent = true;
            }
            return sent;
        }
    }

    public int getCupNum(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 179, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A user with no entry counts as 0. The stored value must be an Integer, or the cast
        // throws.
        Object num = cupCounts.get(userId);
        if (num != null) {
            return ((Integer) num).intValue();
        }
        return 0;
    }

    public int getFlowerNum(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 180, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // This reads the same cupCounts map as getCupNum, with the same default of 0.
        Object num = cupCounts.get(userId);
        if (num != null) {
            return ((Integer) num).intValue();
        }
        return 0;
    }
    private CCInteractListener liveListener;

    /**
     * Whatever the upstream failure code, the callback always receives 9001.
     */
    public void getRewardHistory(final CCAtlasCallBack<ArrayList<CCUser>> callback) {
        if (interactBean == null || interactBean.getRoom() == null
                || interactBean.getRoom().getRoomId() == null) {
            callback.onFailure(9001, "data error");
            return;
        }
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // When the room is not live, the online users are returned without refreshing the
                // cup and flower counts.
                if (bean == null || !bean.getStart()) {
                    if (roomContext != null) {
                        callback.onSuccess(roomContext.getOnLineUsers());
                    } else {
                        callback.onFailure(9001, "mRoomContext==null");
                    }
                    return;
                }

                new CCRewardRequest(interactBean.getRoom().getRoomId(), bean.getLiveId(), new CCRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Both objects are read before anything is cleared, so a missing key
                            // throws here and leaves the old counts untouched.
                            JSONObject cups = response.getJSONObject("total_cup");
                            JSONObject flowers = response.getJSONObject("total_flower");
                            Iterator<String> iterator = flowers.keys();
                            // Clearing just before refilling removes users who no longer appear in
                            // the response.
                            flowerCounts.clear();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // A value that is not a number becomes 0 instead of throwing.
                                int count = flowers.optInt(key);
                                flowerCounts.put(key, count);
                            }
                            iterator = cups.keys();
                            cupCounts.clear();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                int count = cups.optInt(key);
                                cupCounts.put(key, count);
                            }
                            // The users are returned only after both count maps are refilled.
                            if (roomContext != null) {
                                callback.onSuccess(roomContext.getOnLineUsers());
                            } else {
                                callback.onFailure(9001, "mRoomContext==null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(9001, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Tools.log("getRewardHistory", msg);
                        callback.onFailure(9001, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Tools.log("getRewardHistory", msg);
                callback.onFailure(9001, msg);
            }
        });
    }

    /**
     * 一键奖励
     *
     * @param sendUserId
     * @param roomId
     * @param callback
     */
    public synchronized void OneKeyReward(String sendUserId, String roomId, final CCAtlasCallBack<String> callback) {
        // A null argument throws before any request is sent.
        ObjectHelper.requireNonNull(sendUserId, "sendUserId == null");
        ObjectHelper.requireNonNull(roomId, "roomId == null");

        new CCKeyRewardRequest(sendUserId, roomId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(Tools.getString(R.string.cc_award_suc));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public boolean getInsertMediaType() {
        // This returns false only when the media type is 1 and the platform is none of 1, 6, 7 or
        // 8.
        if ((interactBean.getInsertMediaType() == 1) && (platform != 1 && platform != 6 && platform != 7 && platform != 8)) {
            return false;
        }
        return true;
    }

    public synchronized void InsertMediaRequest(String roomId, String imgUrl, int width, long mediaDuration, int mediaType, String fileName, long rtmp, String mediaId, int teacherMute, int handsUp, final CCAtlasCallBack<String> callback) {
        // The image URL is not checked here and may be null, but room, file name and media ID must
        // be present.
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(fileName, "filename == null");
        ObjectHelper.requireNonNull(mediaId, "mediaid == null");

        new CCInsertMediaRequest(roomId, imgUrl, width, mediaDuration, mediaType, fileName, rtmp, mediaId, teacherMute, handsUp, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(Tools.getString(R.string.cc_inter_video_title));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public void startPlay(View renderView, String nickName, boolean mark, CCStreamPlayerCallback playerEventListener) {
        // Every player call is a no-op while no live manager is attached.
        if (liveManager != null) {
            liveManager.startPlay(renderView, nickName, mark, playerEventListener);
        }
    }

    public void stopPlay() {
        if (liveManager != null) {
            liveManager.stopPlay();
        }
    }

    public void pausePlay() {
        if (liveManager != null) {
            liveManager.pausePlay();
        }
    }

    public void resumePlay() {
        if (liveManager != null) {
            liveManager.resumePlay();
        }
    }

    public void seekToPlayer(long time) {
        if (liveManager != null) {
            liveManager.seekToPlayer(time);
        }
    }

    public void setVolume(int value) {
        if (liveManager != null) {
            liveManager.setVolume(value);
        }
    }

    public void closePlayer() {
        if (liveManager != null) {
            liveManager.closePlayer();
        }
    }

    public long mediaPlayerDuration() {
        if (liveManager != null) {
            return liveManager.mediaPlayerDuration();
        }
        // -1 means there is no live manager, so it is distinct from a real duration of 0.
        return -1;
    }

    public long mediaPlayerCurrentPosition() {
        if (liveManager != null) {
            return liveManager.mediaPlayerCurrentPosition();
        }
        // -1 means there is no live manager.
        return -1;
    }

    public void getGroupInfo(final CCAtlasCallBack<CCGroupListInfo> callback) {
        new CCGroupInfosRequest(getRoomId(), accountId, new CCRequestCallback<CCGroupListInfo>() {
            @Override
            public void onSuccess(CCGroupListInfo ccGroupListInfo) {
                callback.onSuccess(fillGroupUsers(ccGroupListInfo));
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 2006 is answered with one empty group named 1, so every online user appears
                // in the ungrouped list instead of an error being reported.
                if (code == 2006) {
                    CCGroupListInfo ccGroupListInfo = new CCGroupListInfo();
                    CCGroupInfo groupInfo = new CCGroupInfo();
                    groupInfo.setGroupName(1);
                    ccGroupListInfo.getGroups().add(groupInfo);
                    callback.onSuccess(fillGroupUsers(ccGroupListInfo));
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public boolean getOpenRoomGroup() {
        return isInterrupted;
    }

    public boolean getMuteAllAudio() {
        return isSubscribing;
    }

    public boolean getMuteAllVideo() {
        return isUnsubscribing;
    }

    public CCUser getMuteUserMap(String userId) {
        // An empty or unset map yields null, the same as an unknown user.
        if (muteUserMap != null && muteUserMap.size() > 0) {
            return muteUserMap.get(userId);
        }
        return null;
    }

    private void resetRoomGroup() {
        // The flags are reset only when the map exists, so with a null map they keep their values.
        if (muteUserMap != null) {
            muteUserMap.clear();
            isInterrupted = false;
            isSubscribing = false;
            isUnsubscribing = false;
        }
    }

    /**
     * A nonzero status fetches the group layout and rebuilds the mute map; zero means grouping is
     * closed, so local state is reset and listeners are told at once.
     */
    private void updateRoomGroup(final int saveSataus) {
        if (saveSataus != 0) {
            new CCGroupInfosRequest(getRoomId(), accountId, new CCRequestCallback<CCGroupListInfo>() {
                @Override
                public void onSuccess(CCGroupListInfo ccGroupListInfo) {
                    // The map is cleared only once the fetch succeeds, so a failed request leaves
                    // the previous mute state in place.
                    muteUserMap.clear();
                    int groupdType = ccGroupListInfo.getGroupdType();
                    List<CCGroupInfo> groups = ccGroupListInfo.getGroups();
                    String userIdInPusher = getUserIdInPusher();
                    int mGroupPosition = -1;
                    // If the current user's ID appears in several groups, the last matching group
                    // wins.
                    for (int i = 0; i < groups.size(); i++) {
                        CCGroupInfo ccGroup = groups.get(i);
                        for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                            if (ccGroup.getUserIds().get(j).equals(userIdInPusher)) {
                                mGroupPosition = i;
                            }
                        }
                    }
                    // The current user being in a group turns on the all-audio flag, and group
                    // type 2 also turns on the all-video flag; outside any group, both stay off.
                    if (mGroupPosition != -1) {
                        isSubscribing = true;
                        if (groupdType == 2) {
                            isUnsubscribing = true;
                        } else {
                            isUnsubscribing = false;
                        }
                    } else {
                        isSubscribing = false;
                        isUnsubscribing = false;
                    }
                    // Members of the current user's own group are unmuted. Everyone else has audio
                    // muted, and video muted as well only for group type 2.
                    for (int i = 0; i < groups.size(); i++) {
                        CCGroupInfo ccGroup = groups.get(i);
                        for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                            CCUser user = new CCUser();
                            user.setGroupName(ccGroup.getGroupName() + Tools.getString(R.string.cc_group_name_icon));
                            if (mGroupPosition != -1 && mGroupPosition == i) {
                                user.setMuteVideo(false);
                                user.setMuteAudio(false);
                            } else {
                                user.setMuteAudio(true);
                                if (groupdType == 2) {
                                    user.setMuteVideo(true);
                                } else {
                                    user.setMuteVideo(false);
                                }
                            }
                            String userId = ccGroup.getUserIds().get(j);
                            // A user listed in two groups keeps the entry from the later group.
                            muteUserMap.put(userId, user);
                        }
                    }
                    // The flag is set and listeners are notified only after the map is fully
                    // rebuilt.
                    isInterrupted = true;
                    if (liveListener != null) {
                        liveListener.roomGroup(saveSataus);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else {//关闭分组
            resetRoomGroup();
            if (liveListener != null) {
                liveListener.roomGroup(saveSataus);
            }
        }
    }

    /**
     * Each online user is moved into the first group that lists them. Whoever is left in the map
     * ends up in the ungrouped list.
     */
    private CCGroupListInfo fillGroupUsers(CCGroupListInfo ccGroupListInfo) {
        List<CCUser> userlist = getUserList();
        Map<String, CCUser> map = new HashMap<>();
        for (int i = 0; i < userlist.size(); i++) {
            CCUser user = userlist.get(i);
            // Duplicate user IDs in the online list collapse to the last entry.
            map.put(user.getUserId(), user);
        }
        int userSize = 0;
        for (int i = 0; i < userlist.size(); i++) {
            CCUser user = userlist.get(i);
            // Users with role 0 or 4 are left out of the total count but can still be placed in
            // groups. For example, five online users with one of role 0 give a total of 4.
            if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                userSize++;
            }
        }
        ccGroupListInfo.setTotalUser(userSize);
        //遍历分组，填充用户信息
        for (int i = 0; i < ccGroupListInfo.getGroups().size(); i++) {
            CCGroupInfo ccGroup = ccGroupListInfo.getGroups().get(i);
            List<CCUser> list = new ArrayList<>();
            for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                String userId = ccGroup.getUserIds().get(j);
                CCUser user = map.get(userId);
                if (user != null) {
                    list.add(user);
                    // Removing the user means a later group that lists the same ID gets nothing
                    // for it.
                    map.remove(userId);
                }
            }
            ccGroup.setUserList(list);
        }
        Collection<CCUser> values = map.values();
        List<CCUser> nogroupList = new ArrayList<>(values);
        ccGroupListInfo.setUserList(nogroupList);
        return ccGroupListInfo;
    }

    public void saveGroupInfo(final int groupMode, final int saveStatus, List<CCGroupInfo> groups, final CCAtlasCallBack<String> callback) {
        new CCGroupSaveRequest(groupMode, saveStatus, getRoomId(), sessionId, interactBean.getLiveId(), accountId, groups, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Status 0 clears the grouping state and notifies listeners here. Any other status
                // only sets the flag, and the mute map is not rebuilt in this path.
                if (saveStatus == 0) {
                    isInterrupted = false;
                    muteUserMap.clear();
                    if (liveListener != null) {
                        liveListener.roomGroup(saveStatus);
                    }
                } else {
                    isInterrupted = true;
                }
                callback.onSuccess("");
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The request is created while holding the client lock, but the callback runs outside it.
     */
    public synchronized void upMaiForTeacher(String targetId, final CCAtlasCallBack<Void> callback) {
        new UpMaiForTeacherRequest(getRoomId(), targetId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Only a method in this file that is synchronized on the client. The callback is invoked
     * straight from the request callback, not through runOnUiThread, and it must be non-null.
     */
    public synchronized void downMaiForTeacher(final String userId,final CCAtlasCallBack<Void> callBack){
        new DownMaiRequest(getRoomId(), userId,new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(null);
            }
            @Override
            public void onFailure(final int errCode, final String errorMsg) {
                callBack.onFailure(errCode,errorMsg);
            }
        });
    }

    /**
     * 发言请求
     */
    public void handsup(CCBarLeyCallBack<Void> callBack){
       // With no docManager the call is silently dropped and the callback never fires. The same
       // holds for the other stage methods below, apart from handsDown.
       if(docManager != null){
           docManager.handsup(callBack);
       }
    }

    /**
     * 取消举手
     */
    public void handsUpCancel(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.handsUpCancel(callBack);
        }
    }

    /**
     * 取消邀请学生发言
     */
    public void cancelInviteUserSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.cancelInviteUserSpeak(userId, callBack);
        }
    }

    /**
     * 学生拒绝上台
     */
    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.refuseTeacherInvite(callBack);
        }
    }

    /**
     * 踢下台
     */
    public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.kickUserFromSpeak(userId, callBack);
        }
    }

    /**
     * 下掉自己
     */
    public void handsDown(CCBarLeyCallBack<Void> callBack){
        // Unlike the sibling methods, this one reports success when there is no docManager.
        // Callers waiting to leave the stage are not left hanging.
        if(docManager != null) {
            docManager.handsDown(callBack);
        }else {
           if(callBack != null){
               callBack.onSuccess(null);
           }
        }
    }

    /**
     * 举手/下麦
     */
    public void studenthandup(boolean isHandUp, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.Studenthandup(isHandUp, callBack);
        }
    }

    /**
     * 允许举手/下麦
     */
    public void certainHandup(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.certainHandup(userId, callBack);
        }
    }

    /**
     * 邀请学生上麦
     */
    public void inviteUserSpeak(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.inviteUserSpeak(userId, callBack);
        }
    }

    /**
     * 学生接受上台邀请
     */
    public void acceptTeacherInvite(CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.acceptTeacherInvite(callBack);
        }
    }

    @Deprecated
    public boolean setSpeakMode(int mode, CCBarLeyCallBack<Void> callBack){
        // Returns false without invoking the callback when docManager is absent.
        if(docManager != null) {
            return docManager.setSpeakMode(mode, callBack);
        }
        return false;
    }

    public void changeMainStreamInSigleTemplate(String userId, CCBarLeyCallBack<Void> callBack){
        if(docManager != null) {
            docManager.changeMainStreamInSigleTemplate(userId, callBack);
        }
    }

    /**
     * 踢人
     *
     * @param userId 学生用户ID
     * @return 是否成功
     */
    public boolean kickUserFromRoom(String userId) {
        // Only roles 0 and 4 may kick. Other roles get false without any socket call.
        if (getRole() == 0 || getRole() == 4) {
            return CCSocketManager.getInstance().kickOut(userId);
        }
        return false;
    }

    /**
     * Both notify helpers post to the main handler, so the callback runs later on the UI thread,
     * never inline. A null callback is ignored there.
     */
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack, final T t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }
        });
    }

    private <T> void notifyFailure(final int code, final String errMsg, final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(code, errMsg);
                }
            }
        });
    }

    /**
     * mainHandler must be set before any notify call, or this throws.
     */
    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Deprecated
    public void getUserCount() {
        checkInit();
    }

    /**
     * 设置视频权限
     */
    public boolean toggleVideo(boolean isTrue, String userId) {
        // Role 4 needs a non-zero media mode to change video, while role 0 always can. Audio below
        // has no such media-mode check.
        if (role == 0 || (role == 4 && getMediaMode() != 0)) {
            return CCSocketManager.getInstance().sockettoggleVideo(isTrue, userId);
        }
        return false;
    }

    /**
     * 设置麦克风权限
     */
    public boolean toggleAudio(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            return CCSocketManager.getInstance().sockettoggleAudio(isTrue, userId);
        }
        return false;
    }

    /**
     * 允许发言
     */
    public boolean AuthTeacherToTalker(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            // The target is sent as "talker" when the id is among the online users, else as
            // "audience". With no room context or user list the method returns false without
            // sending anything.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    // Equality is checked on the user's id, so a user with a null id would throw
                    // here. The loop keeps going after a match, which gives the same result as
                    // stopping.
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
               return CCSocketManager.getInstance().SetupTeacher(isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 允许画笔权限
     */
    public boolean switchAuthUserDraw(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }

            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                return CCSocketManager.getInstance().switchAuthDraw(isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 禁言某人
     */
    public boolean gagOne(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                // The socket flag is inverted, so isTrue means gag and sends false. The local
                // auditorGagList changes only when the send reports success. Adding the same id
                // twice leaves a duplicate, and remove drops just one copy.
                if (CCSocketManager.getInstance().gagOne(!isTrue, userId, tempRole)) {
                    if (isTrue) {
                        auditorGagList.add(userId);
                    } else {
                        auditorGagList.remove(userId);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tiggerOne(boolean isTrue, String userId) {
        if (role == 0 || role == 4) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String tempRole = "audience";
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        tempRole = "talker";
                    }
                }
                // Takes the same inverted flag as gagOne, but keeps no local list.
                return CCSocketManager.getInstance().tiggerOne(!isTrue, userId, tempRole);
            }
        }
        return false;
    }

    /**
     * 发送文档操作消息
     */
    public void sendDocOperator(String optionString) {
        try {
            CCSocketManager.getInstance().sendDocOperator(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 文档PPT触发器
     */
    public void sendDocPPTTrigger(String optionString) {
        try {
            CCSocketManager.getInstance().sendDocPPTTrigger(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }

    }

    /**
     * 插入课件和媒介
     */
    public void sendInsertMedia(String optionString) {
        try {
            CCSocketManager.getInstance().sendInsertMedia(optionString);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 视频流的相关操作设置
     */
    public void sendVideoOperator(double width, double height, double playWidth,
                                  double playHeight, int playLeft, String playTop, String userId, String streamId, int action, String visible, String layerIndex, String isEnlarge,String isInRoom) {
        try {
            // Sends nothing until interactBean is set. Socket errors are logged through
            // handleException, not thrown to the caller.
            if (interactBean != null) {
                CCSocketManager.getInstance().videoOperator(width, height, playWidth,
                        playHeight, playLeft, playTop, userId, streamId, action, visible, layerIndex, isEnlarge,isInRoom);
            }

        } catch (Exception e) {
            Tools.handleException(e);
        }

    }

    public void sendPublishMessage(JSONObject object){
        CCSocketManager.getInstance().sendPublishMessage(object);
    }

    /**
     * 同步蓝牙连接状态
     */
    public void sendBluetoothStatus(String status) {
        CCSocketManager.getInstance().updateUserSetting(getUserIdInPusher(),"bluetooth",status);
    }

    /**
     * 提交答案
     */
    public void sendQuestionAnswer(String questionId, String answer, int score ,String title, String optionA, String optionB) {
        CCSocketManager.getInstance().sendQuestionAnswer(questionId, answer, score,title,optionA,optionB);
    }

    /**
     * 将试题公布答案
     *
     * @param questionId 试题id
     */
    public void sendQuestionPublic(String questionId) {
        CCSocketManager.getInstance().sendQuestionPublic(questionId);
    }

    /**
     * 发布测试
     */
    public void sendQuestion(String questionId, String correctItem, String duration) {
        CCSocketManager.getInstance().sendQuestion(questionId, correctItem, duration);
    }


    // 自定义消息接收
    public void socketHandleEventData(String message) {
        // Custom events are forwarded only while the room is live, and dropped otherwise.
        if (!isRoomLive()) {
            return;
        }
        CCSocketManager.getInstance().socketHandleEventData(message);
    }

    /**
     * 请求房间的全部数据
     */
    private synchronized void requestAllRoomData() {
        if (isLeaving) {
            //  在获取信息
            return;
        }
        // The isLeaving flag serves here as an in-flight guard, so a second call returns at once
        // while a request is pending. Every exit path of the callback must reset it, or later
        // refreshes stop for good.
        isLeaving = true;
        new CCRoomRequest(getRoomId(), new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    int usersSeq = data.optInt("usersSeq");
                    int settingSeq = data.optInt("settingSeq");
                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess: data settingSeq:" + settingSeq + ", loacal mSettingSeq:" + CCAtlasClient.this.settingSeq
                            + ",  data usersSeq:" + usersSeq + ", loacal mUsersSeq:" + CCAtlasClient.this.usersSeq);
                    // Skip only when neither sequence is newer. If either usersSeq or settingSeq
                    // went up, the whole snapshot is applied. Example: local 5/3 and response 5/4
                    // passes; local 5/3 and response 4/3 is dropped.
                    if (usersSeq <= CCAtlasClient.this.usersSeq && settingSeq <= CCAtlasClient.this.settingSeq) {
                        Tools.log("CCAtlasClient", "requestAllRoomData onSuccess data not latest");
                        isLeaving = false;
                        return;
                    }
                    // Stores the new sequence numbers before updateRoomContext runs. If applying
                    // the data throws, these values stay, and the same snapshot will later count
                    // as not latest.
                    CCAtlasClient.this.usersSeq = usersSeq;
                    CCAtlasClient.this.settingSeq = settingSeq;
                    String result = data.toString();
                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess  result" + result);
                    updateRoomContext(result, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.handleException("CCAtlasClient", e);
                }
                // Reached after both a normal apply and a caught exception, so the guard is always
                // released on success.
                isLeaving = false;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The guard is released on failure too. Nothing retries here, so the next call has
                // to start a fresh request.
                isLeaving = false;
                Tools.log("CCAtlasClient", "requestAllRoomData onFailure  errorMsg:" + errorMsg);
            }
        });
    }

    private String buildRoomUrl() {
        // Returns null before the user is initialised, so callers must handle a null URL.
        // terminal=1 marks Android, as the inline note says.
        if (interactBean == null) {
            return null;
        }
        return SocketUrlManager.getInstance().getCurrentUrl() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + interactBean.getUserSessionId()
                + "&platform=" + 2
                + "&terminal=" + 1 //（1：android）
                + "&clientType=" + "ANDROID"
                + "&clientVersion=" + "6.35.0";
    }

    /**
     * 为了更新自己的权限
     *
     * @param type   0 : audio  1: video
     */
    private void updateMediaSetting(boolean isTrue, int type) {
        // interactBean must be non-null. A null would be caught below and only logged, so no
        // listener fires.
        try {
            if (type == 0) {
                interactBean.getUserSetting().setAllowAudio(isTrue);
                if (mediaListener != null) {
                    // The third argument is true unless notifications are paused, so listeners can
                    // tell a silent state update from one meant to be shown.
                    mediaListener.onAudio(interactBean.getUserId(), isTrue, !isNotifyPaused);
                }
            } else {
                interactBean.getUserSetting().setAllowVideo(isTrue);
                if (mediaListener != null) {
                    mediaListener.onVideo(interactBean.getUserId(), isTrue, !isNotifyPaused);
                }
            }
            // Keeps the current user's entry in the online list matched to interactBean. Only the
            // first entry with a matching id is updated.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (type == 0) {
                            user.getUserSetting().setAllowAudio(isTrue);
                        } else {
                            user.getUserSetting().setAllowVideo(isTrue);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    //用户断开连接状态更新
    private void disconnectUserStatus(CCUser user) {
        // Nothing happens until leaveCallback has been filled with users who just left. Each entry
        // is matched to the disconnected user by userId, not by object identity.
        if (leaveCallback != null) {
            Iterator iterator = leaveCallback.iterator();
            //遍历刚退出房间的用户
            while (iterator.hasNext()) {
                CCUser obj = (CCUser) iterator.next();
                //判断是否是刚才退出房间的用户，是的话将修改它的状态信息
                if (obj.getUserId().equals(user.getUserId())) {
                    // 自定义状态大于0时更新该用户的自定义状态
                    if (obj.getCustom() > 0) {
                        updateCustomStatus(obj.getCustom(), user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String desc) {
                                Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onFailure" + desc);
                            }
                        });
                    }
                    /**
                     * 连麦状态为1、2、4时更新它的连麦状态
                     */
                    if (obj.getLianmaiStatus() != 3) {
                        if (obj.getLianmaiStatus() == 1
                                || obj.getLianmaiStatus() == 2
                                || obj.getLianmaiStatus() == 4) {
                            apiService.updateSpeakStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), obj.getLianmaiStatus(), null, new EasyCallback<String>() {
                                @Override
                                public void onResponse(EasyCall<String> call, EasyResponse<String> response) {
                                    // A successful response drops the whole leaveCallback list,
                                    // not just the matched user. The iterator above keeps walking
                                    // the list it started with.
                                    leaveCallback = null;
                                }

                                @Override
                                public void onFailure(EasyCall<String> call, Throwable t) {

                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理加入的用户
     */
    private void dealJoinUsers(ArrayList<CCUser> joinUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || joinUsers == null || joinUsers.size() <= 0) {
            return;
        }

        // The user reported as joined is the first online user that is not in joinUsers. If every
        // online user is in joinUsers, joinUser stays null and no join event or sound is raised.
        CCUser joinUser = null;
        //学生的数量
        int studentCount = 0;
        //遍历所有在线用户列表
        Iterator iterator = roomContext.getOnLineUsers().iterator();
        while(iterator.hasNext()) {
            CCUser obj = (CCUser) iterator.next();
            // The count stops at the break below. It therefore only covers users before the joined
            // one in list order, and skips roles 0 and 4.
            if (obj.getUserRole() != 0 && obj.getUserRole() != 4 && obj.getUserRole() != 0) {
                studentCount++;
            }
            //在线用户中不在传入列表里的即为要处理的用户
            if (!joinUsers.contains(obj)) {
                joinUser = obj;
                break;
            }
        }
        if (joinUser != null && userRoomStatusListener != null) {
            CCUserRoomStatus roomStatus = new CCUserRoomStatus();
            roomStatus.setUserId(joinUser.getUserId());
            roomStatus.setUserName(joinUser.getUserName());
            userRoomStatusListener.OnJoinRoomUser(roomStatus);
        }
        // Whenever a listener is set, it is told true or false on every call, including when
        // joinUser is null.
        if (joinUserInOutSoundListener != null) {
            //当前用户角色为老师或助教
            if ((getRole() == 0 || getRole() == 4)
                    && joinUser != null
                    && getInteractBean() != null
                    && getInteractBean().getIn_out_sound() != 0) {
                // Teacher or assistant view: play the sound for a non-teacher, non-role-3,
                // non-assistant entrant while fewer than 6 students were counted, or for an
                // assistant when assistant stealth is 0. For example, with 6 counted students a
                // student joining gives false.
                if ((
                        //非空
                        joinUser != null
                                //人数<6且进入的人不是角色0、3、4
                                && (studentCount < 6
                                && joinUser.getUserRole() != 0
                                && joinUser.getUserRole() != 3
                                && joinUser.getUserRole() != 4 ) ||
                                //进入用户为助教并且助教可见
                                (joinUser.getUserRole() == 4
                                        && getInstance().getInteractBean().getAssistant_stealth() == 0))) {
                    joinUserInOutSoundListener.isShowInOutSound(true);
                } else {
                    joinUserInOutSoundListener.isShowInOutSound(false);
                }
                //当前用户为其他角色时
            } else if (getRole() != 0
                    && getRole() != 4
                    && getRole() != 3
                    && getInteractBean() != null
                    && getInteractBean().getIn_out_sound() != 0
                    && joinUser != null
                    && ((joinUser.getUserRole() == 4
                    && getInstance().getInteractBean().getAssistant_stealth() == 0
                    ) || joinUser.getUserRole() == 0)
            ) {
                //进入的是可见助教或老师时开启提示播放
                joinUserInOutSoundListener.isShowInOutSound(true);
            } else {
                joinUserInOutSoundListener.isShowInOutSound(false);
            }
        }
    }

    /**
     * 处理退出的用户
     */
    private void dealExitUsers(ArrayList<CCUser> exitUsers) {
        if (roomContext == null || roomContext.getOnLineUsers() == null || exitUsers == null || exitUsers.size() <= 0) {
            return;
        }
        //遍历退出用户的列表
        for (CCUser exitAllUser : exitUsers) {
            if (!containsUser(roomContext.getOnLineUsers(), exitAllUser)) {
                if (userRoomStatusListener != null) {
                    CCUserRoomStatus roomStatus = new CCUserRoomStatus();
                    roomStatus.setUserId(exitAllUser.getUserId());
                    roomStatus.setUserName(exitAllUser.getUserName());
                    userRoomStatusListener.OnExitRoomUser(roomStatus);
                }
                break;
            }
        }
    }

    /**
     * 处理音频
     *
     * @param userSettingBean
     * @param isJoin          是否是加入房间
     */
    private void dealAudio(UserSettingResult userSettingBean, boolean isJoin) {
        try {
            // Throws if interactBean or its user id is null. The exception is caught below and
            // only handled through Tools.
            if (interactBean.getUserId().equals(userSettingBean.getUserId())) {
                if (audioNotUpdate) {
                    Tools.log("CCAtlasClient", "dealAudio :isSelfAudio");
                    audioNotUpdate = false;
                    return;
                }
                // Only this client's own setting drives the local microphone. Every user's change
                // still reaches mediaListener.
                if (liveManager != null) {
                    if (userSettingBean.getUserSetting().isAllowAudio()) {
                        liveManager.enableLocalAudio(true);
                    } else {
                        liveManager.enableLocalAudio(false);
                    }
                }
            }
            if (mediaListener != null) {
                mediaListener.onAudio(userSettingBean.getUserId(), userSettingBean.getUserSetting().isAllowAudio(), isJoin);
            }
        } catch (Exception e) {
            Tools.handleException("CCAtlasClient", e);
        }
    } // 置位时跳过一次对自己视频的处理

    /**
     * 处理视频，
     *
     * @param userSettingBean
     * @param isJoin          是否是加入房间
     */
    private void dealVideo(UserSettingResult userSettingBean, boolean isJoin) {
        // Unlike dealAudio, null interactBean or user id is checked here instead of caught.
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSettingBean.getUserId())) {
            if (audioMuting) {
                Tools.log("CCAtlasClient", "dealVideo :isSelfVideo");
                audioMuting = false;
                return;
            }
            if (liveManager != null) {
                if (userSettingBean.getUserSetting().isAllowVideo()) {
                    liveManager.enableLocalVideo(true);
                } else {
                    liveManager.enableLocalVideo(false);
                }
            }
        }
        if (mediaListener != null) {
            mediaListener.onVideo(userSettingBean.getUserId(), userSettingBean.getUserSetting().isAllowVideo(), isJoin);
        }
    }

    /**
     * Remote streams with template 8 are offered to mClientObserver for subscription when
     * double-teacher mode turns on.
     */
    private void notifyDoubleTeacherEnabled() {
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (!(mClientObserver == null || subscribeRemoteStream.getRemoteStream().getTemplate() != 8)) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        if (interactBean != null) {
            // The doc view switches to the tech room id when one exists. In
            // notifyDoubleTeacherDisabled it returns to this room's own id.
            if (interactBean.getTechRoomId() != null) {
                if (doubleTeacherDocListener != null) {
                    doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
                }
            }
        }
        if (doubleTeacherIsDrawListener != null) {
            // The draw listeners are only called when the flag is true. They receive the negated
            // value here (false) and the plain value in notifyDoubleTeacherDisabled (true).
            if (allowDraw) {
                doubleTeacherIsDrawListener.DoubleTeacherIsDraw(!allowDraw);
            }
            if (isSetupTeacher) {
                doubleTeacherIsDrawListener.DoubleTeacherIsSetUpTeacher(!isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleTeacher);
        }
        if (docManager != null) {
            docManager.doubleTeacherSpeakDown();
        }
    }

    private void notifyDoubleTeacherDisabled() {
        // Template 8 streams are reported as removed, mirroring notifyDoubleTeacherEnabled.
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (!(mClientObserver == null || subscribeRemoteStream.getRemoteStream().getTemplate() != 8)) {
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }
        if (interactBean != null && doubleTeacherDocListener != null) {
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        }
        if (doubleTeacherIsDrawListener != null) {
            if (allowDraw) {
                doubleTeacherIsDrawListener.DoubleTeacherIsDraw(allowDraw);
            }
            if (isSetupTeacher) {
                doubleTeacherIsDrawListener.DoubleTeacherIsSetUpTeacher(isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleTeacher);
        }
    }

    public void setSubStreamAudio(boolean allowSub) {
        if (roomContext == null) {
            return;
        }
        // Streams whose getUserInfo() is 0 are never touched, whichever branch runs.
        if (!allowSub) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), false);
                    }
                }
            }
            if (liveManager != null) {
                liveManager.enableLocalAudio(true);
            }
        } else {
            // After the remote streams are handled, the local microphone is set from this user's
            // entry in the online list.
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), true);
                    }
                }
            }
            // isCancelled ends up true only if this user is found online with audio disallowed and
            // liveManager exists. Otherwise enableLocalAudio(false) runs.
            isCancelled = false;
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (!user.getUserSetting().isAllowAudio()) {
                        if (liveManager != null) {
                            liveManager.enableLocalAudio(true);
                            isCancelled = true;
                        }
                    }
                }
            }
            if (!isCancelled) {
                if (liveManager != null) {
                    liveManager.enableLocalAudio(false);
                }
            }
        }
    }

    /**
     * @see OnNotifyStreamListener
     */
    public synchronized void DomSynEvent(String userId, final String streamId, int moveTime, int anim, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userId == null");
        ObjectHelper.requireNonNull(streamId, "streamId == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        CCSocketManager.getInstance().sendVideoToDoc(userId, streamId, moveTime, anim);
        new CCDomSynRequest(userId, streamId, moveTime, anim, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                callBack.onSuccess(Tools.getString(R.string.cc_dom_sync_suc));
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * 获取聊天历史记录
     */
    public void getChatHistory(final CCAtlasCallBack<ChatMsgHistory> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        // accountId, the room id and sessionId are read at call time and may be null if the room
        // has not been joined.
        new CCChatHistoryRequest(accountId, getRoomId(), sessionId, new CCRequestCallback<ChatMsgHistory>() {
            @Override
            public void onSuccess(ChatMsgHistory chatMsgHistory) {
                callBack.onSuccess(chatMsgHistory);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * @param mMimeType 媒体类型
     * @param mLength   媒体大小
     * @see com.bokecc.sskt.base.bean.PicToken
     */
    public void getUpLoadImageUrl(String mMimeType, long mLength, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            // Code 1004 is returned whenever interactBean is null. getPicUploadToken and
            // updateCustomStatus use the same code.
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCImageUploadUrlRequest(accountId, getRoomId(), mMimeType, mLength, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * @see PicToken
     */
    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCPicTokenRequest(interactBean.getUserId(), getRoomId(), new CCRequestCallback<PicToken>() {
            @Override
            public void onSuccess(PicToken picToken) {
                callBack.onSuccess(picToken);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    /**
     * 更新用户自定义状态
     *
     * @param custom 自定义状态
     * @param userId 用户id
     */
    public void updateCustomStatus(int custom, String userId, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new CCUpdateCustomStatusRequest(userId, interactBean.getRoom().getRoomId(), custom, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The server's response string is dropped, so callers always get null on success.
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    public String getLastPPtMsgId() {
        // An empty list gives an empty string rather than null. pptMsgIds must be non-null before
        // this is called.
        if (pptMsgIds.size() != 0) {
            return pptMsgIds.get(pptMsgIds.size() - 1);
        }
        return "";
    }

    public String getLastPPtDocRoomId() {
        return lastPPtDocRoomId;
    }

    /**
     * 课件上报
     *
     * @param fileId         文件id，可为空
     * @param fileName       文件名
     * @param fileUrl        文件地址
     * @param currentPage    课件页数
     * @param pages          课件共多少页
     * @param fileType       文件类型
     * @param whiteboardType boardid
     * @param top            上报文件的顶部位置
     * @param left           上报文件左边距离
     */
    public void pptReport(String fileId, String fileName, String fileUrl, int currentPage, int pages,
            int fileType, String whiteboardType, String top, String left) {
        // The report is dropped silently when there is no room bean yet or page reporting is
        // switched off. Both request callbacks are empty, so the outcome is never surfaced.
        if (interactBean == null || !page_change_switch) {
            return;
        }
        new CCPptReportRequest(accountId, mRoomId, interactBean.getLiveId(),
                interactBean.getUserId(), roleName(role), interactBean.getUserName(),
                fileId, fileName, fileUrl, currentPage, pages, fileType, whiteboardType, top, left, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 关闭mqtt和聊天
     */
    public void closeMqttAndIM(boolean isIM) {
        // Only the flag is stored; the argument value becomes isMqConnected as given.
        isMqConnected = isIM;
    }

    /**
     * 获取问答题列表
     */
    public void getAllQuestionListData(CCRequestCallback<ArrayList<CCQuestionBean>> callback) {
        // The request is not kept; its result reaches the caller only through the callback.
        CCGetAllQuestionListRequest ccGetAllQuestionListRequest = new CCGetAllQuestionListRequest(accountId, mRoomId, sessionId, callback);
    }

    /**
     * 发起切换状态
     */
    public void sendAllowQuestion(int allowStatus, CCRequestCallback<Object> callback) {
        CCSwitchAllowQuestionRequest ccSwitchAllowQuestionRequest = new CCSwitchAllowQuestionRequest(accountId, mRoomId, allowStatus, callback);
    }

    /**
     * 权限审核
     */
    public synchronized void getAuditList(CCRequestCallback<JSONObject> callback) {
        // This runs under the client lock, so it cannot overlap other synchronized calls on the
        // singleton.
        CCAuditListRequest ccRequestListRequest = new CCAuditListRequest(getRoomId(), callback);
    }

    public void setCCChatListener(CCChatListener chatListener) {
        Tools.log(TAG, "setCCChatListener");
        this.chatListener = chatListener;
    }

    /**
     * 发送公屏消息
     */
    public void sendMsg(String msg) {
        // A gag refusal is only printed unless a chat listener has been set, in which case its
        // message is passed to onError.
        try {
            Tools.log(TAG, "sendMsg");
            checkChatAllowed();
            CCSocketManager.getInstance().socketsendMsg(msg);
        } catch (CCSdkException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送私聊消息
     */
    public void sendPrivateMsg(String msg, CCUser user) {
        try {
            Tools.log(TAG, "sendMsg");
            checkChatAllowed();
            // The target user must not be null. JSON errors from building the private message are
            // reported the same way as gag refusals.
            CCSocketManager.getInstance().socketPrivateSendMsg(msg, roleName(getRole()), getUserIdInPusher(), getUserName(), user.getUserName(), user.getUserId());
        } catch (CCSdkException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送图片消息
     */
    public void sendPic(String path) {
        try {
            Tools.log(TAG, "sendPic");
            checkChatAllowed();
            CCSocketManager.getInstance().socketsendMsg(transformPicMsg(path));
        } catch (CCSdkException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送图片私聊消息
     */
    public void sendPrivatePic(String path, CCUser user) {
        try {
            Tools.log(TAG, "sendPrivatePic");
            checkChatAllowed();
            CCAtlasClient myCCAtlasClient = getInstance();
            CCSocketManager.getInstance().socketPrivateSendMsg(transformPicMsg(path), roleName(getRole()), myCCAtlasClient.getUserIdInPusher(), myCCAtlasClient.getUserName(), user.getUserName(), user.getUserId());
        } catch (CCSdkException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 图片处理
     */
    public String transformPicMsg(String path) {
        // The path is wrapped as a marker, e.g. "a.jpg" becomes "[img_a.jpg]", and sent through
        // the same channel as text.
        return "[img_" + path + "]";
    }

    /**
     * 发送消息检测
     */
    private void checkChatAllowed() throws CCSdkException {
        // Only role 1 is checked here; any other role passes even when the room or the user is
        // gagged.
        if (getRole() == 1) {
            if ((isRoomGag() || isGag())) {
                throw new CCSdkException(Tools.getString(R.string.cc_chat_error_tip));
            }
        }
    }

    public boolean isRoomGag() {
        Tools.log(TAG, "isRoomGag");
        // This needs a non-null interact bean; it is not checked here.
        return !getInteractBean().isAollowChat();
    }

    public boolean isGag() {
        Tools.log(TAG, "isGag");
        // Roles 0 and 4 are never reported as individually gagged, whatever their user setting
        // says.
        return (getRole() != 0 && getRole() != 4) && !getInteractBean().getUserSetting().isAllowChat();
    }

    /**
     * 全体禁言
     */
    public void gagAll(CCChatCallBack<Void> callBack) {
        allowChat(false, callBack);
    }

    /**
     * 取消全体禁言
     */
    public void cancelGagAll(CCChatCallBack<Void> callBack) {
        allowChat(true, callBack);
    }

    /**
     * 允许讲话
     *
     * @param allowChat true 表示所有人讲话 false 全体禁言
     */
    public void allowChat(boolean allowChat, final CCChatCallBack<Void> callBack) {
        // && binds tighter than ||, so this fails when the role is neither 0 nor 4, or when either
        // the account id or the room id is empty.
        if (role != 0 && role != 4
                || TextUtils.isEmpty(getAccountId()) || TextUtils.isEmpty(getRoomId())) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
            return;
        }

        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // The flag travels as a string, so false is posted as "false".
        params.put("allow_chat", String.valueOf(allowChat));
        postRoomConfig(params, callBack);
    }

    /**
     * 改变开启音频
     *
     * @param isAllow true表示开启，false表示关闭
     */
    public void changeRoomAudioState(boolean isAllow, CCChatCallBack<Void> callBack) {
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("allow_audio", String.valueOf(isAllow));
        postRoomConfig(params, callBack);
    }

    /**
     * 全体下麦
     */
    public void allKickDownMai(CCChatCallBack<Void> callBack) {
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        params.put("allow_speak", String.valueOf(false));
        postRoomConfig(params, callBack);
    }

    /**
     * 改变学生码率
     */
    public void changeRoomStudentBitrate(int bitrate, CCChatCallBack<Void> callBack) {
        // Live rooms are refused before the role check, so even roles 0 and 4 get the
        // not-supported message there.
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else if (role == 0 || role == 4) {
            Map<String, Object> params = new ConcurrentHashMap<String, Object>();
            params.put("talker_bitrate", String.valueOf(bitrate));
            postRoomConfig(params, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        }
    }

    /**
     * 改变老师码率 设置码率
     */
    public void changeRoomTeacherBitrate(int bitrate, CCChatCallBack<Void> callBack) {
        // This follows the same order as the student bitrate: live rooms are rejected first, then
        // only roles 0 and 4 may post.
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else if (getRole() == 0 || getRole() == 4) {
            Map<String, Object> params = new ConcurrentHashMap<String, Object>();
            params.put("publisher_bitrate", String.valueOf(bitrate));
            postRoomConfig(params, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        }
    }

    /**
     * 设置视频流模式
     */
    public boolean setMediaMode(int mode, CCChatCallBack<Void> back) {
        // Both refusals return false as well as calling back, so callers can branch without
        // waiting for the callback.
        if (isRoomLive()) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_not_support));
            return false;
        }
        if (role != 0 && role != 4) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            return false;
        }
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // Mode 0 is sent as "2" and every other mode as "1", so only 0 selects the alternative.
        params.put("video_mode", mode == 0 ? "2" : "1");
        postRoomConfig(params, back);
        return true;
    }

    public boolean setLianmaiMode(int mode, CCChatCallBack<Void> back) {
        if (isRoomLive()) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_not_support));
            return false;
        }
        if (role != 0 && role != 4) {
            if (back != null)
                back.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            return false;
        }
        Map<String, Object> params = new ConcurrentHashMap<String, Object>();
        // The mapping is 0 → "2", 1 → "1", and any other value → "3". Out-of-range modes therefore
        // fall into the third class type instead of being rejected.
        params.put("classtype", mode == 0 ? "2" : (mode == 1 ? "1" : "3"));
        postRoomConfig(params, back);
        return true;
    }

    /**
     * 请求房间配置
     */
    private void postRoomConfig(Map<String, Object> params, final CCChatCallBack<Void> callBack) {
        // These two keys are written into the caller's map after its own entries, overwriting any
        // same-named keys, so every room-config post carries the account and room.
        params.put("userid", getAccountId());
        params.put("live_roomid", getRoomId());
        CCMapRequest roomSetRequest = new CCMapRequest(params, new CCRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != callBack) {
                    callBack.onFailure(msg);
                }
            }
        });
    }

    /**
     * 查询分组信息
     */
    public void queryGroup(final CCAtlasCallBack<CCGroupBean> callback) {
        // The callback is invoked without a null check on these early returns, so it must not be
        // null.
        if (interactBean == null) {
            callback.onFailure(100001, "mInteractBean==null");
            return;
        }
        // A missing group config and a status of 0 are both treated as grouping not yet started.
        if (interactBean.getGroupConfig() == null || interactBean.getGroupConfig().getStatus() == 0) {
            callback.onFailure(100001, "Group not started");
            return;
        }

        queryGroupRequest = new CCQueryGroupRequest(mRoomId, new CCRequestCallback<CCGroupBean>() {
            @Override
            public void onSuccess(CCGroupBean response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 请求助教进分组
     */
    public void requestGroupHelp(String roomId, String sessionId, String groupId, CCRequestCallback callback) {
        CCRequestHelpRequest ccRequestHelpRequest = new CCRequestHelpRequest(roomId, sessionId, groupId, callback);
    }

    /**
     * 取消请求助教进分组
     */
    public void cancelGroupHelp(String roomId, String groupId, CCRequestCallback callback) {
        CCCancelHelpRequest ccCancelHelpRequest = new CCCancelHelpRequest(roomId, groupId, callback);
    }

    /**
     * 离开分组
     */
    public void exitGroup(final CCAtlasCallBack<Object> callback) {
        CCExitGroupRequest ccExitGroupRequest = new CCExitGroupRequest(mRoomId, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    // 使用当前房间ID加入
    @Deprecated
    public void join(String userId, String userName, String userRole, boolean enableVideo,
            CCAtlasCallBack<CCInteractBean> callback) {
        // The stored room id is reused, so a join through this overload targets whatever room was
        // set last.
        join(mRoomId, userId, userName, userRole, enableVideo, callback);
    }

    // 废除此接口
    @Deprecated
    public synchronized void unpublish(final CCAtlasCallBack<Void> callback) {
        // For role 0 in a live room, the live stop must succeed before the local publish is
        // undone. liveStopped records which way it went. With a null callback nothing is
        // unpublished in any branch.
        if (role == 0) {
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        if (callback != null) {
                            liveStopped = true;
                            unLocalPublish(callback);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            liveStopped = false;
                            callback.onFailure(code, msg);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    unLocalPublish(callback);
                }
            }
        } else {
            if (callback != null) {
                unLocalPublish(callback);
            }
        }
    }

    // 废除此接口
    @Deprecated
    public synchronized void unLocalPublish(CCAtlasCallBack<Void> callback) {
        unPublish(callback);
    }
    @Deprecated
    public boolean isAuditorGag(String accountId) {
        // auditorGagList must be assigned before this is called.
        return auditorGagList.contains(accountId);
    }

    // 废除此接口
    @Deprecated
    public void setSubscribeRemoteStreams() {
        // mAllRemoteStreams must be non-null here, because its size is logged.
        Tools.log("AltasLiveManager", " 获取可以被订阅的流集合" + mAllRemoteStreams.size());
    }

    // 废除此接口
    @Deprecated
    public void releaseDocListener() {
        docSyncListener = null;
        doubleTeacherDocListener = null;
    }

    // 废除此接口
    @Deprecated
    public void setOnUserRoomStatus(OnUserRoomStatus listener) {
        userRoomStatusListener = listener;
    }

    // 废除此接口
    @Deprecated
    public void setRoomBroadcastListener(OnRoomBroadcastListener listener) {
        roomBroadcastListener = listener;
    }

	@Deprecated
	public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener)
	{
		this.doubleTeacherIsDrawListener = doubleTeacherIsDrawListener;
	}

	@Deprecated
	public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener)
	{
		this.doubleTeacherListener = doubleTeacherListener;
	}

	/**
	 * 设置更新自定义状态的回调
	 */
	public void setUpdateCustomStatus(CustomCallback updateCustomStatusCallBack)
	{
		this.customCallback = updateCustomStatusCallBack;
	}

	/**
	 * 设置是否为双师课堂
	 */
	@Deprecated
	public void isBarLeyClass(boolean isBarLeyClass)
	{
		this.barLeyClass = isBarLeyClass;
	}

	/**
	 * 清空房间相关的流、用户与状态，并释放推送和 IM 连接
	 */
	@Deprecated
	public void changeDomainRelease()
	{
		// All stream lists and gag state are cleared before roomContext and interactBean are
		// nulled, and the socket and IM connections are released last.
		mNotifyRemoteStreams.clear();
		pendingStreams.clear();
		cachedStreams.clear();
		mSubableRemoteStreams.clear();
		mAllRemoteStreams.clear();
		roomContext = null;
		interactBean = null;
		auditorGagList.clear();
		CCSocketManager.getInstance().release();
		ImManager.getInstance().release();
	}

	@Deprecated
	public String getCameraStreamId()
	{
		// This always returns an empty string.
		return "";
	}

	@Deprecated
	public void createLocalStream(Context context, int type, boolean isMobile) throws StreamException
	{
		createLocalStream(type);
	}

	/**
	 * 设置摄像头前后置
	 */
	public boolean setCameraType(boolean frontCamera)
	{
		PatchProxyResult accessDispatchResult = PatchProxy.proxy(new Object[]{new Byte(frontCamera ? (byte) 1 : (byte) 0) } , this, changeQuickRedirect, false, 277, new Class[]{Boolean.TYPE }, Boolean.TYPE );
		if (accessDispatchResult.isSupported)
		{
			return (Boolean ) accessDispatchResult.result;
		}
		return liveManager != null ? liveManager.setCameraType(frontCamera) : false ;
	}

	/**
	 * 设置本地的预览视频是否需要镜像。
	 *
	 * @param isMirror    值为 true 代表开启镜像，值为 false 代表取消镜像。
	 */
	@Deprecated
	public void setMirror(SurfaceView surfaceView, boolean isMirror) throws StreamException
	{
		setLocalVideoMirror(isMirror);
	}

	/**
	 * 开始本地预览。
	 */
	@Deprecated
	public void attachLocalCameraStram(SurfaceView surfaceView) throws StreamException
	{
		// The surfaceView is ignored; the preview always starts with mode 2 on the stored context.
		startPreview(context, 2);
	}

	/**
	 * 停止本地预览。
	 */
	@Deprecated
	public void detachLocalCameraStram(SurfaceView surfaceView) throws StreamException
	{
		stopPreview();
	}

	@Deprecated
	public void closeLocalCameraStream()
	{
		reset();
	}

	@Deprecated
	public void switchCamera(CCAtlasCallBack<Boolean> callback)
	{
		switchCamera();
	}

	/**
	 * 直播已开始时，为角色 0 或 4 切换到推流并更新上麦状态
	 */
	@Deprecated
	public void switchOnPublish(final CCAtlasCallBack<Void> callback)
	{
		getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(CCStartBean ccStartBean) {
				handleLiveStatus(ccStartBean);
			}

			public void handleLiveStatus(CCStartBean bean)
			{
				if (!PatchProxy.proxy(new Object[]{ bean} , this, changeQuickRedirect, false, 535, new Class[]{CCStartBean.class} , Void.TYPE).isSupported) {

					try {
						// Only a started live session triggers anything; when getStart() is false,
						// or the role is neither 0 nor 4, the callback is never invoked, neither
						// success nor failure.
						if (bean.getStart()) {
							if (role == 0 || role == 4) {

								// The configured resolution is re-applied before reporting, so the
								// server receives the bitrate and frame rate currently held in
								// mVideoBitrate, mAudioBitrate and frameRate.
								setResolution(mResolution);
								// The report passes a null callback, so its result is not
								// observed; the speak-status update below runs regardless of
								// whether this report succeeds.
								apiService.reportStreamPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
										String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, frameRate,
										System.currentTimeMillis(), null);
								// 更新上麦状态
								assistantUpdateSpeakStatus(interactBean.getUserId(),
										interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void onSuccess(Void aVoid) {
												handleSuccess(aVoid);
											}

											public void handleSuccess(Void aVoid)
											{
												if (!PatchProxy.proxy(new Object[]{ aVoid} , this, changeQuickRedirect, false, 536, new Class[]{Void.class} , Void.TYPE).isSupported) {

													if (callback != null) {
														callback.onSuccess(null);
													}
												}
											}

											// A failed speak-status update is silently dropped and
											// the caller's callback never fires.
											@Override
											public void onFailure(int code, String msg) {
											}
										});
								// liveStopped is set to true synchronously, before the
								// speak-status request completes, so it reflects that the request
								// was issued, not that it succeeded.
								liveStopped = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// A failure to fetch the live status is ignored, so the caller's callback is never
			// invoked in that case either.
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	@Deprecated
	public synchronized void publish(boolean isMobile, CCAtlasCallBack<Void> callback)
	{
		publish(callback);
	}

	@Deprecated
	public synchronized void switchSpeakUnpublish(CCAtlasCallBack<Void> callback)
	{
		// The resolution is re-applied before reporting so the reported video bitrate matches the
		// current setting.
		setResolution(mResolution);
		// liveStopped is cleared before the report is sent, and success is notified immediately
		// without waiting for the server, because the report uses a null callback.
		liveStopped = false;
		apiService.reportSpeakUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
				String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, System.currentTimeMillis(), null);
		notifySuccess(callback, null);
	}

	/**
	 * 停止本地推流
	 */
	@Deprecated
	public synchronized void StreamExceptionUnpublish(CCAtlasCallBack<Void> callback)
	{
		// Unpublishing is skipped entirely when the room is not live; in that case the callback is
		// never called.
		if (!isRoomLive())
		{
			return;
		}
		unLocalPublish(new CCAtlasCallBack<Void>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(Void aVoid) {
				handleUnpublishResult(aVoid);
			}

			public void handleUnpublishResult(Void aVoid)
			{
				if (PatchProxy.proxy(new Object[]{ aVoid} , this, changeQuickRedirect, false, 537, new Class[]{Void.class} , Void.TYPE).isSupported) {
					return;
				}
				if (callback != null)
				{
					callback.onSuccess(null);
				}
				Tools.log("CCAtlasClient", "---->onSuccess: StreamExceptionUnpublish");
			}

			@Override
			public void onFailure(int code, String msg)
			{
				// The failure path only logs; the caller's callback receives no failure notice.
				if (PatchProxy.proxy(new Object[]{ new Integer(code), msg} , this, changeQuickRedirect, false, 538, new Class[]{Integer.TYPE, String.class} , Void.TYPE).isSupported) {
					return;
				}
				Tools.log("CCAtlasClient", "---->onFailure: StreamExceptionUnpublish");
			}
		});

	}

	/**
	 * 获取举手学生的上麦状态
	 */
	@Deprecated
	public int getSpeakStatus()
	{
		return speakStatus;
	}

	@Deprecated
	public void getRegion(CCStream stream, final CCAtlasCallBack<String> callback)
	{
		// Only the null check runs; for a non-null stream the callback is never invoked.
		ObjectHelper.requireNonNull(stream, "stream == null");
	}

	@Deprecated
	public void pauseAudio(CCStream stream, CCAtlasCallBack<Void> callback) {
		pauseAudio(stream);
	}

	@Deprecated
	public void playAudio(CCStream stream, CCAtlasCallBack<Void> callback) {
		playAudio(stream);
	}

	@Deprecated
	public void pauseVideo(CCStream stream, CCAtlasCallBack<Void> callback) {
		pauseVideo(stream);
	}

	@Deprecated
	public void playVideo(CCStream stream, CCAtlasCallBack<Void> callback) {
		playVideo(stream);
	}

	@Deprecated
	public void getConnectionSubStats(CCStream stream,
									  final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
		// The loop matches subscriptions by stream id but takes no action on a match and never
		// calls the callback. A null stream throws a NullPointerException only when at least one
		// subscription exists.
		if (subscriptions.size() > 0) {
			for (int i = 0; i < subscriptions.size(); i++) {
				if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
				}
			}
		}
	}

	@Deprecated
	public String getLocalStreamId()
	{
		return "";
	}

	@Deprecated
	/**
	 * 学生管理-设置学生的音频增益
	 */
	public void setTalkerAudio(int level)
	{
		// Returns without a request when no room has been joined, since both the user id and room
		// id come from interactBean.
		if (interactBean == null) return;
		apiService.updateTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), level, new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
			}

			@Override
			public void onFailure(EasyCall call, Throwable t) {
			}
		});
	}

	@Deprecated
	public void recordStart(final CCAtlasCallBack<Void> callback) {
		// With no live id cached, one is fetched first and the record request is chained from that
		// response; the early return keeps the direct path below from running with a null id.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					// The patch check guards only the try statement that follows, since the if
					// statement has no braces.
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 539, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						// A missing "liveid" field makes optString return an empty string, and
						// that value is still passed on to startRecord.
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.startRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 540, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								String json = response.string();
								try {
									// The body is parsed only to validate it; any parse error is
									// reported to the caller as failure code 1004.
									ParseUtil.getJsonObj(json);
									notifySuccess(callback, null);
								} catch (Exception e) {
									notifyFailure(1004, e.getMessage(), callback);
								}
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 541, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						// The call is kept in pendingCalls, presumably so it can be tracked later;
						// the list is appended to here and never pruned.
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				// A failed live-id request is dropped without notifying the caller.
				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.startRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 544, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 545, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordEnd(final CCAtlasCallBack<Void> callback) {
		// This follows the same two-path flow as recordStart: the live id is fetched first when
		// none is cached.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 546, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.endRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 547, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								// The response body is read but not validated, so any HTTP
								// response counts as success, unlike start, pause and resume.
								response.string();
								notifySuccess(callback, null);
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 548, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.endRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 549, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				response.string();
				notifySuccess(callback, null);
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 550, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordPause(final CCAtlasCallBack<Void> callback) {
		// This follows the same two-path flow as recordStart, including silent drops when the
		// live-id request fails.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 551, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.pauseRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 552, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								String json = response.string();
								try {
									ParseUtil.getJsonObj(json);
									notifySuccess(callback, null);
								} catch (Exception e) {
									notifyFailure(1004, e.getMessage(), callback);
								}
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 553, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 554, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 555, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordResume(final CCAtlasCallBack<Void> callback) {
		// Unlike the other record calls, resume never fetches a missing live id, so a null id is
		// passed straight to resumeRecord.
		EasyCall call = apiService.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 556, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 557, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	/**
	 * 获取房间在线用户列表，没有房间信息时返回 null
	 */
	@Deprecated
	public ArrayList<CCUser> getRoomUserList()
	{
		// The volatile roomContext is read twice; if it is nulled between the check and the use,
		// as changeDomainRelease does, a NullPointerException can result.
		if (roomContext == null)
		{
			return null;
		}
		return roomContext.getOnLineUsers();
	}

    @Deprecated
    public String getVideoZoom(){
        checkInit();
		if (null == interactBean) return accountId;
        String videZoom = interactBean.getVideZoom();
        if (null != roomContext && null != roomContext.getOnLineUsers() && !Objects.equals(videZoom, "")) {
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getStreamId().equals(videZoom)) {
                    return user.getUserId();
                }
            }
        }
        return null;
    }

    @Deprecated
    public void getPlayerVideoUrl(String userId,CCAtlasCallBack<String> callBack){
        apiService
                .requestPlayUrl(accountId,
                        userId,
                        new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                    	// When a hot patch is registered for index 558, the patch runs in place of
                    	// this body and the method returns at once. Every proxied method has its
                    	// own index, so indexes must stay unique when methods are added or moved.
                    	if(PatchProxy.proxy(new Object[]{easyCall,easyResponse},this,changeQuickRedirect,false,558,new Class[]{EasyCall.class,EasyResponse.class},Void.TYPE).isSupported){return;}
                        String result = easyResponse.string();
                        try {
                            JSONObject obj = ParseUtil.getJsonObj(result);
                            JSONObject object = obj.getJSONObject("data");
                            // Stays null when app_playurl is absent or JSON null, and the callback
                            // gets null as the URL.
                            String flvUrl = null;
                            if(!object.isNull("app_playurl")){
                                flvUrl = object.getString("app_playurl");
                            }
                            notifySuccess(callBack, flvUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (ApiException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall easyCall, Throwable throwable) {
                    	if(PatchProxy.proxy(new Object[]{easyCall,throwable},this,changeQuickRedirect,false,559,new Class[]{EasyCall.class,Throwable.class},Void.TYPE).isSupported){return;}
                        // Network failures are only logged; the caller's callback gets no result.
                        Tools.log("CCAtlasClient", "onFailure: " + throwable.getMessage());
                    }
                });
    }

    @Deprecated
    public void streamServerReConnect(final CCAtlasCallBack<String> callback){
        if (platform == 1) {
            notifySuccess(callback, "otherLive");
            return;
        }
        // Removes from the end so each removal leaves the indexes still to be visited unchanged.
        // On a copy-on-write list every removal copies the backing array.
        if (mAllRemoteStreams != null){
            for(int i = remoteStreams.size() - 1;i >= 0;i--){
                remoteStreams.remove(i);
            }
        }
        // The task runs 100 ms later on the Timer's own thread, so the token callbacks below run
        // off the caller's thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run(){
            	if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,560,new Class[0],Void.TYPE).isSupported){return;}
                // If interactBean is null when the timer fires, no token is requested and the
                // callback is never called.
                if (interactBean != null) {
                    createToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            notifySuccess((String) result);
                        }

						public void notifySuccess(String token) {
							if(PatchProxy.proxy(new Object[]{token},this,changeQuickRedirect,false,561,new Class[]{String.class},Void.TYPE).isSupported){return;}
							// All stream lists and roomContext are emptied before the caller is
							// told of success, so the caller starts from a blank room state.
							reset();
                            CCAtlasClient.this.mNotifyRemoteStreams.clear();
                            pendingStreams.clear();
                            cachedStreams.clear();
                            CCAtlasClient.this.mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            remoteStreams.clear();
                            roomContext = null;
                            CCAtlasClient.this.notifySuccess(callback, token);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        	if(PatchProxy.proxy(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,562,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){return;}
                            // Token errors always reach the caller as code 1004, whatever the
                            // cause.
                            notifyFailure(1004,msg, callback);
                        }
                    });
                }
            }
        };
        timer.schedule(task,100);
    }

    @Deprecated
    private void createToken(String region, int role, String mobile, final CCAtlasCallBack<String> callback){
        ObjectHelper.requireNonNull(region, "region == null");
        EasyCall token = apiService.requestToken(interactBean.getRoom().getRoomId(), accountId, region, role, mobile, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
            	if(PatchProxy.proxy(new Object[]{easyCall,easyResponse},this,changeQuickRedirect,false,563,new Class[]{EasyCall.class,EasyResponse.class},Void.TYPE).isSupported){return;}
                String result = easyResponse.string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.getString("result");
                    // Any result other than "OK" is reported as 1004 with the get-token error
                    // text. The response is logged after this check either way.
                    if(!resultStr.equals("OK")){
                        notifyFailure(1004, Tools.getString(R.string.cc_error_get_token), callback);
                    }

                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + easyResponse.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable throwable) {
            	if(PatchProxy.proxy(new Object[]{easyCall,throwable},this,changeQuickRedirect,false,564,new Class[]{EasyCall.class,Throwable.class},Void.TYPE).isSupported){return;}
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + throwable.getMessage());
                notifyFailure(1004, throwable.getMessage(),callback);
            }

        });
        // The call is kept in pendingCalls so it can be reached after this method returns.
        pendingCalls.add(token);
    }

    @Deprecated
    public SurfaceView setSubRender(SurfaceView initBigGround,CCStream stream) {
        // The passed SurfaceView is not used; the render comes from the client's own context with
        // mode 2.
        return setSubRender(context, stream, 2);
    }

    @Deprecated
 	public void mediaSwitchAudioUserid(final boolean bo,String userId,final int userRole,final CCAtlasCallBack<String> callback){
 		// The request expects the flag as the text "true" or "false", not as a boolean.
 		String isAudioSwitch = bo ? "true" : "false";
 		String role = ParseUtil.parseRole(userRole);
 		new CCMediaSwitchAudioRequest(getRoomId(),
 				userId, interactBean.getLiveId(), true,isAudioSwitch,
 				role, roleName(this.role),
 				new CCRequestCallback() {
 					public static ChangeQuickRedirect changeQuickRedirect;

 					@Override
 					public void onSuccess(Object resultData) {
 						notifySuccess((String) resultData);
 					}

 					public void notifySuccess(String resultData) {
 						if(PatchProxy.proxy(new Object[]{resultData},this,changeQuickRedirect,false,565,new Class[]{String.class},Void.TYPE).isSupported){return;}
 						if (callback != null){
							// Success hands the caller null, not the server's result data.
							callback.onSuccess(null);
						}
 					}

 					@Override
 					public void onFailure(int errorCode, String errorMsg) {
 						if(PatchProxy.proxy(new Object[]{new Integer(errorCode),errorMsg},this,changeQuickRedirect,false,566,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){return;}
 						if (callback != null) {
 							callback.onFailure(1004, errorMsg);
 						}
 					}
 				});
	}

	@Deprecated
    public void createLocalStream(int videoView) {
        try {
            // Only roles 1 and 3 get their local media turned off here.
            if (interactBean != null && (role == 1 || role == 3)) {
                // A videoView of 0 means start without video. The second argument of
                // updateMediaSetting is 1 for video and 0 for audio, matching the socket toggle
                // sent next.
                if (videoView == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }

                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }

                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getHuoDePlatform(){
        return platform;
    }

    @Deprecated
	public void enableVideoNotUpdate(boolean notVideoUpdate){
		// Local video is disabled whatever the argument is; the flag only decides whether the
		// change is recorded and broadcast.
		if (liveManager != null) {
			liveManager.enableLocalVideo(false);
		}
		// This sets audioMuting, not a video field.
		audioMuting = true;
        if (notVideoUpdate) {
            updateMediaSetting(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
	}

	@Deprecated
	public void enableAudioNotUpdate(boolean open){
		// Local audio is disabled whatever the argument is; open only decides whether the change
		// is recorded and sent over the socket.
		if (liveManager != null) {
			liveManager.enableLocalAudio(false);
		}
		audioNotUpdate = true;
        if (open) {
            updateMediaSetting(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
	}


    @Deprecated
    public void enableLocalVideo(){
        if(liveManager!=null){
            liveManager.enableLocalVideo(true);
        }
    }

    @Deprecated
    public void disableLocalVideo(){
        if(liveManager!=null){
            liveManager.enableLocalVideo(false);
        }
    }

    @Deprecated
    public void switchSpeak() {
        // This does nothing unless the room is live and the assistant switch equals 1.
        if (!isRoomLive() || getInteractBean().getAssistantSwitch() != 1) return;
        for (final CCUser currentUser : roomContext.getOnLineUsers()) {
            if (currentUser.getUserId().equals(interactBean.getUserId())) {
                // 老师（角色0）与助教（角色4）之间切换主讲
                if (currentUser.getUserRole() == 0) {
                    // With lianmai status 3 the user's own stream is stopped first, then speak is
                    // revoked from every other role 4 user. With any other status, every other
                    // speaker is reset instead.
                    if (currentUser.getLianmaiStatus() == 3) {
                        stopSpeakStream(currentUser.getUserId(), new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,587,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                for (CCUser user : roomContext.getOnLineUsers()) {
                                    if (!user.getUserId().equals(currentUser.getUserId())) {
                                        if (user.getUserRole() == 4) {
                                            revokeSpeak(user.getUserId(), null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        resetOtherSpeakers(currentUser);
                    }
                } else if (currentUser.getUserRole() == 4) {
                    // Mirror of the teacher branch: the assistant closes its own stream, then
                    // speak is revoked from every other role 0 user.
                    if (currentUser.getLianmaiStatus() == 3) {
                        closeSpeakStream(currentUser.getUserId(), new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void)result);
                            }

                            public void handleSuccess(Void result) {
                                if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,588,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                for (CCUser user : roomContext.getOnLineUsers()) {
                                    if (!user.getUserId().equals(currentUser.getUserId())) {
                                        if (user.getUserRole() == 0) {
                                            revokeSpeak(user.getUserId(), null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        resetOtherSpeakers(currentUser);
                    }
                }
            }
        }
    }

    @Deprecated
    private void resetOtherSpeakers(final CCUser currentUser) {
        for (final CCUser user : roomContext.getOnLineUsers()) {
            if (!user.getUserId().equals(currentUser.getUserId())) {
                if (user.getUserRole() == 0) {
                    stopSpeakStream(user.getUserId(), new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void)result);
                        }

                        public void handleSuccess(Void result) {
                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,589,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                            // On platform 1 the resolution is applied again and the aid is
                            // reported as the stream id. Platform 2 reports the Zego stream id
                            // instead. Any other platform publishes directly and does not notify
                            // speakSwitchListener.
                            if (platform == 1) {
                                setResolution(mResolution);
                                // The report uses the current video bitrate, the shared audio
                                // bitrate and the frame rate, stamped with the current time in
                                // milliseconds.
                                apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), mVideoBitrate,
                                        mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void)result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,590,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                        // The listener is only told after the server accepts the
                                        // speak status of "1".
                                        if (speakSwitchListener != null) {
                                            speakSwitchListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                if (platform == 2) {
                                    apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                            interactBean.getZegoStreamId(), mVideoBitrate,
                                            mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                    assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void)result);
                                        }

                                        public void handleSuccess(Void result) {
                                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,591,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                            if (speakSwitchListener != null) {
                                                speakSwitchListener.OnSwitchSpeakOn();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                } else {
                                    publish(new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void) result);
                                        }

                                        public void handleSuccess(Void result) {

                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                } else if (user.getUserRole() == 4) {
                    closeSpeakStream(user.getUserId(), new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void)result);
                        }

                        public void handleSuccess(Void result) {
                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,592,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                            // Same platform split as the role 0 branch above: platform 1 reports
                            // the aid, platform 2 the Zego stream id, and other platforms publish.
                            if (platform == 1) {
                                setResolution(mResolution);
                                apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), mVideoBitrate,
                                        mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void)result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,593,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                        if (speakSwitchListener != null) {
                                            speakSwitchListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                if (platform == 2) {
                                    apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                            interactBean.getZegoStreamId(), mVideoBitrate,
                                            mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                    assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void)result);
                                        }

                                        public void handleSuccess(Void result) {
                                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,594,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                            if (speakSwitchListener != null) {
                                                speakSwitchListener.OnSwitchSpeakOn();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                } else {
                                    publish(new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void) result);
                                        }

                                        public void handleSuccess(Void result) {

                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }
    }
    private String areaCode;

    @Deprecated
    public void setPlayViewModeFit(boolean fit) {
    }

    // listener 监听
    @Deprecated
    public void setOnAtlasServerListener(OnAtlasServerListener onAtlasServerListener) {
    }

    @Deprecated
    public void setOnDocViewListener(OnDocViewListener onDocViewListener) {
    }

    @Deprecated
    public void setOnStreamNetStatsListener(OnStreamNetStatsListener onStreamNetStatsListener) {
    }

    @Deprecated
    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener onMediaModeUpdateListener) {
    }

    @Deprecated
    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener onTemplateTypeUpdateListener) {
    }

    @Deprecated
    public void setOnPublishStreamErrListener(OnPublishStreamErrListener onPublishStreamErrListener) {
    }

    @Deprecated
    public void setOnStreamStatsListener(OnStreamStatsListener onStreamStatsListener) {
    }

    @Deprecated
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener onGetVoiceVolumeListener) {
    }

    @Deprecated
    private void closeSpeakStream(String streamId,
            final CCAtlasCallBack<Void> callBack) {
        // A null streamId means the caller's own stream, so the user id is sent in its place.
        apiService.closeSpeak(streamId == null ? interactBean.getUserId() : streamId,
                interactBean.getRoom().getRoomId(), new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        // A method-level patch takes over the callback when isSupported is true.
                        // The numbers 597 and 598 identify this pair of callbacks to the patch
                        // system.
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 597,
                                new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                            return;
                        }
                        // The speak-off follow-up below runs only when a callback was given. With
                        // a null callBack the server request still goes out, but no local state
                        // changes.
                        if (callBack != null) {
                            notifySuccess(callBack, null);
                            // Platform 1 sends the aid as the stream identifier and restores the
                            // saved resolution first. Platform 2 sends the Zego stream id. Any
                            // other platform only unpublishes locally and sends no notify.
                            if (platform == 1) {
                                setResolution(mResolution);
                                // The notify carries the current video bitrate, the static audio
                                // bitrate (50 unless changed) and the local time in milliseconds.
                                // The final null means no reply is handled.
                                apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()),
                                        mVideoBitrate,
                                        mAudioBitrate,
                                        System.currentTimeMillis(),
                                        null);
                                if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                            } else if (platform == 2) {
                                apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        interactBean.getZegoStreamId(),
                                        mVideoBitrate,
                                        mAudioBitrate,
                                        System.currentTimeMillis(),
                                        null);
                                if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                            } else {
                                unLocalPublish(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 598,
                                new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifyFailure(1004,
                                    t.getMessage(), callBack);
                        }
                    }
                });
    }

    @Deprecated
    private void stopSpeakStream(String streamId,
                                  final CCAtlasCallBack<Void> callBack) {
        apiService.stopSpeak(streamId == null ? interactBean.getUserId() : streamId,
                interactBean.getRoom().getRoomId(), new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 595,
                                new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifySuccess(callBack, null);
                            if (platform == 1) {
                                // Unlike closeSpeakStream, the local speak-off only happens when
                                // the stopped stream belongs to this user. This is judged by the
                                // stream id containing the user id. Stopping someone else's stream
                                // only reports success.
                                if (streamId != null && streamId.contains(interactBean.getUserId())){
                                    setResolution(mResolution);
                                    apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                            interactBean.getUserId(),
                                            String.valueOf(interactBean.getAid()),
                                            mVideoBitrate,
                                            mAudioBitrate,
                                            System.currentTimeMillis(),
                                            null);
                                    if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                                }
                            } else if (platform == 2) {
                                if (streamId != null && streamId.contains(interactBean.getUserId())) {
                                    apiService.notifySpeakOff(interactBean.getRoom().getRoomId(),
                                            interactBean.getUserId(),
                                            interactBean.getZegoStreamId(),
                                            mVideoBitrate,
                                            mAudioBitrate,
                                            System.currentTimeMillis(),
                                            null);
                                    if (speakSwitchListener != null) speakSwitchListener.OnSwitchSpeakOff();
                                }
                            } else {
                                unLocalPublish(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 596,
                                new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (callBack != null) {
                            notifyFailure(1004,
                                    t.getMessage(), callBack);
                        }
                    }
                });
    }


    @Deprecated
    private void reset() {
    }

    /**
     * 助教更新发言权限
     */
    public void assistantUpdateSpeakStatus(String roomId, String userId, String targetId, String permission, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, targetId, permission, callBack}, this, changeQuickRedirect, false, 278,
                new Class[]{String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        apiService.updateSpeakStatus(roomId, userId, targetId, permission, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 599,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    // On success the callback is called directly rather than through
                    // notifySuccess. A failure is not reported to the caller at all.
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
            }
        });
    }

    @Deprecated
    private void revokeSpeak(String streamId,
            final CCAtlasCallBack<Void> callBack) {
        apiService.revokeSpeak(streamId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 600,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    notifySuccess(callBack, null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 601,
                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    notifyFailure(1004,
                            t.getMessage(), callBack);
                }
            }
        });
    }



    /**主动更新
     * @param timestamp
     */
    @Deprecated
    public void dealUserSync(long timestamp ) {
        JSONObject socketObject = new JSONObject();
        JSONObject msgObject = new JSONObject();
        try {
            // Both sync messages share one envelope: "time" is the send time in milliseconds,
            // "type" names the sync kind, and "data" holds the payload.
            socketObject.put("time", System.currentTimeMillis());
            socketObject.put("type", "list_sync");
            // getInteractBean() is read before the null check on interactBean below, so the check
            // only guards the publish step.
            msgObject.put("userid", getInteractBean().getUserId());
            msgObject.put("timestamp", timestamp);
            socketObject.put("data", msgObject);
            if(interactBean != null) {
                // The message is published on the room's topic, using the room id of the current
                // interactBean.
                MqttManager.getInstance().publish2(interactBean.getRoom().getRoomId(), socketObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Deprecated
    public void dealDocSync(String userId, String pageData, long timestamp) {
        JSONObject socketObject = new JSONObject();
        JSONObject msgObject = new JSONObject();
        try {
            socketObject.put("time", System.currentTimeMillis());
            socketObject.put("type", "doc_sync");
            msgObject.put("userid", userId);
            msgObject.put("timestamp", timestamp);
            msgObject.put("pageData", pageData);
            socketObject.put("data", msgObject);
            // The page data is forwarded as an opaque string. Its format is set by the sender and
            // the receiving side.
            MqttManager.getInstance().publish2(interactBean.getRoom().getRoomId(), socketObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private String getTime(long time) {
        // The output has hours, minutes and seconds only, in the device's default time zone, with
        // no date. For example, a time of 0 in a UTC zone formats as "00:00:00".
        String hms = "HH:mm:ss";
        // A new SimpleDateFormat is created on each call. That class is not thread-safe, so an
        // instance should not be shared.
        SimpleDateFormat sdf = new SimpleDateFormat(hms);
        return sdf.format(new Date(time));
    }

    @Deprecated
    public void setRegion(String streamId,final CCAtlasCallBack<Void> callBack){
        // Only the first stream whose id matches is used, because of the break after it. If no
        // stream matches, no request is sent and the callback is never called.
        for (SubscribeRemoteStream subStream : mSubableRemoteStreams) {
            if (subStream.getRemoteStream().getStreamId().equals(streamId)){
                EasyCall call = apiService.setRegion(interactBean.getRoom().getRoomId(),
                        accountId, subStream.getRemoteStream().getStreamId(), role,
                        new EasyCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 602,
                                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                                    return;
                                }
                                // callBack is passed on without a null check here, unlike the
                                // speak methods.
                                notifySuccess(callBack, null);
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 603,
                                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                                    return;
                                }
                                notifyFailure(1001, t.getMessage(), callBack);
                            }
                        });
                // The call is kept in pendingCalls so it can be dealt with later, for example
                // cancelled.
                pendingCalls.add(call);
                break;
            }
        }
    }

    @Deprecated
    private void sendReport() {
        // The request is sent from its constructor, so the object is never kept. The "" +
        // concatenation turns the presenter bitrate into a string.
        new CCReportRequest(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                interactBean.getIsp(), areaCode, "" + interactBean.getPresenterBitrate(), SysUtils.getSystemInfo(),
                SocketUrlManager.getInstance().getCurrentUrl(), true, SysUtils.checkAudioPermission(context),
                SysUtils.getVerName(context), roleName(role));
    }

    /**
     * Drops messages whose "msgid" has already been seen. Ids are remembered in the static
     * pendingIds list for the life of the process, and nothing in this class removes them. The
     * method is static synchronized, so checking and then adding an id is atomic across threads. A
     * JSONObject comes back unchanged if it is new or has no "msgid", and as null if its id is a
     * repeat. A JSONArray comes back as a new array of only its unseen or id-less entries, or as
     * null when none remain. Any other type gives null.
     */
    private static synchronized Object filterDuplicateMessages(Object object) {
        // Every non-trivial method starts with this PatchProxy check. When a hot patch is
        // installed for this method's index (279 here), the patch's result is used and the body
        // below is skipped. Each index must stay unique to its method.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 279,
                new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject values = jsonObject.optJSONObject("value");
            // Every element is expected to carry a "value" object. Only that inner object is
            // checked for "msgid", never the outer message.
            if (values.has("msgid")) {
                String msgId = values.optString("msgid");
                if (pendingIds.contains(msgId))
                    return null;
                pendingIds.add(msgId);
            }
            return object;
        } else if (object instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray jsonArray = (JSONArray) object;
            // Order is kept, and a repeat inside the same array is also dropped. For example, ids
            // [a, b, a] with none seen before give [a, b], and a then b are added to pendingIds.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSONObject values = jsonObject.optJSONObject("value");
                if (values.has("msgid")) {
                    String msgId = values.optString("msgid");
                    if (!pendingIds.contains(msgId)) {
                        pendingIds.add(msgId);
                        result.put(jsonObject);
                    }
                } else {
                    result.put(jsonObject);
                }
            }
            // An array that filters down to nothing is returned as null, not as an empty array, so
            // callers test for one value only.
            return result.length() == 0 ? null : result;
        } else {
            return null;
        }

    }

    @Deprecated
    public void getRoomReward(String token, String roomId, final CCAtlasCallBack<String> callBack){
        apiService.getRoomReward(token, roomId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 604,
                        new Class[]{EasyCall.class, EasyResponse.class}, void.class).isSupported) {
                    return;
                }
                // The body is parsed only to check that it is valid JSON. The raw string, not the
                // parsed object, is what goes to the callback.
                String result = response.string();
                try {
                    JSONObject json = new JSONObject(result);
                    callBack.onSuccess(result);
                } catch (JSONException e) {
                    // Invalid JSON is reported as code 1004 with a localized message. callBack is
                    // used here without a null check, while onFailure does check it.
                    callBack.onFailure(1004,  Tools.getString(R.string.cc_error_back_data));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 605,
                        new Class[]{EasyCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) callBack.onFailure(1004, t.getMessage());
            }
        });
    }

    @Deprecated
    public void unMuteLocalStream(){

    }
    @Deprecated
    public void muteLocalStream(){

    }
    /**
     * 注销 回收内存
     */
    @Deprecated
    public void releaseAll() {
        // leave runs before resetState, so the room is left while its state is still in place.
        // Both are null-safe only as far as leave(null) allows.
        leave(null);
        resetState();
    }

    @Deprecated
    public void changeServerDomain(final String domain, final String oldDomain, final String roomId, final CCAtlasCallBack<Void> callBack) {
    }
    @Deprecated
    public void setTimeOut(int connectTimeOut, int readTimeOut, int writeTimeOut) {

    }
    @Deprecated
    public void initSurfaceContext(SurfaceView view) {

    }

    @Deprecated
    public SurfaceView getSurfaceView() {
        return null;
    }
    @Deprecated
    public void reportLogInfo(String log, String errorLog, CCLogRequestCallback<String> callBack) {
    }
    @Deprecated
    public int getRecorderStatus() {
        return 0;
    }
    @Deprecated
    public void setServiceDomain() {
    }
    @Deprecated
    public synchronized void getRoomMsg(String token, CCAtlasCallBack<String> callBack) {
        // The token is the only required argument. The error text names roomId, but the value
        // being checked is the token.
        ObjectHelper.requireNonNull(token, "roomId == null");
        new CCRoomMsgRequest(token, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                    // The request's result is taken to be a String. Any other type would cause a
                    // ClassCastException here.
                    notifySuccess((String) result);
            }

            public void notifySuccess(final String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 292,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // This notifySuccess belongs to the anonymous callback, not the client's own
                // helper. It has its own patch index (292).
                callBack.onSuccess(jsonString);
            }

            @Override
            public void onFailure(int tag, String devMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(tag), devMsg}, this, changeQuickRedirect, false, 293,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callBack.onFailure(tag, devMsg);
            }
        });
    }

    /**
     * cc服务端 异常事件上传发给 上传服务
     * @param ext 拓展字段
     */
    public void errorEventUpload(int code, int subCode, String errorMessage, String ext) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), Integer.valueOf(subCode), errorMessage, ext}, this,
                changeQuickRedirect, false, 280,
                new Class[]{int.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null or empty message is changed to "" so the upload always carries a string. ext is
        // passed on exactly as given.
        errorMessage = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
        // The upload is sent from the constructor, without any result callback, so a failure here
        // is not reported.
        new CCRoomFailedLogUploadRequest(getUserId(), getRoomId(), code, subCode, errorMessage, ext);

    }
}
