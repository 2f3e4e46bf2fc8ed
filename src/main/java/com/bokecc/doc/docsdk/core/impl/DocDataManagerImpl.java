/*
 * Loads replay document metadata through a chain of asynchronous requests, then on each playback
 * tick works out which page, animation, zoom and pen strokes apply and passes them to a
 * PlaybackListener. startFetch enters configureContentData, which runs fetchRuleAddress, then
 * configureFirstLevelData, fetchContentRule and fetchMetaData. Each stage starts the next only
 * when its own response succeeds, and a failed rule-address or content-rule stage puts fetchState
 * back to IDLE. updateTime then walks the cached lists with per-list cursor indexes that persist
 * between ticks and are rewound on a backward seek. showDocPages must run first in a tick, because
 * showDraws and showDocAnimation read the currentPageInfo it selects.
 */
package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageDocZoom;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.doc.docsdk.core.IDataManager;
import com.bokecc.doc.docsdk.core.LiveManager;
import com.bokecc.doc.docsdk.core.request.RequestCallback;
import com.bokecc.doc.docsdk.core.replay.ReplayMetaDataApi;
import com.bokecc.doc.docsdk.core.replay.ReplayRuleRequest;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;

/**
 * 回放数据管理对象，从网络或文件中获取回放数据，并以供显示本地控制
 */
public class DocDataManagerImpl implements IDataManager {
    private static final String TAG = "DocDataManagerImpl";

    /**
     * Passed to ReplayMetaDataApi when it is built; nothing in this class changes it from true.
     */
    private boolean cacheEnabled = true;

    /**
     * A weak reference does not by itself keep the Context alive, so fetchContentRule checks it
     * and stops the chain if the Context is gone.
     */
    private WeakReference<Context> contextRef;



    /**
     * Cleared at the start of every showDocPages tick and set only on the tick that switches
     * pages, so showDraws sends onPageChangedDraws once per switch and onDraws otherwise.
     */
    private boolean pageChanged = false;
    private String token;
    private String roomId;
    private String recordId;
    /**
     * FETCHING while the chain runs, FINISHED once the metadata listener reports completion, IDLE
     * after a failed stage; prefetchNextPage and reportCurrentPageDraws do nothing unless it is
     * FINISHED.
     */
    private FetchState fetchState = FetchState.IDLE;

    // 数据请求
    private ReplayRuleRequest ruleRequest;
    /**
     * Set only by a successful rule-address request; fetchContentRule returns early while it is
     * null.
     */
    private CCReplayMetaDataRuleAddress ruleAddress;

    /**
     * Created in fetchContentRule and stopped and cleared in release; while it is null every
     * getter below returns an empty list.
     */
    private ReplayMetaDataApi metaDataApi;
    /**
     * showDocPages returns at once until the page list has parsed successfully.
     */
    private boolean metaLoadSuccess;

    private LiveManager liveManager;


    /**
     * Starts at -1 so that the first tick at a non-negative position is never taken for a backward
     * seek.
     */
    private long lastPlayTime = -1;

    /**
     * Strokes for the current page only; set to null whenever the page changes so showDraws
     * reloads them.
     */
    private List<ReplayDrawData> drawDatas;
    private List<ReplayStaticPageAnimation> animations;
    private ArrayList<ReplayStaticPageInfo> pageInfos;
    private List<ReplayStaticPageDocZoom> docZooms;

    private ReplayStaticPageInfo currentPageInfo;
    private ReplayStaticPageDocZoom currentDocZoom;

    /**
     * Scan start positions, one per list; each moves forward as playback advances and is reset to
     * 0 on a backward seek.
     */
    private int pageInfoIndex;
    private int docZoomIndex;
    private int animationIndex;
    private int drawIndex;
    /**
     * Starts true; mergeDraws replaces it with whether cached draws existed, so once a merge finds
     * none, later merges are skipped.
     */
    private boolean drawsPending = true;

    // DocLogger tracking
    private long fetchStartTime = 0;

