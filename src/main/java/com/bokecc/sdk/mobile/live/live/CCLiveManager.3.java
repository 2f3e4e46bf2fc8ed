package com.bokecc.sdk.mobile.live.live;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.QaHistoryRequest;
import com.bokecc.sdk.mobile.live.request.LotteryWinInfoRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketGrabRequest;
import com.bokecc.sdk.mobile.live.request.InteractionOngoingRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.common.chat.LiveCustomEmojiManager;
import java.util.HashMap;
import java.util.List;

public class CCLiveManager extends DWLive {

    private final static String TAG = "CCLiveManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    private DWLiveListener liveListener;
    private String roomId;
    private String userId;
    private String userToken;
    private String liveId;
    private String viewerName;
    private LoginInfo loginInfo;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private PublishInfo publishInfo;
    private LotteryAction lotteryAction;
    private LiveInfo liveInfo;
    private MultiplevoiceBean multiplevoiceBean;
    private boolean filterRepeatedLottery;
    private BaseStreamLib streamManager;
    private LiveSession messageSender;
    private PlayStatus playStatus;
    private LiveDigestBean liveDigestBean;
    private LiveDigestRequest primaryRequest;
    private LiveDigestRequest secondaryRequest;
    private LiveDigestRequest2 chatRequest;
    private RoomDocsRequest chatTokenRequest;
    private LotteryWinInfoRequest digestRequest2;
    private HashMap<String, RoomDocInfo> docInfos;

    private DWLiveLoginListener loginListener;
    private RedPacketRequest practiceRequest;
    private RedPacketGrabRequest pageAnimRequest;
    private InteractionOngoingRequest connectionState;

    // 获取进入互动房间的token
    private TokenRequest interactiveTokenRequest;
    private volatile List<InteractionOngoing> interactionOngoingList;
    private List<BaseCallback<List<InteractionOngoing>>> interactionCallbacks;
    private List<BaseCallback<String>> stringCallbacks;
    private volatile String currentInteractionId;
    private InteractionConfigure interactionConfigure;
    private int docFitMode;
    private LiveTimeRequest liveEventHandler;
    private QaHistoryRequest loginHandler;

    private long lastGrabTime;
    private final Handler mainHandler;

