package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveExtraListener;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.InteractionOngoingRequest;
import com.bokecc.sdk.mobile.live.core.http.request.impl.LiveDigestDetailRequest;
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
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.callback.BanChatListener;
import com.bokecc.sdk.mobile.live.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.callback.DocPageListener;
import com.bokecc.sdk.mobile.live.callback.LiveEventListener;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.live.component.CoursewareComponent;
import com.bokecc.sdk.mobile.live.live.component.LoginManager;
import com.bokecc.sdk.mobile.live.live.component.QaComponent;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.stream.RtcEventListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclass of DWLive, so it can be passed wherever a DWLive is expected.
 */
public class CCLiveManager extends DWLive {

    private static final String TAG = "CCLiveManager";

    /**
     * Static, so one reference is shared by every caller in the process regardless of which object
     * set it.
     */
    private static CCLiveManager instance;

    /**
     * Time value in milliseconds: 3000 ms is 3 seconds.
     */
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    /**
     * Time value in milliseconds: 1300 ms is 1.3 seconds, shorter than the 3-second default
     * timeout.
     */
    private static final int RETRY_DELAY_MS = 1300;
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context appContext;
    // rtc 连接监听器
    private RTCConnectListener rtcConnectListener;
    private MultiplevoiceBean multiplevoiceBean;
    private long connectStartTime;
    private String viewerName;
    private LiveTimeRequest liveTimeRequest;
    private LiveDigestDetailRequest liveDigestDetailRequest;
    private InteractionConfigure interactionConfigure;
    private LiveDigestInfo digestInfo;
    private LiveDigestBean liveDigestBean;
    /**
     * Volatile so that a value written on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile String announcement;
    private LiveSession liveSession;
    /**
     * Volatile makes only the reference change visible across threads. The list contents are not
     * guarded, so replace the whole list rather than mutating it in place.
     */
    private volatile List<InteractionOngoing> interactionOngoingList;
    private String userToken;
    private String roomId;
    private String userId;
    private RtcCallBack rtcCallBack;
    private String liveId;
    private String currentInteractionId;
    private BaseCallback<PunchAction> punchCallback;
    private RoomInfo roomInfo;
    private LiveInfo liveInfo;
    private LotteryAction lotteryAction;
    private Viewer viewer;
    /**
     * Plain long fields have no volatile, so a write from another thread may not be visible and is
     * not guaranteed atomic on all JVMs.
     */
    private long lastGrabTime;
    private VideoLogo videoLogo;
    private TemplateInfo templateInfo;
    private DocListener docListener;
    private PublishInfo publishInfo;
    private ChatListener chatListener;
    private String backupLine;
    private String currentLine;
    private String defaultLine;
    /**
     * HashMap is not synchronized. Concurrent writers need outside locking.
     */
    private HashMap<String, RoomDocInfo> docInfos;
    private String currentDocId;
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
     * A cancelled Timer rejects any further tasks, so restarting requires a new Timer as well as a
     * new task.
     */
    private Timer roomCountTimer;
    private RoomDocsRequest roomDocsRequest;
    /**
     * A cancelled TimerTask cannot be scheduled again, so a new task object is needed each time
     * the count timer is restarted.
     */
    private TimerTask roomCountTask;
    private LotteryCommitRequest lotteryCommitRequest;
    private DocEngine docEngine;
    private LotteryActionRequest lotteryActionRequest;
    private boolean isInitFinished;
    private PunchViewerRequest punchViewerRequest;
    private String pageDocId;
    private LotteryWinInfoRequest lotteryWinInfoRequest;
    private PageInfo pageInfo;
    private TokenRequest tokenRequest;
    private String groupId;
    private RedPacketRequest redPacketRequest;
    private BaseStreamLib streamLib;
    private RedPacketGrabRequest redPacketGrabRequest;
    private CoursewareComponent coursewareComponent;
    private QaComponent qaComponent;
    /**
     * A CountDownLatch cannot be reset once it reaches zero, so each new wait needs a fresh
     * instance assigned here.
     */
    private CountDownLatch connectLatch;
    private long lastCallTime;
    private RedPacketRankRequest redPacketRankRequest;
    private DWLiveLoginListener loginListener;
    private LoginManager loginManager;
    private LoginInfo loginInfo;
    /**
     * Starts false for every new object. Nothing in the declaration resets it, so once set it
     * stays set unless code clears it.
     */
    private boolean isDestroyed = false;
    /**
     * Final, so every constructor must assign it exactly once. It cannot change after
     * construction.
     */
    private final boolean isSingleton;
    private DWLive.PlayStatus playStatus;
    private int delaySeconds;
    private int viewMode;
    private int docFitMode;
    private boolean isLive;
    private boolean isChatEnabled;
    /**
     * Fixed for the object's lifetime. Anything posted through it runs on whatever looper it was
     * built with.
     */
    private final Handler mainHandler;
    private boolean isPaused;
    private boolean filterRepeatedLottery;
    /**
     * Atomic updates hold only while every thread uses the same instance. Because the field is not
     * final, reassigning it loses that guarantee for anyone still holding the old object.
     */
    private AtomicBoolean isPlaying;
    private long lastEventTime;
    private long heartbeatInterval;
    private int reconnectCount;
    /**
     * These listener fields are final and set once at construction, so they are never null
     * afterwards and cannot be swapped at runtime.
     */
    private final LiveEventListener liveEventListener;
    private final ConnectionListener connectionListener;
    private final DocPageListener docPageListener;
    private final BanChatListener banChatListener;
    private int connectRetryCount;
    // 回调链表
    private List<BaseCallback<String>> stringCallbacks;
    private List<BaseCallback<List<InteractionOngoing>>> interactionCallbacks;
    private final RtcEventListener rtcEventListener;
    private boolean isWaitingLogin;
    private ForegroundCallback.Listener foregroundListener;
}
