/*
 * Controls replay playback through one shared instance. startLogin builds a fresh DataEngine and
 * fresh gates, and on success it creates the player. start opens the socket and fetches media, dot
 * and metadata, and each result lands in a handle* method. After media succeeds, a Timer calls
 * tick every 200 ms; under the lock it builds the player once, loads the document once, keeps
 * pages and drawings in step with the play position, and hands broadcast, chat and QA lists over
 * once each. Listener calls are posted to the main-thread Handler, and pause, stop and onDestroy
 * tear the state down in growing steps.
 */
package com.bokecc.sdk.mobile.live.replay.local2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWReplayExtraListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.core.event.NetworkChangeEvent;
import com.bokecc.sdk.mobile.live.core.event.PageResetEvent;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.room.ScreenProjectionRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayPracticeListRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.session.SocketUrlHelper;
import com.bokecc.sdk.mobile.live.callback.ConnectionListener;
import com.bokecc.sdk.mobile.live.socket.client.BaseSocketClient;
import com.bokecc.sdk.mobile.live.common.callback.BaseFunction;
import com.bokecc.sdk.mobile.live.common.chat.ReplayCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPracticeList;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.common.network.model.ReplayDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.ThreadUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.live.component.ReplayCoursewareComponent;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayUrlInfoBean;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.ReplayChangeSourceListener;
import com.bokecc.sdk.mobile.live.replay.ReplayErrorListener;
import com.bokecc.sdk.mobile.live.replay.ReplayLineSwitchListener;
import com.bokecc.sdk.mobile.live.replay.config.ReplayLineConfig;
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;
import com.bokecc.sdk.mobile.live.replay.gate.MultiFlagGate;
import com.bokecc.sdk.mobile.live.replay.gate.OneShotGate;
import com.bokecc.sdk.mobile.live.replay.gate.SingleUseGate;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLineInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.watermark.PageWatermarker;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.playback.PlayBackEngineListener;
import com.bokecc.sdk.mobile.live.stream.playback.PlayBackPlayEngine;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReplayManager extends DWLiveReplay {
    /**
     * Every method passes this to PatchProxy.proxy first; when the returned result reports
     * isSupported, that result is returned (or the call simply ends) and the method body below
     * never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DWReplayManager";
    /**
     * Created lazily on the first getInstance call and never cleared; onDestroy resets the fields
     * of this object but leaves this reference in place, so a later getInstance returns the same
     * object.
     */
    private static ReplayManager instance;

    /**
     * Set by setPlayerEngine, true only for the value 1, and passed to createPlayer when the
     * player is built in updateMediaState; onDestroy puts it back to false.
     */
    private boolean playerEngineEnabled = false;
    private Context context;
    /**
     * Bound to the main looper, so every listener callback and doc reload posted through it runs
     * on the UI thread; stop() removes all pending callbacks, which drops notifications queued
     * before the stop.
     */
    private final Handler mainHandler;
    /**
     * Guards the player while stop and onDestroy release it, the whole body of tick, and
     * handleStartDoc(false) from the page-list path, so a tick never runs against a player that is
     * being torn down.
     */
    private final Object lock;
    private DataEngine dataEngine;
    private DocEngine docEngine;
    private PlayBackPlayEngine player;
    private DWLiveReplayListener replayListener;
    private ReplayPlayerListener playerListener;
    private DWReplayExtraListener extraListener;
    /**
     * Created only when a media-info fetch succeeds; its single tryAcquire in updateMediaState
     * makes the player get built once per fetch, and stop() nulls it so later ticks skip media
     * setup.
     */
    private SingleUseGate mediaHandler;
    /**
     * A new one is made on each login; its three independent flags let dispatchMessages hand out
     * the broadcast, chat and QA lists exactly once each.
     */
    private MultiFlagGate messageHandler;
    /**
     * A new one is made on each login; the first tryAcquire in handleStartDoc triggers loadDoc and
     * the page-list callback, and setReplayDocView treats a non-null value as proof that a login
     * has run.
     */
    private OneShotGate docHandler;
    /**
     * Read from the replay settings at login (true when the no-lag-retry setting is 0) and passed
     * to setAllowBufferRetry when the player is built.
     */
    private boolean lagRetryEnabled = true;

    /**
     * Read from the replay settings at login (true when the VR setting is 1), passed to
     * createPlayer, and reported by getIsVr.
     */
    private boolean vrEnabled = false;
    private DocListener docListener;
    /**
     * FIFO queue of drawing groups whose entries share a timestamp; subDrawList appends to it,
     * tick removes and draws one group per tick, and a backward seek in handleStartDoc clears it.
     */
    private List<List<ReplayDrawData>> drawBatches;

    /**
     * Passed to the ReplayCoursewareComponent constructor, so it only affects the component when
     * that component is first created; later logins do not change an existing component.
     */
    private boolean allowCoursewareDownload = false;

    /**
     * Last position in whole seconds seen by updateDocPosition; it starts at -1, so the first
     * comparison can never trigger a clear, and a later smaller value means playback moved
     * backwards.
     */
    private long lastDocSecond = -1L;
    /**
     * Same role as lastDocSecond, but for the DocEngine path in handleStartDoc; a smaller new
     * value clears the drawn document and the draw queue.
     */
    private long lastPlaySecond = -1L;
    private ReplayCoursewareComponent coursewareDownloader;
    /**
     * Set on the main thread by notifyLines when the media info lists any audio URLs;
     * changePlayMode refuses audio mode with -1 while it is false.
     */
    private boolean hasAudioLine;
    private List<ReplayLineInfo> lineInfos;

    /**
     * The quality list from the media info, kept by notifyLines; handleSourceCallback copies it
     * before handing it to the listener.
     */
    private List<ReplayQualityinfo> qualityInfos;
    /**
     * Wall-clock time in ms of the last source switch; any switch within 3000 ms of it is answered
     * with -2. It starts at 0, so the first switch is never throttled.
     */
    private long lastLineSwitchTime = 0;

    /**
     * Whether playback has been stopped
     */
    private final AtomicBoolean stopped;
    private String userId;
    private String roomId;
    private String liveId;
    private String recordId;
    private long loginStartTime;
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    /**
     * The shared LiveSession, obtained lazily by initSocket; pause and stop release it and set
     * this to null, so the next initSocket fetches the instance again.
     */
    private LiveSession socketClient;
    /**
     * Socket address built at login by SocketUrlHelper, from the primary IM address or, when that
     * result is empty, from the secondary one; initSocket passes it to reconnect.
     */
    private String imToken;
    /**
     * One Timer and its TimerTask, replaced as a pair by startTimer and cancelled as a pair by
     * stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts ticks since the last document sync; tick syncs when it is 0 or a multiple of 5, and
     * stop() resets it so the next tick syncs at once.
     */
    private int tickCount = 0;
    /**
     * Reset in initSocket, increased by onReconnect and sent with the onConnect report, so the
     * report carries the reconnects of the current socket session.
     */
    private int reconnectCount = 0;
    /**
     * Set in initSocket; onConnect subtracts it from the current time to report how long the
     * connection took.
     */
    private long socketStartTime;

    /**
     * Deprecated and empty; calling it has no effect.
     */
    @Deprecated
    public void placeholder() {

    }

    /**
     * Deprecated and empty; the listener passed in is ignored.
     */
    @Deprecated
    public void placeholderWithErrorListener(ReplayErrorListener listener) {

    }

    /**
     * Deprecated and empty; the doc sync rate is fixed by the 200 ms timer and the
     * every-fifth-tick rule in tick.
     */
    @Deprecated
    public void setDocTimerInterval(long timerInterval) {

    }

    /**
     * Private, so getInstance is the only way in; it creates only the final helpers and the draw
     * queue, while the engines, the player and the gates come from startLogin and start.
     */
    private ReplayManager() {
        this.drawBatches = new ArrayList<List<ReplayDrawData>>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
        this.stopped = new AtomicBoolean(false);
    }

    public static ReplayManager getInstance() {
        // Returns the shared instance, creating it on the first call that is not redirected by
        // PatchProxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1598, new Class[0], ReplayManager.class);
        if (result.isSupported) {
            return (ReplayManager) result.result;
        }
        if (instance == null) {
            instance = new ReplayManager();
        }
        return instance;
    }

    @Override
    public DataEngine getDataEngine() {
        return this.dataEngine;
    }

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0], DocBusinessInfo.class);
        if (result.isSupported) {
            return (DocBusinessInfo) result.result;
        }
        // Builds the doc parameters from the digest settings. Both watermark strings stay "" when
        // the digest or its settings are missing; otherwise the int values are turned into text,
        // e.g. 1 becomes "1".
        String standardWatermark = "";
        String watermark = "";
        String viewerKey = "";
        DataEngine dataEngine = this.dataEngine;
        if (dataEngine != null) {
            ReplayDigestInfo replayDigestInfo = dataEngine.getReplayDigestResponse();
            if (!(replayDigestInfo == null || replayDigestInfo.getReplay() == null || replayDigestInfo.getReplay().getSettings() == null)) {
                standardWatermark = "" + replayDigestInfo.getReplay().getSettings().getStandardWatermark();
                watermark = "" + replayDigestInfo.getReplay().getSettings().getWatermark();
            }
        }
        // The viewer key stays "" unless a login response with a viewer is present.
        if (fetchViewerKey() != null) {
            viewerKey = fetchViewerKey();
        }
        // The display mode defaults to "1" and a room mode of 0 is also mapped to "1"; for
        // example, room mode 2 gives "2" and room mode 0 gives "1".
        String displayMode = "1";
        if (getRoomInfo() != null) {
            displayMode = "" + getRoomInfo().getDocumentDisplayMode();
            if ("0".equals(displayMode)) {
                displayMode = "1";
            }
        }
        // The zoom flag is passed as 1 only when a DataEngine exists and reports zoom enabled, and
        // as 0 otherwise, including before login.
        int docZoomSwitch = this.dataEngine != null && this.dataEngine.isDocZoomSwitch() ? 1 : 0;
        return new DocBusinessInfo(this.userId, this.roomId, "", fetchViewerId(), this.recordId, standardWatermark, watermark, viewerKey, displayMode, docZoomSwitch);
    }

    @Override
    public boolean isEnableX5() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1600, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DWLiveEngine.getInstance().isEnableX5();
    }

    @Override
    public void onDocPageChange(final String docId, final String docName, final int width, final int height, final int pageNum, final int totalPage) {
        if (!PatchProxy.proxy(new Object[]{docId, docName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(pageNum), Integer.valueOf(totalPage)}, this, changeQuickRedirect, false, 1601, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Posts to the main handler, so the listener hears the page change on the UI thread
            // whatever thread reported it; the listener is read when the runnable runs, not when
            // it is posted.
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1686, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                        ReplayManager.this.replayListener.onPageChange(docId, docName, width, height, pageNum, totalPage);
                    }
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(PageResetEvent msgEvent) {
        // Only delivered between start(), which registers with CCEventBus, and stop(), which
        // unregisters; it resets the page state in DataEngine when one exists.
        if (!PatchProxy.proxy(new Object[]{msgEvent}, this, changeQuickRedirect, false, 1683, new Class[]{PageResetEvent.class}, Void.TYPE).isSupported) {
            DataEngine dataEngine2 = this.dataEngine;
            if (dataEngine2 != null) {
                dataEngine2.resetPage();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkChangeEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1682, new Class[]{NetworkChangeEvent.class}, Void.TYPE).isSupported) {
            // Ignored after stop; otherwise both document renderers, the WebView-based DocEngine
            // and the external DocListener, reload their web views when the network comes back.
            if (!this.stopped.get()) {
                ELog.i(TAG, "receive network connect");
                DocEngine docEngine2 = this.docEngine;
                if (docEngine2 != null) {
                    docEngine2.doResetWebView();
                }
                DocListener docListener2 = this.docListener;
                if (docListener2 != null) {
                    docListener2.doResetWebView();
                }
            }
        }
    }

    @Override
    public void setPlayerEngine(int playerEngine) {
        // Any value other than 1 turns the flag off; the choice only takes effect when
        // updateMediaState builds the next player.
        if (playerEngine == 1) {
            this.playerEngineEnabled = true;
        } else {
            this.playerEngineEnabled = false;
        }
    }

    @Override
    public void setReplayDocView(DocView replayDocView) {
        if (!PatchProxy.proxy(new Object[]{replayDocView}, this, changeQuickRedirect, false, 1606, new Class[]{DocView.class}, Void.TYPE).isSupported) {
            // Each call replaces the DocEngine with one built on the new view. The posted reload
            // runs only when a login has created docHandler and playback is not stopped, and
            // loadDoc checks the login again.
            this.docEngine = new DocEngine(replayDocView);
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Void.TYPE).isSupported || ReplayManager.this.stopped.get() || ReplayManager.this.docHandler == null)) {
                        ReplayManager.this.loadDoc();
                    }
                }
            });
        }
    }

    @Override
    public void setChannel(int channel_id) {
        if (!PatchProxy.proxy(new Object[]{new Integer(channel_id)}, this, changeQuickRedirect, false, 1604, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Stores the channel id under the "tpl" key in SPUtil rather than on this object.
            SPUtil.getInstance().put("tpl", channel_id);
        }
    }

    @Override
    public boolean loadDpAuto() {
        return true;
    }

    @Override
    public void setDocListener(DocListener listener) {
        this.docListener = listener;
    }

    @Override
    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (!PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1617, new Class[]{DocView.ScaleType.class}, Void.TYPE).isSupported) {
            DocEngine docEngine2 = this.docEngine;
            if (docEngine2 != null) {
                docEngine2.setDocScaleType(scaleType);
            }
            if (this.docListener != null) {
                // Maps the view's scale type onto the doc SDK's enum: FIT_XY and CROP_CENTER keep
                // their names, and any other value, null included, becomes CENTER_INSIDE.
                this.docListener.setDocScaleType(scaleType == DocView.ScaleType.FIT_XY ? ScaleType.FIT_XY : scaleType == DocView.ScaleType.CROP_CENTER ? ScaleType.CROP_CENTER : ScaleType.CENTER_INSIDE);
            }
        }
    }

    @Override
    public void changeDocBackgroundColor(String s) {
        // Sends the same colour string to both document renderers; either one may be absent.
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1618, new Class[]{String.class}, Void.TYPE).isSupported) {
            DocEngine docEngine2 = this.docEngine;
            if (docEngine2 != null) {
                docEngine2.doSetWebViewBackground(s);
            }
            DocListener docListener2 = this.docListener;
            if (docListener2 != null) {
                docListener2.doSetWebViewBackground(s);
            }
        }
    }

    @Override
    public void disableVideo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE).isSupported) {
            // Switches the current player to sound-only; before login has created a player this
            // does nothing and keeps no setting for later.
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.setPlayMode(DWBasePlayer.PlayMode.SOUND);
            }
        }
    }

    @Override
    public void docLoadingReset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1627, new Class[0], Void.TYPE).isSupported) {
            DocEngine docEngine2 = this.docEngine;
            if (docEngine2 != null) {
                docEngine2.doResetDPLoading();
            }
            DocListener docListener2 = this.docListener;
            if (docListener2 != null) {
                docListener2.doResetDPLoading();
            }
        }
    }

    @Override
    public void clearCacheData() {
        // Clears only the DataEngine caches; the player and the document are left as they are.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1628, new Class[0], Void.TYPE).isSupported) {
            DataEngine dataEngine2 = this.dataEngine;
            if (dataEngine2 != null) {
                dataEngine2.clearCacheData();
            }
        }
    }

    @Override
    public void enableVrSensorControl(boolean enable) {
        // Applies only to a player that exists now; the flag is not stored for a player built
        // later.
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1680, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.setVrInteractiveMode(enable);
            }
        }
    }

    @Override
    public void enableVrSplitView(boolean enable) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1681, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.setVrDisplayMode(enable);
            }
        }
    }

    @Override
    public void setSpeed(float v) {
        // The rate is applied only to the current player; getSpeed reports 0.0f while there is
        // none.
        if (!PatchProxy.proxy(new Object[]{new Float(v)}, this, changeQuickRedirect, false, 1620, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.setRate(v);
            }
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (!PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1616, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.setVideoType(videoType);
            }
        }
    }

    @Override
    public void setAntiRecordScreen(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1615, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            // A null activity is ignored without a log; otherwise flag 8192 is added to its
            // window.
            if (activity != null) {
                activity.getWindow().addFlags(8192);
            }
        }
    }

    @Override
    public void start(Context mcontext) {
        if (PatchProxy.proxy(new Object[]{mcontext}, this, changeQuickRedirect, false, 1610, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // start requires a completed login and throws IllegalStateException otherwise; the
        // DataEngine checks below can then only log and return.
        if (!checkLoggedIn("retryReplay")) {
            throw new IllegalStateException("please login first");
        }

        // Must be called on the main thread; ThreadUtils checks this before any state is changed.
        ThreadUtils.checkIsOnMainThread();
        if (this.replayListener == null) {
            ELog.w(TAG, "DWLiveListener is not set,qa and chat will not be available");
        }
        DataEngine dataEngine2 = this.dataEngine;
        if (dataEngine2 == null) {
            ELog.e(TAG, "Not log in,please log in first");
            return;
        }
        if (dataEngine2.getReplayLoginResponse() == null) {
            ELog.e(TAG, "start error,please login first");
            return;
        }
        if (mcontext == null) {
            ELog.e(TAG, "context is null");
            return;
        }
        this.context = mcontext;
        // Registers for network and page-reset events only once, however many times start is
        // called.
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }
        // Cleared before any early return, so ticks, posted runnables and network events work
        // again even when the player is already playing.
        this.stopped.set(false);
        PlayBackPlayEngine playBackPlayEngine = this.player;
        // A player that is already playing returns here, before the socket is reopened.
        if (playBackPlayEngine != null && playBackPlayEngine.isPlaying()) {
            ELog.i(TAG, "replay is playing");
            return;
        }
        // The socket is reopened on every start; the code then either resumes the existing player
        // or starts a full data fetch.
        initSocket();
        PlayBackPlayEngine playBackPlayEngine2 = this.player;
        // A player that can resume restarts the timer and continues without fetching media or
        // metadata again.
        if (playBackPlayEngine2 != null && playBackPlayEngine2.canResume()) {
            ELog.i(TAG, "replay resume");
            startTimer();
            this.player.start(false);
            return;
        }
        ELog.d(TAG, "DWLiveReplay start...");
        // The fresh path starts no timer here; handleMediaInfo starts it once media info succeeds.
        startDataFetch();
        try {
            ForegroundCallback.getInstance().addListener(this.foregroundListener);
            // Report and foreground-listener failures are caught and printed so that start still
            // completes.
            ReportUtils.reportLiveStart6(1, this.userId, this.roomId, this.recordId, fetchViewerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void startLogin() {
        // Uses the values stored by setLoginParams; requireNonNull throws when either one was
        // never set.
        ObjectHelper.requireNonNull(this.loginListener, "replayLoginListener can't be null");
        ObjectHelper.requireNonNull(this.loginInfo, "replayLoginInfo can't be null");
        startLogin(this.loginInfo, this.loginListener);
    }

    @Deprecated
    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.loginListener = listener;
        this.loginInfo = info;
    }

    @Override
    public void startLogin(ReplayLoginInfo info, final DWLiveReplayLoginListener listener) {
        if (PatchProxy.proxy(new Object[]{info, listener}, this, changeQuickRedirect, false, 1602, new Class[]{ReplayLoginInfo.class, DWLiveReplayLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recorded before validation so that the join report in handleLoginResponse measures the
        // whole login round trip.
        this.loginStartTime = System.currentTimeMillis();
        ObjectHelper.requireNonNull(listener, "replayLoginListener can't be null");
        ObjectHelper.requireNonNull(info, "replayLoginInfo can't be null");
        // Empty ids are only logged; the login still goes ahead with them.
        if (TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())) {
            ELog.e(TAG, "roomId or userId is empty...");
        }
        if (TextUtils.isEmpty(info.getLiveId()) && TextUtils.isEmpty(info.getRecordId())) {
            ELog.e(TAG, "liveId and recordId is empty...");
        }
        this.userId = info.getUserId();
        this.roomId = info.getRoomId();
        this.liveId = info.getLiveId();
        this.recordId = info.getRecordId();
        Context engineContext = DWLiveEngine.getInstance().getContext();
        ObjectHelper.requireNonNull(engineContext, "DWLiveEngine Context not init");
        ReportUtils.setRecordId(this.recordId);
        // The old DataEngine is released and replaced, together with new doc and message gates, so
        // a second login loads the document and dispatches the message lists again.
        DataEngine dataEngine2 = this.dataEngine;
        if (dataEngine2 != null) {
            dataEngine2.releaseReplay();
        }
        this.dataEngine = new DataEngine();
        this.docHandler = new OneShotGate();
        this.messageHandler = new MultiFlagGate();
        this.dataEngine.replayPrepare(engineContext, info);
        // The result comes back through the callback and is handled in handleLoginResponse with
        // the listener passed here.
        this.dataEngine.doLogin(new DataEngine.Callback<DataEngine.Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DataEngine.Response response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1705, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                ReplayManager.this.handleLoginResponse(response, listener);
            }
        });
    }

    @Override
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1613, new Class[0], Void.TYPE).isSupported) {
            // Resetting the tick count makes the first tick after a restart sync the document at
            // once.
            this.tickCount = 0;
            this.context = null;
            // Set before the timer is cancelled, so a tick already queued sees stopped and skips
            // its work.
            this.stopped.set(true);
            if (CCEventBus.getDefault().isRegistered(this)) {
                CCEventBus.getDefault().unregister(this);
            }
            stopTimer();
            DataEngine dataEngine2 = this.dataEngine;
            if (dataEngine2 != null) {
                dataEngine2.releaseReplay();
            }
            DocListener docListener2 = this.docListener;
            if (docListener2 != null) {
                docListener2.onClientStop();
            }
            // The socket is released and forgotten; initSocket obtains it again on the next start
            // or resume.
            BaseSocketClient client = this.socketClient;
            if (client != null) {
                client.release();
                this.socketClient = null;
            }
            // Dropping the media gate makes updateMediaState a no-op until the next successful
            // media fetch creates a new one.
            if (this.mediaHandler != null) {
                this.mediaHandler = null;
            }
            // Removes every pending main-thread runnable, including listener notifications and doc
            // loads queued before the stop.
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Taken so that a tick that is already running finishes before the player is stopped
            // and released.
            synchronized (this.lock) {
                PlayBackPlayEngine playBackPlayEngine = this.player;
                if (playBackPlayEngine != null) {
                    playBackPlayEngine.stop();
                    this.player.release();
                    this.player = null;
                }
            }
            try {
                // Removal and the stop report are guarded so that a failure there cannot break the
                // rest of stop.
                ForegroundCallback.getInstance().removeListener(this.foregroundListener);
                ReportUtils.reportStop6();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], Void.TYPE).isSupported) {
            // Pause stops the timer, the player and the socket but keeps the DataEngine and the
            // gates, so resume can continue without logging in again.
            stopTimer();
            PlayBackPlayEngine playBackPlayEngine = this.player;
            if (playBackPlayEngine != null) {
                playBackPlayEngine.pause();
            }
            BaseSocketClient client = this.socketClient;
            if (client != null) {
                client.release();
                this.socketClient = null;
            }
        }
    }

    @Override
    public void resume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], Void.TYPE).isSupported) {
            // Throws IllegalStateException when not logged in; the socket and the timer restart on
            // every call.
            if (!checkLoggedIn("retryReplay")) {
                throw new IllegalStateException("please login first");
            }
            initSocket();
            startTimer();
            PlayBackPlayEngine playBackPlayEngine = this.player;
            // Only a player in the PAUSEED state is restarted; in any other state it is left
            // alone.
            if (playBackPlayEngine != null && playBackPlayEngine.getStatus() == CCBasePlayer.CCPlayerStatus.PAUSEED) {
                ELog.i(TAG, "replay resume");
                this.player.start(false);
            }
        }
    }

    @Override
    public void retryReplay(final long position, final boolean updateStream) {
        if (PatchProxy.proxy(new Object[]{new Long(position), new Byte(updateStream ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1609, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkLoggedIn("retryReplay")) {
            throw new IllegalStateException("please login first");
        }
        ELog.i(TAG, "...retryReplay...: pos=" + position + " updateStream =" + updateStream);
        // The timer starts right away, while the player work is posted to the main thread.
        startTimer();
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], Void.TYPE).isSupported) {
                    // The position is set before start, so the player starts from there;
                    // updateStream is passed on to start.
                    ReplayManager.this.setLastPosition(position);
                    if (ReplayManager.this.player != null) {
                        ReplayManager.this.player.start(updateStream);
                    }
                    // The doc web views are reloaded only when NetworkUtils reports a network;
                    // offline, the documents are left as they are.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (ReplayManager.this.docEngine != null) {
                            ReplayManager.this.docEngine.doResetWebView();
                        }
                        if (ReplayManager.this.docListener != null) {
                            ReplayManager.this.docListener.doResetWebView();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void seekTo(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1608, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int position is widened to long for the player; with no player the seek is dropped
        // and logged.
        PlayBackPlayEngine playBackPlayEngine = this.player;
        if (playBackPlayEngine != null) {
            playBackPlayEngine.seekTo((long) position);
            return;
        }
        ELog.e(TAG, "seekTo error,please login first");
    }

    @Override
    public void setLastPosition(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 1607, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PlayBackPlayEngine playBackPlayEngine = this.player;
        if (playBackPlayEngine != null) {
            playBackPlayEngine.setLastPosition(position);
            return;
        }
        ELog.e(TAG, "setLastPosition error,please login first");
    }

    @Override
    public int reloadMetaData() {
        // Throws when not logged in; the metadata arrives later through handleMetaData, and the
        // returned 0 says nothing about whether it succeeded.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1674, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!checkLoggedIn("reloadMetaData")) {
            throw new IllegalStateException("please login first");
        }
        // Captured before the request so that the type-6 response can report how long the load
        // took.
        final long timeStart = System.currentTimeMillis();
        this.dataEngine.configureContentData(new DataEngine.Callback<DataEngine.Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DataEngine.Response response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1735, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null && response.type == 6) {
                    ReportUtils.reportDocDataLoadFinish(response.code, response.msg, System.currentTimeMillis() - timeStart);
                }
                ReplayManager.this.handleMetaData(response);
            }
        });
        return 0;
    }

    @Override
    public void reloadPageChange(BaseCallback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1675, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            // The callback gets onError for a missing login or for a call within 3000 ms of the
            // last accepted one, and onSuccess after the reload is issued. When no DocListener is
            // set it hears nothing.
            if (!checkLoggedIn("reloadPageChange")) {
                if (callback != null) {
                    callback.onError("please login first");
                }
            } else if (!DebouncingUtils.isValid("reloadPageChange", 3000L)) {
                ELog.e(TAG, "reloadPageChange DebouncingUtils invalid");
                if (callback != null) {
                    callback.onError("too busy");
                }
            } else {
                DocListener docListener2 = this.docListener;
                if (docListener2 != null) {
                    docListener2.reloadReplayPageChange();
                    if (callback != null) {
                        callback.onSuccess("call success");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        String viewId;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Void.TYPE).isSupported) {
            ELog.d(TAG, "onDestroy...");
            // stop runs only if it has not run yet, so onDestroy is safe to call after stop.
            if (!this.stopped.get()) {
                stop();
            }
            // The log file is uploaded only when user, room and viewer ids are all known.
            viewId = fetchViewerId();
            if (!(this.userId == null || this.roomId == null || viewId == null)) {
                ELog.uploadLogFile(this.userId, this.roomId, viewId);
                ReportUtils.reportDestroy6();
            }
            this.context = null;
            // Shuts down the shared pool that the fetchAll and getAll methods run their reads on.
            ThreadPoolManager.getInstance().destroy();
            // Teardown happens under the lock so that no tick runs while the engines are released
            // and nulled.
            synchronized (this.lock) {
                if (this.player != null) {
                    this.player.release();
                    this.player = null;
                }
                if (this.docEngine != null) {
                    this.docEngine.release();
                    this.docEngine = null;
                }
                if (this.docListener != null) {
                    this.docListener.onClientDestroy();
                }
                if (this.replayListener != null) {
                    this.replayListener = null;
                }
                // Logging out and dropping the DataEngine makes checkLoggedIn fail, so start,
                // resume and the fetch methods throw until startLogin runs again.
                if (this.dataEngine != null) {
                    this.dataEngine.logout();
                    this.dataEngine.releaseReplay();
                    this.dataEngine = null;
                }
                if (this.docHandler != null) {
                    this.docHandler = null;
                }
                if (this.mediaHandler != null) {
                    this.mediaHandler = null;
                }
                // The settings read at login go back to their defaults, so a later login reads
                // them again from its own digest.
                this.extraListener = null;
                this.lagRetryEnabled = true;
                this.playerEngineEnabled = false;
                this.vrEnabled = false;
                this.allowCoursewareDownload = false;
                ReplayCustomEmojiManager.getInstance().reset();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1644, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a player this reports false rather than throwing.
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public CCBasePlayer.CCPlayerStatus getPlayStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1642, new Class[0], CCBasePlayer.CCPlayerStatus.class);
        if (result.isSupported) {
            return (CCBasePlayer.CCPlayerStatus) result.result;
        }
        // Without a player the state is IDLE.
        return this.player != null ? this.player.getStatus() : CCBasePlayer.CCPlayerStatus.IDLE;
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return this.player != null ? this.player.getCurrentPosition() : 0L;
    }

    @Override
    public boolean isPlayVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1621, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.player != null && this.player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO;
    }

    @Override
    public void changePlayMode(DWLiveReplay.PlayMode playMode, ReplayChangeSourceListener changeSourceListener) {
        if (!PatchProxy.proxy(new Object[]{playMode, changeSourceListener}, this, changeQuickRedirect, false, 1624, new Class[]{DWLiveReplay.PlayMode.class, ReplayChangeSourceListener.class}, Void.TYPE).isSupported) {
            if (this.player == null) {
                return;
            }
            // A null mode, or audio mode when the media info lists no audio line, is refused with
            // -1; otherwise the current quality and source index are kept and only the mode
            // changes.
            if (playMode != null && (this.hasAudioLine || playMode != DWLiveReplay.PlayMode.PLAY_MODE_TYEP_AUDIO)) {
                changeSource(playMode == DWLiveReplay.PlayMode.PLAY_MODE_TYEP_VIDEO, this.player.getQuality(), this.player.getSourceIndex(), changeSourceListener);
            } else if (changeSourceListener != null) {
                changeSourceListener.onChange(-1);
            }
        }
    }

    @Override
    public void changeQuality(int newQuality, ReplayChangeSourceListener changeSourceListener) {
        if (!PatchProxy.proxy(new Object[]{new Integer(newQuality), changeSourceListener}, this, changeQuickRedirect, false, 1622, new Class[]{Integer.TYPE, ReplayChangeSourceListener.class}, Void.TYPE).isSupported) {
            if (this.player == null) {
                // Without a player this only logs; the listener gets no callback.
                ELog.e(TAG, "changeQuality:player is null,please call setReplayPlayer(DWReplayPlayer player)");
            } else if (this.player.getPlayMode() != DWBasePlayer.PlayMode.SOUND) {
                // Quality changes apply in video mode only; in sound mode the listener gets -1.
                changeSource(true, newQuality, this.player.getSourceIndex(), changeSourceListener);
            } else if (changeSourceListener != null) {
                changeSourceListener.onChange(-1);
            }
        }
    }

    @Override
    public void changeLine(int newLine, ReplayChangeSourceListener changeDocSourceListener) {
        if (!PatchProxy.proxy(new Object[]{new Integer(newLine), changeDocSourceListener}, this, changeQuickRedirect, false, 1623, new Class[]{Integer.TYPE, ReplayChangeSourceListener.class}, Void.TYPE).isSupported) {
            if (this.player == null) {
                ELog.e(TAG, "changeLine:player is null,please call setReplayPlayer(DWReplayPlayer player)");
            } else {
                // Changes only the line index and keeps the current mode and quality.
                changeSource(this.player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, this.player.getQuality(), newLine, changeDocSourceListener);
            }
        }
    }

    @Override
    public void getCoursewareDownUrl(String docId, BaseLiveCallback<String, Integer> baseLiveCallback) {
        if (!PatchProxy.proxy(new Object[]{docId, baseLiveCallback}, this, changeQuickRedirect, false, 1685, new Class[]{String.class, BaseLiveCallback.class}, Void.TYPE).isSupported) {
            if (baseLiveCallback != null) {
                // Does nothing when no callback is given; without a viewer key, i.e. before login,
                // the callback gets onError(-1).
                String sessionId = fetchViewerKey();
                ELog.logi("CCLiveManager", "getCoursewareDownUrl", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docId=" + docId);
                if (sessionId != null) {
                    // The component is created once and reused; before each new request it is
                    // released, which ends any earlier request it was handling.
                    if (this.coursewareDownloader == null) {
                        this.coursewareDownloader = new ReplayCoursewareComponent(this.allowCoursewareDownload);
                    } else {
                        this.coursewareDownloader.release();
                    }
                    this.coursewareDownloader.getDownloadUrl(sessionId, this.userId, this.roomId, this.recordId, docId, baseLiveCallback);
                    return;
                }
                baseLiveCallback.onError(-1);
            }
        }
    }

    @Override
    public void getCoursewareList(int pageNum, int pageCount, BaseLiveCallback<CoursewareInfo, Integer> baseLiveCallback) {
        if (!PatchProxy.proxy(new Object[]{new Integer(pageNum), new Integer(pageCount), baseLiveCallback}, this, changeQuickRedirect, false, 1684, new Class[]{Integer.TYPE, Integer.TYPE, BaseLiveCallback.class}, Void.TYPE).isSupported) {
            if (baseLiveCallback != null) {
                // Follows the same rules as getCoursewareDownUrl: no callback means nothing
                // happens, and a missing viewer key gives onError(-1).
                String sessionId = fetchViewerKey();
                ELog.logi("CCLiveManager", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?sessionId=" + sessionId + "&pageNum=" + pageNum + "&pageCount=" + pageCount);
                if (sessionId != null) {
                    if (this.coursewareDownloader == null) {
                        this.coursewareDownloader = new ReplayCoursewareComponent(this.allowCoursewareDownload);
                    } else {
                        this.coursewareDownloader.release();
                    }
                    this.coursewareDownloader.getCoursewareList(sessionId, this.userId, this.roomId, this.recordId, pageNum, pageCount, baseLiveCallback);
                    return;
                }
                baseLiveCallback.onError(-1);
            }
        }
    }

    @Override
    public void fetchAllPractices(BaseFunction<ArrayList<ReplayStaticPracticeMsg>> function) {
        if (!PatchProxy.proxy(new Object[]{function}, this, changeQuickRedirect, false, 1640, new Class[]{BaseFunction.class}, Void.TYPE).isSupported) {
            // Throws when not logged in. The list is read on a pool thread so the main thread is
            // not blocked, and the result is delivered on the main thread.
            if (!checkLoggedIn("fetchAllPractices")) {
                throw new IllegalStateException("please login first");
            }

            final BaseFunction<ArrayList<ReplayStaticPracticeMsg>> baseFunction = function;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1693, new Class[0], Void.TYPE).isSupported) {
                        final ArrayList<ReplayStaticPracticeMsg> practices = ReplayManager.this.dataEngine.fetchReplayPracticeMsgs();
                        ReplayManager.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1694, new Class[0], Void.TYPE).isSupported && baseFunction != null) {
                                    baseFunction.onResult(practices);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void fetchAllChats(BaseFunction<ArrayList<ReplayStaticChatMsg>> function) {
        if (!PatchProxy.proxy(new Object[]{function}, this, changeQuickRedirect, false, 1637, new Class[]{BaseFunction.class}, Void.TYPE).isSupported) {
            if (!checkLoggedIn("fetchAllChats")) {
                throw new IllegalStateException("please login first");
            }

            final BaseFunction<ArrayList<ReplayStaticChatMsg>> baseFunction = function;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1687, new Class[0], Void.TYPE).isSupported) {
                        // Reads the full static chat list on the pool thread; the callback is
                        // checked for null only when the result is delivered.
                        final ArrayList<ReplayStaticChatMsg> chats = ReplayManager.this.dataEngine.fetchReplayChatMsgs();
                        ReplayManager.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1688, new Class[0], Void.TYPE).isSupported && baseFunction != null) {
                                    baseFunction.onResult(chats);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void fetchAllBoardCasts(BaseFunction<ArrayList<ReplayStaticBroadCastMsg>> function) {
        if (!PatchProxy.proxy(new Object[]{function}, this, changeQuickRedirect, false, 1639, new Class[]{BaseFunction.class}, Void.TYPE).isSupported) {
            if (!checkLoggedIn("fetchAllBoardCasts")) {
                throw new IllegalStateException("please login first");
            }

            final BaseFunction<ArrayList<ReplayStaticBroadCastMsg>> baseFunction = function;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1691, new Class[0], Void.TYPE).isSupported) {
                        // Reads the full static broadcast list on the pool thread and hands it
                        // back on the main thread.
                        final ArrayList<ReplayStaticBroadCastMsg> broadCastMsgs = ReplayManager.this.dataEngine.fetchReplayBroadCastMsgs();
                        ReplayManager.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1692, new Class[0], Void.TYPE).isSupported && baseFunction != null) {
                                    baseFunction.onResult(broadCastMsgs);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void fetchAllQAs(BaseFunction<ArrayList<ReplayStaticQAMsg>> function) {
        if (!PatchProxy.proxy(new Object[]{function}, this, changeQuickRedirect, false, 1638, new Class[]{BaseFunction.class}, Void.TYPE).isSupported) {
            if (!checkLoggedIn("fetchAllQAs")) {
                throw new IllegalStateException("please login first");
            }

            final BaseFunction<ArrayList<ReplayStaticQAMsg>> baseFunction = function;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1689, new Class[0], Void.TYPE).isSupported) {
                        // Reads the full static QA list on the pool thread and hands it back on
                        // the main thread.
                        final ArrayList<ReplayStaticQAMsg> QAs = ReplayManager.this.dataEngine.fetchReplayQaMsgs();
                        ReplayManager.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], Void.TYPE).isSupported && baseFunction != null) {
                                    baseFunction.onResult(QAs);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Deprecated
    public void getAllQAs(final BaseFunction<TreeSet<ReplayQAMsg>> function) {
        // Deprecated; it returns the same per-user QA set that dispatchMessages hands to
        // onQuestionAnswer, read on a pool thread and delivered on the main thread.
        if (!checkLoggedIn("getAllQAs")) {
            throw new IllegalStateException("please login first");
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final TreeSet<ReplayQAMsg> qas = ReplayManager.this.dataEngine.fetchReplayQaMsgForUser();
                ReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1743, new Class[0], Void.TYPE).isSupported && function != null) {
                            function.onResult(qas);
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    public void getAllPractices(final BaseFunction<ArrayList<ReplayPracticeInfo>> function) {
        if (!checkLoggedIn("getAllPractices")) {
            throw new IllegalStateException("please login first");
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the per-user practice list, the same form getPracticeInformation's
                // listener gets from its request.
                final ArrayList<ReplayPracticeInfo> practices = ReplayManager.this.dataEngine.fetchReplayPracticeMsgsForUser();
                ReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], Void.TYPE).isSupported && function != null) {
                            function.onResult(practices);
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    public void getAllChats(final BaseFunction<TreeSet<ReplayChatMsg>> function) {
        if (!checkLoggedIn("getAllChats")) {
            throw new IllegalStateException("please login first");
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1740, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the same per-user chat set that dispatchMessages hands to onChatMessage.
                final TreeSet<ReplayChatMsg> chats = ReplayManager.this.dataEngine.fetchReplayChatMsgsForUser();
                ReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1741, new Class[0], Void.TYPE).isSupported && function != null) {
                            function.onResult(chats);
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    public void getAllBoardCasts(final BaseFunction<ArrayList<ReplayBroadCastMsg>> function) {
        if (!checkLoggedIn("getAllBoardCasts")) {
            throw new IllegalStateException("please login first");
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1744, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the same per-user broadcast list that dispatchMessages hands to
                // onBroadCastMessage.
                final ArrayList<ReplayBroadCastMsg> broadcasts = ReplayManager.this.dataEngine.fetchReplayBroadCastMsgsForUser();
                ReplayManager.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Void.TYPE).isSupported && function != null) {
                            function.onResult(broadcasts);
                        }
                    }
                });
            }
        });
    }

    @Override
    public ArrayList<CustomEmoji> getCustomEmojis() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1679, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<CustomEmoji>) result.result;
        }
        // All emoji queries go to the shared ReplayCustomEmojiManager, which onDestroy resets.
        return ReplayCustomEmojiManager.getInstance().getEmojis();
    }

    @Override
    public String getEmojiByName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1678, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ReplayCustomEmojiManager.getInstance().getImgByName(name);
    }

    @Override
    public boolean isCustomEmojiDownloadComplete() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1677, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ReplayCustomEmojiManager.getInstance().isReady();
    }

    @Override
    public boolean isOpenCustomEmoji() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1676, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ReplayCustomEmojiManager.getInstance().isEnabled();
    }

    @Override
    public RoomInfo getRoomInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], RoomInfo.class);
        if (result.isSupported) {
            return (RoomInfo) result.result;
        }
        // Null before login and after onDestroy.
        return this.dataEngine == null ? null : this.dataEngine.getRoomInfo();
    }

    @Override
    public RecordInfo getRoomRecordInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1633, new Class[0], RecordInfo.class);
        if (result.isSupported) {
            return (RecordInfo) result.result;
        }
        // Reads the record info held by the room info; getRecordInfo instead asks the DataEngine
        // directly.
        RoomInfo roomInfo = getRoomInfo();
        if (roomInfo != null) {
            return roomInfo.getRecordInfo();
        }
        return null;
    }

    @Override
    public RecordInfo getRecordInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], RecordInfo.class);
        if (result.isSupported) {
            return (RecordInfo) result.result;
        }
        return this.dataEngine == null ? null : this.dataEngine.getRecordInfo();
    }

    @Override
    public ReplayLiveInfo getReplayLiveInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1636, new Class[0], ReplayLiveInfo.class);
        if (result.isSupported) {
            return (ReplayLiveInfo) result.result;
        }
        return this.dataEngine == null ? null : this.dataEngine.getReplayLiveInfo();
    }

    @Override
    public SceneType getSceneType() {
        // Always REPLAY for this manager.
        return SceneType.REPLAY;
    }

    @Override
    public TemplateInfo getTemplateInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1631, new Class[0], TemplateInfo.class);
        if (result.isSupported) {
            return (TemplateInfo) result.result;
        }
        DataEngine dataEngine2 = this.dataEngine;
        // Two different log messages tell a missing DataEngine apart from a missing login
        // response; hasDocTemplate calls this on every tick.
        if (dataEngine2 == null) {
            ELog.e(TAG, "method call error,please login first");
            return null;
        }
        CCReplayLoginInfo replayLoginResponse = dataEngine2.getReplayLoginResponse();
        if (replayLoginResponse != null) {
            return replayLoginResponse.getTemplateInfo();
        }
        ELog.e(TAG, "method call error,please login again");
        return null;
    }

    @Override
    public Viewer getViewer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1635, new Class[0], Viewer.class);
        if (result.isSupported) {
            return (Viewer) result.result;
        }
        DataEngine dataEngine2 = this.dataEngine;
        if (dataEngine2 == null) {
            return null;
        }
        CCReplayLoginInfo replayLoginResponse = dataEngine2.getReplayLoginResponse();
        if (replayLoginResponse == null) {
            return null;
        }
        return replayLoginResponse.getViewer();
    }

    @Override
    public float getSpeed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1630, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 0.0f while no player exists.
        return this.player != null ? this.player.getRate() : 0.0f;
    }

    @Override
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1629, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns 0 while no player exists.
        return this.player != null ? this.player.getDuration() : 0L;
    }

    @Deprecated
    public void getPracticeInformation() {
        // Deprecated; it needs both the record id from login and a viewer key, and otherwise only
        // logs.
        if (TextUtils.isEmpty(this.recordId) || TextUtils.isEmpty(fetchViewerKey())) {
            ELog.e(TAG, "getPracticeInformation error,please login first");
        } else {
            getPracticeInformation(this.recordId, fetchViewerKey());
        }
    }

    @Override
    @Deprecated
    public void getPracticeInformation(String recorID, String viewerKey) {
        // The practice list goes to onHDReceivePracticeList on the thread the request calls back
        // on; failures are only logged.
        new ReplayPracticeListRequest(recorID, viewerKey, new RequestCallback<CCReplayPracticeList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCReplayPracticeList ccPracticeList) {
                if (!PatchProxy.proxy(new Object[]{ccPracticeList}, this, changeQuickRedirect, false, 1736, new Class[]{CCReplayPracticeList.class}, Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                    ReplayManager.this.replayListener.onHDReceivePracticeList(ccPracticeList.getList());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 1737, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    ELog.e(TAG, "getPracticeInformation fail:" + errorMsg + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public void setReplayListener(DWLiveReplayListener mreplayListener) {
        // Replaces only the main listener; an extra listener set earlier is kept.
        this.replayListener = mreplayListener;
    }

    @Override
    public void setReplayPlayerListener(ReplayPlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setReplayListener(DWLiveReplayListener replayListener2, DWReplayExtraListener extraListener2) {
        // Sets both listeners at once; passing null for the extra listener turns off the play-URL
        // callback and the projection report in handleMediaInfo.
        this.replayListener = replayListener2;
        this.extraListener = extraListener2;
    }

    @Override
    public boolean getIsAllowCoursewareDownload() {
        return this.allowCoursewareDownload;
    }

    @Override
    public boolean getIsVr() {
        return this.vrEnabled;
    }

    private boolean checkLoggedIn(String caller) {
        // Returns true only when a DataEngine exists and holds a login response; the caller name
        // is logged to show which call was refused.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{caller}, this, changeQuickRedirect, false, 1641, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.dataEngine == null) {
            ELog.e(TAG, caller + "  error,please login first");
            return false;
        } else if (this.dataEngine.getReplayLoginResponse() != null) {
            return true;
        } else {
            ELog.e(TAG, caller + " error,please login again");
            return false;
        }
    }

    private void startTimer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE).isSupported) {
            ELog.e(TAG, "开启定时器");
            // Any running timer is cancelled first, so only one Timer ever drives tick. The first
            // tick comes after 800 ms and then one every 200 ms, on the Timer thread rather than
            // the main thread.
            stopTimer();
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1695, new Class[0], Void.TYPE).isSupported && !ReplayManager.this.stopped.get()) {
                        ReplayManager.this.tick();
                    }
                }
            };
            this.timer.schedule(this.timerTask, 800L, 200L);
        }
    }

    private void stopTimer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1646, new Class[0], Void.TYPE).isSupported) {
            ELog.e(TAG, "关闭定时器");
            // Both objects are cancelled and set to null, so calling this twice is harmless.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        }
    }

    // Runs on every timer tick: media setup, doc sync, drawing and message dispatch
    private void tick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1647, new Class[0], Void.TYPE).isSupported) {
            synchronized (this.lock) {
                try {
                    // A media setup failure is logged and swallowed so that the doc sync and
                    // message dispatch in the same tick still run.
                    updateMediaState();
                } catch (Exception e) {
                    ELog.loge("CCReplayManager", "updateTime", new String[]{"tag_new_log"}, "1-1//?e=" + e.getMessage());
                    e.printStackTrace();
                }
                // Nothing document-related runs unless the template has a document, and that
                // includes the time before login when no template exists.
                if (hasDocTemplate()) {
                    // With the 200 ms period the sync runs at ticks 0, 5, 10 and so on, about once
                    // a second. Resetting to 0 at each hit keeps the counter from growing.
                    if (this.tickCount == 0 || this.tickCount % 5 == 0) {
                        this.tickCount = 0;
                        handleStartDoc(true);
                    }
                    // One queued drawing group is drawn per tick, so three groups queued together
                    // finish within about 600 ms.
                    if (!(this.docEngine == null || this.drawBatches.size() <= 0)) {
                        this.docEngine.doDraw(ReplayDrawData.listToJsonString(this.drawBatches.remove(0)));
                    }
                    this.tickCount++;
                    // The DocListener position update runs on every tick, unlike the DocEngine
                    // sync above.
                    updateDocPosition();
                }
                // Runs whether or not the template has a document.
                dispatchMessages();
            }
        }
    }

    private boolean hasChatTemplate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1656, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }
        return templateInfo.hasChat();
    }

    /**
     * Returns false when no template info exists, which turns off all document work in tick.
     */
    private boolean hasDocTemplate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1655, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }
        return templateInfo.hasDoc();
    }

    private boolean hasQaTemplate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1657, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TemplateInfo templateInfo = getTemplateInfo();
        if (templateInfo == null) {
            return false;
        }
        return templateInfo.hasQa();
    }

    private void loadDoc() {
        // Needs a login and a DocView; without the view it logs that documents are unavailable and
        // returns.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], Void.TYPE).isSupported && checkLoggedIn("loadDp")) {
            if (this.docEngine == null) {
                ELog.e(TAG, "loadDoc:docView is not set,Doc will not available");
                return;
            }
            CCReplayLoginInfo replayLoginResponse = this.dataEngine.getReplayLoginResponse();
            ReplayDigestInfo replayDigestInfo = this.dataEngine.getReplayDigestResponse();
            // The viewer and the digest are both needed to build the URL; without them it logs
            // that no login has happened.
            if (replayLoginResponse != null && replayLoginResponse.getViewer() != null && replayDigestInfo != null) {
                int watermark = 0;
                // The display mode defaults to 1, and both watermark values default to 0 when the
                // digest has no settings.
                int mode = 1;
                int standardWatermark = 0;
                RoomInfo roomInfo = this.dataEngine.getRoomInfo();
                if (roomInfo != null) {
                    mode = roomInfo.getDocumentDisplayMode();
                }
                ReplayLoginInfo loginInfo2 = this.dataEngine.getReplayLoginInfo();
                if (!(replayDigestInfo.getReplay() == null || replayDigestInfo.getReplay().getSettings() == null)) {
                    watermark = replayDigestInfo.getReplay().getSettings().getWatermark();
                    standardWatermark = replayDigestInfo.getReplay().getSettings().getStandardWatermark();
                }
                String userToken = replayLoginResponse.getViewer().getKey();
                // The doc URL combines the watermark settings, the viewer key, the user and room
                // ids, the display mode and the record id from the stored login info.
                String liveUrl = DocUtils.getReplayDocUrl(standardWatermark, "" + watermark, userToken, this.userId, this.roomId, mode, loginInfo2.getRecordId());
                ELog.logi("CCReplayManager", "loadDp", new String[]{"tag_new_log"}, "1-1//?load dp, docEngine prepare");
                // The load callbacks react to trouble: a failed load resets the DP loading state,
                // and a timeout is reported and reloads the web view.
                this.docEngine.prepare(DWPlayScene.REPLAY, liveUrl, 5, new IDocInitEvent() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDpLoadSuccess() {
                    }

                    @Override
                    public void onInitSuccess() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE).isSupported) {
                            ReportUtils.reportDocInitSuccess();
                        }
                    }

                    @Override
                    public void onDpLoadFailed() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1729, new Class[0], Void.TYPE).isSupported && ReplayManager.this.docEngine != null) {
                            ReplayManager.this.docEngine.doResetDPLoading();
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], Void.TYPE).isSupported) {
                            ReportUtils.reportDocInitTimeout();
                            if (ReplayManager.this.docEngine != null) {
                                ReplayManager.this.docEngine.doResetWebView();
                            }
                        }
                    }
                });
                return;
            }
            ELog.e(TAG, "Not log in,please log in first");
        }
    }

    private boolean handleEmptyPlayUrl(ReplayUrlInfo mediaInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaInfo}, this, changeQuickRedirect, false, 1654, new Class[]{ReplayUrlInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (mediaInfo != null) {
            return false;
        } else {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1715, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                        ReplayManager.this.replayListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "get play url failed"));
                    }
                }
            });
            return true;
        }
    }

    private ReplayUrlInfo getPlayUrlInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1653, new Class[0], ReplayUrlInfo.class);
        if (result.isSupported) {
            return (ReplayUrlInfo) result.result;
        }
        // Null is returned both when there is no media info and when both the audio and the video
        // lists are empty; for example, 0 audio and 2 video entries are returned as they are.
        ReplayUrlInfo playUrlInfo = this.dataEngine.fetchReplayMedia();
        boolean emptyList = false;
        if (playUrlInfo != null && playUrlInfo.audioUrls.size() == 0 && playUrlInfo.videoUrls.size() == 0) {
            emptyList = true;
        }
        if (playUrlInfo == null || emptyList) {
            ELog.e(TAG, "getPlayUrlInfo failed，please login again");
            return null;
        }
        return playUrlInfo;
    }

    private void onPrepareSuccess(long time) {
        // Ignored after stop. After a source change it sets the given position and restarts the
        // player, so playback continues where it was.
        if (!PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 1663, new Class[]{Long.TYPE}, Void.TYPE).isSupported && !this.stopped.get()) {
            ELog.i(TAG, "onPrepareSuccess  get play url success:" + time);
            if (this.player != null) {
                this.player.setLastPosition(time);
                this.player.start(false);
            }
        }
    }

    private void notifyLineCount(final ReplayUrlInfo mediaInfo) {
        if (!PatchProxy.proxy(new Object[]{mediaInfo}, this, changeQuickRedirect, false, 1664, new Class[]{ReplayUrlInfo.class}, Void.TYPE).isSupported) {
            // Counts are worked out on the main thread. The video line count comes from the URL
            // list of the first entry of the video map only, and the audio count is wrapped in a
            // single ReplayLineParams.
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1716, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                        ArrayList<ReplayLineParams> ccReplayLineParamsList = new ArrayList<>();
                        List<ReplayLineParams> ccReplayLineParamsList2 = new ArrayList<>();
                        int videoLineCount = 0;
                        // Example: with a first video entry of 3 URLs and 2 audio URLs,
                        // numberOfReceivedLines gets 3 and the second list holds one params object
                        // built from 2; the first list is passed empty.
                        if (mediaInfo.videoUrls.size() > 0) {
                            Iterator<Map.Entry<Integer, ReplayUrlInfo.ReplayVideo>> iterator = mediaInfo.videoUrls.entrySet().iterator();
                            if (iterator.hasNext()) {
                                videoLineCount = iterator.next().getValue().getUrls().size();
                            }
                        }
                        ccReplayLineParamsList2.add(new ReplayLineParams(mediaInfo.audioUrls.size()));
                        ReplayManager.this.replayListener.numberOfReceivedLines(videoLineCount);
                        ReplayManager.this.replayListener.numberOfReceivedLinesWithVideoAndAudio(ccReplayLineParamsList, ccReplayLineParamsList2);
                    }
                }
            });
        }
    }

    private void initSocket() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1666, new Class[0], Void.TYPE).isSupported) {
            // The reconnect count and the start time are reset before connecting, so the onConnect
            // report measures this attempt.
            this.reconnectCount = 0;
            this.socketStartTime = System.currentTimeMillis();
            try {
                if (this.socketClient == null) {
                    this.socketClient = LiveSession.getInstance();
                }
                // Reconnects with the URL built at login; the connection listener is attached
                // after the reconnect is started.
                this.socketClient.reconnect(this.imToken);
                this.socketClient.setConnectionListener(this.connectionListener);
            } catch (Exception e) {
                DWLiveReplayListener listener = this.replayListener;
                if (listener != null) {
                    listener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "init socket failed"));
                }
            }
        }
    }

    private void startDataFetch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before the fetches start, when a DocListener exists, so the data is prepared for the
        // doc SDK path.
        if (this.docListener != null) {
            this.dataEngine.setUseDocSdk();
        }
        // The media, dot and metadata requests are independent; each result is handled by its own
        // method in whatever order it arrives.
        this.dataEngine.doFetchMediaInfo(new DataEngine.Callback<DataEngine.Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DataEngine.Response response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1722, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
                    ReplayManager.this.handleMediaInfo(response);
                }
            }
        }, null);
        this.dataEngine.doFetchDotInfo(new DataEngine.Callback<DataEngine.Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DataEngine.Response response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1723, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
                    ReplayManager.this.handleDotInfo(response);
                }
            }
        }, null);
        // Captured before the request; the type-6 response reports the time it took.
        final long timeStart = System.currentTimeMillis();
        this.dataEngine.configureContentData(new DataEngine.Callback<DataEngine.Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DataEngine.Response response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1724, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null && response.type == 6) {
                    ReportUtils.reportDocDataLoadFinish(response.code, response.msg, System.currentTimeMillis() - timeStart);
                }
                ReplayManager.this.handleMetaData(response);
            }
        });
    }

    private void handleMediaInfo(DataEngine.Response response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1668, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
            // On success a new media gate is created and the timer started, so the next ticks
            // build the player in updateMediaState.
            if (response.isSuccess) {
                this.mediaHandler = new SingleUseGate();
                startTimer();
                if (this.replayListener != null) {
                    this.replayListener.onMediaInfoPrepared();
                    this.replayListener.onTrialDuration(this.dataEngine.fetchReplayMedia().getTrialDuration());
                }
                // Extra-listener and subtitle work sits in a try block so that a failure there
                // cannot undo the media setup already done.
                try {
                    if (this.extraListener != null) {
                        PlayUrlInfoBean playUrlInfoBean = new PlayUrlInfoBean(this.dataEngine.fetchReplayMedia());
                        this.extraListener.onGetPlayUrl(playUrlInfoBean);
                        reportProjectionCount();
                    }
                    if (this.replayListener != null) {
                        ReplayUrlInfo ccReplayUrlInfo = this.dataEngine.fetchReplayMedia();
                        // Subtitles are reported only when the media info carries them.
                        if (ccReplayUrlInfo.getSubtitles() != null) {
                            this.replayListener.onSubtitles(ccReplayUrlInfo.getSubtitles());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ReportUtils.reportPlaySimple(1, this.roomId, this.userId, fetchViewerId(), this.liveId, 400, "", 0, 0L, response.msg);
                if (this.replayListener != null) {
                    this.replayListener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "request media info failed"));
                }
            }
        }
    }

    private void reportProjectionCount() {
        String userKey;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCReplayManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1//?");
        // Debounced by key for 3000 ms, so repeated play-URL deliveries send at most one report in
        // that window.
        if (!DebouncingUtils.isValid("reportProjectionCount", 3000L)) {
            ELog.loge("CCReplayManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1//?!DebouncingUtils.isValid");
            return;
        }
        // Viewer id, name and key fall back to "" when there is no viewer.
        String viewerId = getViewer() != null ? getViewer().getId() : "";
        String viewerName = getViewer() != null ? getViewer().getName() : "";
        if (getViewer() != null) {
            userKey = getViewer().getKey();
        } else {
            userKey = "";
        }
        new ScreenProjectionRequest(userKey, this.userId, this.roomId, null, this.recordId, viewerId, viewerName, new RequestCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1725, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    ELog.logi("CCReplayManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1/onSuccess/?response");
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 1726, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    ELog.loge("CCReplayManager", "reportProjectionCount", new String[]{"tag_new_log"}, "1-1/onFailure/?errorCode=" + errorCode + "&errorMsg=" + message);
                }
            }
        });
    }

    private void notifyLines(final ReplayUrlInfo mediaInfo) {
        if (!PatchProxy.proxy(new Object[]{mediaInfo}, this, changeQuickRedirect, false, 1665, new Class[]{ReplayUrlInfo.class}, Void.TYPE).isSupported) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1717, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                        // The audio flag is set here on the main thread before onHDAudioMode
                        // reports it, and changePlayMode reads it later.
                        ReplayManager.this.hasAudioLine = mediaInfo.audioUrls != null && mediaInfo.audioUrls.size() > 0;
                        DWLiveReplay.Audio audio = ReplayManager.this.hasAudioLine ? DWLiveReplay.Audio.HAVE_AUDIO_LINE_TURE : DWLiveReplay.Audio.HAVE_AUDIO_LINE_FALSE;
                        ReplayManager.this.replayListener.onHDAudioMode(audio);
                        ReplayManager.this.qualityInfos = mediaInfo.getQualityInfList();
                        // In video mode the first quality in the list is reported as the current
                        // one and its video lines are chosen; in any other mode the audio lines
                        // are chosen.
                        if (ReplayManager.this.player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                            if (ReplayManager.this.qualityInfos.size() > 0) {
                                ReplayQualityinfo qualityinfo = (ReplayQualityinfo) ReplayManager.this.qualityInfos.get(0);
                                ReplayManager.this.replayListener.onHDReceivedVideoQuality(ReplayManager.this.qualityInfos, qualityinfo);
                                ReplayManager.this.lineInfos = mediaInfo.getReplayVideoLineInfoList(qualityinfo.getQuality());
                            }
                        } else {
                            ReplayManager.this.lineInfos = mediaInfo.getReplayAudioLineInfoList();
                        }
                        // The chosen lines are reported with index 0 as the current line.
                        ReplayManager.this.replayListener.onHDReceivedVideoAudioLines(ReplayManager.this.lineInfos, 0);
                    }
                }
            });
        }
    }

    private void handleStartDoc(final boolean isCheckPlayer) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isCheckPlayer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1650, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Needs login state, a DataEngine and a DocEngine; with any of them missing, neither
            // the document load nor the position sync runs.
            if (this.docHandler != null && this.dataEngine != null && this.docEngine != null) {
                // Only the first call after each login gets through here, so the document load and
                // the page-list delivery happen once per login.
                if (this.docHandler.tryAcquire()) {
                    ELog.logi("CCReplayManager", "handleStartDoc", new String[]{"tag_new_log"}, "1-1//?isCheckPlayer=" + isCheckPlayer + ",docHandler.compareAndSetDocInit");
                    this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE).isSupported && !ReplayManager.this.stopped.get()) {
                                ELog.logi("CCReplayManager", "handleStartDoc", new String[]{"tag_new_log"}, "2-1//?load dp");
                                ReplayManager.this.loadDoc();
                                // The page list is built with a PageWatermarker from the digest
                                // watermark, the viewer key and the ids, and is delivered on the
                                // main thread after loadDoc has been started.
                                if (ReplayManager.this.replayListener != null && ReplayManager.this.dataEngine != null) {
                                    CCReplayLoginInfo replayLoginResponse = ReplayManager.this.dataEngine.getReplayLoginResponse();
                                    ReplayDigestInfo replayDigestInfo = ReplayManager.this.dataEngine.getReplayDigestResponse();
                                    if (replayLoginResponse != null && replayDigestInfo != null) {
                                        int watermark = 0;
                                        if (!(replayDigestInfo.getReplay() == null || replayDigestInfo.getReplay().getSettings() == null)) {
                                            watermark = replayDigestInfo.getReplay().getSettings().getWatermark();
                                        }
                                        String userToken = "";
                                        if (replayLoginResponse.getViewer() != null) {
                                            userToken = replayLoginResponse.getViewer().getKey();
                                        }
                                        PageWatermarker pageWatermarker = new PageWatermarker(watermark, userToken, ReplayManager.this.userId, ReplayManager.this.roomId);
                                        ArrayList<ReplayPageInfo> pageInfos = ReplayManager.this.dataEngine.fetchReplayPagesListForUser(pageWatermarker);
                                        ELog.logi("CCReplayManager", "handleStartDoc", new String[]{"tag_new_log"}, "3-1//?onPageInfoList callback");
                                        ReplayManager.this.replayListener.onPageInfoList(pageInfos);
                                    }
                                }
                            }
                        }
                    });
                }
                // The position is converted to whole seconds; for example, 65400 ms becomes 65.
                long time;
                // From the timer, sync happens only while the player is actually playing. The
                // page-list path passes false and skips the playing check, but still stops once
                // stop() has released the player.
                if (isCheckPlayer) {
                    if (this.player == null || !this.player.isPlaying()) {
                        return;
                    }
                    time = this.player.getCurrentPosition() / 1000L;
                } else {
                    if (this.player == null) {
                        return;
                    }
                    time = this.player.getCurrentPosition() / 1000L;
                }
                // A smaller second than last time means playback moved backwards, e.g. 120 then
                // 30, so the drawn document and the queued drawings are cleared before the older
                // data is replayed.
                if (this.lastPlaySecond > time) {
                    if (this.docEngine != null) {
                        ELog.d(TAG, "seek front clearDrawInfo");
                        this.docEngine.doClearDoc();
                    }
                    if (this.drawBatches != null) {
                        this.drawBatches.clear();
                    }
                }
                this.lastPlaySecond = time;
                // DataEngine calls back with the animation, drawing and page data that match this
                // second.
                this.dataEngine.dataEngineUpdatePlayTime(time, new DataEngine.DataCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dataEngineDidFetchAnimationDataAtTime(long atTime, ReplayStaticPageAnimation animation) {
                        if (!PatchProxy.proxy(new Object[]{new Long(atTime), animation}, this, changeQuickRedirect, false, 1700, new Class[]{Long.TYPE, ReplayStaticPageAnimation.class}, Void.TYPE).isSupported && ReplayManager.this.docEngine != null) {
                            String animationJson = animation.toJsonString();
                            ReplayManager.this.docEngine.doAnimation(animationJson);
                        }
                    }

                    @Override
                    public void dataEngineDidFetchDrawDataAtTime(long atTime, List<ReplayDrawData> drawDatas) {
                        // Drawings are queued in groups rather than drawn here; tick then draws
                        // one group per tick.
                        if (!PatchProxy.proxy(new Object[]{new Long(atTime), drawDatas}, this, changeQuickRedirect, false, 1701, new Class[]{Long.TYPE, List.class}, Void.TYPE).isSupported && drawDatas != null && ReplayManager.this.docEngine != null) {
                            ReplayManager.this.subDrawList(drawDatas);
                        }
                    }

                    @Override
                    public void dataEngineDidFetchPageDataAtTime(long atTime, final ReplayStaticPageInfo pageInfo) {
                        if (!PatchProxy.proxy(new Object[]{new Long(atTime), pageInfo}, this, changeQuickRedirect, false, 1699, new Class[]{Long.TYPE, ReplayStaticPageInfo.class}, Void.TYPE).isSupported) {
                            if (ReplayManager.this.docEngine != null) {
                                if (pageInfo == null) {
                                    return;
                                }
                                // Double quotes are removed from the title and the doc name before
                                // the page is turned into JSON; for example, a title a"b becomes
                                // ab.
                                if (pageInfo.getPageTitle() != null && pageInfo.getPageTitle().contains("\"")) {
                                    pageInfo.setPageTitle(pageInfo.getPageTitle().replaceAll("\"", ""));
                                }
                                if (pageInfo.getDocName() != null && pageInfo.getDocName().contains("\"")) {
                                    pageInfo.setDocName(pageInfo.getDocName().replaceAll("\"", ""));
                                }
                                String pageJson = pageInfo.toJsonString();
                                ReplayManager.this.docEngine.doPageChange(pageJson);
                                DataEngine engine = ReplayManager.this.dataEngine;
                                // The standard watermark defaults to 0 when the digest, the replay
                                // or its settings are missing.
                                int standardWatermark = engine.getReplayDigestResponse() != null
                                        && engine.getReplayDigestResponse().getReplay() != null
                                        && engine.getReplayDigestResponse().getReplay().getSettings() != null
                                        ? engine.getReplayDigestResponse().getReplay().getSettings().getStandardWatermark() : 0;
                                // A signed page is shown from a watermarked image URL when the
                                // standard watermark is on; otherwise the page's own URL is used.
                                // The second argument is true when the page mode is 0.
                                if (pageInfo.getSign() != 0 && standardWatermark != 0) {
                                    String replayImageWaterUrl = DocUtils.getReplayImageWaterUrl(pageInfo.getSign(), ReplayManager.this.fetchViewerKey(), ReplayManager.this.userId, pageInfo.getDocId(), pageInfo.getPageNum(), ReplayManager.this.roomId);
                                    ReplayManager.this.docEngine.doShowCover(replayImageWaterUrl, pageInfo.getMode() == 0);
                                } else {
                                    ReplayManager.this.docEngine.doShowCover(pageInfo.getUrl(), pageInfo.getMode() == 0);
                                }
                            }
                            // The page change is also reported to the listener on the main thread.
                            ReplayManager.this.mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1702, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                                        ReplayManager.this.replayListener.onPageChange(pageInfo.getDocId(), pageInfo.getDocName(), pageInfo.getWidth(), pageInfo.getHeight(), pageInfo.getPageNum(), pageInfo.getDocTotalPage());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    private void dispatchMessages() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1652, new Class[0], Void.TYPE).isSupported) {
            // Nothing is handed out until the metadata fetch has finished.
            if (this.dataEngine != null && this.dataEngine.isMetaDataFetched()) {
                // Each of the three flags succeeds only once per login, so broadcasts, chats and
                // QAs are each delivered once. They are read on the Timer thread and delivered on
                // the main thread.
                if (this.messageHandler.tryAcquireThird()) {
                    final ArrayList<ReplayBroadCastMsg> broadcasts = this.dataEngine.fetchReplayBroadCastMsgsForUser();
                    this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1703, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                                ReplayManager.this.replayListener.onBroadCastMessage(broadcasts);
                            }
                        }
                    });
                }
                if (this.messageHandler.tryAcquireSecond()) {
                    final TreeSet<ReplayChatMsg> chats = this.dataEngine.fetchReplayChatMsgsForUser();
                    this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1704, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                                ReplayManager.this.replayListener.onChatMessage(chats);
                            }
                        }
                    });
                }
                if (this.messageHandler.tryAcquireFirst()) {
                    final TreeSet<ReplayQAMsg> qas = this.dataEngine.fetchReplayQaMsgForUser();
                    this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1706, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                                ReplayManager.this.replayListener.onQuestionAnswer(qas);
                            }
                        }
                    });
                }
            }
        }
    }

    private void updateDocPosition() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1649, new Class[0], Void.TYPE).isSupported) {
            // A tick that waited on the lock while stop() released the player finds none here.
            if (this.docListener != null && this.player != null) {
                // The player position in ms is turned into seconds only to detect a backward seek;
                // for example, 65400 ms gives 65. The DocListener itself gets the full ms
                // position.
                long docTime = this.player.getCurrentPosition() / 1000L;
                // A smaller second than the last one means playback went backwards, so the
                // DocListener clears its drawings.
                if (this.lastDocSecond > docTime) {
                    ELog.i(TAG, "seek front clearDrawInfo");
                    this.docListener.doClearDoc();
                }
                this.lastDocSecond = docTime;
                this.docListener.onDocUpdate(this.player.getCurrentPosition());
            }
        }
    }

    @Override
    public void subDrawList(List<ReplayDrawData> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 1651, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input adds nothing.
        if (datas != null && datas.size() != 0) {
            List<ReplayDrawData> drawDatas = null;
            // Runs of neighbouring entries with the same timestamp form one group. For example,
            // times 100, 100, 250, 250, 400 give three groups of sizes 2, 2 and 1, while 100, 200,
            // 100 gives three groups.
            for (int i = 0; i < datas.size(); i++) {
                if (drawDatas == null) {
                    drawDatas = new ArrayList<>();
                }
                ReplayDrawData dataEle = datas.get(i);
                if (drawDatas.size() == 0) {
                    drawDatas.add(dataEle);
                } else if (drawDatas.get(0).getTimeMills() == dataEle.getTimeMills()) {
                    drawDatas.add(dataEle);
                } else {
                    // A change of timestamp closes the current group and starts a new one with
                    // this entry.
                    this.drawBatches.add(drawDatas);
                    drawDatas = new ArrayList<>();
                    drawDatas.add(dataEle);
                }
            }
            // The last group is appended after the loop, since no later timestamp change closes
            // it.
            if (drawDatas != null) {
                this.drawBatches.add(drawDatas);
            }
        }
    }

    private void changeSource(boolean isVideo, int quality, int index, ReplayChangeSourceListener changeSourceListener) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isVideo ? (byte) 1 : (byte) 0), new Integer(quality), new Integer(index), changeSourceListener}, this, changeQuickRedirect, false, 1625, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, ReplayChangeSourceListener.class}, Void.TYPE).isSupported) {
            // Without a player the listener gets no callback at all.
            if (this.player == null) {
                return;
            }
            // A switch within 3000 ms of the last attempt is refused with -2; for example, a
            // second request 2 s after the first gets -2.
            if (System.currentTimeMillis() - this.lastLineSwitchTime <= 3000L) {
                if (changeSourceListener != null) {
                    changeSourceListener.onChange(-2);
                }
            } else {
                // The old mode, quality and index are captured before the change so that
                // handleSourceCallback can tell what changed.
                DWBasePlayer.PlayMode oldMode = this.player.getPlayMode();
                int oldQuality = this.player.getQuality();
                int oldIndex = this.player.getSourceIndex();
                boolean isSuccess = this.player.changePlaySource(isVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND, index, quality);
                // The time is updated whether the switch worked or not, so a failed switch also
                // blocks the next one for 3000 ms.
                this.lastLineSwitchTime = System.currentTimeMillis();
                if (isSuccess) {
                    // On success playback restarts at the current position, the DocListener resets
                    // its page, and the listener gets 0 before the new line and quality lists are
                    // reported.
                    onPrepareSuccess(this.player.getCurrentPosition());
                    DocListener listener = this.docListener;
                    if (listener != null) {
                        listener.onResetPage();
                    }
                    if (changeSourceListener != null) {
                        changeSourceListener.onChange(0);
                    }
                    handleSourceCallback(oldMode, oldQuality, oldIndex);
                } else if (changeSourceListener != null) {
                    changeSourceListener.onChange(-1);
                }
            }
        }
    }

    private void handleSourceCallback(DWBasePlayer.PlayMode oldMode, int oldQuality, int oldIndex) {
        if (!PatchProxy.proxy(new Object[]{oldMode, new Integer(oldQuality), new Integer(oldIndex)}, this, changeQuickRedirect, false, 1626, new Class[]{DWBasePlayer.PlayMode.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            DataEngine dataEngine2 = this.dataEngine;
            if (dataEngine2 != null) {
                ReplayUrlInfo mediaInfo = dataEngine2.fetchReplayMedia();
                // Reporting needs the listener, the player and the media info; if any is missing
                // it only logs.
                if (this.replayListener == null || this.player == null || mediaInfo == null) {
                    ELog.e(TAG, "changePlaySource handleCallback failed");
                    return;
                }
                // A copy of the quality list is passed, so a listener that changes it does not
                // affect the stored list.
                ArrayList<ReplayQualityinfo> qualityinfoList = new ArrayList<>(this.qualityInfos);
                // A switch into video mode reports the qualities with the current one marked, plus
                // that quality's video lines.
                if (this.player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO && this.player.getPlayMode() != oldMode) {
                    DWLiveReplayListener dWLiveReplayListener = this.replayListener;
                    dWLiveReplayListener.onHDReceivedVideoQuality(qualityinfoList, ReplayQualityinfo.getReplayQualityInfo(qualityinfoList, this.player.getQuality()));
                    this.replayListener.onHDReceivedVideoAudioLines(mediaInfo.getReplayVideoLineInfoList(this.player.getQuality()), this.player.getSourceIndex());
                } else if (this.player.getPlayMode() == DWBasePlayer.PlayMode.SOUND && this.player.getPlayMode() != oldMode) {
                    this.replayListener.onHDReceivedVideoAudioLines(mediaInfo.getReplayAudioLineInfoList(), this.player.getSourceIndex());
                } else if (oldQuality != this.player.getQuality()) {
                    DWLiveReplayListener dWLiveReplayListener2 = this.replayListener;
                    dWLiveReplayListener2.onHDReceivedVideoQuality(qualityinfoList, ReplayQualityinfo.getReplayQualityInfo(qualityinfoList, this.player.getQuality()));
                    this.replayListener.onHDReceivedVideoAudioLines(mediaInfo.getReplayVideoLineInfoList(this.player.getQuality()), this.player.getSourceIndex());
                } else if (oldIndex != this.player.getSourceIndex()) {
                    if (this.player.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                        this.replayListener.onHDReceivedVideoAudioLines(mediaInfo.getReplayVideoLineInfoList(oldQuality), this.player.getSourceIndex());
                    } else {
                        this.replayListener.onHDReceivedVideoAudioLines(mediaInfo.getReplayAudioLineInfoList(), this.player.getSourceIndex());
                    }
                }
            }
        }
    }

    @Deprecated
    public void switchLineWithConfig(ReplayLineConfig replayLineConfig, ReplayLineSwitchListener replayLineSwitchListener) {
        // Deprecated; it uses the same 3000 ms throttle and answers -2 with the requested line
        // number.
        if (System.currentTimeMillis() - this.lastLineSwitchTime <= 3000L) {
            if (replayLineSwitchListener != null) {
                replayLineSwitchListener.onChangeLine(-2, replayLineConfig.getReplayLineConfig().getLineNum());
            }
        } else if (this.player != null) {
            ReplayLineParams configParams = replayLineConfig.getReplayLineConfig();
            DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
            // The config's disable-video switch picks sound mode; otherwise video mode is used.
            if (replayLineConfig.isDisableVideo()) {
                playMode = DWBasePlayer.PlayMode.SOUND;
            }
            boolean isSuccess = this.player.changePlaySource(playMode, configParams.getLineNum(), configParams.getQuality());
            // The switch time is recorded even on failure. Success restarts at the current
            // position, but unlike changeSource no line or quality lists are reported.
            this.lastLineSwitchTime = System.currentTimeMillis();
            if (isSuccess) {
                onPrepareSuccess(this.player.getCurrentPosition());
                if (replayLineSwitchListener != null) {
                    replayLineSwitchListener.onChangeLine(0, replayLineConfig.getReplayLineConfig().getLineNum());
                }
            } else if (replayLineSwitchListener != null) {
                replayLineSwitchListener.onChangeLine(-1, replayLineConfig.getReplayLineConfig().getLineNum());
            }
        }
    }

    @Deprecated
    public void switchLineByNum(int lineNum, ReplayLineSwitchListener replayLineSwitchListener) {
        ReplayLineConfig replayLineConfig = new ReplayLineConfig();
        // The config always disables video, so this always switches to sound mode on the given
        // line.
        replayLineConfig.setDisableVideo(true);
        replayLineConfig.setReplayLineConfig(new ReplayLineParams(lineNum));
        switchLineWithConfig(replayLineConfig, replayLineSwitchListener);
    }

    private void handleDotInfo(DataEngine.Response response) {
        // Failed dot requests are ignored without a log or a listener call.
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1670, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported && response.isSuccess) {
            if (this.dataEngine != null) {
                CCReplayDotListData replayDotListData = this.dataEngine.fetchReplayDotInfo();
                if (replayDotListData != null && this.replayListener != null) {
                    this.replayListener.onHDReplayDotList(replayDotListData.getList());
                }
            }
        }
    }

    private void handleMetaData(final DataEngine.Response response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1671, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported && response != null) {
            // Routes by response type: 6 goes to handleAllMetaData and 65 to handlePageList. Any
            // other failed type becomes GET_META_DATA_FAILED, and other successful types are
            // ignored.
            int i = response.type;
            if (i == 6) {
                handleAllMetaData(response);
            } else if (i == 65) {
                handlePageList(response);
            } else if (!response.isSuccess) {
                ELog.e(TAG, "handleMetaDataEvent:type:" + response.type + ",msg:" + response.msg);
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1730, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                            ReplayManager.this.replayListener.onException(new DWLiveException(ErrorCode.GET_META_DATA_FAILED, "metadata request failed:" + response.type));
                        }
                    }
                });
            }
        }
    }

    private void handlePageList(DataEngine.Response response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1672, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported) {
            // A successful page list starts the document under the lock, because this callback
            // runs outside the tick that normally holds it.
            if (response.isSuccess) {
                synchronized (this.lock) {
                    handleStartDoc(false);
                }
            } else if (hasDocTemplate()) {
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                            ReplayManager.this.replayListener.onException(new DWLiveException(ErrorCode.DOC_PAGE_INFO_FAILED, "get page list fail"));
                        }
                    }
                });
            }
        }
    }

    private void handleAllMetaData(DataEngine.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1673, new Class[]{DataEngine.Response.class}, Void.TYPE).isSupported || response == null) {
            return;
        }
        // The listener hears onDataPrepared on the main thread; a failure is only logged.
        if (response.isSuccess) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1734, new Class[0], Void.TYPE).isSupported && ReplayManager.this.replayListener != null) {
                        ReplayManager.this.replayListener.onDataPrepared();
                    }
                }
            });
        } else {
            ELog.e(TAG, "handleAllMetaDataEvent:" + response.type);
        }
    }

    private void updateMediaState() {
        // Builds the player once: it needs the media gate, a DataEngine, a player and fetched
        // media, and the gate's single tryAcquire keeps later ticks from doing it again.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1648, new Class[0], Void.TYPE).isSupported && this.mediaHandler != null) {
            DataEngine dataEngine2 = this.dataEngine;
            if (dataEngine2 != null && this.player != null && dataEngine2.isMediaFetched() && this.mediaHandler.tryAcquire()) {
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1696, new Class[0], Void.TYPE).isSupported) {
                            // A missing or empty play URL is reported to the listener and ends the
                            // setup here.
                            ReplayUrlInfo mediaInfo = ReplayManager.this.getPlayUrlInfo();
                            if (!ReplayManager.this.handleEmptyPlayUrl(mediaInfo)) {
                                PlayBackPlayEngine engine = ReplayManager.this.player;
                                // The player is built with the context saved by start and the
                                // engine and VR choices made earlier, then given the ids, the URLs
                                // and the retry setting before it starts.
                                engine.createPlayer(ReplayManager.this.context, ReplayManager.this.playerEngineEnabled, ReplayManager.this.vrEnabled);
                                ReplayManager.this.player.setPlayInfo(ReplayManager.this.fetchRoomId(), ReplayManager.this.fetchUserId(), ReplayManager.this.fetchRecordId(), "", ReplayManager.this.fetchViewerId());
                                ReplayManager.this.player.setUrlInfo(mediaInfo);
                                ReplayManager.this.player.setAllowBufferRetry(ReplayManager.this.lagRetryEnabled);
                                ReplayManager.this.player.start(false);
                                // The video view is wrapped only when a listener and a context
                                // exist.
                                if (ReplayManager.this.replayListener != null && ReplayManager.this.context != null) {
                                    final HDMediaView hdMediaView = new HDMediaView(ReplayManager.this.context);
                                    PlayBackPlayEngine current = ReplayManager.this.player;
                                    // The texture view is detached from any current parent first,
                                    // because an Android view can have only one parent and addView
                                    // throws if it already has one.
                                    if (!(current.getPlayer() == null || current.getPlayer().getTextureView() == null || current.getPlayer().getTextureView().getParent() == null || !(current.getPlayer().getTextureView().getParent() instanceof ViewGroup))) {
                                        ((ViewGroup) current.getPlayer().getTextureView().getParent()).removeView(current.getPlayer().getTextureView());
                                    }
                                    if (!(current.getPlayer() == null || current.getPlayer().getTextureView() == null)) {
                                        hdMediaView.addView(current.getPlayer().getTextureView());
                                    }
                                    // The video logo is added only when the DataEngine provides
                                    // one.
                                    if (!(ReplayManager.this.dataEngine == null || ReplayManager.this.dataEngine.fetchVideoLogo() == null)) {
                                        hdMediaView.addLogo(ReplayManager.this.dataEngine.fetchVideoLogo().getImg(), ReplayManager.this.dataEngine.fetchVideoLogo().getPosition());
                                    }
                                    // The view is handed over in a further post, after the current
                                    // main-thread message has finished building it.
                                    ReplayManager.this.mainHandler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1697, new Class[0], Void.TYPE).isSupported) {
                                                ReplayManager.this.replayListener.onPlayBackStreamViewPrepared(hdMediaView);
                                            }
                                        }
                                    });
                                }
                                // Line counts and line lists are posted as well, so they reach the
                                // listener after this setup, followed by onInitFinished.
                                ReplayManager.this.notifyLineCount(mediaInfo);
                                ReplayManager.this.notifyLines(mediaInfo);
                                if (ReplayManager.this.replayListener != null) {
                                    ReplayManager.this.replayListener.onInitFinished();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards player events to the player listener on the main thread; the listener is checked
     * when an event arrives, and a null listener means the event is dropped.
     */
    private PlayBackEngineListener playerCallback = new PlayBackEngineListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(final CCBasePlayer.CCPlayerError error, final DWLiveException exception) {
            if (!PatchProxy.proxy(new Object[]{error, exception}, this, changeQuickRedirect, false, 1707, new Class[]{CCBasePlayer.CCPlayerError.class, DWLiveException.class}, Void.TYPE).isSupported) {
                // A player error stops the timer, so doc sync and message dispatch pause until
                // something restarts it, such as retryReplay or resume.
                ReplayManager.this.stopTimer();
                if (ReplayManager.this.playerListener != null) {
                    ReplayManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1711, new Class[0], Void.TYPE).isSupported) {
                                ReplayManager.this.playerListener.onError(error, exception);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1708, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                // The base implementation runs before the event is forwarded.
                super.onVideoSizeChanged(width, height);
                if (ReplayManager.this.playerListener != null) {
                    ReplayManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1712, new Class[0], Void.TYPE).isSupported) {
                                ReplayManager.this.playerListener.onVideoSizeChanged(width, height);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onPlayStateChange(final CCBasePlayer.CCPlayerStatus status) {
            if (!PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 1709, new Class[]{CCBasePlayer.CCPlayerStatus.class}, Void.TYPE).isSupported) {
                super.onPlayStateChange(status);
                if (ReplayManager.this.playerListener != null) {
                    ReplayManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1713, new Class[0], Void.TYPE).isSupported) {
                                ReplayManager.this.playerListener.onPlayStateChange(status);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onBufferSpeed(final float speed) {
            if (!PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 1710, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                super.onBufferSpeed(speed);
                if (ReplayManager.this.playerListener != null) {
                    ReplayManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1714, new Class[0], Void.TYPE).isSupported) {
                                ReplayManager.this.playerListener.onBufferSpeed(speed);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Used only for reporting. onConnect reports the time since initSocket and the reconnect
     * count; for example, a connection made 350 ms after initSocket reports 350.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnect() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1718, new Class[0], Void.TYPE).isSupported) {
                long elapsed = System.currentTimeMillis() - ReplayManager.this.socketStartTime;
                ReportUtils.reportPusherSuccess6(1, ReplayManager.this.fetchRoomId(), ReplayManager.this.fetchUserId(), ReplayManager.this.fetchViewerId(), ReplayManager.this.reconnectCount, elapsed, "success");
            }
        }

        @Override
        public void onDisconnect() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1719, new Class[0], Void.TYPE).isSupported) {
                ReportUtils.reportPusherFailed6(1, ReplayManager.this.fetchRoomId(), ReplayManager.this.fetchUserId(), ReplayManager.this.fetchViewerKey(), "socket onDisconnect ");
            }
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onReconnect() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1720, new Class[0], Void.TYPE).isSupported) {
                // Counts reconnects for the next onConnect report; initSocket resets the count.
                ReplayManager.this.reconnectCount++;
            }
        }

        @Override
        public void onReconnectFailed() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Void.TYPE).isSupported) {
                ReportUtils.reportPusherReconnectFailed6(1, ReplayManager.this.fetchRoomId(), ReplayManager.this.fetchUserId(), ReplayManager.this.fetchViewerId(), ReplayManager.this.imToken);
            }
        }
    };

    /**
     * Added on the fresh start path and removed in stop; it only reports foreground and background
     * changes, and report failures are printed.
     */
    private ForegroundCallback.Listener foregroundListener = new ForegroundCallback.Listener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBecameForeground() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Void.TYPE).isSupported) {
                try {
                    ReportUtils.reportActiveStateChange(1, ReplayManager.this.roomId, ReplayManager.this.userId, ReplayManager.this.fetchViewerId(), ReplayManager.this.recordId, 200, 0L, "", "EnterForeground");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBecameBackground() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1733, new Class[0], Void.TYPE).isSupported) {
                try {
                    ReportUtils.reportActiveStateChange(1, ReplayManager.this.roomId, ReplayManager.this.userId, ReplayManager.this.fetchViewerId(), ReplayManager.this.recordId, 200, 0L, "", "EnterBackground");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Read from the login info stored in DataEngine; null before login.
     */
    private String fetchRecordId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1662, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.dataEngine == null) {
            return null;
        } else {
            ReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginInfo();
            if (replayLoginInfo == null) {
                return null;
            }
            return replayLoginInfo.getRecordId();
        }
    }

    /**
     * Null unless a login response with a viewer exists; the doc, courseware and practice calls
     * rely on this to detect a missing login.
     */
    private String fetchViewerKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.dataEngine != null) {
            CCReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginResponse();
            if (!(replayLoginInfo == null || replayLoginInfo.getViewer() == null)) {
                return replayLoginInfo.getViewer().getKey();
            }
        }
        return null;
    }

    private String fetchViewerId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1661, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.dataEngine != null) {
            CCReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginResponse();
            if (replayLoginInfo == null) {
                return null;
            }
            Viewer viewer = replayLoginInfo.getViewer();
            if (viewer == null) {
                return null;
            }
            return viewer.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns "" when there is no DataEngine but null when there is no stored login info;
     * fetchUserId behaves the same way.
     */
    private String fetchRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.dataEngine == null) {
            return "";
        } else {
            ReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginInfo();
            if (replayLoginInfo == null) {
                return null;
            }
            return replayLoginInfo.getRoomId();
        }
    }

    private String fetchUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.dataEngine == null) {
            return "";
        } else {
            ReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginInfo();
            if (replayLoginInfo == null) {
                return null;
            }
            return replayLoginInfo.getUserId();
        }
    }

    private void handleLoginResponse(DataEngine.Response response, DWLiveReplayLoginListener loginListener2) {
        if (!PatchProxy.proxy(new Object[]{response, loginListener2}, this, changeQuickRedirect, false, 1603, new Class[]{DataEngine.Response.class, DWLiveReplayLoginListener.class}, Void.TYPE).isSupported) {
            // A successful login needs a login response with a viewer before any report is sent or
            // a player is made.
            if (response.isSuccess && this.dataEngine != null) {
                CCReplayLoginInfo replayLoginInfo = this.dataEngine.getReplayLoginResponse();
                if (replayLoginInfo != null && replayLoginInfo.getViewer() != null) {
                    ReportUtils.reportCrashInfo(1, fetchRecordId(), this.userId, fetchViewerId());
                    String userToken = replayLoginInfo.getViewer().getKey();
                    try {
                        ReportUtils.releaseDocCommonVars();
                        // The shared doc report fields are cleared and set again; a failure here
                        // is printed and does not stop the login.
                        ReportUtils.configDocCommonVar(this.roomId, "", this.recordId, "1", userToken, this.userId, fetchViewerId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The join report carries the time since startLogin began.
                    ReportUtils.reportJoin6(1, this.roomId, this.userId, fetchViewerId(), 200, System.currentTimeMillis() - this.loginStartTime, "success", "");
                    ReplayDigestInfo replayDigestInfo = this.dataEngine.getReplayDigestResponse();
                    if (replayDigestInfo != null) {
                        if (replayDigestInfo.getIm() != null) {
                            // The socket URL is built from the primary IM address and falls back
                            // to the secondary one when the first result is empty.
                            String ccSocketUrlFirst = replayDigestInfo.getIm().getPrimary();
                            String ccSocketUrlSecond = replayDigestInfo.getIm().getSecondary();
                            this.imToken = SocketUrlHelper.buildReplayUrl(ccSocketUrlFirst, userToken, this.roomId);
                            if (TextUtils.isEmpty(this.imToken)) {
                                this.imToken = SocketUrlHelper.buildReplayUrl(ccSocketUrlSecond, userToken, this.roomId);
                            }
                        }
                        // The flags are first reset to their defaults, so a digest without
                        // settings leaves lag retry on and VR and courseware download off.
                        this.lagRetryEnabled = true;
                        this.allowCoursewareDownload = false;
                        this.vrEnabled = false;
                        if (replayDigestInfo.getReplay() != null && replayDigestInfo.getReplay().getSettings() != null) {
                            this.lagRetryEnabled = replayDigestInfo.getReplay().getSettings().getNoReplayPlayerLagRetry() == 0;
                            this.vrEnabled = replayDigestInfo.getReplay().getSettings().getVrOpen() == 1;
                            this.allowCoursewareDownload = replayDigestInfo.getReplay().getSettings().getReplayDocDownloadSwitch() == 1;
                        }
                        // Any previous player is released and a new one is created with the player
                        // adapter and this manager's callback, ready for updateMediaState.
                        if (this.player != null) {
                            this.player.release();
                        }
                        this.player = new PlayBackPlayEngine();
                        this.player.addPlayerAdapter();
                        this.player.setListener(this.playerCallback);
                        ELog.i(TAG, "login success, data parse finished");
                        // All three onLogin overloads are called one after another with the same
                        // template info.
                        loginListener2.onLogin(replayLoginInfo.getTemplateInfo());
                        loginListener2.onLogin(replayLoginInfo.getTemplateInfo(), replayLoginInfo.getViewer() == null ? null : replayLoginInfo.getViewer().getMarquee());
                        loginListener2.onLogin(replayLoginInfo.getTemplateInfo(), replayLoginInfo.getViewer());
                        return;
                    }
                    return;
                }
                return;
            } else if (response.code != -1) {
                ReportUtils.reportJoin(1, fetchRoomId(), fetchUserId(), 400, response.msg + "(" + response.code + ")");
            }
            // The listener hears the failure twice: first as a LOGIN_FAILED exception whose
            // message includes the code, then through onLoginFailed.
            loginListener2.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, response.msg + "(" + response.code + ")"));
            loginListener2.onLoginFailed(response.code, response.msg);
        }
    }
}
