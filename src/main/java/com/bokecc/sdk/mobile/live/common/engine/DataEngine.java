/*
 * Drives the data side of one replay session: it logs in, reads a digest, then fetches the media
 * address, dot markers and content metadata, either over the network or from a local directory,
 * and during playback sends pages, animations and drawings to a DataCallBack by play time. Login
 * runs doLogin, then requestReplayDigest, then an optional doc zoom request, then
 * handleLoginSuccess, which fills loginResponse, digestInfo, roomInfo and related fields; the
 * fetch methods check these through checkReplayReady, so replayPrepare and a successful login must
 * come first. Content loading is a chain of rule address, then rule (which builds metaDataApi),
 * then metadata, with metaDataState tracking its progress. autoConfigureReplayAll starts these
 * fetches side by side after login and counts their results on one shared CountDownLatch. During
 * playback, dataEngineUpdatePlayTime moves cursor indexes forward over the cached lists and resets
 * them when time goes backwards.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.gson.JsonObject;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.chat.ReplayCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.network.model.ReplayDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.TypeCreator;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayDigestRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayDocZoomRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayDotListRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayLoginV2Request;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayLogoutRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayRuleRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayUrlRequest;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.replay.watermark.PageWatermarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Keeps one replay session's state in plain mutable fields that request callbacks and the playback
 * path both write; of the public methods only dataEngineUpdatePlayTime is synchronized.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataEngine {
    // Static patch hook shared by all instances. A method that checks it asks PatchProxy first
    // whenever it is non-null, and returns at once when the proxy reports the call as supported;
    // methods with a return value then hand back the proxy's result. While it is null, the normal
    // body runs.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DataEngine";
    // Progress of a fetch: IDLE before it starts or after it fails, FETCHING while its requests
    // are out, and FINISHED once it has succeeded. mediaState and metaDataState use it, while the
    // dot fetch uses a plain boolean instead.
    enum DataFetchState {
        IDLE,
        FETCHING,
        FINISHED
    }
    private Context context;
    // Caller-supplied identity set by replayPrepare. Its user and record ids go into the network
    // requests, and checkReplayReady treats a null value as not prepared.
    private ReplayLoginInfo loginInfo;
    private ReplayLoginV2Request loginRequest;
    // Login result, kept by handleLoginSuccess or built from replay.json by doFetchLocalMediaInfo.
    // checkReplayReady treats null as not logged in, and replayPrepare clears it.
    private CCReplayLoginInfo loginResponse;
    private ReplayDigestRequest digestRequest;
    // Digest from the second login step. fetchVideoLogo reads its settings, and
    // getReplayDigestResponse returns it as stored.
    private ReplayDigestInfo digestInfo;
    private RecordInfo recordInfo;
    private ReplayLiveInfo liveInfo;
    private RoomInfo roomInfo;
    // Page last sent to DataCallBack. showDocPages compares against it by reference so it does not
    // resend the same page, and the animation and draw steps use it to know which document page is
    // showing.
    private ReplayStaticPageInfo currentPageInfo;
    // Loaded on the first showDocPages call that runs while pages are ready, then reused without
    // being fetched again.
    private ArrayList<ReplayStaticPageInfo> pageInfoList;
    // Index in pageInfoList where the next page search starts, so each update scans only from the
    // current page onward. A backward seek sets it back to 0.
    private int pageIndex;
    // Draw items for currentPageInfo, merged with the global draws. A null value means showDraws
    // must load them again; this happens after resetPage, or after a page change once metadata has
    // finished.
    private List<ReplayDrawData> drawList;
    // Index of the first draw item not yet sent. Once every item has been sent, it equals the size
    // of drawList.
    private int drawIndex;
    // Animation list, loaded on first use by showDocAnimation and kept afterwards. animationIndex
    // is where its scan starts, and a backward seek resets that to 0.
    private List<ReplayStaticPageAnimation> animationList;
    private int animationIndex;
    // Play time of the last showDocPages call made while pages were ready; a later call with a
    // smaller time counts as a seek backwards. Starting at -1 means a first call with a time of
    // zero or more is not taken as a seek.
    private long lastPlayTime = -1;
    // Viewer key taken from the login reply. The digest, media, dot, rule address and logout
    // requests all send it, so it must be set before any of them runs.
    private String sessionId;
    private ReplayUrlRequest mediaRequest;
    private ReplayUrlInfo mediaInfo;
    private ReplayDotListRequest dotRequest;
    private CCReplayDotListData dotInfo;
    // Set from the doc zoom request during login and reset to false by releaseReplay. If the zoom
    // request fails, the earlier value stays.
    boolean docZoomSwitch = false;
    private final Object lock = new Object();
    // Codes placed in Response.type, so one callback shared by several steps can tell which step
    // reported.
    public interface EventType {

        static final int DEFAULT = 0;
        static final int LOGIN = 1;
        static final int DO_MEDIA = 2;
        static final int DO_DOT = 3;
        static final int DO_RULE_ADDRESS = 4;
        static final int DO_RULE = 5;
        static final int DO_META_DATA = 6;
        static final int AUTO_CONFIGURE = 7;

        static final int FETCH_RULE_ADDRESS = 401;
        static final int FETCH_RULE = 501;
        static final int FETCH_MEDIA = 201;
        static final int FETCH_DOT = 301;

        // meta rule

        public static final int DO_META_DATA_PRACTICE = 64;
        public static final int DO_META_DATA_QA = 63;
        public static final int DO_META_DATA_CHAT = 62;
        public static final int DO_META_DATA_BROADCAST = 61;
        public static final int DO_META_DATE_DRAW = 66;
        public static final int DO_META_DATE_ANIMATION = 66;
        public static final int DO_META_DATE_PAGE = 65;
        public static final int DO_META_DATA_DOC_ZOOM = 608;

        // fetch meta rule content by type

        public static final int FETCH_META_DATE_BROADCAST = 601;
        public static final int FETCH_META_DATE_CHAT = 602;
        public static final int FETCH_META_DATE_QA = 603;
        public static final int FETCH_META_DATE_PRACTICE = 604;
        public static final int FETCH_META_DATE_PAGE = 605;
        public static final int FETCH_META_DATE_DRAW = 606;
        public static final int FETCH_META_DATE_ANIMATION = 607;
        /**
         * Type used when checkReplayReady or autoConfigureReplayAll find that preparation or login
         * has not happened.
         */
        public static final int NOT_LOGIN = -1;
    }

    // Null until doFetchDotInfo succeeds; a later failed fetch keeps the previous value.
    public CCReplayDotListData fetchReplayDotInfo() {
        return dotInfo;
    }

    // True after a successful dot fetch and false again after a failed one. The flag is set only
    // after the hooks have run, so a hook of that same request still reads the previous value.
    public boolean isDotFetched() {
        return dotFetched;
    }

    // True only once a media request has succeeded. mediaState becomes FINISHED after the hooks
    // have run, so a hook of that same request still sees false here.
    public boolean isMediaFetched() {
        return mediaState == DataFetchState.FINISHED;
    }

    public ReplayUrlInfo fetchReplayMedia() {
        return mediaInfo;
    }

    // Path chosen by doFetchLocalMediaInfo: null before that call, and an empty string when the
    // directory holds no media file.
    public String fetchLocalReplayMedia() {
        return localMediaPath;
    }

    // True after onMetaLoadSuccess from fireMetaData or fireLocalMetaData. A failed rule or
    // address step sets the state back to IDLE instead.
    public boolean isMetaDataFetched() {
        return metaDataState == DataFetchState.FINISHED;
    }

    // Counter created with a count of 5 by autoConfigureReplayAll after each successful login. The
    // media, dot, rule address, rule and metadata steps each count it down once when they report,
    // and pass it to AutoCallBack, so the count reaches 0 when all five are done. It stays set
    // after that run, so steps started later count it down too.
    private CountDownLatch latch;

    private ReplayRuleRequest addressRequest;
    // Rule address from fireContentRoleAddress. fireContentRule needs it to build metaDataApi, and
    // replayPrepare clears it.
    private CCReplayMetaDataRuleAddress ruleAddress;

    // Metadata loader built by fireContentRule, fireLocalContentRule or configureLocalContentData,
    // each replacing the last. While it is null, the fetch getters return new empty lists, and
    // fireMetaData and fireLocalMetaData log and return.
    private ReplayMetaDataApi metaDataApi;

    // Starts false; fireLocalContentRule logs and returns while it is false.
    private boolean localMode = false;

    // Directory of a local replay. localReplayPrepare sets it only when the path exists; otherwise
    // the earlier value stays.
    private String localPath;
    // Set true when the page list request succeeds and false when it fails. showDocPages does
    // nothing until it is true.
    private boolean pagesReady;
    private DataFetchState metaDataState = DataFetchState.IDLE;
    private boolean dotFetched;
    private DataFetchState mediaState = DataFetchState.IDLE;
    // setUseDocSdk only ever sets this to true; fireMetaData reads it to decide whether to load
    // pages, draws and animations itself.
    private boolean useDocSdk = false;

    private String localMediaPath;

    /**
     * 设置 useDocSdk 后, fireMetaData 不再拉取文档页、画笔和动画数据
     */
    public void setUseDocSdk() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50, new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        ELog.i(TAG, "[setUseDocSdk]  []");
        useDocSdk = true;
    }

    // Plain result hook for one step. Several steps may call the same instance in turn, so
    // implementations should check Response.type.
    public interface Callback<T> {
        void onResult(T response);
    }

    // Receives the shared latch along with each step's response, so the caller can see how many of
    // the five auto steps remain. The latch is null when a step runs before any
    // autoConfigureReplayAll login has succeeded.
    public interface AutoCallBack<T> {
        public void onResult(CountDownLatch latch, T response);
    }

    // Internal hook that also receives the engine. autoConfigureReplayAll uses it to start the
    // data fetches once login has succeeded.
    interface InnerCallBack<T> {
        void onResult(DataEngine dataEngine, T response);
    }

    // Result of one step. type is an EventType code; code is an ErrorCode value on success or the
    // server's code on failure; msg is error text and defaults to empty.
    public static class Response {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public boolean isSuccess;
        public int code;

        public String msg = "";

        /**
         * Leaves code at 0. It is used for metadata completion, which has no server code.
         */
        public Response(int type, boolean isSuccess) {
            this.type = type;
            this.isSuccess = isSuccess;
        }

        public Response(int type, boolean isSuccess, int code, String msg) {
            this.code = code;
            this.msg = msg;
            this.isSuccess = isSuccess;
            this.type = type;
        }

        @Override
        public String toString() {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 126, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return " Response{" +
                    "type=" + type +
                    ", isSuccess=" + isSuccess +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    // Starts a new session with the given identity. It clears loginResponse, so checkReplayReady
    // fails until the next login succeeds, and drops the media info and rule address; digest, dot
    // info, metaDataApi and the playback cursors are left as they were. loginInfo must not be
    // null, because its toString is called for the log.
    public void replayPrepare(Context context, ReplayLoginInfo loginInfo) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{context, loginInfo}, this, changeQuickRedirect, false, 49, new Class[]{Context.class, ReplayLoginInfo.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        this.context = context;
        this.loginInfo = loginInfo;
        loginResponse = null;

        mediaInfo = null;
        ruleAddress = null;

        ELog.d(TAG, "replayPrepare:" + loginInfo.toString());
    }

    public void localReplayPrepare(String ccrPath) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{ccrPath}, this, changeQuickRedirect, false, 51, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // The local replay directory is checked for existence before it is kept; a missing
        // directory is only logged and leaves localPath unchanged.
        File file = new File(ccrPath);
        if (!file.exists()) {
            ELog.e(TAG, "localReplayPrepare ccr dir is not exists");
            return;
        }
        localPath = ccrPath;
        ELog.d(TAG, "localReplayPrepare：" + ccrPath);
    }

    public void doLogin(Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 60, new Class[]{Callback.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Same login flow, without the internal hook.
        doLogin(callback, null);
    }

    // First step of the login chain: this login request, then the digest in requestReplayDigest,
    // then an optional doc zoom request, then handleLoginSuccess or handleLoginFailure. Both
    // endings notify callback and cb, each only when it is non-null. The request is kept in
    // loginRequest so releaseReplay can cancel it.
    public void doLogin(final Callback<Response> callback, final InnerCallBack<Response> cb) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, cb}, this, changeQuickRedirect, false, 61, new Class[]{Callback.class, InnerCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        logInfo("doLogin", sb.append("1-1?callback==null?:").append(callback == null).append("&innerCallback==null?:").append(cb == null).toString());

        loginRequest = new ReplayLoginV2Request(loginInfo, new RequestCallback<CCReplayLoginInfo>() {

            @Override
            public void onSuccess(final CCReplayLoginInfo loginResponse) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{loginResponse}, this, changeQuickRedirect, false, 116, new Class[]{CCReplayLoginInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                StringBuilder sb = new StringBuilder();
                logInfo("doLogin", sb.append("2-1/CCReplayLoginRequestTest/onSuccess?loginInfo==null?:").append(loginResponse == null).toString());
                // A reply without a viewer is treated as a failure with code -2, since the viewer
                // key is needed as the session id.
                if (loginResponse == null || loginResponse.getViewer() == null) {
                    handleLoginFailure(-2, "login response is empty", callback, cb);
                    return;
                }
                // Must be set before the digest request, which sends it.
                sessionId = loginResponse.getViewer().getKey();

                requestReplayDigest(loginResponse, callback, cb);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 117, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                logError("doLogin", "2-2/CCReplayDigestRequest/onFailure?errorCode=" + code + "&errorMsg=" + errMsg);
                handleLoginFailure(code, errMsg, callback, cb);
            }
        });
    }

    // Every message goes out under the same three login tags whichever method calls it, so digest
    // and logout logs are grouped with the login logs.
    final void logInfo(String tag, String msg) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 65, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        String module = "tag_new_log";
        String type = "tag_user_call";
        String subType = "tag_login";
        ELog.logi(TAG, tag, new String[]{module, type, subType}, msg);
    }

    // Error-level twin of logInfo, using the same three tags.
    final void logError(String tag, String msg) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 66, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        String module = "tag_new_log";
        String type = "tag_user_call";
        String subType = "tag_login";
        ELog.loge(TAG, tag, new String[]{module, type, subType}, msg);
    }

    // Builds a LOGIN failure response and hands it to both hooks. The internal hook from
    // autoConfigureReplayAll returns on a failure, so no data fetch starts.
    private void handleLoginFailure(int code, String errMsg, Callback<Response> callback, InnerCallBack<Response> cb) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{code, errMsg, callback, cb}, this, changeQuickRedirect, false, 62, new Class[]{Integer.TYPE, String.class, Callback.class, InnerCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        Response response = new Response(EventType.LOGIN, false, code, errMsg);
        ELog.e(TAG, "doLogin:" + response.toString());
        if (callback != null)
            callback.onResult(response);
        if (cb != null)
            cb.onResult(DataEngine.this, response);
    }

    // Second login step. It needs sessionId from the login reply, plus the user and record ids
    // from loginInfo.
    private void requestReplayDigest(final CCReplayLoginInfo loginResponse, final Callback<Response> callback, final InnerCallBack<Response> cb) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{loginResponse, callback, cb}, this, changeQuickRedirect, false, 63, new Class[]{CCReplayLoginInfo.class, Callback.class, InnerCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        logInfo("requestReplayDigest", "3-1//?loginInfo");
        String userId = loginInfo.getUserId();
        String recordId = loginInfo.getRecordId();
        digestRequest = new ReplayDigestRequest(sessionId, userId, recordId, new RequestCallback<ReplayDigestInfo>() {
            @Override
            public void onSuccess(final ReplayDigestInfo response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 118, new Class[]{ReplayDigestInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                logInfo("requestReplayDigest", "4-1/CCReplayDigestRequest/onSuccess?response==null?:" + (response == null));
                // Settings are required because the marquee check below and handleLoginSuccess
                // read them; a digest without them ends login with code -2.
                if (response == null || response.getReplay() == null || response.getReplay().getSettings() == null) {
                    handleLoginFailure(-2, "digest response is empty", callback, cb);
                    return;
                }
                // 根据服务端返回数据对loginInfo的marquee字段补充。
                try {
                    // When the replay settings turn the marquee on (value 1) and the viewer has
                    // none, a default marquee built from the viewer's name is attached. Any
                    // exception here is logged and login carries on.
                    if (response.getReplay().getSettings().getMarquee() == 1 && loginResponse.getViewer().getMarquee() == null) {
                        Marquee marquee = new Marquee(Marquee.getDefault(loginResponse.getViewer().getName()));
                        loginResponse.getViewer().setMarquee(marquee);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logError("requestReplayDigest", "4-2/CCReplayDigestRequest/onSuccess?marquee parse error:" + e.getMessage());
                }
                // Only the first entry of the meta indexes is used as the doc zoom index name: for
                // indexes ["a","b"] the request is made with "a". No meta, a null or empty index
                // list, or an empty first name all go straight to handleLoginSuccess.
                if (response.getMeta() != null) {
                    String indexName = "";
                    if (response.getMeta().getIndexes() != null && !response.getMeta().getIndexes().isEmpty()) {
                        indexName = response.getMeta().getIndexes().get(0);
                    }
                    if (!TextUtils.isEmpty(indexName)) {

                        logInfo(TAG, "requestReplayDigest:4-3/request docZoomSwitch");
                        // Login finishes whether this request succeeds or fails. On failure,
                        // docZoomSwitch keeps its earlier value.
                        new ReplayDocZoomRequest(indexName, new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean res) {
                                if (changeQuickRedirect != null) {
                                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 120, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                }
                                docZoomSwitch = res;
                                logInfo(TAG, "requestReplayDigest:4-4/request docZoomSwitch success:" + res);
                                handleLoginSuccess(loginResponse, response, callback, cb);
                            }

                            @Override
                            public void onFailure(int code, String errMsg) {
                                if (changeQuickRedirect != null) {
                                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 121, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                }
                                logError(TAG, "requestReplayDigest:4-5/request docZoomSwitch failure:errorCode=" + code + "&errorMsg=" + errMsg);
                                handleLoginSuccess(loginResponse, response, callback, cb);
                            }
                        });
                    } else
                        handleLoginSuccess(loginResponse, response, callback, cb);
                } else {
                    handleLoginSuccess(loginResponse, response, callback, cb);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 119, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                logError("requestReplayDigest", "4-3/CCReplayDigestRequest/onFailure?errorCode=" + code + "&errorMsg=" + errMsg);
                handleLoginFailure(code, errMsg, callback, cb);
            }
        });
    }

    // Last login step. It stores the login reply and the digest, then builds new live, record and
    // room info objects, replacing any from an earlier login, and copies the replay's times, name,
    // description and settings into them. The title and description go into the room info, the
    // base record info and the record info alike.
    private void handleLoginSuccess(CCReplayLoginInfo loginResponse, ReplayDigestInfo response, Callback<Response> callback, InnerCallBack<Response> cb) {
        String tag = "handleLoginSuccess";
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{loginResponse, response, callback, cb}, this, changeQuickRedirect, false, 64, new Class[]{CCReplayLoginInfo.class, ReplayDigestInfo.class, Callback.class, InnerCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        logInfo(tag, "5-1");
        this.loginResponse = loginResponse;
        digestInfo = response;
        liveInfo = new ReplayLiveInfo();
        recordInfo = new RecordInfo();
        roomInfo = new RoomInfo();
        if (response.getReplay() != null) {
            ReplayDigestInfo.ReplayDTO replay = response.getReplay();
            liveInfo.setStartTime(replay.getStartTime());
            liveInfo.setEndTime(replay.getEndTime());
            recordInfo.setTitle(replay.getName());
            recordInfo.setDescription(replay.getDesc());
            roomInfo.setReCordInfo(recordInfo);
            roomInfo.setName(recordInfo.getTitle());
            roomInfo.setDesc(recordInfo.getDescription());
            roomInfo.setBaseRecordInfo(new BaseRecordInfo(recordInfo.getTitle(), recordInfo.getDescription()));
            if (replay.getSettings() != null) {
                RoomSettingInfo roomSettingInfo = replay.getSettings();
                roomInfo.setBarrage(roomSettingInfo.getBarrage());
                roomInfo.setOpenMarquee(roomSettingInfo.getMarquee());
                roomInfo.setDocumentDisplayMode(roomSettingInfo.getDocumentDisplayMode());
            }
        }
        // The hooks run before the emoji download starts, and they see the session state filled in
        // above.
        Response res = new Response(EventType.LOGIN, true, ErrorCode.SUCCESS.getCode(), "");
        if (callback != null)
            callback.onResult(res);
        if (cb != null)
            cb.onResult(DataEngine.this, res);

        // The custom emoji download gets the session id and the user and record ids stored during
        // login.
        if (DWLiveReplay.getInstance().isOpenCustomEmoji()) {
            ReplayCustomEmojiManager.getInstance().setCredentials(sessionId, loginInfo.getUserId(), loginInfo.getRecordId());
            ReplayCustomEmojiManager.getInstance().startDownload();
        }
    }

    public void configureContentData(final Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 56, new Class[]{Callback.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Same content chain, without an AutoCallBack.
        configureContentData(callback, null);
    }

    // Local counterpart of configureContentData: there is no login check, and the rule is read
    // from localPath. On success, fireLocalMetaData starts with the same callback; a failed rule
    // sets metaDataState back to IDLE. callback receives the rule result after metadata loading
    // has begun, and it must not be null since it is called directly.
    public void configureLocalContentData(final Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 57, new Class[]{Callback.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        ELog.d(TAG, "configureLocalContentData");
        metaDataState = DataFetchState.FETCHING;

        metaDataApi = new ReplayMetaDataApi(localPath);
        metaDataApi.acquireLocalReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response res) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 113, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (res.isSuccess) {
                    fireLocalMetaData(callback);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(res);
            }
        });
    }

    /**
     * 自动配置,包含配置 media,dot,MetaData
     * 注意: 需要先调用 replayPrepare
     *
     * @param callback
     */
    public void autoConfigureReplayAll(Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 55, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (loginInfo == null) {
            ELog.e(TAG, "autoConfigureReplayAll error,not call replayPrepare ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return;
        }
        final Callback<Response> finalCallback = callback;
        doLogin(finalCallback, new InnerCallBack<Response>() {
            @Override
            public void onResult(DataEngine dataEngine, Response response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{dataEngine, response}, this, changeQuickRedirect, false, 112, new Class[]{DataEngine.class, Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (!response.isSuccess) {
                    return;
                }
                // 一共有5次网络请求，利用CountDownLatch计数
                latch = new CountDownLatch(5);
                // The latch was created after login, so the login itself is not counted. The three
                // fetches below run side by side and share finalCallback, so the caller tells them
                // apart by Response.type.
                dataEngine.doFetchMediaInfo(finalCallback, autoCallBack);
                dataEngine.doFetchDotInfo(finalCallback, autoCallBack);
                dataEngine.configureContentData(finalCallback, autoCallBack);
            }
        });
    }

    // Media address fetch. If the engine is not logged in, checkReplayReady has already reported
    // that and this returns. It also returns without any result while an earlier media fetch is
    // still out. On failure the state goes back to IDLE, so a later call can retry.
    public void doFetchMediaInfo(final Callback<Response> callback,
                          final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 67, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (checkReplayReady(callback))
            return;
        if (mediaState == DataFetchState.FETCHING) {
            return;
        }
        ELog.d(TAG, "doFetchMediaInfo");

        mediaState = DataFetchState.FETCHING;

        String userId = loginInfo.getUserId();
        String recordId = loginInfo.getRecordId();
        mediaRequest = new ReplayUrlRequest(sessionId, userId, recordId, new RequestCallback<ReplayUrlInfo>() {
            @Override
            public void onSuccess(ReplayUrlInfo response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 122, new Class[]{ReplayUrlInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                // Stored before the hooks run, so they can read it through fetchReplayMedia.
                mediaInfo = response;
                // The latch is counted down before the hooks run, so AutoCallBack sees a count
                // that already includes this step. With a fresh latch of 5 and media finishing
                // first, it sees 4.
                if (latch != null) {
                    latch.countDown();
                }
                Response res = new Response(EventType.DO_MEDIA, true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null)
                    callback.onResult(res);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, res);
                }

                mediaState = DataFetchState.FINISHED;
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 123, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                Response response = new Response(EventType.DO_MEDIA, false, code, errMsg);
                ELog.e(TAG, "doFetchMediaInfo:" + response.toString());
                if (latch != null) {
                    latch.countDown();
                }
                if (callback != null)
                    callback.onResult(response);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, response);
                }

                // Returning to IDLE lets the next doFetchMediaInfo call send a new request.
                mediaState = DataFetchState.IDLE;
            }
        });
    }

    // Prepares local playback from localPath, and returns without a callback when localPath is
    // unset. The media file is picked in the order c.pcm, c.mp4, then c: a directory holding both
    // c.pcm and c.mp4 yields the c.pcm path, and one holding none of them yields an empty path.
    public void doFetchLocalMediaInfo(Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 68, new Class[]{Callback.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (localPath == null) {
            ELog.e(TAG, "doFetchLocalMediaInfo mLocalCcrPath is null");
            return;
        }

        File videoFile = new File(localPath + "/c.mp4");
        File mp3File = new File(localPath + "/c.pcm");
        String fetchMediaPath = "";
        if (mp3File.exists()) {
            fetchMediaPath = mp3File.getAbsolutePath();
        } else if (videoFile.exists()) {
            fetchMediaPath = videoFile.getAbsolutePath();
        } else {
            File fileC = new File(localPath + "/c");
            if (fileC.exists()) {
                fetchMediaPath = fileC.getAbsolutePath();
            }
        }
        localMediaPath = fetchMediaPath;

        // 判断本地 replay.json 文件存不存在
        File replayJsonFile = new File(localPath + File.separator + "replay.json");
        // A replay.json file, when present, supplies a local login reply and room info, with empty
        // titles and default template values (chat, document and QA views "0", status and type
        // "1"). Later code therefore finds these objects set.
        if (replayJsonFile.exists()) {
            loginResponse = new CCReplayLoginInfo();
            String json = readReplayJson(replayJsonFile.getAbsolutePath());
            TemplateInfo template = new TemplateInfo();
            RoomInfo roomInfo = new RoomInfo();
            loginResponse.setTemplateInfo(template);
            loginResponse.setRoomInfo(roomInfo);
            this.roomInfo = roomInfo;
            template.setChatView("0"); // 显示聊天
            template.setName("");
            template.setDescription("");
            template.setPdfView("0"); // 显示文档
            template.setQaView("0"); // 显示问答模块
            template.setStatus("1");
            template.setType("1");
            roomInfo.setName("");
            roomInfo.setBaseRecordInfo(new BaseRecordInfo());
            roomInfo.getBaseRecordInfo().setTitle("");
            roomInfo.getBaseRecordInfo().setDescription("");
            roomInfo.setReCordInfo(new RecordInfo());
            roomInfo.getRecordInfo().setTitle("");
            roomInfo.getRecordInfo().setDescription("");
            // 解析 Json数据
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject loginObject = new JSONObject(json);
                    String title = loginObject.optString("title", "");
                    roomInfo.setName(title);
                    roomInfo.getBaseRecordInfo().setTitle(title);
                    roomInfo.getRecordInfo().setTitle(title);
                    String description = loginObject.optString("description", "");
                    roomInfo.getBaseRecordInfo().setDescription(description);
                    roomInfo.getRecordInfo().setDescription(description);
                    int displayMode = loginObject.optInt("documentDisplayMode", 1);
                    roomInfo.setDocumentDisplayMode(displayMode);
                    // A missing template object makes optJSONObject return null, so the first read
                    // throws. The inner catch then keeps the template defaults, while the title
                    // and display mode read above stay.
                    try {
                        JSONObject templateObj = loginObject.optJSONObject("template");
                        // 显示聊天
                        String chatView = templateObj.optString("chat", "0");
                        template.setChatView(chatView);
                        // 显示问答模块
                        String qaView = templateObj.optString("qa", "0");
                        template.setQaView(qaView);
                        // 显示文档
                        String pdfView = templateObj.optString("dp", "0");
                        template.setPdfView(pdfView);
                        // 模版类型
                        String type = templateObj.optString("type", "1");
                        template.setType(type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Success depends only on a media file having been found; replay.json is optional.
        // callback must not be null.
        if (!TextUtils.isEmpty(localMediaPath)) {
            callback.onResult(new Response(EventType.DO_MEDIA, true, ErrorCode.SUCCESS.getCode(), ""));
        } else {
            callback.onResult(new Response(EventType.DO_MEDIA, false, ErrorCode.GET_PLAY_URL_FAILED.getCode(), ""));
        }
    }

    // Reads the file into a JSON object and returns its string form. It returns null when reading
    // fails or yields nothing; the caller then skips parsing, since TextUtils.isEmpty treats null
    // as empty.
    private String readReplayJson(String path) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 69, new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JsonObject object = (JsonObject) JsonStream.jsonFileToObject(path, new TypeCreator<JsonObject>() {
            }.mType);
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // First content step: fetches the address of the metadata rule. Success and failure are both
    // reported with the elapsed milliseconds; then the result is stored, the latch is counted down
    // and the hooks are told. A failure does not clear an earlier ruleAddress.
    public void fireContentRoleAddress(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 71, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (checkReplayReady(callback)) return;

        final long startTime = System.currentTimeMillis();
        addressRequest = new ReplayRuleRequest(sessionId, loginInfo.getRecordId(), new RequestCallback<CCReplayMetaDataRuleAddress>() {
            @Override
            public void onSuccess(CCReplayMetaDataRuleAddress response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 101, new Class[]{CCReplayMetaDataRuleAddress.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                ReportUtils.reportDocDataRequestRule("https://view.replay.example/api/replay/rule", 200, "success", System.currentTimeMillis() - startTime);
                // Stored before the hooks run, so a hook that chains to fireContentRule finds it
                // set.
                ruleAddress = response;
                if (latch != null) {
                    latch.countDown();
                }
                Response res = new Response(EventType.DO_RULE_ADDRESS, true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null)
                    callback.onResult(res);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, res);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 102, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                ReportUtils.reportDocDataRequestRule("https://view.replay.example/api/replay/rule", code, "failed:" + errMsg, System.currentTimeMillis() - startTime);
                Response response = new Response(EventType.DO_RULE_ADDRESS, false, code, errMsg);
                ELog.e(TAG, "fireContentRoleAddress:" + response.toString());
                if (latch != null) {
                    latch.countDown();
                }
                if (callback != null)
                    callback.onResult(response);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, response);
                }
            }
        });
    }

    // Second content step: builds a new ReplayMetaDataApi from loginInfo, context and ruleAddress,
    // replacing any earlier one, and has it fetch the rule. The latch is counted down for every
    // result, successful or not.
    public void fireContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 72, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (checkReplayReady(callback)) {
            ELog.e(TAG, "fireContentRule error, not login");
            return;
        }
        // Without a rule address this returns after logging, so neither hook hears from this step.
        if (ruleAddress == null) {
            ELog.e(TAG, "fireContentRule error,not call fireContentRoleAddress ");
            return;
        }
        ELog.d(TAG, "fireContentRule");
        metaDataApi = new ReplayMetaDataApi(loginInfo, context, ruleAddress);
        final long startTime = System.currentTimeMillis();
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 103, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (response != null) {
                    ReportUtils.reportDocDataSaveRule(response.code, response.msg, System.currentTimeMillis() - startTime);
                }
                if (latch != null) {
                    latch.countDown();
                }
                if (callback != null)
                    callback.onResult(response);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, response);
                }
            }
        });
    }

    // Local variant that reads the rule from localPath. It runs only when localMode is true and
    // localPath is set.
    public void fireLocalContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 73, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (!localMode) {
            ELog.e(TAG, "fireLocalContentRule mode is not local replay");
            return;
        }
        if (localPath == null) {
            ELog.e(TAG, "fireLocalContentRule mLocalCcrPath is not exists");
            return;
        }
        ELog.d(TAG, "fireLocalContentRule");

        metaDataApi = new ReplayMetaDataApi(localPath);
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response res) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 104, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (latch != null) {
                    latch.countDown();
                }
                if (callback != null)
                    callback.onResult(res);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, res);
                }
            }
        });
    }

    // Third content step, run once the rule is loaded into metaDataApi. The completion hook is
    // installed before any request goes out, so no result is missed. Failures for single data
    // types are only logged; the step counts as done only through onMetaLoadSuccess, which sets
    // FINISHED, counts the latch down and reports DO_META_DATA.
    public void fireMetaData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 74, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        ELog.d(TAG, "fireMetaData");
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }
        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int eventType, boolean isSuccess) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(eventType), Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 105, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (!isSuccess) {
                    ELog.e(TAG, "fireMetaData error dataType:" + eventType);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
                metaDataState = DataFetchState.FINISHED;
                ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");

                if (latch != null) {
                    latch.countDown();
                }
                Response res = new Response(EventType.DO_META_DATA, true);
                if (callback != null)
                    callback.onResult(res);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, res);
                }
            }
        });

        // showDraws sends nothing until this state reaches FINISHED.
        metaDataState = DataFetchState.FETCHING;
        // With useDocSdk set, pages, draws and animations are not fetched here, and pagesReady
        // keeps its value. Otherwise draw data is requested only after the page list succeeds, and
        // the page response also goes to callback, which must then not be null.
        if (!useDocSdk) {
            metaDataApi.acquireReplayPages(new Callback<Response>() {
                @Override
                public void onResult(Response response) {
                    if (changeQuickRedirect != null) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 107, new Class[]{Response.class}, Void.TYPE).isSupported) {
                            return;
                        }
                    }
                    if (response.isSuccess) {
                        pagesReady = true;
                        metaDataApi.acquireReplayDraw();
                    } else {
                        pagesReady = false;
                    }
                    callback.onResult(response);
                }
            });
            metaDataApi.acquireReplayAnimation();
        }
        metaDataApi.acquireReplayBroadCasts();
        metaDataApi.acquireReplayChats();
        metaDataApi.acquireReplayQas();
        metaDataApi.acquireReplayPractices();
    }

    // Local twin of fireMetaData, reading from localPath. Unlike fireMetaData, it fetches pages,
    // draws and animations whatever useDocSdk holds, and its completion hook has no AutoCallBack.
    public void fireLocalMetaData(final Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 75, new Class[]{Callback.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        ELog.d(TAG, "fireMetaData");
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }
        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int eventType, boolean isSuccess) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(eventType), Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 108, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (!isSuccess) {
                    ELog.e(TAG, "fireMetaData error dataType:" + eventType);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
                metaDataState = DataFetchState.FINISHED;
                ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");

                if (latch != null) {
                    latch.countDown();
                }
                Response res = new Response(EventType.DO_META_DATA, true);
                if (callback != null)
                    callback.onResult(res);
            }
        });

        metaDataState = DataFetchState.FETCHING;

        // The local files are read so fast that a task could finish before the next one is counted.
        metaDataApi.holdTasks();
        // Draw data is requested from inside the page callback, after the pages have loaded.
        // callback also receives the page result, so it must not be null.
        metaDataApi.acquireLocalReplayPages(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 110, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (response.isSuccess) {
                    pagesReady = true;
                    metaDataApi.acquireLocalReplayDraw();
                } else {
                    pagesReady = false;
                }
                callback.onResult(response);
            }
        });

        metaDataApi.acquireLocalReplayAnimation();
        metaDataApi.acquireLocalReplayBroadCasts();
        metaDataApi.acquireLocalReplayChats();
        metaDataApi.acquireLocalReplayQas();
        metaDataApi.acquireLocalReplayPractices();
        // Released only after every task above has been queued.
        metaDataApi.releaseTasks();
    }

    /**
     * 清除除缓存的Meta数据
     */
    public void clearCacheData() {
        // Does nothing until a metadata loader exists.
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        if (metaDataApi != null) {
            metaDataApi.clearExtraUnusedDrawFile();
        }
    }

    // Middle of the content chain. It runs fireContentRule with a wrapping callback that starts
    // fireMetaData on success, or sets metaDataState back to IDLE on failure. The user's callback
    // then receives the rule response, after the next step has been started, and the user's
    // AutoCallBack is passed to both steps.
    public void configureFirstLevelData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 59, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        ELog.d(TAG, "configureFirstLevelData");
        Callback<Response> firstCallback = new Callback<Response>() {
            @Override
            public void onResult(Response res) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 115, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (res.isSuccess) {
                    // 二级请求
                    fireMetaData(callback, autoCallBack);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(res);
            }
        };
        fireContentRule(firstCallback, autoCallBack);
    }

    // Entry point of the content chain: address, then rule, then metadata, each started from the
    // success of the step before. metaDataState is FETCHING from here, and a failure along the way
    // sets it back to IDLE. callback is called directly and must not be null. In one successful
    // run it receives the address response, the rule response, and the page and metadata
    // responses, as each step reports.
    public void configureContentData(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 58, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (checkReplayReady(callback)) return;

        ELog.d(TAG, "configureContentData");
        metaDataState = DataFetchState.FETCHING;

        ReportUtils.reportDocDataLoad();
        Callback<Response> firstCallback = new Callback<Response>() {
            @Override
            public void onResult(Response res) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 114, new Class[]{Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                if (res.isSuccess) {
                    // 二级请求
                    configureFirstLevelData(callback, autoCallBack);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(res);
            }
        };

        fireContentRoleAddress(firstCallback, autoCallBack);
    }

    // Dot list fetch. Each call sends a new request, even while one is out, and releaseReplay
    // cancels the one most recently stored in dotRequest.
    public void doFetchDotInfo(final Callback<Response> callback,
                        final AutoCallBack<Response> autoCallBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{callback, autoCallBack}, this, changeQuickRedirect, false, 70, new Class[]{Callback.class, AutoCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (checkReplayReady(callback)) return;
        ELog.d(TAG, "doFetchDotInfo");

        String userId = loginInfo.getUserId();
        String recordId = loginInfo.getRecordId();
        dotRequest = new ReplayDotListRequest(sessionId, userId, recordId, new RequestCallback<CCReplayDotListData>() {
            @Override
            public void onSuccess(CCReplayDotListData response) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 99, new Class[]{CCReplayDotListData.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                // Stored before the latch and the hooks, so they can read it through
                // fetchReplayDotInfo.
                dotInfo = response;
                if (latch != null) {
                    latch.countDown();
                }
                Response res = new Response(EventType.DO_DOT, true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null)
                    callback.onResult(res);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, res);
                }
                dotFetched = true;
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 100, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                Response response = new Response(EventType.DO_DOT, false, code, errMsg);
                ELog.e(TAG, "doFetchDotInfo:" + response.toString());
                if (latch != null) {
                    latch.countDown();
                }
                if (callback != null)
                    callback.onResult(response);
                if (autoCallBack != null) {
                    autoCallBack.onResult(latch, response);
                }
                dotFetched = false;
            }
        });
    }

    // Returns true when the engine is not ready, after sending a NOT_LOGIN response to callback,
    // which must then be non-null; callers simply return on true. It checks for replayPrepare
    // first, then for a finished login.
    private boolean checkReplayReady(Callback<Response> callback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 95, new Class[]{Callback.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (loginInfo == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call replayPrepare ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }

        if (loginResponse == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call doLogin ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }
        return false;
    }

    public CCReplayMetaDataRuleAddress fetchReplayMetaDataRuleAddress() {
        return ruleAddress;
    }

    // Null until a rule step has built metaDataApi.
    public CCRePlayMetaDataRule fetchReplayMetaDataRule() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0], CCRePlayMetaDataRule.class);
            if (proxyResult.isSupported) {
                return (CCRePlayMetaDataRule) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getDataRule();
        }
        return null;
    }

    // While metaDataApi is null, this and the getters below return a new empty list each time, so
    // callers need no null check before metadata has loaded.
    public ArrayList<ReplayStaticBroadCastMsg> fetchReplayBroadCastMsgs() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getStaticBroadCastMsgs();
        }
        return new ArrayList<ReplayStaticBroadCastMsg>();
    }

    /**
     * 给用户返回的公告信息
     *
     * @return
     */
    public ArrayList<ReplayBroadCastMsg> fetchReplayBroadCastMsgsForUser() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        // Converts the stored broadcasts into the type given to callers; the result is empty
        // before metadata loads.
        return ReplayBroadCastMsg.toReplayBroadCastMsgList(fetchReplayBroadCastMsgs());
    }

    public ArrayList<ReplayStaticChatMsg> fetchReplayChatMsgs() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getStaticChatMsgs();
        }
        return new ArrayList<ReplayStaticChatMsg>();
    }

    /**
     * 给用户返回的聊天信息
     *
     * @return
     */
    public TreeSet<ReplayChatMsg> fetchReplayChatMsgsForUser() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0], TreeSet.class);
            if (proxyResult.isSupported) {
                return (TreeSet) proxyResult.result;
            }
        }
        // The TreeSet orders entries with a ReplayChatMsg as comparator, so of several messages it
        // compares as equal, only the first added is kept.
        List<ReplayChatMsg> list = ReplayChatMsg.toReplayChatMsgList(fetchReplayChatMsgs());
        TreeSet<ReplayChatMsg> set = new TreeSet<>(new ReplayChatMsg());
        set.addAll(list);
        return set;
    }

    public ArrayList<ReplayStaticQAMsg> fetchReplayQaMsgs() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getStaticQaMsgs();
        }
        return new ArrayList<ReplayStaticQAMsg>();
    }

    /**
     * 给用户返回的问答信息
     *
     * @return
     */
    public TreeSet<ReplayQAMsg> fetchReplayQaMsgForUser() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], TreeSet.class);
            if (proxyResult.isSupported) {
                return (TreeSet) proxyResult.result;
            }
        }
        // Building the sorted set is left to ReplayQAMsg.toReplayQAMsgList.
        return ReplayQAMsg.toReplayQAMsgList(fetchReplayQaMsgs());
    }

    public ArrayList<ReplayStaticPracticeMsg> fetchReplayPracticeMsgs() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getStaticPracticeMsgs();
        }
        return new ArrayList<ReplayStaticPracticeMsg>();
    }

    /**
     * 给用户返回的练习信息
     *
     * @return
     */
    public ArrayList<ReplayPracticeInfo> fetchReplayPracticeMsgsForUser() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        return ReplayPracticeInfo.toReplayPracticeList(fetchReplayPracticeMsgs());
    }

    public ArrayList<ReplayStaticPageInfo> fetchReplayPagesList() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 85, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getPagesList();
        }
        return new ArrayList<ReplayStaticPageInfo>();
    }

    /**
     * 给用户返回的文档信息
     *
     * @param watermarker
     * @return
     */
    public ArrayList<ReplayPageInfo> fetchReplayPagesListForUser(PageWatermarker watermarker) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{watermarker}, this, changeQuickRedirect, false, 86, new Class[]{PageWatermarker.class}, ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        // Converts the stored pages for callers, passing watermarker along to the conversion.
        return ReplayStaticPageInfo.toReplayPageInfoList(fetchReplayPagesList(), watermarker);
    }

    public ArrayList<ReplayDrawData> fetchReplayGlobalList() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getGlobalList();
        }
        return new ArrayList<ReplayDrawData>();
    }

    // Draw items of one document page. The fallback is a new synchronized empty list, and
    // showDraws may add global draws to whatever list comes back here.
    public List<ReplayDrawData> fetchReplayDrawDatas(String docID, int pageNum) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{docID, Integer.valueOf(pageNum)}, this, changeQuickRedirect, false, 88, new Class[]{String.class, Integer.TYPE}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getDrawDatas(docID, pageNum);
        }
        return Collections.synchronizedList(new ArrayList<ReplayDrawData>());
    }

    public ArrayList<ReplayStaticPageAnimation> fetchReplayAnimation() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (metaDataApi != null) {
            return metaDataApi.getAnimationList();
        }
        return new ArrayList<ReplayStaticPageAnimation>();
    }

    // Null until a digest with settings has been stored.
    public VideoLogo fetchVideoLogo() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], VideoLogo.class);
            if (proxyResult.isSupported) {
                return (VideoLogo) proxyResult.result;
            }
        }
        if (digestInfo != null && digestInfo.getReplay() != null && digestInfo.getReplay().getSettings() != null) {
            return digestInfo.getReplay().getSettings().getVideoLogo();
        }
        return null;
    }

    public ReplayDigestInfo getReplayDigestResponse() {
        return digestInfo;
    }

    public ReplayLoginInfo getReplayLoginInfo() {
        return loginInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public ReplayLiveInfo getReplayLiveInfo() {
        return liveInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public CCReplayLoginInfo getReplayLoginResponse() {
        return loginResponse;
    }

    public boolean isDocZoomSwitch() {
        return docZoomSwitch;
    }

    // Forgets the current page and its draws without touching pageIndex or lastPlayTime. The next
    // update therefore sends the same page again and replays its draws from the start.
    public void resetPage() {
        currentPageInfo = null;
        drawList = null;
        drawIndex = 0;
    }

    // Stays true while the global draw list has entries, so the draws of each newly loaded page
    // get merged. It turns false the first time the global list is found empty, and no merge is
    // tried after that.
    private boolean globalListPending = true;

    // Adds global draws to a page's draw list in place, comparing item times. If the page's last
    // draw is earlier than the first global one, nothing is added. If the page's first draw is
    // later than the last global one, only that last global draw is put in front. Otherwise every
    // global draw earlier than the page's last draw is appended and the list is sorted by time.
    // Page [10,20,30] with global [5,15,40] gives [5,10,15,20,30]; page [50,60] with global [5,15]
    // gives [15,50,60].
    private void mergeGlobalDrawData(List<ReplayDrawData> list) {
        // The body runs unless the patch hook is set and reports the call as handled; the methods
        // below use the same inverted form.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 94, new Class[]{List.class}, Void.TYPE).isSupported) {
            if (globalListPending && 0 != list.size()) {
                ArrayList<ReplayDrawData> globalList = fetchReplayGlobalList();
                int globalSize = 0;
                if (globalList != null && globalList.size() > 0) {
                    globalSize = globalList.size();
                } else {
                    globalList = null;
                }
                globalListPending = globalList != null;
                if (globalList != null) {
                    if (list.get(list.size() - 1).getTime() < globalList.get(0).getTime()) {
                        return;
                    }
                    if (list.get(0).getTime() > globalList.get(globalSize - 1).getTime()) {
                        list.add(0, globalList.get(globalSize - 1));
                    } else {
                        for (int i = 0; i < globalList.size(); i++) {
                            ReplayDrawData item = globalList.get(i);
                            if (item.getTime() < list.get(list.size() - 1).getTime()) {
                                list.add(item);
                            }
                        }
                        Collections.sort(list, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData obj1, ReplayDrawData obj2) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect, false, 111, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                                    if (proxyResult.isSupported) {
                                        return ((Integer) proxyResult.result).intValue();
                                    }
                                }
                                return obj1.getTime() - obj2.getTime();
                            }
                        });
                    }
                }
            }
        }
    }

    // Playback entry point, called with the current play time. Order matters: showDocPages handles
    // backward seeks and picks the current page, which showDocAnimation and showDraws then use.
    // Being synchronized stops two callers from moving the shared indexes at the same time.
    public synchronized void dataEngineUpdatePlayTime(long time, DataCallBack callBack) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{Long.valueOf(time), callBack}, this, changeQuickRedirect, false, 54, new Class[]{Long.TYPE, DataCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        showDocPages(time, callBack);
        showDocAnimation(time, callBack);
        showDraws(time, callBack);
    }

    // Does nothing until pages are ready. It scans from pageIndex, keeps the last page whose time
    // is strictly earlier than the play time, and moves pageIndex to it; at time 0 it takes the
    // first page from pageIndex. The page is sent only when it differs from currentPageInfo.
    public void showDocPages(long time, DataCallBack callBack) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{Long.valueOf(time), callBack}, this, changeQuickRedirect, false, 91, new Class[]{Long.TYPE, DataCallBack.class}, Void.TYPE).isSupported) {
            if (pagesReady) {
                // Any earlier time counts as a seek. The page, animation and draw cursors restart
                // from 0, and currentPageInfo is cleared so the page found is sent again.
                if (lastPlayTime > time) {
                    // 时间轴被拖动的时候，索引归零
                    currentPageInfo = null;
                    pageIndex = 0;
                    animationIndex = 0;
                    drawIndex = 0;
                }
                // Updated on every call while pages are ready, so the next call can detect a
                // backward seek.
                lastPlayTime = time;
                if (pageInfoList == null) {
                    pageInfoList = fetchReplayPagesList();
                }

                ReplayStaticPageInfo pageInfo = null;
                ListIterator<ReplayStaticPageInfo> iterator = pageInfoList.listIterator(pageIndex);
                while (iterator.hasNext()) {
                    ReplayStaticPageInfo item = iterator.next();
                    // Worked example: pages at 0, 100 and 200, with pageIndex 0 and time 150, pick
                    // the page at 100 and set pageIndex to 1. At time 100 exactly, that page is
                    // skipped and the page at 0 is picked, since only earlier times count.
                    if (time != 0 && time <= item.getTime()) {
                        continue;
                    }
                    if (time == 0) {
                        pageInfo = item;
                        break;
                    }
                    // After next() the iterator always has a previous element, so pageIndex
                    // becomes the index of the item just read.
                    if (iterator.hasPrevious()) {
                        pageIndex = iterator.previousIndex();
                    }
                    pageInfo = item;
                }
                if (pageInfo != null && pageInfo != currentPageInfo) {
                    currentPageInfo = pageInfo;
                    callBack.dataEngineDidFetchPageDataAtTime(time, pageInfo);
                    // Draws are dropped and reloaded for the new page only once metadata has
                    // finished; before that, showDraws sends nothing anyway.
                    if (metaDataState == DataFetchState.FINISHED) {
                        drawList = null;
                        drawIndex = 0;
                    }
                }
            }
        }
    }

    // Scans animations from animationIndex and keeps the last one, in list order, that is earlier
    // than the play time. It is sent only if it belongs to the current document page, or if no
    // page is current yet, and it is sent again on every update while it stays the latest.
    // Animations at 50 and 120 with time 130 send the one at 120 and leave animationIndex at 1.
    public void showDocAnimation(long time, DataCallBack callBack) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{Long.valueOf(time), callBack}, this, changeQuickRedirect, false, 92, new Class[]{Long.TYPE, DataCallBack.class}, Void.TYPE).isSupported) {
            if (animationList == null) {
                animationList = fetchReplayAnimation();
            }

            ReplayStaticPageAnimation pageAnimation = null;
            ListIterator<ReplayStaticPageAnimation> iterator = animationList.listIterator(animationIndex);
            while (iterator.hasNext()) {
                ReplayStaticPageAnimation item = iterator.next();
                if (time > item.getTime()) {
                    if (iterator.hasPrevious()) {
                        animationIndex = iterator.previousIndex();
                    }
                    pageAnimation = item;
                }
            }

            if (pageAnimation != null) {
                ReplayStaticPageInfo currentInfo = currentPageInfo;
                if (currentInfo != null) {
                    String currentId = currentInfo.getDocId();
                    int currentPage = currentPageInfo.getPageNum();
                    if (!currentId.equals(pageAnimation.getDocId()) || currentPage != pageAnimation.getPageNum()) {
                        return;
                    }
                }
                callBack.dataEngineDidFetchAnimationDataAtTime(time, pageAnimation);
            }
        }
    }

    // Sends every draw item of the current page with a time at or before the play time, starting
    // at drawIndex. It needs finished metadata and a current page.
    public void showDraws(long time, DataCallBack callBack) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{Long.valueOf(time), callBack}, this, changeQuickRedirect, false, 93, new Class[]{Long.TYPE, DataCallBack.class}, Void.TYPE).isSupported) {
            if (metaDataState != DataFetchState.FINISHED) {
                return;
            }
            if (currentPageInfo == null) {
                ELog.i(TAG, "showDraws null,currentPageInfo is null");
                return;
            }
            // Loaded once per page, and the merge with global draws runs only here, right after
            // loading, so it is never repeated on the same list.
            if (drawList == null) {
                drawList = fetchReplayDrawDatas(currentPageInfo.getDocId(), currentPageInfo.getPageNum());
                mergeGlobalDrawData(drawList);
            }

            ArrayList<ReplayDrawData> drawDatas = new ArrayList<>();
            if (drawList.size() > drawIndex) {
                ListIterator<ReplayDrawData> iterator = drawList.listIterator(drawIndex);
                while (iterator.hasNext()) {
                    ReplayDrawData item = iterator.next();
                    if (item.getTime() <= time) {
                        drawDatas.add(item);
                        // Items go out in batches: once a batch passes 3000 items it is sent and a
                        // new one begun. 7000 due items therefore arrive as 3001, 3001 and 998.
                        if (drawDatas.size() > 3000) {
                            callBack.dataEngineDidFetchDrawDataAtTime(time, drawDatas);
                            drawDatas = new ArrayList<>();
                        }
                        continue;
                    }
                    // Example: draws at 10, 20, 30 and 40, with drawIndex 0 and time 25, send 10
                    // and 20 and set drawIndex to 2; a later call at 45 sends 30 and 40.
                    if (iterator.hasPrevious()) {
                        drawIndex = iterator.previousIndex();
                    }
                    break;
                }
                // When the iterator has no further element after the loop, drawIndex jumps to the
                // list size. Later calls then send nothing for this page until a page change, a
                // seek or resetPage.
                if (!iterator.hasNext()) {
                    drawIndex = drawList.size();
                }
            }
            if (drawDatas.size() > 0) {
                callBack.dataEngineDidFetchDrawDataAtTime(time, drawDatas);
            }
        }
    }

    // Playback output hook. All three methods are called on the thread running
    // dataEngineUpdatePlayTime, while it holds the engine's lock.
    public interface DataCallBack {
        void dataEngineDidFetchPageDataAtTime(long time, ReplayStaticPageInfo item);

        void dataEngineDidFetchAnimationDataAtTime(long time, ReplayStaticPageAnimation item);

        void dataEngineDidFetchDrawDataAtTime(long time, List<ReplayDrawData> drawDatas);
    }

    // Sends a logout request only when loginInfo, sessionId and a login reply with a viewer are
    // all present; otherwise it logs which of them was missing. The result is only logged, and the
    // session state here stays as it was.
    public void logout() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
            StringBuilder sb = new StringBuilder();
            logInfo("logout", sb.append("5-1//?").toString());
            if (loginInfo != null && sessionId != null) {
                if (loginResponse != null && loginResponse.getViewer() != null) {
                    // The session id is copied into a final local, so the result log names the
                    // session this request was sent for.
                    final String sessionId = DataEngine.this.sessionId;
                    String uid = loginInfo.getUserId();
                    String roomId = loginInfo.getRecordId();// 实际就是recordId
                    final String viewerName = loginResponse.getViewer().getName();
                    new ReplayLogoutRequest(sessionId, uid, roomId, new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(Object res) {
                            if (changeQuickRedirect != null) {
                                if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 97, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            logInfo("logout", sb.append("6-1/CCReplayLogoutRequestForView2/onSuccess?user:").append(viewerName).append(",").append(sessionId).append(" logout success").toString());
                        }

                        @Override
                        public void onFailure(int code, String errMsg) {
                            if (changeQuickRedirect != null) {
                                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), errMsg}, this, changeQuickRedirect, false, 98, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            logError("logout", sb.append("6-2/CCReplayLogoutRequestForView2/onFailure?user:").append(viewerName).append(",").append(sessionId).append(" logout failed").toString());
                        }
                    });
                    return;
                }
                logError("logout", new StringBuilder("5-3//?replayLoginResponse==null?:").append(loginResponse == null).toString());
                return;
            }
            StringBuilder sb2 = new StringBuilder();
            String s = sb2.append("5-2//?replayLoginInfo==null?:").append(loginInfo == null).append("&sessionId==null?:").append(sessionId == null).append("").toString();
            logError("logout", s);
        }
    }

    // Cancels each stored request and drops its reference, and tells metaDataApi to cancel its
    // requests. metaDataApi itself and all loaded data stay, and docZoomSwitch goes back to false.
    public void releaseReplay() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
            if (loginRequest != null) {
                loginRequest.cancleRequest();
                loginRequest = null;
            }
            if (digestRequest != null) {
                digestRequest.cancleRequest();
                digestRequest = null;
            }
            if (mediaRequest != null) {
                mediaRequest.cancleRequest();
                mediaRequest = null;
            }
            if (addressRequest != null) {
                addressRequest.cancleRequest();
                addressRequest = null;
            }
            if (dotRequest != null) {
                dotRequest.cancleRequest();
                dotRequest = null;
            }
            if (metaDataApi != null) {
                metaDataApi.cancelRequest();
            }

            docZoomSwitch = false;
        }
    }
}