    /**
     * 获取当前互动onging状态列表
     *
     * @param callback 回调
     */
    @Override
    public void getInteractiveOngoing(final BaseCallback<List<InteractionOngoing>> callback) {
        // When the patch proxy reports the call as handled, the method returns here and none of
        // the code below runs. Every PatchProxy guard in this class works the same way.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1090, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "[getInteractiveOngoing]  [callback]");
        if (callback != null) {
            if (this.viewer == null || this.interactionConfigure == null) {
                callback.onError("please login first");
            } else {
                ELog.i(TAG, "[getInteractiveOngoing]  [callback] check passed");
                // Interaction is allowed when at least one switch is above zero: like, gift, vote,
                // red envelope, invite, questionnaire or live commerce. Gift and questionnaire are
                // checked for null first, because their sub-configs may be absent. If every switch
                // is zero or below, the caller gets an error and no request is made.
                if (!(this.interactionConfigure.getLikeSwitch() > 0
                        || ((this.interactionConfigure.getGiftConfigure() != null
                        && this.interactionConfigure.getGiftConfigure().getGiftSwitch() > 0) || this.interactionConfigure
                        .getVoteSwitch() > 0) || this.interactionConfigure.getRedEnvelopesSwitch() > 0 || this.interactionConfigure.getInviteSwitch() > 0
                        || ((this.interactionConfigure.getQuestionnaire() != null && this.interactionConfigure
                        .getQuestionnaire().getSwitch() > 0) || this.interactionConfigure.getLiveCommerce() > 0))) {

                    callback.onError("The interactive permission is disabled");
                } else {
                    ELog.i(TAG, "[getInteractiveOngoing]  [callback] has switch");
                    // The list is cached after the first success and never cleared in this class.
                    // Later callers therefore get the same list without a new request.
                    if (this.interactionOngoingList != null) {
                        callback.onSuccess(this.interactionOngoingList);
                    } else {
                        // The callback is queued before the pending check. While a request is
                        // still in flight, later callers only wait in the queue, so one response
                        // serves them all.
                        interactionCallbacks.add(callback);
                        // A new request is built only when there is none yet or the previous one
                        // is no longer pending. This keeps concurrent calls down to one network
                        // request.
                        if (this.connectionState == null || !this.connectionState.isPending()) {
                            ELog.i(TAG, "[getInteractiveOngoing]  [callback] request token");
                            this.connectionState = new InteractionOngoingRequest(this.getViewer().getKey(), this.userId, this.roomId,
                                    new RequestCallback<List<InteractionOngoing>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(List<InteractionOngoing> response) {
                                            if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1207, new Class[]{List.class}, Void.TYPE).isSupported) {
                                                ELog.i(TAG, "[onSuccess]  [response.size()=" + response.size() + "]");
                                                // The result is cached before the queue is drained.
                                                // A caller arriving after this point is answered
                                                // from the cache and is not added to a queue that
                                                // has already been cleared.
                                                CCLiveManager.this.interactionOngoingList = response;
                                                if (interactionCallbacks != null && interactionCallbacks.size() > 0) {
                                                    for (BaseCallback cb : interactionCallbacks) {
                                                        cb.onSuccess(CCLiveManager.this.interactionOngoingList);
                                                    }
                                                    // The queue is cleared after notifying, so no
                                                    // callback is answered twice. It also lets the next
                                                    // cache miss start fresh.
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
                                            // On failure, every queued caller receives the
                                            // message, and nothing is cached. The next call sends
                                            // the request again.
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
                    // An empty or null interaction id counts as not fetched yet. Only a non-empty
                    // id is reused.
                    if (!TextUtils.isEmpty(currentInteractionId)) {
                        baseCallback.onSuccess(currentInteractionId);
                    } else {
                        // The callback is queued first. Callers arriving while a token request is
                        // pending wait for that request's result instead of starting another one.
                        stringCallbacks.add(baseCallback);
                        if (this.interactiveTokenRequest == null || !this.interactiveTokenRequest.isPending()) {
                            ELog.e(TAG, "getInteractiveToken 4");
                            this.interactiveTokenRequest = new TokenRequest(this.getViewer().getKey(), this.userId, this.roomId,
                                    this.getViewer().getId(), viewerName, new RequestCallback<String>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String response) {
                                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1205, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        ELog.e(TAG, "getInteractiveToken 5  " + stringCallbacks.size());
                                        // The id is stored before the callbacks are drained, so
                                        // later calls return it directly.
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
                                    // On failure, currentInteractionId stays unset. The next call
                                    // will therefore request a new token.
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
        // Any earlier played-time request is cancelled first, so only the latest request can
        // report back to the listener.
        if (this.liveEventHandler != null) {
            this.liveEventHandler.cancleRequest();
            this.liveEventHandler = null;
        }
        this.liveEventHandler = new LiveTimeRequest(this.roomId, new RequestCallback<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final Integer response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1275, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-1").append("/onSuccess/?response=").append(response).toString());
                // The success result is posted to mainHandler, so the listener gets
                // onLivePlayedTime on the main thread. The listener is read again when the
                // runnable runs, so a listener removed in the meantime is not called.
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
                    // The failure path calls the listener directly without posting, so
                    // onLivePlayedTimeException arrives on whatever thread delivers the failure.
                    if (CCLiveManager.this.liveListener != null) {
                        // The failure is reported with ErrorCode.GET_PLAY_URL_FAILED. The message
                        // carries the server text and, in parentheses, the code.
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
        // A lottery query still in flight is cancelled, so only the latest lotteryId can answer.
        if (digestRequest2 != null) {
            digestRequest2.cancleRequest();
            digestRequest2 = null;
        }
        // callback is used without a null check in both branches below, so callers must pass a
        // non-null callback.
        digestRequest2 = new LotteryWinInfoRequest(userId, roomId, lotteryId, userToken, new RequestCallback<LotteryWinInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(LotteryWinInfo response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1261, new Class[]{LotteryWinInfo.class}, Void.TYPE).isSupported) {
                    ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-1").append("/CCLotteryOwnRequest/onSuccess").append("?response").toString());
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    ELog.loge(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, new StringBuilder().append("2-2").append("/CCLotteryOwnRequest/onFailure").append("?").append("errorCode=").append(errorCode).append("&errorMsg=").append(msg).toString());
                    // The error text has the code appended, for example "msg(500)".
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
        // When there is no network, this only logs and sends nothing. The listener gets no
        // callback in that case.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.e(TAG, "No NetWork, Can't getPracticeInformation");
        } else if (messageSender != null) {
            messageSender.requestPracticeInformation(liveListener, viewer);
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
        // Same network precondition as getPracticeInformation. Nothing is sent if messageSender is
        // null.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.e(TAG, "No NetWork, Can't getPracticeRanking");
        } else if (messageSender != null) {
            messageSender.requestPracticeRanking(viewer, liveListener, questionId);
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
        // Unlike the two methods above, this returns silently without logging when the network is
        // down.
        if (NetworkUtils.isNetworkAvailable() && messageSender != null) {
            messageSender.requestPracticeStatis(viewer, liveListener, questionId);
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
        // Grabs less than 1000 ms apart are refused. For example, a grab at t=1500 after one at
        // t=1000 is refused. The guard only applies when callback is non-null, so a null callback
        // skips the throttle.
        if (System.currentTimeMillis() - this.lastGrabTime < 1000 && callback != null) {
            callback.onError("It's too frequent");
            return;
        }

        // The timestamp is updated before the login check. A failed attempt made while not logged
        // in still starts a new 1000 ms window.
        this.lastGrabTime = System.currentTimeMillis();
        if (this.checkLoginParams()) {
            // A grab still in flight is cancelled, so at most one grab request is outstanding.
            if (this.pageAnimRequest != null) {
                this.pageAnimRequest.cancleRequest();
                this.pageAnimRequest = null;
            }

            this.pageAnimRequest = new RedPacketGrabRequest(recordId, this.userId, this.roomId, this.userToken, redPacketId, new RequestCallback<Object>() {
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
                        // response.toString() is only for logging. The caller always receives null
                        // on success, never the server response.
                        ELog.e(TAG, "grabRedPacket " + response.toString());
                        if (callback != null) {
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
        // Without a stream manager, hangup does nothing and cb is never called.
        if (this.streamManager != null) {
            this.streamManager.hangup(cb);
        }
    }

    /**
     * 自定义表情是否下载完成
     */
    @Override
    public boolean isCustomEmojiDownloadComplete() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Boolean.TYPE);
        // When the patch proxy is active, its result is returned. Otherwise the answer comes from
        // the shared LiveCustomEmojiManager instance.
        return proxy.isSupported ? (Boolean) proxy.result : LiveCustomEmojiManager.getInstance().isDownloadComplete();
    }

    /**
     * 获取文档宽度是否自适应
     * @return 宽度是否自适应
     */
    @Override
    public boolean isDocFitWidth() {
        // Only docFitMode 2 counts as fit-to-width. Any other value returns false.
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
        // Both a null multiplevoiceBean and an auth value other than 1 mean false.
        return proxy.isSupported ? (Boolean) proxy.result : this.multiplevoiceBean != null && this.multiplevoiceBean.getAuth() == 1;
    }

    /**
     * 是否开启自定义表情
     * @return 是否开启自定义表情
     */
    @Override
    public boolean isOpenCustomEmoji() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1128, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? (Boolean) proxy.result : LiveCustomEmojiManager.getInstance().isOpenCustomEmoji();
    }


}
