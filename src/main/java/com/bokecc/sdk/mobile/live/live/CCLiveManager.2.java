package com.bokecc.sdk.mobile.live.live;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.LotteryWinInfoRequest;
import com.bokecc.sdk.mobile.live.core.net.request.live.ChatRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.common.chat.LiveCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.SwitchType;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.live.component.CoursewareComponent;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * 直播的管理类，负责和服务端交互
 * 
 */
public class CCLiveManager extends DWLive {

    // 单例
    private static CCLiveManager instance;

    /**
     * The lazy singleton is created without synchronization, so it should be first obtained from a
     * single thread.
     */
    public static CCLiveManager getInstance() {
        if (instance == null) {
            instance = new CCLiveManager();
        }
        return instance;
    }

    private LiveDigestRequest secondaryRequest;
    private LiveDigestRequest primaryRequest;

    private ChatRequest chatRequest;

    private LotteryWinInfoRequest practiceRequest;

    // 提交抽奖及提交打卡请求
    private LotteryCommitRequest liveHandler;
    private PunchCommitRequest documentHandler;

    private RoomDocsRequest chatTokenRequest;
    private DWLiveListener liveListener;
    private LiveSession messageSender;
    private Viewer viewer;
    private DocEngine docEngine; // 文档的通信引擎
    private DocListener docListener; // 文档View的通信接口
    private PageInfo pageInfo;
    // 课件的变量
    private HashMap<String, RoomDocInfo> docInfos;
    private String userId;
    private String roomId;
    private String userToken;
    private int docType;
    private String currentDocId;

    private BaseStreamLib streamManager;

    private InteractionConfigure interactionConfigure;

    @Override
    public InteractionConfigure getInteractionConfigure() {
        return interactionConfigure;
    }

    //主讲公告
    private String announcement;

    //翻页时连续的动画
    private String animation;

    private int delaySeconds;

    private long lastCallTime;

    private int docFitMode2;

