package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveExtraListener;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.RtcEventListener;
import com.bokecc.sdk.mobile.live.stream.StreamLibFactory;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live-room manager built on DWLive. It creates the stream library at login, joins the room, and
 * turns digest and multi-voice info into play state, role switches and listener callbacks. Every
 * method first asks PatchProxy whether a patch handles the call; if isSupported is true, the body
 * below is skipped and any returned result is used instead.
 */
public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FLAG_LOG = "CCLiveManager";
    private static final String FLAG_NEW_LOG = "tag_new_log";
    private static final String FLAG_USER_CALL = "tag_user_call";
    private static final String FLAG_LOGIN = "tag_login";
    private static final String FLAG_LIVE_START = "tag_live_start";
    private static final int DELAY_TIME = 3;
    private DWLiveListener liveListener;
    private DWLiveExtraListener extraListener;
    private String userToken;
    private Context appContext;
    private Viewer viewer;
    private BaseStreamLib streamManager;
    private LiveDigestRequest primaryRequest;
    private LiveDigestRequest secondaryRequest;
    private LiveDigestRequest2 chatRequest;
    private LiveTimeRequest liveEventHandler;
    private LotteryCommitRequest liveHandler;
    private PunchViewerRequest interactionHandler;
    private PunchCommitRequest punchHandler;
    private DWLive.PlayStatus playStatus;
    private RoomInfo roomInfo;
    private String userId;
    private String roomId;
    private String viewerName;
    private DocEngine docEngine;
    private boolean docPaused;
    private String cachedSessionId;
    private AtomicBoolean isPlaying;
    private int viewMode;
    private int delaySeconds;
    private final RtcEventListener rtcListener;
    private boolean isChatEnabled;
    private boolean isLive;
    private MultiplevoiceBean multiplevoiceBean;
    private final Handler mainHandler;

    /**
     * Joins the room after login data is known. Any stream library left from an earlier join has
     * its recording stopped and is dropped before a new one is created. Success hands off to
     * handleLoginSuccess with the same arguments, and failure reports to the listener.
     * loginInfo.getViewer() is read without a null check from the multi-voice setup onward, so a
     * login without a viewer fails there.
     */
    private void initStreamAndJoin(final CCLoginInfo loginInfo, LiveDigestInfo info, LiveDigestInfo.MultiplevoiceDTO multivoiceInfo, final DWLiveLoginListener listener) {
        if (PatchProxy.proxy(new Object[]{loginInfo, info, multivoiceInfo, listener}, this, changeQuickRedirect, false, 1038, new Class[]{CCLoginInfo.class, LiveDigestInfo.class, LiveDigestInfo.MultiplevoiceDTO.class, DWLiveLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stop and release the old library first so that two libraries never push callbacks into
        // the shared rtcListener at once.
        if (this.streamManager != null) {
            this.streamManager.stopRecord();
            this.streamManager = null;
        }

        // A missing or empty name keeps the viewerName already stored rather than clearing it.
        if (loginInfo.getViewer() != null && !TextUtils.isEmpty(loginInfo.getViewer().getName())) {
            this.viewerName = loginInfo.getViewer().getName();
        }

        this.multiplevoiceBean = new MultiplevoiceBean(multivoiceInfo.getAuth(), multivoiceInfo.getResolution(), multivoiceInfo.getScSessionId());
        String scSessionId = this.multiplevoiceBean.getScSessionId();
        // Multi-voice is on only when auth is exactly 1. This flag picks which stream library the
        // factory builds, and getPlayUrl and applyRoleSetting later compare it against fresh
        // server data.
        boolean isMultiVoice = multiplevoiceBean.getAuth() == 1;
        // Defaults used when the room has no settings: chat enabled, a 3-second delay, and not
        // live. Each join resets them, so values from an earlier room never carry over.
        isChatEnabled = true;
        delaySeconds = DELAY_TIME;
        isLive = false;
        if (info.getRoom() != null && info.getRoom().getSettings() != null) {
            // A lag-retry setting of 0 enables chat; any other value disables it. delaySeconds is
            // taken as given, with no range check, and passed to joinRoom below.
            isChatEnabled = info.getRoom().getSettings().getNoLivePlayerLagRetry() == 0;
            this.delaySeconds = info.getRoom().getSettings().getDelayTime();
            this.isLive = info.getRoom().getSettings().getVrOpen() == 1;
        }
        this.streamManager = StreamLibFactory.createStreamLib(isMultiVoice);
        this.streamManager.setStreamCallBack(rtcListener);
        // Reset the shared state before filling in this user, so fields from the earlier session
        // never mix with the new one.
        LiveStateManager.getInstance().reset();
        LiveStateManager.getInstance().setUserInfo(loginInfo.getViewer().getKey(), userId, roomId, loginInfo.getViewer().getId(),
                loginInfo.getViewer().getName(), loginInfo.getViewer().getAvatar());

        // Report setup is wrapped in try/catch so a failure there only prints a stack trace and
        // never blocks the join.
        try {
            ReportUtils.releaseDocCommonVars();
            ReportUtils.configDocCommonVar(roomId, "", "", "0", userToken, userId, loginInfo.getViewer().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback captures loginInfo, info and listener, so the values used on success are
        // the ones from this call, even if another login starts meanwhile.
        streamManager.joinRoom(scSessionId, loginInfo.getViewer(), userId, roomId, delaySeconds, isChatEnabled, new BaseCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1195, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(FLAG_LOG, "startLogin",
                        new String[]{FLAG_NEW_LOG, FLAG_USER_CALL, FLAG_LOGIN}, "3-1/join/onSuccess?msg");
                handleLoginSuccess(loginInfo, info, multivoiceInfo, listener);
            }

            @Override
            public void onError(String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1196, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge(FLAG_LOG, "startLogin",
                        new String[]{FLAG_NEW_LOG, FLAG_USER_CALL, FLAG_LOGIN}, "3-2/join/onError?error=" + error);
                // The join failure is reported with status 400, then the listener gets onException
                // followed by onLoginFailed(-1).
                ReportUtils.reportPusherJoin(0, roomId, userId, 400, error);
                listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, error));
                listener.onLoginFailed(-1, error);
            }
        });
    }

    /**
     * Stores the listeners only. A null context is logged but not rejected, and this method never
     * assigns appContext.
     */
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
        this.liveListener = dwLiveListener;
        this.extraListener = dwLiveExtraListener;
    }

    /**
     * Maps a numeric status to the player state. 0 pauses the stream and reports a non-forced end.
     * 1 marks playing and goes on to resolve the play URL and sign status. 2 reports an ended
     * stream with true. Any other value is ignored. Cases 0 and 2 both leave playStatus at
     * PREPARING, but only case 0 calls onLiveStatus. Case 1 needs viewer to be set, because
     * viewer.getKey() is called unguarded.
     */
    private void processPlayStatus(int status, DigestInfo info, boolean isMultivoice, int viewMode) {
        if (PatchProxy.proxy(new Object[]{status, info, new Byte(isMultivoice ? (byte) 1 : (byte) 0), viewMode}, this, changeQuickRedirect, false, 1066, new Class[]{Integer.TYPE, DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "processPLayStatus", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?status=" + status + "&digestInfo==null?:" + (info == null) + "&isMultiVoice=" + isMultivoice + "&viewMode=" + viewMode + "");
        switch (status) {
            case 0:
                playStatus = DWLive.PlayStatus.PREPARING;
                if (liveListener != null) liveListener.onLiveStatus(playStatus);
                if (streamManager != null) streamManager.pausePlay();
                if (liveListener != null) {
                    liveListener.onStreamEnd(false);
                    liveListener.onLiveStop(false, "");
                }
                break;
            case 1:
                isPlaying.set(true);
                playStatus = DWLive.PlayStatus.PLAYING;
                if (liveListener != null) liveListener.onLiveStatus(playStatus);
                LiveStateManager.getInstance().markLiveStarted();
                getPlayUrl(info, isMultivoice, viewMode);
                querySignStatus(viewer.getKey());
                break;
            case 2:
                playStatus = DWLive.PlayStatus.PREPARING;
                if (liveListener != null) {
                    liveListener.onStreamEnd(true);
                    liveListener.onLiveStop(true, "");
                }
                break;
        }
    }

    /**
     * relTime only decides isPlayedBack(relTime > 0) on the main thread. Callers in this class
     * pass viewMode, so a view mode of 2 reports true and 0 reports false.
     */
    private void preparePlayerAsync(final int relTime) {
        if (PatchProxy.proxy(new Object[]{relTime}, this, changeQuickRedirect, false, 1067, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "preparePlayerAsync", new String[]{FLAG_NEW_LOG}, "1-1//?relTime=" + relTime);
        // Without room info from login there is nothing to prepare, so the method returns before
        // touching the player or the listener.
        if (getRoomInfo() == null) {
            ELog.e(FLAG_LOG, "preparePlayerAsync roomInfo is null,please call startLogin() first");
            return;
        }
        if (streamManager != null) streamManager.preparePlayer();
        // The listener call is posted to the main thread because this can run from a
        // stream-library callback thread.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                    return;
                }
                liveListener.isPlayedBack(relTime > 0);
            }
        });
    }

    /**
     * While the document view is paused, only the latest session id is kept and later ones
     * overwrite it. When drawing succeeds, the cache is cleared. Empty ids are dropped without
     * touching the cache.
     */
    private void handleDrawData(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 1085, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(sessionId)) return;
        if (docPaused) {
            cachedSessionId = sessionId;
        } else {
            if (docEngine != null) docEngine.doDraw(sessionId);
            cachedSessionId = null;
        }
    }

    /**
     * True only when token, room info, room id and user id are all present. An empty string counts
     * as missing.
     */
    private boolean hasLoginInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1134, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        return !TextUtils.isEmpty(userToken) && roomInfo != null && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId);
    }

    public int getViewMode() {
        return this.viewMode;
    }

    /**
     * A non-null digest sets the stream URL, records the live id, and enters PLAYING with
     * multi-voice forced off. A null digest goes to handleNoDigestInfo instead.
     */
    private void getPlayRtmpStatus(DigestInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1075, new Class[]{DigestInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "getPlayRtmpStatus", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?digestInfo==null?:" + (info == null) + "");
        if (info != null && streamManager != null) streamManager.setStreamUrl(info.getLiveId());
        if (info != null) {
            int viewMode = info.getViewMode();
            LiveStateManager.getInstance().setLiveId(info.getLiveId());
            processPlayStatus(1, info, false, viewMode);
        } else {
            handleNoDigestInfo();
        }
    }

    /**
     * There are two paths. With no digest, multi-voice rooms fetch fresh multi-voice info and
     * single rooms apply role 0. With a digest, the role is switched only if the room's
     * multi-voice auth still matches what login saw; otherwise ROOM_SETTING_CHANGE is raised. All
     * stream setup is skipped while streamManager is null.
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
                requestMultiVoiceInfo(userToken, userId, roomId, viewMode, new RequestCallback<LiveDigestInfo.MultiplevoiceDTO>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveDigestInfo.MultiplevoiceDTO response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1186, new Class[]{LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "5-1/CCMultiVoiceInfoRequest/onSuccess?response==null?:" + (response == null) + "");
                        if (streamManager != null) {
                            // Only the class stream library takes config, interlocutors and stream
                            // mode. Orientation is read at call time, so a later rotation does not
                            // update it.
                            if (streamManager instanceof ClassStreamLib) {
                                streamManager.setConfig(1 == response.getFlag(), 0, response.getType() == 1);
                                streamManager.setInterlocutors(response.getInterlocutors());
                                streamManager.setStreamMode(response.getResolution(), appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                            }
                            if (response != null) {
                                // An order status of "40" makes the manager hang up first, before
                                // the role is applied again.
                                if (response.getOrder() != null && response.getOrder().getStatus() != null && "40".equals(response.getOrder().getStatus())) {
                                    ELog.d(FLAG_LOG, "already on line, execute hang up");
                                    hangup(null);
                                }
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
                        if (liveListener != null)
                            liveListener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get multivoice info failed"));
                    }
                });
            } else {
                // The non-multi-voice path uses role 0 directly and skips the network request.
                applyRoleSetting(Integer.valueOf(0), isMultivoice, viewMode);
            }
        } else if (streamManager != null) {
            if (streamManager instanceof ClassStreamLib) {
                streamManager.setConfig(false, 0, false);
                streamManager.setInterlocutors(null);
                streamManager.setStreamMode(info.getResolution(), appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            }

            LiveStateManager.getInstance().setViewMode(info.getViewMode());

            // This compares auth from login against authOpen in the digest. A mismatch means the
            // room changed after login, so the stream is not touched.
            boolean mutexFlag = multiplevoiceBean != null && multiplevoiceBean.getAuth() == 1;
            if (mutexFlag == info.isAuthOpen()) {
                ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START}, "2-1//?call setRole");
                streamManager.switchLine(info.getScRole(), new BaseCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1184, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "getPlayUrl", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-1/setRole/onSuccess?o==null?:" + (o == null) + "");
                        // Role 7 sets delaySeconds to 0 and skips player preparation; the other
                        // roles prepare the player. onStreamStart is posted in both cases.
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

    /**
     * Notifies the listener of the new call mode, then switches the stream line to scRole. scRole
     * is unboxed, so a null value throws. The multi-voice check works the same as in getPlayUrl,
     * and a mismatch raises ROOM_SETTING_CHANGE with no switch.
     */
    private void applyRoleSetting(final Integer scRole, boolean isMultivoice, final int viewMode) {
        if (PatchProxy.proxy(new Object[]{scRole, new Byte(isMultivoice ? (byte) 1 : (byte) 0), viewMode}, this, changeQuickRedirect, false, 1077, new Class[]{Integer.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                "1-1//?scRole=" + scRole + "&isMultiVoice=" + isMultivoice + "&viewMode=" + viewMode);
        if ((multiplevoiceBean != null && multiplevoiceBean.getAuth() == 1) == isMultivoice) {
            // The mode-change callback is posted before switchLine finishes. The listener
            // therefore sees the new mode even if the switch later fails.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE).isSupported || liveListener == null) {
                        return;
                    }
                    liveListener.onMediaCallModeDidChange(LiveStreamPlayMode.fromValue(scRole.intValue()));
                }
            });
            if (streamManager != null) {
                ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START}, "2-1//?call setRole");
                streamManager.switchLine(scRole.intValue(), new BaseCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1190, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(FLAG_LOG, "processRoleSetting", new String[]{FLAG_NEW_LOG, FLAG_LIVE_START},
                                "3-1/setRole/onSuccess?o==null?:" + (o == null) + "&scRole=" + scRole + "");
                        // Here, unlike in getPlayUrl, onStreamStart is posted only for role 7.
                        // Other roles rely on preparePlayerAsync and get no onStreamStart from
                        // this method.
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
}