    public DocDataManagerImpl(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void release() {
        DocLogger.info(TAG, "[release]  []");
        if (ruleRequest != null) {
            ruleRequest.cancleRequest();
            ruleRequest = null;
        }
        if (metaDataApi != null) {
            metaDataApi.stop();
            metaDataApi = null;
        }
        if (animations != null) {
            animations.clear();
            animations = null;
        }
    }

    @Override
    public void resetPage() {
        currentPageInfo = null;
        drawDatas = null;
        drawIndex = 0;
    }

    @Override
    public void startFetch(String token, String roomId, String recordId, LiveManager liveManager) {
        // Track start time for load timing
        fetchStartTime = System.currentTimeMillis();
        DocLogger.info(TAG, "[startFetch]  [token=***, recordId=" + recordId + "]");
        this.token = token;
        this.roomId = roomId;
        this.recordId = recordId;
        this.liveManager = liveManager;

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(recordId)) {
            DocLogger.error(TAG, "token or recordId is empty");
            return;
        }
        if (this.liveManager != null) {
            this.liveManager.onStart();
        }
        // The callback is called once per stage, with that stage's response; handleMetaDataEvent
        // only logs the load time for the final TYPE_META_LOADED response.
        configureContentData(new ResultCallback<Response2>() {
            @Override
            public void onResult(Response2 response) {
                DocLogger.info(TAG, "[startFetch onResult]  [response=" + response.toString() + "]");
                handleMetaDataEvent(response);
            }
        }, null);
    }



