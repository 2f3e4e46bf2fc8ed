package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveExtraListener;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.QaHistoryRequest;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.common.callback.ResultCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCQaHistoryInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayUrlInfoBean;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.stream.ali.CCBasePlayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Live manager: fetches play urls, history data and chat-top data, and applies
// page and animation changes to the document engine.
public class CCLiveManager extends DWLive {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CCLiveManager";

    private QaHistoryRequest loginHandler;

    private BaseStreamLib streamManager;
    private LiveDigestRequest primaryRequest;
    private LiveDigestRequest secondaryRequest;
    private LiveDigestRequest2 chatRequest;
    private HistoryInfoRequest chatHandlerClient;
    private RedPacketRankRequest docDrawRequest;
    private RoomDocsRequest chatTokenRequest;
    private LiveTimeRequest liveEventHandler;
    private ChatTopRequest digestRequest;

    // 主线程 Handler
    private final Handler mainHandler;
    private CountDownLatch connectLatch;// 历史信息与历史问答都返回后再回调

    private Viewer viewer;
    private String userId;
    private String roomId;
    private String userToken;
    private Context appContext;

    private LiveSession messageSender;
    private boolean isDestroyed = false;

    private DWLiveListener liveListener;
    private DWLiveExtraListener extraListener;
    private TemplateInfo templateInfo;
    private DocListener docListener;

    private boolean isLive;

    private VideoLogo videoLogo;

    // 文档相关
    private HashMap<String, RoomDocInfo> docInfos;// roomDoc
    private PageInfo pageInfo;// 最近一次的 pageInfo

    private boolean isChatEnabled;

    private int docType;// 文档类型
    private int docFitMode2;// 文档适配模式
    private int delaySeconds;// 文档延迟时间
    private String animation;// 同步页面动画效果
    private DocEngine docEngine;// 直播文档引擎

    // 请求多音轨信息
    private void requestMultipleVoice(String userId, String roomId, String userToken, int voiceIndex, RequestCallback<LiveDigestInfo.MultiplevoiceDTO> requestCallback) {
        if (PatchProxy.proxy(new Object[]{userId, roomId, userToken, new Integer(voiceIndex), requestCallback}, this, changeQuickRedirect, false, 1078, new Class[]{String.class, String.class, String.class, int.class, RequestCallback.class}, void.class).isSupported) {
            return;
        }
        if (chatRequest != null) {
            // Cancelling the earlier multi-voice request first keeps only the latest voiceIndex
            // able to deliver a result.
            chatRequest.cancleRequest();
            chatRequest = null;
        }
        // The voice index is passed to the request as a decimal string.
        chatRequest = new LiveDigestRequest2(userId, roomId, userToken, "" + voiceIndex, requestCallback);
    }

    // 请求直播概要信息
    private void requestLiveDigest(String userId, String roomId, String userToken, RequestCallback<LiveDigestInfo> requestCallback) {
        if (PatchProxy.proxy(new Object[]{userId, roomId, userToken, requestCallback}, this, changeQuickRedirect, false, 1079, new Class[]{String.class, String.class, String.class, RequestCallback.class}, void.class).isSupported) {
            return;
        }
        // As with the other requests, one in-flight digest request at most; a new call supersedes
        // the old one.
        if (secondaryRequest != null) {
            secondaryRequest.cancleRequest();
            secondaryRequest = null;
        }
        secondaryRequest = new LiveDigestRequest(userId, roomId, userToken, requestCallback);
    }

