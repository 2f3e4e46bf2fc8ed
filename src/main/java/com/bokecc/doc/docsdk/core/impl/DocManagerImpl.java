/*
 * Connects a document client to a web-based document engine. prepare() builds the view and engine
 * from the client's business info and loads the document page through loadDp(). For replays it
 * also starts a data manager, whose playback callbacks are turned into page, animation, draw and
 * zoom actions. Every action, whether it comes from the client through onDocActionInput or from
 * replay playback, waits in a queue for its kind until flushQueue() runs in STATUS_READY. The
 * status moves from idle to loading in loadDp(), then to ready or load-failed from the engine
 * callbacks, and to released in release(), after which the instance cannot load again. Listener
 * and client notifications are posted to a main-thread Handler.
 */
package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageDocZoom;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.doc.docsdk.bean.ReplayWaterMarkFilter;
import com.bokecc.doc.docsdk.core.DataFetchListener;
import com.bokecc.doc.docsdk.core.DocErrorCode;
import com.bokecc.doc.docsdk.core.IDataManager;
import com.bokecc.doc.docsdk.core.IDocManager;
import com.bokecc.doc.docsdk.core.IDocManagerListener;
import com.bokecc.doc.docsdk.core.IDocView;
import com.bokecc.doc.docsdk.core.LiveManager;
import com.bokecc.doc.docsdk.core.engine.DocEngine2;
import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocErrorMessages;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.sdk.mobile.live.widget.CoverView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class DocManagerImpl implements IDocManager, DocListener, DataFetchListener {

  private static final String LOG_TAG = "DocManagerImpl";

  /**
   * 等待 prepare 状态
   */
  private static final int STATUS_IDLE = 0;
  /**
   * 正在加载dp
   */
  private static final int STATUS_LOADING = 1;
  /**
   * dp 加载成功
   */
  private static final int STATUS_READY = 2;
  /**
   * dp 加载失败
   */
  private static final int STATUS_LOAD_FAILED = 3;
  /**
   * 释放资源
   */
  private static final int STATUS_RELEASED = 4;

  /**
   * Lifecycle state read by onDocActionInput, flushQueue, loadDp and prepare. It is atomic because
   * engine callbacks and data-manager callbacks may set or read it off the main thread.
   */
  private AtomicInteger status = new AtomicInteger(STATUS_IDLE);

  /**
   * Bound to the main looper, so every Runnable posted here runs on the UI thread; release()
   * removes all of its pending callbacks.
   */
  private Handler mainHandler;

  private Context context;

  private DocEngine2 docEngine;

  private DocView docView;

  private IDocManagerListener listener;

  private IDataManager dataManager;

  /**
   * Throttle for onDocUpdate: the data manager is queried only when this is 0 or a multiple of 5,
   * so roughly one tick in five triggers a lookup.
   */
  private int updateCounter = 0;
  /**
   * 每个画笔批次的list
   */
  private List<List<ReplayDrawData>> drawBatches = new ArrayList<>();

  private IDocClient docClient;

  /** 当前加载文档的 url */
  private String docLoadUrl;

  private DocBusinessInfo businessInfo;

  private SceneType sceneType;

  /**
   * Number of load timeouts since the last loadDp(); onTimeOut compares it against 6 to decide
   * between reloading and reporting failure.
   */
  private AtomicInteger timeoutCount = new AtomicInteger(0);

  /**
   * Ensures listener.onPrepared() is delivered at most once per instance, even if the engine
   * reports init success again after a reload.
   */
  private AtomicBoolean preparedNotified = new AtomicBoolean(false);

  /** 页面数据队列*/
  private LinkedBlockingDeque<String> pageQueue = new LinkedBlockingDeque<>();

  /** 动画数据队列 */
  private LinkedBlockingDeque<String> animQueue = new LinkedBlockingDeque<>();

  /**
   * Draw actions; flushQueue sends JSON arrays as history and single objects as live strokes.
   */
  private LinkedBlockingDeque<String> drawQueue = new LinkedBlockingDeque<>();

  /** 自由翻页数据队列 */
  private LinkedBlockingDeque<String> freePageQueue = new LinkedBlockingDeque<>();

  /**
   * Follow/zoom actions produced by handleDocZoom or FOLLOW_CHANGE input; unlike the other four
   * queues, clearQueues does not empty it.
   */
  private LinkedBlockingDeque<String> followQueue = new LinkedBlockingDeque<>();

  /**
   * Last playback position passed to onDocUpdate, with -1 meaning none yet; a smaller incoming
   * value is treated as a seek backwards.
   */
  private AtomicLong lastUpdateMills = new AtomicLong(-1L);

  /**
   * Set by onLoadDp so that a later prepare() still loads the page when the client does not load
   * automatically.
   */
  private AtomicBoolean dpLoaded  = new AtomicBoolean(false);

  /**
   * Registers itself as the client's DocListener, so the client's callbacks (update, action input,
   * stop, destroy) arrive in this object from construction on.
   */
  public DocManagerImpl(Context context, IDocManagerListener listener, IDocClient client) {

    DocLogger.info(LOG_TAG, "[DocManagerImpl]  [context, listener, docClient]");

    mainHandler = new Handler(Looper.getMainLooper());

    this.context = context;
    this.listener = listener;
    this.docClient = client;

    client.setDocListener(this);
  }

  @Override
  public void doClearDoc() {
    DocLogger.info(LOG_TAG, "[doClearDoc]  []");
    // Queued actions are dropped before the engine clears so that a later flush cannot redraw
    // content from the cleared document.
    clearQueues();
    if (docEngine != null) {
      docEngine.clearDoc();
    }
  }

  @Override
  public void doReloadDraw(String drawData) {
    if (docEngine != null) {
      docEngine.reloadDraw(drawData);
    }
  }

  @Override
  public void doResetDPLoading() {

    DocLogger.info(LOG_TAG, "[doResetDPLoading]  []");
    if (docEngine != null) {
      docEngine.resetDpLoading();
    }
  }

  @Override
  public void doResetWebView() {

    DocLogger.info(LOG_TAG, "[doResetWebView]  []");
    // Pending actions are discarded because they belong to the page being torn down;
    // reloadReplayPageChange relies on this before replaying the current time.
    clearQueues();
    if (docEngine != null) {
      docEngine.resetWebView();
    }
  }

  @Override
  public void doSetWebViewBackground(String color) {
    DocLogger.info(LOG_TAG, "[doSetWebViewBackground]  [color=" + color + "]");
    if (docEngine != null) {
      docEngine.setWebViewBackground(color);
    }
  }

  @Override
  public void doShowCover(String imageUrl, boolean coverVisible) {

    DocLogger.info(LOG_TAG, "[doShowCover]  [url=" + imageUrl + ", enableCover=" + coverVisible + "]");

    if (docView != null) {
      docView.enableCover(coverVisible);
      CoverView coverView = docView.getCoverImage();
      if (coverView != null) {
        // The cover is loaded with fixed dimensions regardless of the view's actual size.
        coverView.loadCover(imageUrl, 1000, 600);
      }
    }

  }

  @Override
  public IDocView getDocView() {

    return docView;
  }

  @Override
  public void onClientDestroy() {

    DocLogger.info(LOG_TAG, "[onClientDestroy]  []");
    // Guards against releasing twice, since release() asserts the main thread and releases the
    // engine and data manager.
    if (status.get() == STATUS_RELEASED) {
      return;
    }
    release();
  }

  @Override
  public void onClientStop() {

    DocLogger.info(LOG_TAG, "[onClientStop]  []");
    // Resetting to 0 makes the next onDocUpdate query the data manager immediately instead of
    // waiting for the throttle.
    updateCounter = 0;
  }

  @Override
  public void onDocActionInput(DocActionType actionType, String inputJson) {
    if (actionType == DocActionType.DRAW_CHANGE) {
      DocLogger.info(LOG_TAG, "[onDocActionInput]  [actionType=" + actionType + "]");
    } else if (actionType == DocActionType.PAGE_CHANGE) {
      DocLogger.info(LOG_TAG, "[onDocActionInput]  [actionType=" + actionType + ", inputJson=" + inputJson + "]");
      clearQueues();
      ignoreInput(inputJson);
    } else {
      DocLogger.info(LOG_TAG, "[onDocActionInput]  [actionType=" + actionType + ", inputJson=" + inputJson + "]");
    }

    if (TextUtils.isEmpty(inputJson)) {
      return;
    }

    // Input is accepted in idle, loading and ready and only buffered until ready, so actions sent
    // before the engine finishes loading are replayed in order by flushQueue. After a load failure
    // or release it is dropped.
    if (status.get() != STATUS_READY && status.get() != STATUS_LOADING && status.get() != STATUS_IDLE) {
      DocLogger.error(LOG_TAG, "[onDocActionInput]  onDocActionInput run failed, status = " + status);
      return;
    }

    if (actionType == DocActionType.PAGE_CHANGE) {
      pageQueue.offer(inputJson);
    } else if (actionType == DocActionType.ANIM_CHANGE) {
      animQueue.offer(inputJson);
    } else if (actionType == DocActionType.DRAW_CHANGE) {
      drawQueue.offer(inputJson);
    } else if (actionType == DocActionType.FREE_PAGE_CHANGE) {
      freePageQueue.offer(inputJson);
    } else if (actionType == DocActionType.FOLLOW_CHANGE) {
      followQueue.offer(inputJson);
    }
    // Flushing right away is a no-op unless the status is ready, so this both delivers live
    // actions and leaves early ones queued.
    flushQueue();
  }

  private void ignoreInput(String inputJson) {

  }

  @Override
  public void onDocUpdate(long updateMills) {

    if (lastUpdateMills.get() > updateMills) {
      DocLogger.info(LOG_TAG, "[onDocUpdate]  [mills=" + updateMills + "], 回拖进度");
      drawBatches.clear();
      if (dataManager != null) {
        dataManager.resetPage();
      }
    }
    lastUpdateMills.set(updateMills);
    // Example: with the counter at 0 the first tick queries and the counter becomes 1. Ticks two
    // to five only advance it to 5, and the sixth tick sees 5, resets it to 0, queries, and it
    // becomes 1 again. Queries therefore happen on ticks 1, 6, 11 and so on.
    if (updateCounter == 0 || updateCounter % 5 == 0) {
      updateCounter = 0;
      if (dataManager != null) {
        // The data manager receives whole seconds, e.g. 65432 ms becomes 65. Each result it finds
        // is routed back through onDocActionInput by the handle* methods below.
        dataManager.updateTime(updateMills / 1000, new DocDataManagerImpl.PlaybackListener() {
          @Override
          public void onPageInfo(long mills, ReplayStaticPageInfo pageInfo) {
            handlePageInfo(mills, pageInfo);
          }

          @Override
          public void onPageChangedDraws(long mills, List<ReplayDrawData> pageDrawDataList) {
            handlePageHistoryDraw(mills, pageDrawDataList);
          }

          @Override
          public void onAnimation(long mills, ReplayStaticPageAnimation pageAnim) {
            handleAnimation(mills, pageAnim);
          }

          @Override
          public void onDraws(long mills, List<ReplayDrawData> drawDataList) {
            handleDrawChange(mills, drawDataList);
          }

          @Override
          public void onDocZoom(long mills, ReplayStaticPageDocZoom docZoom) {
            handleDocZoom(mills, docZoom);
          }
        });
      }
    }
    updateCounter ++;
  }

  @Override
  public void onLoadDp() {
    DocLogger.info(LOG_TAG, "[onLoadDp]  []");
    dpLoaded.set(true);
    if (docEngine != null && businessInfo != null) {
      loadDp();
    }
  }

  @Override
  public void onPageListPrepared(String pageListCache) {

  }

  @Override
  public void onResetDoc() {

    DocLogger.info(LOG_TAG, "[onResetDoc]  []");
    clearQueues();
  }

  @Override
  public void onResetPage() {

    DocLogger.info(LOG_TAG, "[onResetPage]  []");
    if (dataManager != null) {
      dataManager.resetPage();
    }
  }

  /**
   * Shared by page changes, resets and prepare(); followQueue is not among the queues it empties.
   */
  private void clearQueues() {
    pageQueue.clear();
    animQueue.clear();
    drawQueue.clear();
    freePageQueue.clear();
  }

  @Override
  public void prepare() {

    //1. 校验参数正确性
    DocEnvironment.assertOnMainThread();

    if (context == null) {
      DocLogger.error(LOG_TAG, "[prepare]  [mContext=null]");
    }

    if (docClient == null) {
      DocLogger.error(LOG_TAG, "[prepare]  [mClient=null]");
    }

    checkNotNull(context, docClient);

    // Any actions buffered before prepare() are discarded here.
    clearQueues();
    DocLogger.info(LOG_TAG, "[prepare]  [mStatus=" + status + "]");
    // A second prepare() is reported to the listener as DP_PREPARE_FAILED rather than thrown, and
    // leaves the existing view and engine untouched.
    if (status.get() != STATUS_IDLE) {
      String errorMsg = "can not prepare, because status is: " + status;
      DocLogger.error(LOG_TAG, errorMsg);
      notifyError(DocErrorCode.DP_PREPARE_FAILED, errorMsg);
      return;
    }

    sceneType = docClient.getSceneType();
    // The view and engine are created before sceneType is checked, so a null scene type still
    // leaves them built when the exception is thrown.
    docView = new DocView(context, mainHandler, sceneType);
    docEngine = new DocEngine2(docView, mainHandler, sceneType);

    DocLogger.info(LOG_TAG, "[prepare]  [mClientSceneType=" + sceneType + "]");
    if (sceneType == null) {
      DocLogger.error(LOG_TAG, "sceneType is null");
      throw new RuntimeException("sceneType is null, please set sceneType return at doc client which like DWLive");
    }

    businessInfo = docClient.getDocUrlInfo();
    if (businessInfo == null) {
      throw new RuntimeException("docUrlInfo is null");
    }

    // 填充默认值
    fillDefaultParams(businessInfo);

    DocLogger.info(LOG_TAG, "[prepare]  [mClientDocBusinessInfo=" + businessInfo.toString() + "]");

    // For live scenes a missing token, account or room id stops prepare() before reporting and
    // loading, so the status stays idle and no page is loaded.
    if (sceneType == SceneType.LIVE) {
      String token = businessInfo.getToken();
      String userId = businessInfo.getAccountId();
      String roomId = businessInfo.getRoomId();

      if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId)) {
        DocLogger.error(LOG_TAG, "live clientInfo params is empty, [token=" + (TextUtils.isEmpty(token) ? token : "***") + ", userId=" + userId + ", roomId=" + roomId + "]");
        return;
      }

    } else if (sceneType == SceneType.REPLAY) {
      String token = businessInfo.getToken();
      String userId = businessInfo.getAccountId();
      String recordId = businessInfo.getRecordId();

      if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(recordId)) {
        DocLogger.error(LOG_TAG, "replay clientInfo params is empty, [token=" + (TextUtils.isEmpty(token) ? token : "***") + ", userId=" + userId + ", recordId=" + recordId + "]");
        return;
      }
      // Only replays get a data manager; in live scenes dataManager stays null, so onDocUpdate,
      // onResetPage and reloadReplayPageChange do nothing.
      LiveManager liveManager = new LiveManager(this);
      dataManager = liveManager.create(context, mainHandler);
      dataManager.startFetch(token, userId, recordId, liveManager);
    }

    reportBusinessInfo(businessInfo, sceneType);

    // Loads now when the client loads automatically, or when onLoadDp already arrived before
    // prepare(); otherwise onLoadDp triggers the load later.
    if (docClient.loadDpAuto()) {
      loadDp();
    } else {
      if (dpLoaded.get()) {
        loadDp();
      }
    }
  }

  /**
   * Builds the page URL from the business info and starts the engine with callbacks that drive the
   * status. It returns at once unless the status is idle, so duplicate calls from prepare() and
   * onLoadDp load only once.
   */
  private void loadDp() {

    DocLogger.info(LOG_TAG, "[loadDp]  [mStatus=" + status + "]");

    if (status.get() != STATUS_IDLE) {
      return;
    }

    // The timeout count and the document source index start fresh for each load attempt, so the
    // reload and source-switch schedule in onTimeOut begins again from the first timeout.
    timeoutCount.set(0);
    DocErrorMessages.resetSourceIndex();

    int followSwitch = businessInfo.getFollowMode();
    String documentDisplayMode = businessInfo.getDocumentDisplayMode();

    // 跟随模式时显示模式参数为2
    final String dpDisplayMode = followSwitch == 1 ? "2" : documentDisplayMode;

    //加载dp
    docLoadUrl = DocErrorMessages.getDocDpUrl(sceneType, businessInfo.getAccountId(),
        businessInfo.getRoomId(), businessInfo.getRecordId(), businessInfo.getRoomWatermark(),
        businessInfo.getOpenWaterMark(), businessInfo.getToken(), dpDisplayMode);
    boolean enableX5 = docClient.isEnableX5();
    // The status is set to loading before the engine starts, so actions arriving during the load
    // are queued instead of rejected.
    status.set(STATUS_LOADING);
    docEngine.prepare(sceneType, docLoadUrl, 10, enableX5, new DocLoadCallback() {
      @Override
      public void onDpLoadSuccess() {
        DocLogger.info(LOG_TAG, "[prepare:onDpLoadSuccess]  []");
        status.set(STATUS_READY);
      }

      @Override
      public void onInitSuccess() {
        DocLogger.info(LOG_TAG, "[prepare:onInitSuccess]  []");
        if (docEngine != null) {
          DocReportUtils.reportLoadEvent(true, docLoadUrl, docEngine.isUseX5());
        }
        status.set(STATUS_READY);

        // The page is reset once the engine is initialised, so the data manager resolves the
        // current page again for the fresh engine.
        if (dataManager != null) {
          dataManager.resetPage();
        }

        // Drains every action that was queued while the page was loading, now that the status is
        // ready.
        flushQueue();
        if (!preparedNotified.get()) {
          preparedNotified.set(true);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              // 通知调用方 doc prepared
              if (listener != null) {
                try {
                  listener.onPrepared();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          });
        }
      }

      @Override
      public void onDpLoadFailed() {
        DocLogger.info(LOG_TAG, "[prepare:onDpLoadFailed]  []");
        // A failed load moves the status out of idle and ready, so onDocActionInput drops further
        // input and loadDp will not start again.
        status.set(STATUS_LOAD_FAILED);
        if (docEngine != null) {
          docEngine.resetWebView();
        }
      }

      // Each timeout reloads the page with a freshly built url, up to 6 times in all. On the 3rd
      // and 6th timeouts DocErrorMessages.changeNextDocSource is called before the url is rebuilt. From
      // the 7th timeout on there is no reload, and only a failed load is reported.
      @Override
      public void onTimeOut() {
        DocLogger.info(LOG_TAG, "[prepare:onTimeOut]  []");
        int currentTime = timeoutCount.incrementAndGet();
        if (currentTime <= 6) {

          if (currentTime % 3 == 0) {
            DocErrorMessages.changeNextDocSource();
          }

          if (docEngine == null || businessInfo == null || sceneType == null) {
            return;
          }
          String reloadUrl = DocErrorMessages.getDocDpUrl(sceneType, businessInfo.getAccountId(),
              businessInfo.getRoomId(), businessInfo.getRecordId(),
              businessInfo.getRoomWatermark(), businessInfo.getOpenWaterMark(),
              businessInfo.getToken(), dpDisplayMode);
          docEngine.resetWebViewUrl(reloadUrl);
        } else {
          //超过最大超时次数 停止重连
          if (sceneType == null || businessInfo == null) {
            return;
          }
          String failedUrl = DocErrorMessages.getDocDpUrl(sceneType, businessInfo.getAccountId(), businessInfo.getRoomId(),
              businessInfo.getRecordId(),businessInfo.getRoomWatermark(), businessInfo.getOpenWaterMark(),
              businessInfo.getToken(), dpDisplayMode);
          if (docEngine != null) {
            DocReportUtils.reportLoadEvent(false, failedUrl, docEngine.isUseX5());
          }
        }
      }
    });
    // Falls back to 1 if the display mode cannot be parsed as an integer; fillDefaultParams has
    // already replaced an empty value with "1".
    int displayMode = 1;
    try {
      displayMode = Integer.parseInt(businessInfo.getDocumentDisplayMode());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    docEngine.setDocumentDisplayMode(displayMode);
    docEngine.setFollowSwitch(followSwitch);
  }

  @Override
  public void onStartFetch() {

    DocLogger.info(LOG_TAG, "[onStartFetch]  []");

  }

  @Override
  public void onLoadFirstLevelDataSuccess(CCRePlayMetaDataRule data) {

    DocLogger.info(LOG_TAG, "[onLoadFirstLevelDataSuccess]  [data]");

  }

  @Override
  public void onLoadPageDrawDataSuccess(String docId, int pageNum, int totalPage) {

    DocLogger.info(LOG_TAG, "[onLoadPageDrawDataSuccess]  [docId=" + docId + ", pageNum=" + pageNum + ", totalPage=" + totalPage + "]");

  }

  @Override
  public void onLoadPageDataSuccess(ArrayList<ReplayStaticPageInfo> data) {

    DocLogger.info(LOG_TAG, "[onLoadPageDataSuccess]  [data=" + (data != null ? data.size() : "null") + "]");

    ArrayList<ReplayStaticPageInfo> pageList = data;

    if (pageList == null || pageList.size() <= 0) {
      pageList = new ArrayList<>();
    }

    if (businessInfo == null) {
      return;
    }

    // A non-numeric room watermark is treated as 0 when building the filter.
    int userFilterLevel;
    try {
      userFilterLevel = Integer.parseInt(businessInfo.getRoomWatermark());
    } catch (Exception e) {
      e.printStackTrace();
      userFilterLevel = 0;
    }

    // The converted list is posted to the main thread, so the listener receives it on the UI
    // thread regardless of which thread delivered the data.
    final ArrayList infos = ReplayStaticPageInfo.toReplayPageInfoList(pageList,
        new ReplayWaterMarkFilter(userFilterLevel, businessInfo.getToken(),
            businessInfo.getAccountId(), businessInfo.getRoomId()));

    if (mainHandler != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // 通知调用方 get page info list
          if (listener != null) {
            try {
              listener.onPageInfoList(infos);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });}
  }

  @Override
  public void onLoadMetaDataSuccess() {

    DocLogger.info(LOG_TAG, "[onLoadMetaDataSuccess]  []");

    if (mainHandler != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // 通知调用方 doc loadMetaData success
          if (listener != null) {
            try {
              listener.onMetaDataLoadSuccess();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
  }

  @Override
  public void onLoadMetaDataError(int error, String desc) {

    DocLogger.info(LOG_TAG, "[onLoadMetaDataError]  [code=" + error + ", msg=" + desc + "]");
  }

  @Override
  public void onLoadRuleDataSuccess(CCReplayMetaDataRuleAddress data) {

    DocLogger.info(LOG_TAG, "[onLoadRuleDataSuccess]  [data]");
  }

  @Override
  public void onLoadDrawDataSuccess() {
    DocLogger.info(LOG_TAG, "[onLoadDrawDataSuccess] ");
  }

  @Override
  public void release() {

    DocLogger.info(LOG_TAG, "[release]  []");
    DocEnvironment.assertOnMainThread();
    status.set(STATUS_RELEASED);
    // Removing callbacks cancels queued onPrepared, page-info and page-change notifications that
    // would otherwise reach a released listener.
    mainHandler.removeCallbacksAndMessages(null);
    if (dataManager != null) {
      dataManager.release();
    }

    if (docEngine != null) {
      docEngine.release();
      docEngine = null;
      docView = null;
    }
    DocReportUtils.releaseCommonVar();
    // With the last time back at -1, reloadReplayPageChange has nothing to replay.
    lastUpdateMills.set(-1);

    context = null;
    listener = null;
  }

  @Override
  public void reloadReplayPageChange() {

    if (docEngine != null && dataManager != null && lastUpdateMills != null) {
      long lastMills = lastUpdateMills.get();
      if (lastMills > 0) {
        doResetWebView();
        updateCounter = 0;
        onDocUpdate(lastUpdateMills.get());
      }
    }
  }

  @Override
  public void setDocScaleType(ScaleType scaleType) {
    DocLogger.info(LOG_TAG, "[setDocScaleType]  [scaleType=" + scaleType + "]");
    if (docEngine != null) {
      docEngine.setDocScaleType(scaleType);
    }
  }

  @Override
  public void setPageChangeMode(SwitchType switchType) {

    DocLogger.info(LOG_TAG, "[setPageChangeMode]  [switchType=" + switchType + "]");
    if (docEngine != null) {
      docEngine.setPageChangeMode(switchType);
    }
  }

  /**
   * Synchronized so that calls from onInitSuccess and from onDocActionInput cannot drain the
   * queues at the same time. Order matters: pages first, then animations, draws, free-page changes
   * and follow changes, so strokes land on the page they belong to.
   */
  private synchronized void flushQueue() {

    DocLogger.info(LOG_TAG, "[flushQueue]  [mStatus=" + status + ", pageDataQueue=" + pageQueue.size()
        + ", animDataQueue=" + animQueue.size() + ", drawDataQueue=" + drawQueue.size() + "]");

    if (docEngine == null || status.get() != STATUS_READY) {
      return;
    }

    while (pageQueue.size() > 0) {
      docEngine.changePage(pageQueue.poll());
    }
    while (animQueue.size() > 0) {
      docEngine.animationChange(animQueue.poll());
    }
    while (drawQueue.size() > 0) {
      String json = drawQueue.poll();
      try {
        // A JSON array is page history from handlePageHistoryDraw and is only cached, while a
        // single object is cached and drawn. An unparsable entry is logged and dropped, and the
        // rest of the queue still drains.
        if (new JSONTokener(json).nextValue() instanceof JSONArray) {
          docEngine.cacheHistory(json);
        } else {
          docEngine.cacheAndDraw(json);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    while (freePageQueue.size() > 0) {
      String json = freePageQueue.poll();
      docEngine.changePageFree(json);
    }

    while (followQueue.size() > 0) {
      docEngine.follow(followQueue.poll());
    }
  }

  private void handleDrawChange(long mills, List<ReplayDrawData> drawDataList) {
    // Only a null list is skipped here; an empty list is still serialised and queued.
    if (drawDataList == null) {//没有画笔 不处理
      return;
    }
    String drawChangeInputJson = ReplayDrawData.listToJsonString(drawDataList);
    onDocActionInput(DocActionType.DRAW_CHANGE, drawChangeInputJson);
  }

  /**
   * Copies identifiers into the report context, using "" for null fields and "1" when the scene
   * type is missing.
   */
  private void reportBusinessInfo(DocBusinessInfo businessInfo, SceneType sceneType) {
    if (businessInfo == null) {
      return;
    }
    String userId = businessInfo.getAccountId() != null ? businessInfo.getAccountId() : "";
    String roomId = businessInfo.getRoomId() != null ? businessInfo.getRoomId() : "";
    String liveId = businessInfo.getLiveId() != null ? businessInfo.getLiveId() : "";
    String recordId = businessInfo.getRecordId() != null ? businessInfo.getRecordId() : "";
    String viewerId = businessInfo.getViewerId() != null ? businessInfo.getViewerId() : "";

    String token = businessInfo.getToken() != null ? businessInfo.getToken() : "";

    String sceneTypeStr;
    if (sceneType != null) {
      sceneTypeStr = sceneType.value + "";
    } else {
      sceneTypeStr = "1";
    }

    DocReportUtils.configCommonVar(roomId, liveId, recordId, sceneTypeStr, token, userId, viewerId);
  }

  private void handleDocZoom(long mills, ReplayStaticPageDocZoom docZoom) {
    if (docZoom == null) {
      return;
    }
    DocLogger.info(LOG_TAG, "[handleUpdateDocZoomByTime]  [time=" + mills + ", data=" + docZoom.toJsonString() + "]");
    // Zoom and follow state is sent through the follow queue.
    onDocActionInput(DocActionType.FOLLOW_CHANGE, docZoom.getJsonString());
  }

  /**
   * 处理历史画笔
   */
  private void handlePageHistoryDraw(long mills, List<ReplayDrawData> list) {
    DocLogger.info(LOG_TAG, "[handlePageHistoryDrawByTime]  [time=" + mills + ", list]");
    // 没有画笔数据
    if (list == null || list.size() == 0) {
      return;
    }
    String historyJson = ReplayDrawData.listToJsonString(list);
    onDocActionInput(DocActionType.DRAW_CHANGE, historyJson);
  }

  /**
   * 处理动画
   */
  private void handleAnimation(long mills, ReplayStaticPageAnimation pageAnim) {
    onDocActionInput(DocActionType.ANIM_CHANGE, pageAnim.toJsonString());
  }

  /**
   * 翻页逻辑
   */
  private void handlePageInfo(long mills, final ReplayStaticPageInfo pageInfo) {

    if (pageInfo == null) {
      return;
    }

    if (pageInfo.getPageTitle() != null && pageInfo.getPageTitle().contains("\"")) {
      pageInfo.setPageTitle(pageInfo.getPageTitle().replaceAll("\"", ""));
    }

    if (pageInfo.getDocName() != null && pageInfo.getDocName().contains("\"")) {
      pageInfo.setDocName(pageInfo.getDocName().replaceAll("\"", ""));
    }
    // 1、同步内容优先于封面
    // 2、分发事件
    String pageChangeInputJson = pageInfo.toJsonString();
    onDocActionInput(DocActionType.PAGE_CHANGE, pageChangeInputJson);

    // 3、生成封面
    if (businessInfo != null) {
      // A non-numeric room watermark leaves this at 0, which selects the page's own URL for the
      // cover.
      int openWaterMark = 0;
      if (businessInfo.getRoomWatermark() != null) {
        try {
          openWaterMark = Integer.parseInt(businessInfo.getRoomWatermark());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Example: sign 5 with room watermark "1" builds a watermark URL from the sign, token,
      // account, document, page and room; sign 0 or watermark "0" uses the page URL directly. The
      // cover is shown only when the page mode is 0.
      if (pageInfo.getSign() == 0 || openWaterMark == 0) {
        doShowCover(pageInfo.getUrl(), pageInfo.getMode() == 0);
      } else {
        String coverUrl = DocErrorMessages.getReplayWatermarkUrl(pageInfo.getSign(), businessInfo.getToken(),
            businessInfo.getAccountId(), pageInfo.getDocId(),
            pageInfo.getPageNum(), businessInfo.getRoomId());
        doShowCover(coverUrl, pageInfo.getMode() == 0);
      }
    }

    //主线程发送通知
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        //通知文档切换
        notifyPageChange(pageInfo.getDocId(), pageInfo.getDocName(), pageInfo.getWidth(), pageInfo.getHeight(), pageInfo.getPageNum(), pageInfo.getDocTotalPage());
      }
    });
  }

  private void notifyPageChange(String docId, String docName, int width, int height, int pageNum, int pageTotal) {
    if (docClient != null)
      docClient.onDocPageChange(docId, docName, width, height, pageNum, pageTotal);
  }

  /**
   * 将多个相同时间戳的画笔 生成到一个子列表中
   */
  public void splitDrawList(List<ReplayDrawData> list) {
    DocLogger.info(LOG_TAG, "[subDrawList]");
    if (list == null || list.size() == 0) {
      return;
    }
    List<ReplayDrawData> drawBatch = null;
    for (int i = 0; i < list.size(); i++) {
      if (drawBatch == null) {
        drawBatch = new ArrayList<>();
      }

      ReplayDrawData curData = list.get(i);
      if (drawBatch.size() == 0) {
        drawBatch.add(curData);
      } else if (drawBatch.get(0).getTimeMills() == curData.getTimeMills()) {
        drawBatch.add(curData);
      } else {
        drawBatches.add(drawBatch);
        drawBatch = new ArrayList<>();
        drawBatch.add(curData);
      }
    }

    // Adds the last open batch, which the loop never flushes itself; a non-empty list guarantees
    // it exists.
    if (drawBatch != null) {
      drawBatches.add(drawBatch);
    }
  }

  /**
   * Listener exceptions are caught and printed so that a failing callback cannot abort prepare().
   */
  private void notifyError(DocErrorCode errorCode, String message) {
    if (listener != null) {
      try {
        listener.onError(errorCode, message);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Throws on the first null argument.
   */
  private void checkNotNull(Object... params) {

    for (Object param : params) {
      if (param == null) {
        throw new RuntimeException("check params is null:" + Object.class.getSimpleName());
      }
    }
  }

  /**
   * Modifies the client's business info object in place, so the defaults are also visible to
   * anything else holding it.
   */
  private void fillDefaultParams(DocBusinessInfo businessInfo) {
    if (businessInfo == null) {
      return;
    }

    if (TextUtils.isEmpty(businessInfo.getDocumentDisplayMode())) {
      businessInfo.setDocumentDisplayMode("1");
    }

    if (TextUtils.isEmpty(businessInfo.getOpenWaterMark())) {
      businessInfo.setOpenWaterMark("0");
    }

    if (TextUtils.isEmpty(businessInfo.getRoomWatermark())) {
      businessInfo.setRoomWatermark("0");
    }
  }

}