    @Override
    public synchronized void updateTime(long position, PlaybackListener callBack) {
        DocLogger.info(TAG, "[updateTime]  [time=" + position + ", callBack]");
        try {
            showDocPages(position, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            DocLogger.error(TAG, "[updateTime]  [time, callBack] showDocPages error=" + e.getMessage());
        }
        try {
            showDocAnimation(position, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            DocLogger.error(TAG, "[updateTime]  [time, callBack] showDocAnimation error=" + e.getMessage());
        }
        try {
            showDocZoom(position, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            DocLogger.error(TAG, "[updateTime]  [time, callBack] showDocZoom error=" + e.getMessage());
        }
        try {
            showDraws(position, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            DocLogger.error(TAG, "[updateTime]  [time, callBack] showDraws error=" + e.getMessage());
        }

    }

    /**
     * The request object is kept in ruleRequest so release can cancel it; its result arrives
     * through the callback below. Both outcomes produce a response of type 4, and
     * completionCallback is not passed on.
     */
    public void fetchRuleAddress(final ResultCallback<Response2> resultCallback, CompletionCallback<Response2> completionCallback){

        final long startTime = System.currentTimeMillis();
        ruleRequest = new ReplayRuleRequest(token, recordId, new RequestCallback<CCReplayMetaDataRuleAddress>() {
            @Override
            public void onSuccess(CCReplayMetaDataRuleAddress ruleAddr) {
                long duration = System.currentTimeMillis() - startTime;
                DocReportUtils.reportDataRequestRule(
                        "https://view.replay.example/api/replay/rule", 200, "success", duration);
                // Stored before the callback runs, because the callback continues the chain into
                // fetchContentRule, which returns early while ruleAddress is null.
                ruleAddress = ruleAddr;
                Response2 response = new Response2(4, true, 200, "");
                if(liveManager !=null){
                    liveManager.onRuleAddress(ruleAddr);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                long duration = System.currentTimeMillis() - startTime;
                DocReportUtils.reportDataRequestRule(
                        "https://view.replay.example/api/replay/rule", code, "failed:" + msg, duration);
                Response2 response = new Response2(4, false, code, msg);
                DocLogger.error(TAG, "fireContentRoleAddress:" + response.toString());
                if(liveManager !=null){
                    // The error goes to liveManager, and the failed response makes
                    // configureContentData set fetchState back to IDLE.
                    liveManager.onError(-1,"get rule fail");
                }
                if (resultCallback != null) {
                    resultCallback.onResult(response);
                }

            }
        });
    }
    /**
     * Builds the metadata source for this room and recording. If the rule address or the Context
     * is missing it returns without calling the callback, so the chain stops with fetchState still
     * FETCHING.
     */
    public void fetchContentRule(final ResultCallback<Response2> resultCallback, CompletionCallback<Response2> completionCallback){
        if (ruleAddress == null) {
            DocLogger.error(TAG, "fireContentRule error,not call fireContentRoleAddress ");
            return;
        }
        DocLogger.debug(TAG, "fireContentRule");
        if (contextRef == null || contextRef.get() == null) {
            DocLogger.error(TAG, "contextWeakReference context is null");
            return;
        }
        // The cache folder is keyed by room and recording; for roomId "r1" and recordId "v9" it is
        // <filesDir>/docsdk_metadata2/r1/v9.
        String dataSavePath = contextRef.get().getFilesDir().getAbsolutePath() + "/docsdk_metadata2/" + roomId + "/" + recordId;

        metaDataApi = new ReplayMetaDataApi(dataSavePath, ruleAddress, roomId, cacheEnabled, liveManager);
        final long startTime = System.currentTimeMillis();
        metaDataApi.acquireReplayMetaRule(new ResultCallback<Response2>() {
                            @Override
                            public void onResult(Response2 input) {
                                // The timing report is skipped for a null response, but the null
                                // response is still forwarded.
                                if (input != null) {
                                    DocReportUtils.reportDataSaveRule(
                                            input.code, input.msg, System.currentTimeMillis() - startTime);
                                }

                                if (resultCallback != null) {
                                    resultCallback.onResult(input);
                                }
                            }
                        }

        );
    }
    /**
     * The listener is registered before any acquire call runs. acquireReplayPages reports through
     * its own callback, while animations and zooms start at once without waiting for it.
     */
    public void fetchMetaData(final ResultCallback<Response2> resultCallback, CompletionCallback<Response2> completionCallback){
        DocLogger.debug(TAG, "fireMetaData");
        if (metaDataApi == null) {
            DocLogger.error(TAG, "fireMetaData metaDataApi == null");
            return;
        }
        metaDataApi.setListener(new ReplayMetaDataApi.ReplayMetaCallback() {
            @Override
            public void onResult(int type, boolean success) {
                if (!success) {
                    DocLogger.error(TAG, "fireMetaData error dataType:" + type);
                }
            }

            @Override
            public void onComplete() {
                // Dropping the stroke list and its cursor makes the next showDraws reload the
                // current page's strokes now that all metadata has loaded.
                fetchState = FetchState.FINISHED;
                drawDatas = null;
                drawIndex = 0;
                DocLogger.info(TAG, "fireMetaData onMetaLoadSuccess...");
                // TYPE_META_LOADED is the type that handleMetaDataEvent uses to log the total load
                // time.
                Response2 response = new Response2(EventType.TYPE_META_LOADED, true);
                if (resultCallback != null) {
                    resultCallback.onResult(response);
                }
            }
        });
        // The show methods do not read this state; prefetching and reporting wait until onComplete
        // sets FINISHED.
        fetchState = FetchState.FETCHING;
        // 获取页面文档数据
        metaDataApi.acquireReplayPages(new ResultCallback<Response2>() {
            @Override
            public void onResult(Response2 response) {
                // Stroke data is requested only after the page list has parsed, and
                // metaLoadSuccess opens the gate in showDocPages.
                if (response.isSuccess) {
                    // 结果解析成功
                    metaLoadSuccess = true;
                    // 添加后续解析流程
                    metaDataApi.acquireReplayDraws();
                } else {
                    metaLoadSuccess = false;
                }
                resultCallback.onResult(response);
            }
        });

        metaDataApi.acquireReplayAnimations();

        metaDataApi.acquireReplayDocZooms();

    }
    /**
     * Second stage: if the content rule succeeds it moves on to fetchMetaData, otherwise
     * fetchState goes back to IDLE. In both cases the response is then forwarded.
     */
    public void configureFirstLevelData(final ResultCallback<Response2> resultCallback, CompletionCallback<Response2> completionCallback) {
        DocLogger.debug(TAG, "configureFirstLevelData");
        fetchContentRule(new ResultCallback<Response2>() {
                             @Override
                             public void onResult(Response2 input) {
                                 if (input.isSuccess) {
                                     fetchMetaData(resultCallback,completionCallback);
                                 } else {
                                     fetchState = FetchState.IDLE;
                                 }
                                 resultCallback.onResult(input);
                             }
                         }

                , completionCallback);
    }

    /**
     * First stage and entry point of the chain. It marks the fetch as running and reports the
     * start of loading before the rule address is requested.
     */
    public void configureContentData(final ResultCallback<Response2> resultCallback, CompletionCallback<Response2> completionCallback) {
        DocLogger.debug(TAG, "configureContentData");
        fetchState = FetchState.FETCHING;
        DocReportUtils.reportDataLoad();
        fetchRuleAddress(new ResultCallback<Response2>() {
            @Override
            public void onResult(Response2 response) {
                if (response.isSuccess) {
                    configureFirstLevelData(resultCallback,completionCallback);
                } else {
                    fetchState = FetchState.IDLE;
                }
                resultCallback.onResult(response);
            }

        }, completionCallback);
    }


    /**
     * The duration runs from the fetchStartTime set in startFetch to the moment the metadata
     * listener completes.
     */
    private void handleMetaDataEvent(Response2 event){

        if(event!=null && event.type == EventType.EVENT_META_SUCCESS){


        }else if(event!=null &&event.type == EventType.TYPE_META_LOADED){
            long duration = System.currentTimeMillis() - fetchStartTime;
            DocLogger.info(TAG, "[handleMetaDataEvent]  [load meta cost:" + duration + "]");
        }
    }


    /**
     * 展示画笔数据
     *
     * @param currentPosition
     * @param playbackListener 文档播放监听
     */
    public void showDraws(long currentPosition, final PlaybackListener playbackListener) {
        // Nothing is drawn until showDocPages has chosen a page.
        if (currentPageInfo == null) {
            DocLogger.info(TAG, "showDraws null,currentPageInfo is null");
            return;
        }
        // Loaded lazily, once per page, and merged with the cached draw list.
        if (drawDatas == null) {
            drawDatas = loadDrawDatas(currentPageInfo.getDocId(), currentPageInfo.getPageNum());
            mergeDraws(drawDatas);
        }
        List<ReplayDrawData> tempDraws = new ArrayList<>();
        // Collects every stroke from drawIndex onward whose time is at or before the position. A
        // batch is flushed through onDraws as soon as it passes 3000 entries, even on a
        // page-change tick.
        if (drawDatas != null && drawDatas.size() > drawIndex) {
            ListIterator<ReplayDrawData> it = drawDatas.listIterator(drawIndex);
            while (it.hasNext()) {
                ReplayDrawData drawData = it.next();
                if (drawData.getTime() <= currentPosition) {
                    tempDraws.add(drawData);
                    if (tempDraws.size() > 3000) {
                        playbackListener.onDraws(currentPosition, tempDraws);
                        tempDraws = new ArrayList<>();
                    }
                } else {
                    // Stops at the first future stroke and leaves drawIndex on it. With times
                    // [10,20,30], drawIndex 0 and position 25, strokes 10 and 20 are sent and
                    // drawIndex becomes 2.
                    if (it.hasPrevious()) {
                        drawIndex = it.previousIndex();
                    }
                    break;
                }
            }
            // When the scan runs off the end, the index moves past the last entry once it has been
            // sent, so it is not sent again on later ticks while this page stays current.
            if (!it.hasNext()) {
                // Continuing the example, at position 35 stroke 30 is sent and drawIndex becomes
                // 3, so the size check above skips the scan afterwards. If the scan broke on the
                // last stroke, drawIndex stays on it as size minus one.
                drawIndex = drawDatas.get(drawDatas.size() - 1).getTime() <= currentPosition ? drawDatas.size() : drawDatas.size() - 1;
            }
        }

        // Strokes from the tick that switched pages go to onPageChangedDraws, and later ticks use
        // onDraws.
        if (tempDraws.size() > 0) {
            // 页面变化
            if (pageChanged) {
                DocLogger.info(TAG, "[showDraws]  [isPageChange is true]");
                playbackListener.onPageChangedDraws(currentPosition, tempDraws);
            } else {
                playbackListener.onDraws(currentPosition, tempDraws);
            }
        }
        // An empty list is dropped so the next tick tries loading this page's strokes again.
        if (drawDatas != null && drawDatas.size() == 0) {
            drawDatas = null;
        }
    }


    /**
     * Scans from animationIndex to the end and keeps the last entry, in list order, whose time is
     * strictly before the position, leaving animationIndex on it. With times [5,15,40] and
     * position 20, it picks 15 and sets the index to 1. The chosen animation is sent again on
     * every tick.
     */
    public void showDocAnimation(long currentPosition, final PlaybackListener playbackListener) {
        if (animations == null || animations.isEmpty()) {
            animations = getAnimations();
        }
        ReplayStaticPageAnimation animation = null;
        ListIterator<ReplayStaticPageAnimation> it = animations.listIterator(animationIndex);
        while (it.hasNext()) {
            ReplayStaticPageAnimation temp = it.next();
            if (currentPosition > temp.getTime()) {
                if (it.hasPrevious()) {
                    animationIndex = it.previousIndex();
                }
                animation = temp;
            }
        }
        if (animation != null) {
            // 动作不属于当前页则不回调
            if (currentPageInfo != null) {
                String docId = currentPageInfo.getDocId();
                int pageNum = currentPageInfo.getPageNum();
                if (!docId.equals(animation.getDocId()) || pageNum != animation.getPageNum()) {
                    return;
                }
            }
            playbackListener.onAnimation(currentPosition, animation);
        }
    }

    /**
     * Uses the same last-match scan as showDocAnimation, but sends a zoom only when the chosen
     * object differs by identity from the last one sent. Repeated ticks inside one zoom span
     * therefore call onDocZoom once.
     */
    private void showDocZoom(long currentPosition, final PlaybackListener playbackListener) {
        if (docZooms == null || docZooms.isEmpty()) {
            docZooms = getDocZooms();
        }
        ReplayStaticPageDocZoom docZoom = null;
        ListIterator<ReplayStaticPageDocZoom> it = docZooms.listIterator(docZoomIndex);
        while (it.hasNext()) {
            ReplayStaticPageDocZoom temp = it.next();
            if (currentPosition > temp.getTime()) {
                if (it.hasPrevious()) {
                    docZoomIndex = it.previousIndex();
                }
                docZoom = temp;
            }
        }
        if (docZoom != null && docZoom != currentDocZoom) {
            currentDocZoom = docZoom;
            playbackListener.onDocZoom(currentPosition, docZoom);
        }
    }

    public void showDocPages(long currentPosition, final PlaybackListener playbackListener) {
        // No page, and so no strokes or page-filtered animations, until the page list has loaded
        // successfully.
        if (!metaLoadSuccess) {
            return;
        }
        // seek操作 重置变量
        if (lastPlayTime > currentPosition) {
            currentPageInfo = null;
            pageInfoIndex = 0;
            animationIndex = 0;
            docZoomIndex = 0;
            drawIndex = 0;
        }

        this.lastPlayTime = currentPosition;
        pageChanged = false;
        // Loaded only while null; later changes to the source list are not picked up once it is
        // set.
        if (pageInfos == null) {
            pageInfos = getPageInfos();
        }
        ReplayStaticPageInfo pageInfo = null;
        ListIterator<ReplayStaticPageInfo> it = pageInfos.listIterator(pageInfoIndex);
        while (it.hasNext()) {
            ReplayStaticPageInfo temp = it.next();
            // Keeps the last page whose time is strictly before the position. With page times
            // [0,30000,90000] and position 45000 it picks the 30000 entry and sets pageInfoIndex
            // to 1. Position 0 takes the entry at the cursor, because the strict test would
            // otherwise skip a page at time 0.
            if (currentPosition != 0 && currentPosition <= temp.getTime()) {
                continue;
            }
            // 起始位置取第一页
            if (currentPosition == 0) {
                pageInfo = temp;
                break;
            }
            if (it.hasPrevious()) {
                pageInfoIndex = it.previousIndex();
            }
            pageInfo = temp;

        }
        if (pageInfo != null) {
            // Pages are compared by identity, so the listener hears each switch once.
            if (pageInfo != currentPageInfo) {

                currentPageInfo = pageInfo;
                // Prefetch and report errors are caught here so onPageInfo still fires.
                try {
                    prefetchNextPage();
                    reportCurrentPageDraws();
                } catch (Exception e) {
                    ELog.e(TAG, "showDocPages?currentPosition&e=" + e.getMessage());
                    e.printStackTrace();
                }


                playbackListener.onPageInfo(currentPosition, pageInfo);
                // Cleared after onPageInfo so that showDraws, later in the same tick, loads the
                // new page's strokes and sends them as page-change draws.
                drawDatas = null;
                drawIndex = 0;
                pageChanged = true;

            }
        }
    }


    /**
     * 检查下一页的文件下载
     */
    private void prefetchNextPage() {
        ELog.i(TAG, "checkNextPageDrawFileDownload?");
        // Works on a local copy of the field for the null check and the lookup.
        ReplayStaticPageInfo currentPageInfo = this.currentPageInfo;
        if (currentPageInfo == null) {
            ELog.e(TAG, "checkNextPageDrawFileDownload?currentPageInfo==null");
            return;
        }
        if (metaDataApi == null) {

            ELog.e(TAG, "checkNextPageDrawFileDownload?metaDataApi==null");
            return;
        }
        // Skipped until all metadata has finished loading.
        if (fetchState != FetchState.FINISHED) {
            ELog.e(TAG, "checkNextPageDrawFileDownload?metaDataState!=DataFetchState.FINISHED");
            return;
        }

        try {
            // indexOf gives -1 when the page is absent, which makes the next index 0, the first
            // entry.
            int indexOf = pageInfos.indexOf(currentPageInfo);
            int nextPageIndex = indexOf + 1;

            //下一页存在
            if (pageInfos.size() > nextPageIndex) {
                ReplayStaticPageInfo nextPageInfo = pageInfos.get(nextPageIndex);
                String nextDocId = nextPageInfo.getDocId();
                int nextPageNum = nextPageInfo.getPageNum();

                //检查下个页面ID和页码与当前页面是否相同
                if (this.currentPageInfo != null  ) {
                    // Consecutive entries can name the same doc and page, and a retry is asked for
                    // only when the next entry is a different page.
                    if (!this.currentPageInfo.getDocId().equals(nextDocId) || this.currentPageInfo.getPageNum() != nextPageNum) {
                        if (metaDataApi != null) {
                            metaDataApi.retryFailedDrawFiles(nextDocId, nextPageNum);
                        }
                    }
                }
            }

        } catch (Exception e) {
            ELog.e(TAG, "checkNextPageDrawFileDownload?exception=" + e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * 获取页面信息
     *
     * @return 页面切换信息集合
     */
    public ArrayList<ReplayStaticPageInfo> getPageInfos() {
        // An empty list when there is no metadata source, so showDocPages finds no page.
        return metaDataApi != null ? metaDataApi.getPages() : new ArrayList<ReplayStaticPageInfo>();
    }

    /**
     * 动作信息
     *
     * @return 动作信息集合
     */
    public ArrayList<ReplayStaticPageAnimation> getAnimations() {
        // An empty list without a metadata source, so showDocAnimation sends nothing.
        return metaDataApi != null ? metaDataApi.getAnimations() : new ArrayList<ReplayStaticPageAnimation>();
    }

    /**
     * 缩放比例
     *
     * @return 缩放比例的集合
     */
    public ArrayList<ReplayStaticPageDocZoom> getDocZooms() {
        // An empty list without a metadata source, so showDocZoom sends nothing.
        return metaDataApi != null ? metaDataApi.getDocZooms() : new ArrayList<ReplayStaticPageDocZoom>();
    }

    /**
     * Reports the draw-file result for the page just switched to, only after the metadata has
     * finished loading.
     */
    private void reportCurrentPageDraws(){
        ELog.i(TAG, "checkCurrentPageDrawFileDownloadAndReport?");
        ReplayStaticPageInfo currentPageInfo = this.currentPageInfo;
        if (currentPageInfo == null) {

            ELog.e(TAG, "checkCurrentPageDrawFileDownloadAndReport?currentPageInfo==null");
            return;
        }
        if (metaDataApi == null) {
            ELog.e(TAG, "checkCurrentPageDrawFileDownloadAndReport?metaDataApi==null");
            return;
        }
        if (fetchState != FetchState.FINISHED) {
            ELog.e(TAG, "checkCurrentPageDrawFileDownloadAndReport?metaDataState!=DataFetchState.FINISHED");
            return;
        }

        // If the page is not in pageInfos, get(-1) throws IndexOutOfBoundsException, which the try
        // block in showDocPages catches.
        int indexOf = pageInfos.indexOf(currentPageInfo);

        ReplayStaticPageInfo  pageInfo = pageInfos.get(indexOf);
        String docId = pageInfo.getDocId();
        int pageNum = pageInfo.getPageNum();

        if (this.currentPageInfo == null) {
            ELog.e(TAG, "checkCurrentPageDrawFileDownloadAndReport?currentPageInfo==null");
            return;
        }
        if (metaDataApi != null) {
            metaDataApi.reportPageDrawResult(docId, pageNum);
        }
    }


    /**
     * 获取画笔数据（直接返回，不需要合并）
     */
    public List<ReplayDrawData> loadDrawDatas(String docId, int pageIndex) {
        // Without a metadata source the empty list is synchronized, so it can be used like the
        // source's own lists.
        return metaDataApi != null ? metaDataApi.getPageDrawDatas(docId, pageIndex) : Collections.synchronizedList(new ArrayList<ReplayDrawData>());
    }

    /**
     * Merges the cached draw list into the page's strokes, in three cases. If every page stroke
     * comes before the first cached stroke, nothing changes. If the first page stroke comes after
     * the last cached one, for page [50,60] and cached [10,20,30], only stroke 30 is prepended,
     * giving [30,50,60]. Otherwise each cached stroke earlier than the page's last stroke is
     * appended and the list is sorted, so page [10,40] and cached [5,20,50] become [5,10,20,40].
     */
    private void mergeDraws(List<ReplayDrawData> drawDatas) {
        if (!drawsPending || drawDatas == null || drawDatas.size() == 0) {
            return;
        }
        List<ReplayDrawData> lastDraws = getCachedDraws();
        boolean hasCached = false;
        int maxIndex = 0;
        if (lastDraws != null && lastDraws.size() > 0) {
            maxIndex = lastDraws.size();
            hasCached = true;
        }
        drawsPending = hasCached;
        if (hasCached) {
            int lastDrawTimeNow = drawDatas.get(drawDatas.size() - 1).getTime();
            int firstDrawTimeOld = lastDraws.get(0).getTime();
            if (lastDrawTimeNow < firstDrawTimeOld) {
                return;
            }
            int lastDrawTimeOld = drawDatas.get(0).getTime();

            int firstDrawTimeNow = lastDraws.get(maxIndex - 1).getTime();
            if (lastDrawTimeOld > firstDrawTimeNow) {
                drawDatas.add(0, lastDraws.get(maxIndex - 1));
                return;
            }

            try {
                long maxTimeNow = drawDatas.get(drawDatas.size() - 1).getTime();
                for (int i = 0; i < lastDraws.size(); i++) {
                    if (lastDraws.get(i).getTime() < maxTimeNow) {
                        drawDatas.add(lastDraws.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ascending time order is what the forward scan and drawIndex cursor in showDraws rely
            // on.
            Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                    return lhs.getTime() - rhs.getTime();
                }
            });
        }

    }

    /**
     * Its only caller in this class is mergeDraws; it is an empty list without a metadata source.
     */
    public ArrayList<ReplayDrawData> getCachedDraws() {
        return metaDataApi != null ? metaDataApi.getDrawDatas() : new ArrayList<ReplayDrawData>();
    }

    /**
     * Implemented by the renderer; every method is called synchronously on the thread that calls
     * updateTime.
     */
    public interface PlaybackListener {

        void onAnimation(long time, ReplayStaticPageAnimation animation);

        void onDocZoom(long time, ReplayStaticPageDocZoom docZoom);

        void onPageInfo(long time, ReplayStaticPageInfo pageInfo);

        void onDraws(long time, List<ReplayDrawData> draws);

        void onPageChangedDraws(long time, List<ReplayDrawData> draws);
    }

    /**
     * Lifecycle of the metadata fetch chain, as set by the fetch methods and read before
     * prefetching and reporting.
     */
    enum FetchState {
        IDLE,
        FETCHING,
        FINISHED
    }

    /**
     * Result of one fetch stage, passed down the callback chain. The two-argument constructor
     * leaves code at 0 and msg at an empty string.
     */
    public static class Response2 {
        public int type;
        public String msg = "";
        public int code;
        public boolean isSuccess;

        public Response2(int type, boolean isSuccess, int code, String msg) {
            this.code = code;
            this.msg = msg;
            this.isSuccess = isSuccess;
            this.type = type;
        }

        public Response2(int type, boolean isSuccess) {
            this.type = type;
            this.isSuccess = isSuccess;
        }

        @Override
        public String toString() {
            return " Response{" +
                    "type=" + type +
                    ", isSuccess=" + isSuccess +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Type and code constants for fetch results. Of these, the code in this class reads only
     * TYPE_META_LOADED and EVENT_META_SUCCESS.
     */
    public interface EventType {
        /* 内部状态标识 */
        //无
        int TYPE_NONE = 0;
        //错误
        int CODE_ERROR = -1;
        int TYPE_RULE = 0x1;
        int TYPE_META = 0x2;
        int TYPE_DRAW = 0x3;
        int TYPE_ANIMATION = 0x4;
        int TYPE_ZOOM = 0x5;

        int CODE_SEGMENT_SIZE = 0x7;

        int TYPE_DRAW_START = 0xC9;  // 201

        int TYPE_DRAW_END = 0x12D;  // 301

        int TYPE_ANIMATION_END = 0x191;  // 401

        int TYPE_ZOOM_END = 0x1F5;  // 501

        int TYPE_META_LOADED = 0x6;  // 6

        int EVENT_DRAW_BATCH = 0x3D;  // 61
        int EVENT_PAGE_BATCH = 0x3E;  // 62
        int EVENT_ZOOM_BATCH = 0x3F;  // 63
        int EVENT_ANIMATION_BATCH = 0x40;  // 64
        int EVENT_META_SUCCESS = 0x41;  // 65
        int EVENT_PAGE_CHANGE = 0x42;  // 66
        int EVENT_PAGE_CHANGE_ALT = 0x42;  // 66

        int CODE_REQUEST_LIMIT = 0x25F;      // 607
        int CODE_TIMEOUT = 0x260;            // 608
        int CODE_DRAW_LOAD = 0x259;          // 601
        int CODE_DRAW_RETRY = 0x25A;         // 602
        int CODE_DRAW_SKIP = 0x25B;          // 603
        int CODE_DRAW_CACHE = 0x25C;         // 604
        int CODE_DRAW_PARTIAL = 0x25D;       // 605
        int CODE_DRAW_DONE = 0x25E;          // 606
    }

    /**
     * Gets each stage's Response2. In the chain it is called after the next stage has been
     * started, so one caller sees a response from every stage.
     */
    public interface ResultCallback<T> {

        void onResult(T input);
    }

    /**
     * Passed along with each fetch call; it hands over a CountDownLatch together with the result.
     */
    public interface CompletionCallback<T> {
        void onComplete(CountDownLatch latch, T input);
    }

}