    /**
     * 换行
     *
     * @param lineIndex 线路序列号
     *
     */
    @Override
    public void changeLine(int lineIndex, LiveChangeSourceListener changeSourceListener) {
        ELog.logi("CCLiveManager", "changeLine", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?lineIndex&changeCallBack");
        // All stream operations are no-ops until a stream manager exists.
        if (streamManager != null) {
            streamManager.changeLine(lineIndex, changeSourceListener);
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
        if (streamManager != null) {
            streamManager.changeQuality(level, changeSourceListener);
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
        if (streamManager != null) {
            streamManager.changePlayMode(livePlayMode, changeSourceListener);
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
        LiveLineParams liveLineParams = new LiveLineParams(playSourceIndex);
        LiveLineConfig liveLineConfig = new LiveLineConfig();
        liveLineConfig.setLiveLineParams(liveLineParams);
        // The legacy index-based switch is wrapped into a LiveLineConfig and passed on with no
        // listener, so the caller gets no result callback.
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
        // The callback is stored before the throttle check, so even a refused request replaces the
        // previously held rtcCallBack.
        rtcCallBack = commitCallBack;
        // Repeat call requests are throttled: while a multi-media call is active and less than 11
        // seconds (11 * 1000 ms) have passed since lastCallTime, the request is refused with
        // onFail(-9) instead of reaching the stream manager. For example, a retry 5000 ms after
        // the last call fails; one at 12000 ms goes through.
        if (isMultiMediaCall() && System.currentTimeMillis() - lastCallTime <= 11 * 1000) {
            if (commitCallBack != null) {
                commitCallBack.onFail(-9);
            }
        } else {
            if (streamManager != null) {
                streamManager.requestCallIn(rtcConnectType);
            }
        }
    }

    private RtcCallBack rtcCallBack;
    /**
     * 建立RTC连接
     *
     * @param connectType 连麦方式
     *
     */
    @Override
    public void agreeCallInPreview(RtcCallBack commitCallBack, BaseRtcClient.RtcConnectType connectType) {
        rtcCallBack = commitCallBack;
        if (streamManager != null) {
            streamManager.agreeCall(connectType);
        }
    }

    /**
     * 切换文档颜色
     * 必须在login和start之后再设置，否则不会生效
     */
    @Override
    public void changeDocBackgroundColor(String color) {
        ELog.logi("CCLiveManager", "changeDocBackgroundColor", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?color="+color);
        // The color is sent to both the engine and the listener when present; it only takes effect
        // after login and start.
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
            docEngine.setPageChangeMode(docModeType);
            // Only returning to normal mode resyncs the view: the cached pageInfo is replayed so
            // the document jumps back to the current page, followed by any pending animation.
            // Switching to free mode leaves the displayed page untouched.
            if (docModeType == DocModeType.NORMAL_MODE && pageInfo != null) {
                docEngine.doPageChange(pageInfo.getJsonString());
                handleDigestInfo(pageInfo);
                if (!TextUtils.isEmpty(animation)) {
                    docEngine.doAnimation(animation);
                }
            }
        }

        if (docListener != null) {
            // The listener uses its own SwitchType enum; any mode other than FREE_MODE maps to
            // NORMAL_MODE.
            SwitchType switchType;
            if (docModeType == DocModeType.FREE_MODE) {
                switchType = SwitchType.FREE_MODE;
            } else {
                switchType = SwitchType.NORMAL_MODE;
            }
            docListener.setPageChangeMode(switchType);
            if (docModeType == DocModeType.NORMAL_MODE && pageInfo != null) {
                docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageInfo.getJsonString());
                handleDigestInfo(pageInfo);
                // This branch checks only for null, while the engine branch above skips empty
                // strings too, so an empty animation still reaches the listener.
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
        // docInfos stays null until login and start have filled it, so free paging is refused with
        // false before then.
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
        // Pages are keyed by page number in a SparseArray, so a missing key returns null and the
        // call reports false.
        RoomDocInfo.Page realPage = pages.get(page);
        if (realPage == null) {
            return false;
        }

        JSONObject jsObj = null;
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
            // A cover URL is built from the sign and viewer credentials only when both the
            // document sign and docType are non-zero; otherwise the raw page image src is shown.
            // Mode 0 is passed to the cover as a boolean flag.
            if (sign != 0 && docType != 0) {
                String url = DocUtils.getLiveImageWaterUrl(sign, userToken, userId, info.getDocId(), realPage.getPageIndex(), roomId);
                docEngine.doShowCover(url, info.getMode() == 0);
            } else {
                docEngine.doShowCover(realPage.getSrc(), info.getMode() == 0);
            }
        }

        if (jsObj != null) {
            if (docEngine != null) {
                // The result is the engine's answer, but when a listener is present it is
                // overwritten with true regardless of what the engine returned.
                flag = docEngine.doPageFreeChange(jsObj.toString());
            }

            if (docListener != null) {
                docListener.onDocActionInput(DocActionType.FREE_PAGE_CHANGE, jsObj.toString());
                flag = true;
            }
        }
        // False when neither engine nor listener is set, or when no page JSON could be built.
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
        // Only one lottery submission is kept in flight: any earlier request is cancelled before
        // the new one replaces it.
        if (liveHandler != null) {
            liveHandler.cancleRequest();
            liveHandler = null;
        }
        liveHandler = new LotteryCommitRequest(userId, roomId, lotteryId, userToken, commitInfos,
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
                            // Failures are reported as "message(code)", for example
                            // "timeout(500)".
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
        // Punching needs the viewer key, so the call is silently dropped when no viewer is known
        // and the callback is never invoked.
        if (viewer == null) {
            return;
        }
        // As with lottery commits, a pending punch request is cancelled so that only the latest
        // one can deliver a result.
        if (documentHandler != null) {
            documentHandler.cancleRequest();
            documentHandler = null;
        }
        documentHandler = new PunchCommitRequest(viewer.getKey(), punchId, new RequestCallback<PunchCommitRespone>() {

            @Override
            public void onSuccess(PunchCommitRespone response) {
                // A success with a null response is swallowed, and neither onSuccess nor onError
                // fires.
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
        // Empty or null nicknames are never sent to the session.
        if (messageSender != null && !TextUtils.isEmpty(nickName)) {
            messageSender.emit("change_nickname", new Object[] { nickName });
        }
    }

    /*
     * 获取问卷
     */
    @Override
    public void fetchQuestionnaire() {
        ELog.logi("CCLiveManager", "fetchQuestionnaire", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        // Without a network connection the fetch is skipped and nothing is reported to the
        // listener.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.e("CCLiveManager", "No NetWork, Can't fetch questionnaire");
            return;
        }

        if (messageSender != null) {
            messageSender.fetchQuestionnaire(liveListener, true, viewer);
        }

    }

    /**
     * 获取公告内容
     */
    @Override
    public String getAnnouncement() {
        return announcement;
    }

    private LiveDigestInfo digestInfo;
    private CoursewareComponent chatLoader;
    private AtomicBoolean isPlaying;

    /**
     * 获取课件下载地址
     */
    @Override
    public void getCoursewareDownUrl(String docId, BaseLiveCallback<String, Integer> callback) {
        ELog.logi("CCLiveManager", "getCoursewareDownUrl", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docId="+docId);
        // The courseware component is created lazily from digestInfo on first use; later calls
        // release the previous request state and reuse the same component, so a new list or URL
        // request supersedes an outstanding one.
        if (chatLoader == null) {
            chatLoader = new CoursewareComponent(digestInfo);
        } else {
            chatLoader.release();
        }
        chatLoader.requestCoursewareDownUrl(isPlaying, userId, roomId, userToken, docId, callback);
    }

    /**
     * 获取房间课件列表
     */
    @Override
    public void getCoursewareList(int pageNumber, int pageSize, BaseLiveCallback<CoursewareInfo, Integer> callback) {
        ELog.logi("CCLiveManager", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?sessionId="+userToken+"&pageNum="+pageNumber+"&pageCount="+pageSize);
        if (chatLoader == null) {
            chatLoader = new CoursewareComponent(digestInfo);
        } else {
            chatLoader.release();
        }
        chatLoader.requestCoursewareList(isPlaying, userId, roomId, userToken, pageNumber, pageSize, callback);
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
        if (getViewer() != null && getViewer().getId() != null) {
            docUserId = getViewer().getId();
        }

        String isDKEnable = "";
        // The flag is "2" when the document fits its width and "1" otherwise.
        if (isDocFitWidth()) {
            isDKEnable = "2";
        } else {
            isDKEnable = "1";
        }
        // docType is passed as a string, for example 0 becomes "0". Two positions are filled with
        // empty strings.
        DocBusinessInfo k = new DocBusinessInfo(this.userId, this.roomId, "",
                docUserId, "", this.docType + "", this.currentDocId, this.userToken, isDKEnable, docFitMode2);
        return k;
    }

    @Override
    public void enableVrSensorControl(boolean enable) {
        if (streamManager != null) {
            streamManager.enableVrSensorControl(enable);
        }
    }

    @Override
    public void enableVrSplitView(boolean enable) {
        if (streamManager != null) {
            streamManager.enableVrSplitView(enable);
        }
    }

}
