/*
 * Plays back a replay stored in a local directory through one shared instance that links a video
 * engine, a versioned data loader, a local server and document rendering. setReplayParams must
 * supply the directory before start(), which either resumes the engine or picks a load strategy
 * for the directory, loads it with an optional doc key and secret, and starts the local server.
 * The loader reports back through mediaCallback: media info starts the video and a repeating
 * timer, and a doc signal builds the DocEngine. Each timer tick asks the loader for the data at
 * the current second, and dataCallback renders it into the DocEngine and forwards it to the
 * DocListener. Player events and page changes are posted to the main thread, and stop() and
 * onDestroy() cancel the timer and release the engine.
 */
package com.bokecc.sdk.mobile.live.replay.local2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.gate.OneShotGate;
import com.bokecc.sdk.mobile.live.replay.draw.DrawManager;
import com.bokecc.sdk.mobile.live.replay.local.doc.ReplayDocumentInfo;
import com.bokecc.sdk.mobile.live.replay.load.LoadCallback;
import com.bokecc.sdk.mobile.live.replay.load.LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.load.VersionedStrategyFactory;
import com.bokecc.sdk.mobile.live.replay.load.strategy.CcrV1LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.local.webserver.LocalServerLoader;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.stream.local.LocalPlayBackEngine;
import com.bokecc.sdk.mobile.live.stream.playback.PlayBackEngineListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalReplayManager extends DWLiveLocalReplay {
    private final static String TAG = "CCLocalReplayManager";

    @Override
    public boolean loadDpAuto() {
        return false;
    }

    private static LocalReplayManager instance;
    private static LocalReplayManager defaultInstance = new LocalReplayManager();

    private LocalReplayManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls;
     * onDestroy does not clear it, so later calls reuse it.
     */
    public static LocalReplayManager getInstance() {
        if (instance == null) {
            instance = new LocalReplayManager();
        }
        return instance;
    }

    /**
     * Replay directory; start() logs and returns without doing anything while it is null or empty.
     */
    private String replayDir;
    /**
     * Strategy chosen for the directory by VersionedStrategyFactory in start(); it also answers
     * each timer tick through fetchAtTime, and it is replaced on every start that cannot resume.
     */
    private LoadStrategy dataLoader;//资源
    //回放视频流播放引擎
    private LocalPlayBackEngine playEngine;
    private DocView docView;//用来展示文档
    private ReplayPlayerListener playerListener;
    private DWLiveLocalReplayListener listener;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    /**
     * Cancelled and nulled by stop() and onDestroy(); startPlayTimer() builds a new one, because a
     * cancelled Timer rejects any further scheduling.
     */
    private Timer timer = new Timer();
    /**
     * Period in milliseconds between doc sync ticks; it is read only when startPlayTimer schedules
     * the task.
     */
    private long docTimerInterval = 1000;
    /**
     * Starts at -1 so the first tick, at second 0 or later, never looks like a backward seek.
     */
    private long lastPlaySecond = -1;//上一次同步到第几秒

    /**
     * Null until the loader asks for the doc player; being non-null together with a DocEngine lets
     * syncDocData run.
     */
    private OneShotGate replayDataCache;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DocListener docListener;//文档显示监听器
    /**
     * Display mode as text, used by getDocUrlInfo; onNeedLoadDp overwrites it, storing a room mode
     * of 0 as "1".
     */
    private String documentDisplayMode = "1";
    private DocEngine docEngine;
    /**
     * Set when the loader signals doc loading, so a DocListener registered later still gets
     * onLoadDp; onDestroy clears it.
     */
    private AtomicBoolean docLoaded = new AtomicBoolean(false);

    private Context context;
    /**
     * Receives the loader's results; each method forwards them to the replay listener, the player
     * engine or the doc side.
     */
    private LoadCallback mediaCallback = new LoadCallback() {
        @Override
        public void onMediaInfo(String playUrl, ReplayDocumentInfo info) {
            ELog.i(TAG, "on load media info");

            // Without an engine, for example after stop(), the stream is not started and no view
            // or timer is created, though room info below is still delivered.
            if (playEngine != null) {
                playEngine.setPlayUrl(playUrl);
                playEngine.start();

                if (null != listener && null != context) {
                    //获取播放资源并显示
                    TextureView txtView = playEngine.getPlayer().getTextureView();

                    if (txtView != null) {
                        // A View can have only one parent, so the texture view is detached from
                        // any earlier container before it is added to the new HDMediaView.
                        try {
                            if (txtView.getParent() != null && txtView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) txtView.getParent()).removeView(txtView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A fresh HDMediaView is made on each media-info call and handed to the
                    // listener even when the player has no texture view.
                    HDMediaView view = new HDMediaView(context);
                    if (txtView != null) {
                        view.addView(txtView);
                    }

                    listener.onPlayBackStreamViewPrepared(view);
                }

                // Syncing starts only after the stream has been started, with the first tick right
                // away.
                startPlayTimer();
            }

            if (info != null) {
                templateInfo = info.getTemplateInfo();
                roomInfo = info.getRoomInfo();

                if (listener != null) {
                    // Missing record infos are replaced with empty ones so the listener gets a
                    // room whose record fields are not null; this happens only when a listener is
                    // set.
                    if (roomInfo != null) {
                        if (roomInfo.getRecordInfo() == null) {
                            roomInfo.setReCordInfo(new RecordInfo("", ""));
                        }
                        if (roomInfo.getBaseRecordInfo() == null) {
                            roomInfo.setBaseRecordInfo(new BaseRecordInfo("", ""));
                        }
                    }

                    listener.onInfo(templateInfo, roomInfo);

                    ReportUtils.reportLiveStart6(2, "", "", "", "");
                }
            }
        }

        @Override
        public void onQaData(TreeSet<ReplayQAMsg> treeSet) {
            ELog.i(TAG, "on load qa data:" + treeSet.size());
            if (listener != null) {
                listener.onQuestionAnswer(treeSet);
            }
        }

        @Override
        public void onBroadCastData(List<ReplayBroadCastMsg> list) {
            ELog.i(TAG, "on load broadcast data:" + list.size());

            // Only an ArrayList reaches the listener, whose method takes that type; any other List
            // is logged and not delivered.
            if (list instanceof ArrayList) {
                if (listener != null) {
                    listener.onBroadCastMessage((ArrayList) list);
                }
            }
        }

        @Override
        public void onNeedLoadDp(ReplayDocumentInfo ccrMediaInfo) {
            ELog.e(TAG, "need load dp");
            // A new gate is made on each call; its presence lets syncDocData run once a DocEngine
            // exists.
            replayDataCache = new OneShotGate();

            // The mode falls back to 1 when the info or its room is missing, and 0 is mapped to 1;
            // for example a room mode of 0 gives "1", while a mode of 2 gives "2".
            int displayMode = ccrMediaInfo != null && ccrMediaInfo.getRoomInfo() != null ? ccrMediaInfo.getRoomInfo().getDocumentDisplayMode() : 1;
            displayMode = displayMode == 0 ? 1 : displayMode;

            documentDisplayMode = displayMode + "";

            // An existing business info picks up the new mode; if none exists yet, getDocUrlInfo
            // later creates one with it.
            if (docBusinessInfo != null) {
                docBusinessInfo.setDocumentDisplayMode(documentDisplayMode);
            }

            // The flag must be set before notifyLoadDp, which returns early otherwise;
            // setDocListener calls the same method, so onLoadDp reaches the DocListener whichever
            // of the two happens last.
            docLoaded.set(true);

            ELog.i(TAG, "onNeedLoadDp?ccrMediaInfo");
            notifyLoadDp();

            // With no DocView no DocEngine is built, and doc data then goes only to the
            // DocListener.
            if (docView != null) {
                docView.setLocalPlayMode();

                docEngine = new DocEngine(docView);
                // Prepares the DocEngine for the display mode; a failed load resets doc loading
                // and a timeout resets the web view, while success is only logged.
                LocalReplayManager.this.loadDoc(displayMode, new IDocInitEvent() {
                    @Override
                    public void onInitSuccess() {
                        ELog.e(TAG, "load dp init success");
                    }

                    @Override
                    public void onDpLoadSuccess() {
                        ELog.e(TAG, "load dp success");
                    }

                    @Override
                    public void onDpLoadFailed() {
                        ELog.e(TAG, "load dp failed");
                        //重置Doc加载
                        if (docEngine != null) {
                            docEngine.doResetDPLoading();
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        ELog.e(TAG, "load dp timeout");
                        if (docEngine != null) {
                            docEngine.doResetWebView();
                        }
                    }
                });
            }
        }

        @Override
        public void onDocClear() {
            // Clears both doc targets, the DocEngine and the DocListener, when each is present.
            if (docEngine != null) {
                docEngine.doClearDoc();
            }

            if (docListener != null) {
                docListener.doClearDoc();
            }
        }

        @Override
        public void onChatData(TreeSet<ReplayChatMsg> treeSet) {
            ELog.i(TAG, "on load chat data:" + treeSet.size());

            if (listener != null) {
                listener.onChatMessage(treeSet);
            }
        }

        @Override
        public void onPageListData(List<ReplayPageInfo> list) {
            ELog.i(TAG, "on load page list data:" + list.size());

            if (list instanceof ArrayList) {
                if (listener != null) {
                    listener.onPageInfoList((ArrayList) list);
                }
            }
        }

        @Override
        public void onLoadException(Exception exception) {
            ELog.e(TAG, "on exception:" + exception.getMessage());
            // Only a DWLiveException reaches the listener; any other exception is only logged.
            if (exception instanceof DWLiveException) {
                if (listener != null) {
                    listener.onException((DWLiveException) exception);
                }
            }
        }
    };

    /**
     * Relays player events from the engine to playerListener, posting each onto the main looper so
     * the app sees them on the UI thread; events arriving while no playerListener is set are
     * dropped.
     */
    private PlayBackEngineListener playerCallback = new PlayBackEngineListener() {
        @Override
        public void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception) {
            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onError(error, exception);
                    }
                });
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onVideoSizeChanged(width, height);
                    }
                });
            }
        }

        @Override
        public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
            super.onPlayStateChange(status);
            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onPlayStateChange(status);
                    }
                });
            }
        }

        @Override
        public void onBufferSpeed(float speed) {
            super.onBufferSpeed(speed);

            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onBufferSpeed(speed);
                    }
                });
            }
        }
    };

    /**
     * doc数据改变的回调
     */
    private DataEngine.DataCallBack dataCallback = new DataEngine.DataCallBack() {
        /**
         * 显示page
         */
        @Override
        public void dataEngineDidFetchPageDataAtTime(long playTime, ReplayStaticPageInfo pageInfo) {
            //显示DocView文档
            if (docEngine != null) {
                // A null page stops here when a DocEngine exists, and below when none does.
                if (pageInfo == null) {
                    return;
                }
                // Every double-quote character is removed from the title and doc name before the
                // page is turned into JSON.
                if (pageInfo.getPageTitle() != null && pageInfo.getPageTitle().contains("\"")) {
                    pageInfo.setPageTitle(pageInfo.getPageTitle().replaceAll("\"", ""));
                }
                if (pageInfo.getDocName() != null && pageInfo.getDocName().contains("\"")) {
                    pageInfo.setDocName(pageInfo.getDocName().replaceAll("\"", ""));
                }

                // The URL is rebuilt from its last path segment: for a URL ending in "/p1.jpg"
                // with doc id D and mode 0, the result is the loopback image route followed by D
                // and "/p1.jpg", and mode 2 takes the animation route instead; an empty URL or one
                // without a slash is left as is.
                String url = pageInfo.getUrl();
                if (!TextUtils.isEmpty(url) && url.lastIndexOf('/') != -1) {
                    String path = url.substring(url.lastIndexOf('/'));

                    //ccr v1 统一按图片模式加载
                    if (dataLoader != null && dataLoader instanceof CcrV1LoadStrategy) {
                        pageInfo.setMode(0);
                    }

                    pageInfo.setUrl(2 == pageInfo.getMode() ? "http://127.0.0.1:3176/animation/" + pageInfo.getDocId() + path :
                            "http://127.0.0.1:3176/image/" + pageInfo.getDocId() + path);
                }

                ELog.d(TAG, pageInfo.getUrl());
                String pageInfoStr = pageInfo.toJsonString();
                // The DocEngine gets the page after pageInfo has been changed in place, and the
                // same object then goes to dispatchPageChange.
                docEngine.doPageChange(pageInfoStr);
            }

            if (pageInfo == null) {
                return;
            }

            // dispatchPageChange works on the already rewritten URL; its last segment is the same,
            // so rewriting it again yields the same path.
            dispatchPageChange(playTime, pageInfo);

            // The listener is read when the posted task runs on the main thread, not when the page
            // arrives.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPageChange(pageInfo.getDocId(), pageInfo.getDocName(), pageInfo.getPageNum(), pageInfo.getDocTotalPage());
                    }
                }
            });
        }

        /**
         * animation
         */
        @Override
        public void dataEngineDidFetchAnimationDataAtTime(long playTime, ReplayStaticPageAnimation animationInfo) {
            // Animation and draw data go as JSON to the DocEngine when one exists, and to the
            // DocListener through the dispatch helpers.
            if (docEngine != null) {
                String animationInfoStr = animationInfo.toJsonString();
                docEngine.doAnimation(animationInfoStr);
            }
            dispatchAnimation(playTime, animationInfo);
        }

        /**
         * 画笔数据
         */
        @Override
        public void dataEngineDidFetchDrawDataAtTime(long playTime, List<ReplayDrawData> drawDataList) {
            if (docEngine != null) {
                String drawDataListStr = ReplayDrawData.listToJsonString(drawDataList);
                docEngine.doDraw(drawDataListStr);
            }
            dispatchDraw(playTime, drawDataList);
        }
    };

    @Deprecated
    @Override
    public ReplayLiveInfo getReplayLiveInfo() {
        // Returns a new object with both times set to "0" on every call; nothing from the loaded
        // replay is used.
        ReplayLiveInfo info = new ReplayLiveInfo();
        info.setStartTime("0");
        info.setEndTime("0");
        return info;
    }


    @Override
    public long getCurrentPosition() {
        // Returns -1 when there is no engine, whereas getDuration and getSpeed return 0 in that
        // case.
        if (playEngine != null) {
            return playEngine.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public long getDuration() {
        if (playEngine != null) {
            return playEngine.getDuration();
        }
        return 0;
    }

    @Override
    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        if (playEngine == null) {
            return null;
        }
        return playEngine.getPlayerStatus();
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public TemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    @Override
    public SceneType getSceneType() {
        return SceneType.LOCAL_REPLAY;
    }

    @Override
    public boolean isEnableX5() {
        return false;
    }

    @Override
    public float getSpeed() {
        if (playEngine != null) {
            return playEngine.getRate();
        }
        return 0;
    }

    @Override
    public boolean isInPlaybackState() {
        if (playEngine != null) {
            return playEngine.isActive();
        } else {
            ELog.e(TAG, "mLocalPlayBackEngine == null!");
            return false;
        }
    }

    @Override
    public boolean isPlaying() {
        if (playEngine != null) {
            return playEngine.isPlaying();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending main-thread posts are removed first, so no queued player or page callback runs
        // after teardown.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (playTimerTask != null) {
            playTimerTask.cancel();
        }

        // The timer is nulled after cancel so that startPlayTimer builds a new one if playback is
        // started again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playEngine != null) {
            playEngine.release();
            playEngine = null;
        }

        if (dataLoader != null) {
            dataLoader.release();
        }

        // Stops the local server started by start().
        LocalServerLoader.stopServer();

        if (docView != null) {
            docView.onRelease();
            docView = null;
        }

        if (docListener != null) {
            docListener.onClientDestroy();
        }

        // Resets the doc-loaded flag and drops the listener and business info; roomInfo,
        // templateInfo, docListener and documentDisplayMode are kept.
        docLoaded.set(false);
        listener = null;
        docBusinessInfo = null;

        // The shared DrawManager and ThreadPoolManager instances are reset and destroyed, then
        // destruction is reported.
        DrawManager.getInstance().reset();
        ThreadPoolManager.getInstance().destroy();
        ReportUtils.reportDestroy6();
    }

    @Override
    public void pause() {
        if (playEngine != null) {
            playEngine.pause();
        }
    }

    @Override
    public void retryReplay(final long lastPosition) {
        ELog.d(TAG, "retryReplay" + lastPosition);
        if (playEngine != null) {
            // An engine that is playing, resumable or active is seeked and restarted; otherwise
            // the position is stored with setLastPosition before start. Either way the sync timer
            // is rescheduled, and nothing happens without an engine.
            if (playEngine.isPlaying() || playEngine.canResume() || playEngine.isActive()) {
                playEngine.seekTo(lastPosition);
                playEngine.start();
            } else {
                playEngine.setLastPosition(lastPosition);
                playEngine.start();
            }

            startPlayTimer();
        }
    }

    @Override
    public void seekTo(long position) {
        if (playEngine != null) {
            playEngine.seekTo(position);
        }
    }

    @Override
    public void setDocScaleType(DocView.ScaleType scaleType) {
        // Applies the scale to the DocView and maps it for the DocListener: FIT_XY and CROP_CENTER
        // map by name, and any other value becomes CENTER_INSIDE.
        if (docView != null) {
            docView.onSetDocScaleType(scaleType);
        }

        if (null != docListener) {
            ScaleType scaleType1 = ScaleType.CENTER_INSIDE;

            if (scaleType == DocView.ScaleType.FIT_XY) {
                scaleType1 = ScaleType.FIT_XY;
            } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                scaleType1 = ScaleType.CROP_CENTER;
            }

            docListener.setDocScaleType(scaleType1);
        }
    }

    @Override
    public void setDocTimerInterval(long time) {
        // Takes effect only at the next startPlayTimer call; a task already scheduled keeps its
        // period.
        docTimerInterval = time;
    }

    @Override
    public void setSpeed(float rate) {
        if (playEngine != null) {
            playEngine.setRate(rate);
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (playEngine != null) {
            playEngine.setVideoType(videoType);
        }
    }

    @Override
    public void start(Context context) {
        // A null context makes start do nothing.
        if (context == null) {
            return;
        }

        ELog.i(TAG, "...start...");

        if (TextUtils.isEmpty(replayDir)) {
            ELog.e(TAG, "check dir is empty, Please call setReplayParams(DWLiveLocalReplayListener replayListener, DWReplayPlayer player, DocView docView, String dir) first, then you can call start()");
            return;
        }
        this.context = context;

        // The engine is created once and reused until stop() or onDestroy() releases it.
        if (playEngine == null) {
            playEngine = new LocalPlayBackEngine();
            playEngine.createPlayer(context);

            playEngine.setPlaybackListener(playerCallback);
        }

        ELog.i(TAG, "...start...");
        // 开始播放
        if (playEngine.canResume()) {
            startPlayTimer();

            playEngine.start();

        } else {
            ReportUtils.reportCrashInfo(2, "", "", "");

            // Any previous loader is released before a new strategy is chosen for the directory.
            if (dataLoader != null) {
                dataLoader.release();
                dataLoader = null;
            }

            dataLoader = new VersionedStrategyFactory().createStrategy(replayDir);
            // The key and secret are passed only when a key is set; otherwise both are passed as
            // null.
            if (!TextUtils.isEmpty(docKey)) {
                dataLoader.load(replayDir, docKey, docSecret, mediaCallback);
            } else {
                dataLoader.load(replayDir, null, null, mediaCallback);
            }

            // The local server for the directory is started after the load is requested.
            LocalServerLoader.startServer(replayDir);
        }
    }

    @Override
    public void stop() {
        // Releases the engine and cancels the timer but keeps the loader, listeners and doc state;
        // the next start builds a new engine.
        context = null;

        if (playEngine != null) {
            playEngine.release();
            playEngine = null;
        }

        if (playTimerTask != null) {
            playTimerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ReportUtils.reportStop6();
    }

    @Override
    public void setReplayParams(DWLiveLocalReplayListener replayListener, String dir) {
        // Only stores the listener and directory; nothing is loaded until start().
        this.listener = replayListener;
        this.replayDir = dir;
    }

    @Override
    public void setReplayPlayerListener(ReplayPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * 通知doc已加载
     */
    private void notifyLoadDp() {
        // Does nothing until the loader has signalled doc loading.
        if (!docLoaded.get()) {
            return;
        }

        if (docListener != null) {
            docListener.onLoadDp();
        }
    }

    /**
     * 同步数据
     */
    private void syncDocData() {
        // Sync runs when replay data is gated and a DocEngine exists, or whenever a DocListener
        // is set; otherwise each timer tick returns here without touching the loader.
        if (!(replayDataCache != null && docEngine != null || docListener != null)) {
            //若当前不满足条件,直接return
            return;
        }

        // Runs only while playing; the position is cut to whole seconds, for example 12900 ms
        // gives 12.
        if (null != playEngine && this.playEngine.isPlaying()) {
            long playSec = playEngine.getCurrentPosition() / 1000;

            // A second lower than the last one means a backward seek, so both doc targets are
            // cleared before the data for the new second is fetched; for example last 30 and now
            // 12 clears, then fetches 12.
            if (lastPlaySecond > playSec) {
                if (docEngine != null) {
                    ELog.d(TAG, "seek front clearDrawInfo");
                    docEngine.doClearDoc();
                }

                if (docListener != null) {
                    docListener.doClearDoc();
                }
            }
            lastPlaySecond = playSec;

            if (dataLoader != null) {
                dataLoader.fetchAtTime(playSec, dataCallback);
            }
        }
    }

    private boolean hasDoc() {
        // False while template info has not arrived, so no sync happens before onMediaInfo
        // delivers it.
        TemplateInfo info = getTemplateInfo();

        if (info == null) {
            return false;
        }

        return info.hasDoc();
    }

    /**
     * 同步DOc
     */
    private void syncDoc() {
        if (!hasDoc()) { //模板不含文档时不同步
            return;
        }

        if (null != playEngine && this.playEngine.isPlaying()) {
            // With neither a DocView nor a DocListener there is no doc target, so the loader is
            // not queried.
            if (docView == null && docListener == null) {
                return;
            }
            syncDocData();
        }
    }

    private TimerTask playTimerTask;

    /**
     * Replaces any earlier task so only one sync task runs; the first tick is immediate and then
     * repeats every docTimerInterval ms, with syncDoc running on the Timer's own thread.
     */
    private void startPlayTimer() {
        ELog.i(TAG, "start play timer");

        if (playTimerTask != null) {
            playTimerTask.cancel();
        }

        if (timer == null) {
            timer = new Timer();
        }

        playTimerTask = new TimerTask() {
            @Override
            public void run() {
                syncDoc();
            }
        };

        timer.schedule(playTimerTask, 0, docTimerInterval);
    }

    @Override
    public void setReplayParams(DWLiveLocalReplayListener replayListener, DocView docView, String dir) {
        // Delegates to the two-argument form, then keeps the DocView from which a DocEngine is
        // built when doc loading is signalled.
        setReplayParams(replayListener, dir);

        this.docView = docView;
    }

    @Override
    public void setReplayParams(DWLiveLocalReplayListener replayListener, DocView view, String dir, String docKey, String docSecret) {
        // Also stores the key and secret that start() passes to the loader.
        setReplayParams(replayListener, dir);

        this.docView = view;
        this.docKey = docKey;
        this.docSecret = docSecret;
    }

    DocBusinessInfo docBusinessInfo;
    private String docKey;
    private String docSecret;

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        // Created lazily with empty fields and the current display mode; onDestroy nulls it, so
        // the next call builds a fresh one.
        if (docBusinessInfo == null) {
            docBusinessInfo = new DocBusinessInfo("", "", "" ,"", "", "", "", "", documentDisplayMode, 0);
        }

        return docBusinessInfo;
    }

    private void handleDocTimer() {

        ELog.i(TAG, "[handleDocSdkTimer]  []");
        if (null != playEngine && this.playEngine.isPlaying()) {
            long docPlaySec = playEngine.getCurrentPosition() / 1000;
            //兼容文档往前seek
            if (lastDocSecond > docPlaySec && docListener != null) {
                ELog.d(TAG, "seek front clearDrawInfo");
                docListener.doClearDoc();
            }
            lastDocSecond = docPlaySec;
            if (docListener != null) {
                docListener.onDocUpdate(docPlaySec);
            }
        }

    }

    private long lastDocSecond = -1;//上一次上报回放文档到第几秒


    @Override
    public void setDocListener(DocListener listener) {
        ELog.i(TAG, "setDocListener?docListener");
        // Registering after the doc signal calls onLoadDp right away.
        this.docListener = listener;
        notifyLoadDp();
    }

    @Override
    public void onDocPageChange(String pageId, String docId, int page, int flipTYpe, int time, int thidoCode) {

    }

    private void loadDoc(final int displayMode, IDocInitEvent event) {
        // Returns early when no DocEngine has been built.
        if (docEngine == null) {
            ELog.e(TAG, "loadDoc:docView is not set,Doc will not available");
            return;
        }

        // Prepares the engine for the local replay scene with the doc URL that DocUtils gives for
        // this display mode.
        docEngine.prepare(DWPlayScene.LOCAL_REPLAY, DocUtils.getLocalReplayDocUrl(displayMode), 5, event);
    }

    private void dispatchAnimation(long playTime, ReplayStaticPageAnimation animationInfo) {
        // Skipped when no DocListener is set; the animation is sent as JSON with the ANIM_CHANGE
        // action type.
        if (docListener != null) {
            String animationInfoStr = animationInfo.toJsonString();
            docListener.onDocActionInput(DocActionType.ANIM_CHANGE, animationInfoStr);
        }
    }

    private void dispatchDraw(long playTime, List<ReplayDrawData> drawDataList) {
        // Skipped when no DocListener is set; the draw list is sent as one JSON string with the
        // DRAW_CHANGE action type.
        if (docListener != null) {
            String drawDataListStr = ReplayDrawData.listToJsonString(drawDataList);
            docListener.onDocActionInput(DocActionType.DRAW_CHANGE, drawDataListStr);
        }
    }

    private void dispatchPageChange(long playTime, ReplayStaticPageInfo pageInfo) {
        if (docListener != null) {
            String url = pageInfo.getUrl();
            if (!TextUtils.isEmpty(url) && url.lastIndexOf('/') != -1) {
                String path = url.substring(url.lastIndexOf('/'));
                //ccr v1 统一按图片模式加载

                if (dataLoader != null && dataLoader instanceof CcrV1LoadStrategy) {
                    pageInfo.setMode(0);
                }

                // This path also turns mode 1 into 0, so the DocListener sees only modes 0 and 2,
                // and mode 1 pages take the image route.
                if (pageInfo.getMode() == 1) {
                    pageInfo.setMode(0);
                }

                pageInfo.setUrl(2 == pageInfo.getMode() ? "http://127.0.0.1:3176/animation/" + pageInfo.getDocId() + path :
                        "http://127.0.0.1:3176/image/" + pageInfo.getDocId() + path);
            }

            ELog.d(TAG, pageInfo.getUrl());
            String pageInfoStr = pageInfo.toJsonString();
            docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageInfoStr);
        }
    }
}