    private void getNotRtcUrl(final int lineIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(lineIndex)}, this, changeQuickRedirect, false, 1080, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?viewMode");
        if (streamManager != null) {
            ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?getPlayUrl");
            streamManager.getPlayUrl(userId, roomId, userToken, lineIndex, isLive, new PlayUrlCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(final LivePlayUrlInfo livePlayUrlInfo, final CCBasePlayer player) {
                    if (PatchProxy.proxy(new Object[]{livePlayUrlInfo, player}, this, changeQuickRedirect, false, 1193, new Class[]{LivePlayUrlInfo.class, CCBasePlayer.class}, void.class).isSupported) {
                        return;
                    }
                    ELog.logi(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/getPlayUrl/onSuccess?livePlayUrlInfo==null?:" + (livePlayUrlInfo == null) + "&player==null?:" + (player == null) + "");
                    // The delay is read on the callback thread and captured as final, so the
                    // posted runnable sees the value from this response.
                    final int docDelayTime = livePlayUrlInfo.getDocDelayTime();
                    // 主线程
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], void.class).isSupported) {
                                return;
                            }
                            // A cleared context means there is nothing to build the view with, so
                            // the whole UI step is skipped, including the play-url notification.
                            if (appContext == null) {
                                ELog.i(TAG, "getNotRtcUrl/getPlayUrl/onSuccess/run?context==null");
                                return;
                            }
                            ELog.i(TAG, "getNotRtcUrl/getPlayUrl/onSuccess/run?msg=set delay time:" + docDelayTime);
                            delaySeconds = docDelayTime;
                            HDMediaView mMediaView = new HDMediaView(appContext);
                            // A TextureView can have only one parent. It is detached from any
                            // previous container first, or addView would throw.
                            if (player.getTextureView().getParent() != null && player.getTextureView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) player.getTextureView().getParent()).removeView(player.getTextureView());
                            }
                            mMediaView.addView(player.getTextureView());
                            if (videoLogo != null) {
                                mMediaView.addLogo(videoLogo.getImg(), videoLogo.getPosition());
                            }
                            if (liveListener != null) {
                                ELog.i(TAG, "getNotRtcUrl/onSuccess/run?onLiveStreamViewPrepared call");
                                liveListener.onLiveStreamViewPrepared(mMediaView);
                            }

                            // Exceptions from the extra listener or the projection report are
                            // logged and swallowed, so they cannot break stream setup on the main
                            // thread.
                            try {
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

                    if (liveListener != null && livePlayUrlInfo != null) {
                        liveListener.onStreamStart();
                        List<LiveLineInfo> audioLineInfos = livePlayUrlInfo.getAudioLineList();
                        List<LiveQualityInfo> liveQualityInfos = livePlayUrlInfo.getQualityList();
                        // With quality levels, the first one is the default and its video lines
                        // are reported with index 0. Without them, only the audio lines are
                        // offered, and only when there are any.
                        if (liveQualityInfos.size() > 0) {
                            liveListener.onHDAudioMode(audioLineInfos.size() > 0 ? LiveAudio.HAVE_AUDIO_LINE_TRUE : LiveAudio.HAVE_AUDIO_LINE_FALSE);
                            LiveQualityInfo defaultQuality = liveQualityInfos.get(0);
                            liveListener.onHDReceivedVideoQuality(livePlayUrlInfo.getQualityList(), defaultQuality);
                            List<LiveLineInfo> lineInfos = livePlayUrlInfo.getVideoLineList(defaultQuality.getQuality());
                            liveListener.onHDReceivedVideoAudioLines(lineInfos, 0);// 第一个清晰度
                        } else {
                            if (audioLineInfos.size() > 0) {
                                liveListener.onHDReceivedVideoAudioLines(audioLineInfos, 0);
                            }
                        }
                        List<LiveLineVideoParams> videoLineInfos = livePlayUrlInfo.getOldVideoLineList();
                        List<LiveLineVideoParams> audioLineInfos2 = livePlayUrlInfo.getOldAudioLineList();
                        // The older line-list callback is always delivered, whether or not quality
                        // information was present.
                        liveListener.HDReceivedVideoAudioLines(videoLineInfos, audioLineInfos2);
                    }
                }

                @Override
                public void onError(String error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1192, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    ELog.loge(TAG, "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/getPlayUrl/onError?error=" + error);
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

        // Two parties count this latch down: the room-doc step (or the no-doc branch) after
        // history info, and the QA history request. ccRequestCallback.onSuccess fires only on the
        // call that brings the count to zero, whichever request finishes last.
        connectLatch = new CountDownLatch(2);
        // 历史信息
        if (chatHandlerClient != null) {
            chatHandlerClient.cancleRequest();
            chatHandlerClient = null;
        }
        chatHandlerClient = new HistoryInfoRequest(userId, roomId, viewer, new RequestCallback<CCHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCHistoryInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1199, new Class[]{CCHistoryInfo.class}, void.class).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCHistoryInfoRequest/onSuccess?response");
                if (response != null) {
                    if (liveListener != null && response.getMsgList().size() > 0)
                        liveListener.onHistoryBroadcastMsg(response.getMsgList());
                    // Chat history is forwarded only when the room template enables chat.
                    if (templateInfo.hasChat())
                        if (liveListener != null)
                            liveListener.onHistoryChatMessage(response.getHistoryChatLogs());
                    ELog.i(TAG, "getHistoryInfoData success");
                    // 处理pagechange信息
                    PageInfo info = response.getPageChangeInfo();
                    if (info != null) {
                        // The page change is applied to the engine before listeners get
                        // onPageChange, so the stored pageInfo and cover are already current when
                        // they react.
                        applyPageChange(info, info.getJsonString());
                        if (liveListener != null)
                            liveListener.onPageChange(info.getDocId(), info.getDocName(), info.getWidth(), info.getHeight(), info.getPageIndex(), info.getTotalPage());
                    }
                    ReplayStaticPageAnimation replayStaticPageAnimation = response.getAnimation();
                    if (replayStaticPageAnimation != null) {
                        // 处理 anim 动作
                        applyAnimation(replayStaticPageAnimation.getPageAnimation());
                    }
                    // Stored drawing data is replayed after the page and animation, so strokes
                    // land on the restored page.
                    drawDocument(response.getDrawString());

                    // 同步画笔信息
                    if (docListener != null && !TextUtils.isEmpty(response.getDrawString())) {
                        docListener.onDocActionInput(DocActionType.DRAW_CHANGE, response.getDrawString());
                    }
                    // 同步追随状态
                    if (docListener != null && !TextUtils.isEmpty(response.getDocOperation())) {
                        docListener.onDocActionInput(DocActionType.FOLLOW_CHANGE, response.getDocOperation());
                    }
                }

                // Room documents are fetched only after history info succeeds and only for
                // templates with documents. The previous doc request is cancelled first.
                if (templateInfo.hasDoc()) {
                    if (null != chatTokenRequest) {
                        chatTokenRequest.cancleRequest();
                        chatTokenRequest = null;
                    }
                    chatTokenRequest = new RoomDocsRequest(userId, roomId, new RequestCallback<HashMap<String, RoomDocInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(HashMap<String, RoomDocInfo> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1201, new Class[]{HashMap.class}, void.class).isSupported) {
                                return;
                            }
                            ELog.logi(TAG, "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onSuccess?response==null?:" + (response == null) + "");
                            docInfos = response;
                            // A room-doc failure still counts down, so the combined callback is
                            // not held back by missing document metadata. Only failures of the
                            // history-info or QA requests report an error.
                            connectLatch.countDown();
                            // The result passed on is the payload of whichever step finished last,
                            // so callers cannot rely on its type.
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
                    // Without documents there is no room-doc request, so the history step counts
                    // down here on its own behalf.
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
                if (liveListener != null)
                    liveListener.onException(new DWLiveException(ErrorCode.GET_HISTORY_FAILED, "getHistoryInfoData failed"));
                // isDestroyed is set before calling out, so when both the history-info and QA
                // requests fail, onError reaches the caller at most once.
                if (!isDestroyed && ccRequestCallback != null) {
                    isDestroyed = true;
                    ccRequestCallback.onError(msg + "(" + code + ")");// 回调出去
                }
            }
        });
        // 历史问答
        if (loginHandler != null) {
            loginHandler.cancleRequest();
        }
        loginHandler = new QaHistoryRequest(userId, roomId, userToken, viewer, new RequestCallback<CCQaHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCQaHistoryInfo qaHistoryInfo) {
                if (PatchProxy.proxy(new Object[]{qaHistoryInfo}, this, changeQuickRedirect, false, 1203, new Class[]{CCQaHistoryInfo.class}, void.class).isSupported) {
                    return;
                }
                if (liveListener != null && qaHistoryInfo.getQuestions().size() > 0) {
                    liveListener.onHistoryQuestionAnswer(qaHistoryInfo.getQuestions(), qaHistoryInfo.getAnswers());
                }
                // Counting down after the question/answer hand-off keeps the combined callback
                // from firing before the listener has the history.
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
                // Shares the isDestroyed guard with the history-info failure path, so only the
                // first failure is reported.
                if (!isDestroyed && ccRequestCallback != null) {
                    isDestroyed = true;
                    ccRequestCallback.onError(msg + "(" + code + ")");// 回调出去
                }
            }
        });
    }

    /**
     * An empty page-change payload is ignored entirely: stored pageInfo, animation and cover stay
     * as they were.
     */
    private void applyPageChange(PageInfo pageInfo, String chat) {
        if (PatchProxy.proxy(new Object[]{pageInfo, chat}, this, changeQuickRedirect, false, 1083, new Class[]{PageInfo.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(chat))
            return;
        if (docEngine != null) {
            // A new page invalidates any animation state of the previous page, so it is cleared
            // before the engine changes page.
            animation = null;// 清空动画信息
            this.pageInfo = pageInfo;
            docEngine.doPageChange(chat);
            // 更新view 检测pagecover为原图还是水印
            applyPageCover(pageInfo);
        }
        // The engine and the doc listener are updated independently; either may be null, and each
        // path stores pageInfo and refreshes the cover.
        if (docListener != null) {
            animation = null;// 清空动画信息
            this.pageInfo = pageInfo;// 存储最近一次pageinfo
            docListener.onDocActionInput(DocActionType.PAGE_CHANGE, chat);
            // 更新view
            applyPageCover(pageInfo);
        }
    }

    /**
     * Stores the last animation so it applies to the current page. Empty input leaves the stored
     * value unchanged.
     */
    private void applyAnimation(String pageAnim) {
        if (PatchProxy.proxy(new Object[]{pageAnim}, this, changeQuickRedirect, false, 1084, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pageAnim))
            return;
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
        // Mode 0 shows an image cover. It is watermarked only when the page carries a sign and
        // docType is non-zero; otherwise the plain page URL is used. Other modes pass false for
        // the cover flag.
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
        // Fails fast when the network is down or the session is missing or disconnected. Otherwise
        // onSuccess means the message was handed to the session, not that the server accepted it.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())
                || messageSender == null || !messageSender.isConnected()) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (messageSender != null) {
            messageSender.sendMessage(liveListener, templateInfo, info);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void getChatTop(RequestCallback<ArrayList<CCChatTopBean>> requestCallback) {
        if (PatchProxy.proxy(new Object[]{requestCallback}, this, changeQuickRedirect, false, 1118, new Class[]{RequestCallback.class}, void.class).isSupported) {
            return;
        }
        ELog.logi(TAG, "getChatTop", new String[]{"tag_new_log"}, "1-1//?callback");
        // A previous chat-top request is cancelled so only the newest request reports to its
        // callback.
        if (digestRequest != null) {
            digestRequest.cancleRequest();
        }
        digestRequest = new ChatTopRequest(userId, roomId, userToken, requestCallback);
    }

    @Override
    public boolean loadDpAuto() {
        return true;
    }

    @Override
    public void onDocPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage) {}

}
