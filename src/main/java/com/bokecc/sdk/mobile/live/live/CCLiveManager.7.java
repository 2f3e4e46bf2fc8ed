package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.view.Surface;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.common.chat.LiveCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.other.LiveLineSwitchListener;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.TimeUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.live.component.CoursewareComponent;
import com.bokecc.sdk.mobile.live.live.component.QaComponent;
import com.bokecc.sdk.mobile.live.callback.BanChatListener;
import com.bokecc.sdk.mobile.live.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.callback.DocPageListener;
import com.bokecc.sdk.mobile.live.callback.LiveEventListener;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.session.SocketEventCallback;
import com.bokecc.sdk.mobile.live.session.SocketUrlHelper;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.QaSendErrorBean;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public class CCLiveManager extends DWLive {
    // 直播播放器
    private BaseStreamLib streamManager;
    private QaComponent chatManager;
    private CoursewareComponent chatLoader;
    private String currentLine, pusherUrl, backupPusherUrl; // 直播线路地址，默认线路地址，备用线路地址
    private String currentDocId;
    private int docType;
    private int docFitMode;
    private int docFitMode2;
    private LiveDigestRequest mCCDigestRequest;
    private LiveDigestRequest mCCDigestRequest2;
    private LiveDigestRequest2 mQuestionRequest;
    private RoomDocsRequest mRoomDocRequest;
    private LiveTimeRequest liveTimeRequest;

    private RoomInfo roomInfo;

    private TemplateInfo templateInfo;
    private DWLiveListener liveListener;
    private ChatListener chatListener;
    private DocListener docListener;
    private DocEngine docEngine;
    private boolean isDocPreparing;
    private String roomId;
    private String userId, userToken;
    private String announcement;// 公告
    private Viewer viewer;
    private LiveInfo liveInfo;
    private long heartbeatInterval;
    private PublishInfo publishInfo;
    private LiveDigestInfo digestInfo;
    private LiveDigestBean liveDigestBean;
    private String cachedSessionId;
    private InteractionConfigure interactionConfigure;
    private VideoLogo videoLogo;// 视频logo
    private LotteryAction lotteryAction;// 幸运抽奖对象
    private AtomicBoolean questionSending;

    /************************************Socket**************************************/
    private LiveSession messageSender;
    private final ConnectionListener chatMessageListener;
    private final BanChatListener pageHandler;
    private final DocPageListener annotationHandler;
    private final LiveEventListener authListener;

    private void loadDoc() {
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "1-1?");
        if (templateInfo == null || !templateInfo.hasDoc()) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "2-1?templateInfo is null:" + (templateInfo == null) + "?");
            return;
        }
        if (docEngine == null) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "3-1?docEngine is null, use docsdk:" + (docListener != null));
            return;
        }
        // Only one document preparation may run at a time; this call is dropped rather than
        // queued, so the caller must trigger loadDoc again if settings change mid-preparation.
        if (isDocPreparing) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "4-1?isDocPreparing");
            return;
        }

        String docUrl = DocUtils.getLiveDocUrl(docType, currentDocId, userToken, userId, roomId, docFitMode);
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "5-1?url=" + docUrl);
        isDocPreparing = true;
        // The guard flag is set before prepare so a second loadDoc during initialisation returns
        // early; every init callback clears it, and a callback that never fires would block all
        // later loads.
        docEngine.prepare(DWPlayScene.LIVE, docUrl, 5, new IDocInitEvent() {
            @Override
            public void onInitSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-1/prepare/onInitSuccess?");
                ReportUtils.reportDocInitSuccess();
                // The engine may be released while preparation is pending, so every callback
                // rechecks it before use.
                if (docEngine != null) {
                    // Only document display mode 2 means fit-to-width; any other value, including
                    // 0 before login, leaves width fitting off.
                    docEngine.setDocFitWidth(docFitMode == 2);
                }
                isDocPreparing = false;
                // Drawing waits for init success so the cached session id is applied to a ready
                // engine; onDpLoadSuccess only clears the flag and draws nothing.
                drawDocument(cachedSessionId);
            }

            @Override
            public void onTimeOut() {
                ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-3/prepare/onTimeOut?");
                ReportUtils.reportDocInitTimeout();
                isDocPreparing = false;
                if (docEngine != null) {
                    // A timeout or failed load resets the web view so the next loadDoc starts from
                    // a fresh page.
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
        messageSender = LiveSession.getInstance();
        // All listeners are attached to the shared session before any connection starts, so no
        // early event is lost.
        messageSender.setConnectionListener(chatMessageListener);
        messageSender.setStreamListener(annotationHandler);
        messageSender.setBanChatListener(pageHandler);
        messageSender.setLiveEventListener(authListener);
        messageSender.setMessageListener(new SocketEventCallback() {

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
                initSockIO();
            }
        });

        //获取置顶消息
        getChatTop(new RequestCallback<ArrayList<CCChatTopBean>>() {
            @Override
            public void onSuccess(ArrayList<CCChatTopBean> response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-1/getChatTop/onSuccess?response");
                if (liveListener != null) {
                    // A listener exception is caught so a faulty client callback cannot break the
                    // request callback chain.
                    try {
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
        // Both release steps run and the reference is cleared, so a second call is a no-op.
        if (messageSender != null) {
            messageSender.release();
            messageSender.release2();
            ELog.i("CCLiveManager", "disconnectSocketIO.");
            messageSender = null;
        }
    }

    /**
     * Copies the login and digest data into fields, derives socket URLs, reports the join and then
     * notifies the listener; fields must be filled before onLogin because the listener may read
     * them at once.
     */
    private void handleLoginSuccess(CCLoginInfo data, LiveDigestInfo mDigestData, LiveDigestInfo.MultiplevoiceDTO multiPlevoice, DWLiveLoginListener loginListener) {
        digestInfo = mDigestData;
        // The digest bean is built only on the first login and kept on later logins, while
        // digestInfo and roomInfo are replaced each time.
        if (liveDigestBean == null) {
            liveDigestBean = new LiveDigestBean(digestInfo);
        }
        roomInfo = new RoomInfo(mDigestData, roomId);

        //************************start 设置请求回来的数据**********************************//
        templateInfo = data.getTemplateInfo();
        // 设置直播开始时间和直播时长
        long startTime = mDigestData.getLive().getStartTime();
        // Assumes getLive() is non-null here, although it is null-checked further down for
        // publishInfo.
        long duration = mDigestData.getLive().getDuration();
        String liveStartTime = "";
        // A start time of zero or less leaves the start time as an empty string instead of
        // formatting the epoch.
        if (startTime > 0) {
            liveStartTime = TimeUtil.getFormattedTime(startTime, "yyyy-MM-dd HH:mm:ss");

        }
        liveInfo = new LiveInfo();
        liveInfo.setLiveStartTime(liveStartTime);
        liveInfo.setLiveDuration(duration);

        // 设置curViewer对象
        viewer = data.getViewer();
        // The viewer key becomes the user token used in socket URLs, document URLs, reports and
        // emoji downloads.
        userToken = viewer.getKey();

        LiveDigestInfo.ImDTO wheels = mDigestData.getIm();
        String wheel = wheels.getPrimary();
        String backupWheel = wheels.getSecondary();
        // Primary and secondary IM hosts each get a full socket URL; the current line starts on
        // the primary.
        pusherUrl = SocketUrlHelper.buildSocketUrl(wheel, userToken, roomId);
        backupPusherUrl = SocketUrlHelper.buildSocketUrl(backupWheel, userToken, roomId);
        ELog.logi("CCLiveManager", "handleLoginSuccess", new String[]{"tag_new_log"}, "4-1//?pusherUrl=" + pusherUrl + ",backupPusherUrl=" + backupPusherUrl);

        currentLine = pusherUrl;
        if (mDigestData.getRoom() != null && mDigestData.getRoom().getSettings() != null) {
            // The document id comes from the watermark setting, turned into a string; these
            // settings keep their previous values when the room or settings are absent.
            currentDocId = mDigestData.getRoom().getSettings().getWatermark() + "";
            docType = mDigestData.getRoom().getSettings().getStandardWatermark();
            docFitMode = mDigestData.getRoom().getSettings().getDocumentDisplayMode();
            docFitMode2 = mDigestData.getRoom().getSettings().getDocZoomSwitch();

            videoLogo = mDigestData.getRoom().getSettings().getVideoLogo(); // 视频logo
        }
        // 设置发布信息
        if (mDigestData.getLive() != null) {
            publishInfo = new PublishInfo(mDigestData.getLive().getMobileDeviceType() == 1, mDigestData.getLive().getResolution());
        }

        if (mDigestData.getMeta() != null) {
            // 公告
            announcement = mDigestData.getMeta().getAnnouncement();
        }
        // 设置抽奖对象
        lotteryAction = null;
        // 设置互动教室配置数据
        if (digestInfo != null && digestInfo.getRoom() != null
                && digestInfo.getRoom().getSettings() != null && digestInfo.getRoom().getSettings().getInteraction() != null) {
            interactionConfigure = digestInfo.getRoom().getSettings().getInteraction();
        }
        // Guarantees a non-null configure, using an empty JSON object when the digest has no
        // interaction data; a value from an earlier login is kept if the new digest lacks one.
        if (interactionConfigure == null) {
            interactionConfigure = new InteractionConfigure(new JSONObject());
        }
        //************************end 设置请求回来的数据**********************************//

        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "5-1/CCDigestRequest/onSuccess?response");
        // Load time is measured from the stored start timestamp, for example 1500 ms if it was
        // taken 1.5 s earlier.
        long loadTime = System.currentTimeMillis() - heartbeatInterval;
        ReportUtils.reportJoin(0, roomId, userId, viewer.getId(), 200, loadTime, "success", userToken);  //设置join为成功

        ReportUtils.reportLiveStart(0, roomId, userId, viewer.getId());//开始登录上报直播标记为开启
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
        // Any mode other than SOUND, including null, falls back to video.
        DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
        if (mode == PlayMode.SOUND) {
            playMode = DWBasePlayer.PlayMode.SOUND;
        }
        if (streamManager != null) {
            streamManager.setPlayMode(playMode);
        }
        // The player restarts even when no stream manager exists, so the new mode takes effect on
        // the next playback.
        restartVideo();
    }

    @Override
    public void sendQuestionMsg(String questionMsg, List<String> imagePathUrls, BaseLiveCallback<String, QaSendErrorBean> callback) {
        ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question="
                + questionMsg + "&imgPathList=[" + (imagePathUrls != null ? imagePathUrls.toString() : "null") + "]&callback");
        if (chatManager != null) {
            chatManager.release();
        }
        // Each question replaces the previous QA component, releasing it first so only one is
        // live; the shared questionSending flag carries across instances.
        chatManager = new QaComponent(messageSender, liveListener, templateInfo, viewer);
        chatManager.sendQuestionMsg(questionSending, roomId, userId, userToken, questionMsg, imagePathUrls, callback);
    }

    @Override
    public void sendVoteResult(ArrayList<Integer> options) {
        ELog.logi("CCLiveManager", "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOptions");
        // Votes are silently dropped when no socket session exists.
        if (messageSender != null) {
            messageSender.onPollList(options);
        }
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context) {
        ELog.logi("CCLiveManager", "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?dwLiveListener&context==null?:" + (context == null) + "");
        // A null context is only logged; the listener is still stored.
        if (context == null) {
            ELog.i("CCLiveManager", "setDWLivePlayParams:context is null");
        }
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
        // A missing config or missing line parameters is reported as -1 with line and quality 0,
        // and nothing is switched.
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
        if (streamManager != null) {
            int lineNum = liveLineParams.getLineNum();
            int quality = liveLineParams.getQuality();
            // The video flag is the inverse of disableVideo; switching happens only when a stream
            // manager exists, but preparation and the success callback run either way.
            streamManager.switchSource(!params.isDisableVideo(), quality, lineNum, null);
        }
        preparePlayerAsync(0);
        if (listener != null) {
            // Success is reported as 0 right after preparation is requested, not after playback
            // actually resumes.
            listener.onChangeLine(0, liveLineParams.getLineNum(), liveLineParams.getQuality());
        }
    }

}
