/*
 * Loads the data a document replay needs: a rule JSON fetched from a list of index mirrors, then
 * the page, animation, doc-zoom and draw files it names, read from resource mirrors or, in local
 * mode, from a "meta" folder under baseDir. Every load runs as a ReplayTaskWrapper on the shared
 * TaskExecutor, and pendingTasks counts outstanding work so that onTaskDone can notify docCallback
 * and listener and prune stale draw files once it reaches zero. Draw shards are saved per page
 * into baseDir, indexed in cacheDrawMap, and parsed back on demand by getPageDrawDatas, while
 * per-page countdowns and failure lists drive page-complete notices, retries and reports. The rule
 * must be loaded before anything else, pages must be requested before draws, and stop() makes
 * running loops bail out at their next check.
 */
package com.bokecc.doc.docsdk.core.replay;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.bean.DownLoadResponseBean;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayCacheDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageDocZoom;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.doc.docsdk.core.LiveManager;
import com.bokecc.doc.docsdk.core.data.replay.task.ReplayTask;
import com.bokecc.doc.docsdk.core.data.replay.task.ReplayTaskWrapper;
import com.bokecc.doc.docsdk.core.executor.TaskExecutor;
import com.bokecc.doc.docsdk.core.impl.DocDataManagerImpl;
import com.bokecc.doc.docsdk.core.util.RequestHelper;
import com.bokecc.sdk.mobile.live.common.util.TypeCreator;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.FileIOUtils;
import com.bokecc.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class ReplayMetaDataApi {
    private static final String TAG = "ReplayMetaDataApi";

    /**
     * Index mirrors, tried in order until one returns the rule text; null in local mode.
     */
    private final List<String> indexUrls;
    /**
     * Resource mirrors, tried in order; each request URL is mirror + "/" + prefix + relative name.
     * Null in local mode, so the remote loaders need the second constructor.
     */
    private final List<String> resourceUrls;
    /**
     * Root folder: downloaded draw shards are written directly into it, and the local loaders read
     * from its "meta" subfolder.
     */
    private final String baseDir;

    /**
     * Parsed rule; stays null until a rule load succeeds, which isUnavailable treats as "not
     * ready".
     */
    private CCRePlayMetaDataRule rule;
    private ArrayList<ReplayDrawData> cachedDraws = null;
    /**
     * Global draw entries sorted by time, filled by acquireGlobalDraws or loadGlobalDrawsFromFile.
     */
    private ArrayList<ReplayDrawData> drawDatas;
    /**
     * docId to pageNum to the saved shard file paths of that page; replaced at the start of each
     * draw pass and read by getPageDrawDatas.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>> cacheDrawMap;
    /**
     * Page entries sorted by time, ties by server time; the draw loaders refuse to run while this
     * is null.
     */
    private ArrayList<ReplayStaticPageInfo> pages;
    private ArrayList<ReplayStaticPageAnimation> animations;
    private ArrayList<ReplayStaticPageDocZoom> docZooms;

    /**
     * Shard paths already saved or copied; a path found here is not fetched again. Synchronized
     * because worker tasks add to it concurrently.
     */
    private final List<String> savedFilePaths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rule prefix placed between the mirror URL and each relative file name.
     */
    private String prefix;
    /**
     * Set by stop(); loops check it before each step and isUnavailable refuses new work once it is
     * true.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Units of outstanding work: raised before a task is submitted, lowered once per unit in
     * onTaskDone.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger(0);

    /**
     * Passed unchanged to RequestHelper.downloadFile for every shard download.
     */
    private final byte[] downloadFlags = {1, 0, 0, 0};
    /**
     * Receives per-category results through onResult and the all-done signal through onComplete.
     */
    public ReplayMetaCallback listener;

    /**
     * When false, the rule loader wipes baseDir and every shard is downloaded again; when true, a
     * shard file already on disk is reused.
     */
    private boolean checkExisting;

    private boolean localMode = false;
    private TaskExecutor executor;

    /**
     * Start of the current draw pass, used for the cost in the aggregate draw report.
     */
    private long startTime = 0;
    /**
     * Shard download failures of the current pass, reported and cleared when pendingDrawCount
     * reaches zero.
     */
    private ArrayList<DocReportUtils.FailItem> failedDownloads = new ArrayList<>();

    /**
     * Shards of the current pass not yet handled; reaching zero triggers the aggregate draw
     * report.
     */
    private final AtomicInteger pendingDrawCount = new AtomicInteger(0);
    /**
     * Shards stored successfully since the last aggregate report.
     */
    private final AtomicInteger completedDrawCount = new AtomicInteger(0);
    /**
     * Shards queued since the last aggregate report; reset to zero after reporting.
     */
    private int totalDrawCount = 0;

    /**
     * Receives the rule, the loaded pages, per-page countdown completions and the ready signal;
     * null in local mode, so those notices are skipped there.
     */
    private LiveManager docCallback;

    /**
     * Last path segment of the prefix, appended to shard file names so clearUnusedDrawFiles can
     * keep only this replay's files.
     */
    private String uniqueId;

    /**
     * docId to pageNum to the number of shards of that page still to be handled in the current
     * pass.
     */
    private HashMap<String, ConcurrentHashMap<Integer, AtomicInteger>> pageCountdowns = new HashMap<>();

    /**
     * docId to pageNum to the shard names whose download failed; read by the retry and page-report
     * methods.
     */
    private HashMap<String, ConcurrentHashMap<Integer, ArrayList<String>>> pageDownloadFailures = new HashMap<>();

    /**
     * Local mode: there are no mirror URLs.
     */
    public ReplayMetaDataApi(String baseDir) {
        // Both mirror lists are null here, so only the local loaders (rule, pages, animations,
        // draws read from "meta") can be used with this instance.
        this.localMode = true;
        this.indexUrls = null;
        this.resourceUrls = null;
        this.baseDir = baseDir;
        this.executor = TaskExecutor.getInstance();
    }

    public ReplayMetaDataApi(String baseDir, CCReplayMetaDataRuleAddress ruleAddress, String token, boolean checkExisting,
                             LiveManager callback) {
        // ruleAddress supplies both mirror lists; the LiveManager passed in becomes docCallback
        // for progress notices.
        this.indexUrls = ruleAddress.getIndexes();
        this.resourceUrls = ruleAddress.getResources();
        this.baseDir = baseDir;
        this.docCallback = callback;
        this.checkExisting = checkExisting;
        this.executor = TaskExecutor.getInstance();
    }

    private void noOp(List<CCRePlayMetaDataRule.MetaData> metaDatas) {
    }

    private void resolveMetaFilePaths(final List<CCRePlayMetaDataRule.MetaData> metaDatas) {
        submitTask(new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                for (int i = 0; i < metaDatas.size() && !stopped.get(); i++) {
                    String saveFileName = metaDatas.get(i).filename + i;
                    new File(baseDir, saveFileName).getAbsolutePath();
                }
            }
        }));
    }

    private void downloadRuleFile() {
        submitTask(new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                String savePath = new File(baseDir, "rule.json1").getAbsolutePath();
                boolean suc = false;
                // Stops at the first mirror whose download succeeds, or as soon as stop() is
                // called.
                for (int i = 0; i < indexUrls.size() && !suc && !stopped.get(); i++) {
                    suc = RequestHelper.downloadFile(indexUrls.get(i), savePath, null).isSuccess();
                }
            }
        }));
    }

    /**
     * Asks each index mirror in turn with a timeout of 8000 and returns the first non-null text;
     * returns null when the list is empty, every mirror fails or stop() intervenes.
     */
    private String fetchRuleText() {
        String out = null;
        for (int i = 0; i < indexUrls.size() && out == null; i++) {
            if (stopped.get()) break;
            out = RequestHelper.fetchText(indexUrls.get(i), 8000);
        }
        return out;
    }

    public void acquireReplayMetaRule(
            final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback
    ) {
        // Remote-mode entry point; the result arrives later on the executor thread through
        // callback.
        DocLogger.d(TAG, "acquireReplayMetaRule");
        loadRuleFromStorage(callback);
    }

    private void loadRuleFromStorage(
            final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback
    ) {
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                // The rule is fetched over the network before anything on disk is touched.
                String content = fetchRuleText();
                // Without checkExisting the whole baseDir is deleted so every shard is downloaded
                // fresh; this happens even when the fetch failed.
                if (!checkExisting) {
                    FileUtil.deleteFile(baseDir);
                }
                DocDataManagerImpl.Response2 resp;
                if (content != null) {
                    try {
                        rule = new CCRePlayMetaDataRule(content);

                        // prefix and uniqueId must be set before any other loader runs, because
                        // request URLs and shard file names are built from them.
                        ReplayMetaDataApi.this.prefix = rule.getPrefix();
                        ReplayMetaDataApi.this.uniqueId = getUniqueIdFromPrefix(ReplayMetaDataApi.this.prefix);
                        DocLogger.i(TAG, "saveRuleToMemory/run?uniqueId=" + ReplayMetaDataApi.this.uniqueId);

                        // The same code is used for success and failure; only the flag, status and
                        // message differ.
                        resp = new DocDataManagerImpl.Response2(5, true);
                    } catch (JSONException e) {
                        DocLogger.e(TAG, "acquireReplayMetaRule:" + e.toString());
                        resp = new DocDataManagerImpl.Response2(5, false, 400, e.toString());
                    }
                } else {
                    DocLogger.e(TAG, "acquireReplayMetaRule: retrieve == null");
                    resp = new DocDataManagerImpl.Response2(5,false,400,"retrieve metadata rule failed");
                }

                // docCallback receives the current rule field, which is still null when fetching
                // or parsing failed and no rule was loaded before.
                if (docCallback != null) {
                    docCallback.onRuleLoaded(rule);
                }

                if (callback != null) {
                    callback.onResult(resp);
                }
            }
        });

        submitTask(task);
    }

    public CCRePlayMetaDataRule getRule() {
        return rule;
    }

    /**
     * The getters return the live field when loaded and a fresh empty list otherwise, so callers
     * never need a null check.
     */
    public ArrayList<ReplayStaticPageDocZoom> getDocZooms() {
        return docZooms != null ? docZooms : new ArrayList<>();
    }

    public ArrayList<ReplayDrawData> getDrawDatas() {
        return drawDatas != null ? drawDatas : new ArrayList<>();
    }

    /**
     * Same contract as the other getters: an empty list before pages are loaded, otherwise the
     * shared sorted list itself.
     */
    public ArrayList<ReplayStaticPageInfo> getPages() {
        if (pages == null) {
            return new ArrayList<>();
        }


        return pages;
    }

    public ArrayList<ReplayStaticPageAnimation> getAnimations() {
        return animations != null ? animations : new ArrayList<>();
    }

    /**
     * Loads pages from baseDir/meta. When stopped or no rule is loaded the callback gets a failure
     * at once; when the rule lists no page files the method returns without calling back at all.
     */
    public void acquireReplayPagesAsync(final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback) {
        if (isUnavailable()) {
            DocLogger.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                DocDataManagerImpl.Response2 resp = new DocDataManagerImpl.Response2(65, false);
                resp.msg = "metaData fetch Failed!";
                callback.onResult(resp);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> list = rule.getPages();
        if (list == null || list.size() <= 0) {
            return;
        }
        DocLogger.d(TAG, "acquireReplayPages");
        // Raised before the task exists, so onTaskDone cannot reach zero while this load is still
        // queued.
        pendingTasks.incrementAndGet();
        loadPagesToMemory(callback, list);
    }

    private void loadPagesToMemory(
            final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback,
            final List<CCRePlayMetaDataRule.MetaData> metaList
    ) {
        // Replaced on the caller thread, so acquireReplayDraws already sees a non-null list before
        // the task fills it.
        pages = new ArrayList<>();
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                boolean suc = true;
                for (int i = 0, len = metaList.size(); i < len; i++) {
                    // A stop returns without callbacks or onTaskDone, so nothing is reported for
                    // this load.
                    if (stopped.get()) return;
                    CCRePlayMetaDataRule.MetaData md = metaList.get(i);
                    String relative = md.filename;
                    String content = readLocalText("meta" + File.separator + relative);
                    // A missing file ends the loop, while a parse error marks failure and moves on
                    // to the next file.
                    if (content == null) {
                        DocLogger.e(TAG, "acquireReplayPages retrieve is null");
                        suc = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageInfo> data = ReplayStaticPageInfo.toList(content);
                        pages.addAll(data);
                    } catch (JSONException e) {
                        DocLogger.e(TAG, "acquireReplayPages error:" + e.toString());
                        suc = false;
                    }
                }
                // Orders by time and breaks ties by server time; for example two entries at time 5
                // with server times 12 and 10 compare as 2, so the one with 10 goes first.
                Collections.sort(pages, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo o1, ReplayStaticPageInfo o2) {
                        if ((o1.getTime() - o2.getTime()) == 0) {
                            return (int) (o1.getServerTime() - o2.getServerTime());
                        }
                        return o1.getTime() - o2.getTime();
                    }
                });
                if (callback != null) {
                    // The callback counts success as "at least one page loaded" while the listener
                    // gets suc, which is false if any file failed; three files with the third
                    // unparsable give true and false.
                    DocDataManagerImpl.Response2 resp = new DocDataManagerImpl.Response2(65, pages.size() > 0);
                    callback.onResult(resp);
                }

                if (listener != null) {
                    listener.onResult(65, suc);
                }
                onTaskDone("acquireReplayPages");
            }
        });

        submitTask(task);
    }

    /**
     * Local-mode animation load from baseDir/meta; it has no callback and returns silently when
     * stopped, when no rule exists or when the rule lists no animation files.
     */
    public void acquireReplayAnimationsAsync() {
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> list = rule.getAnimations();
        if (list == null || list.size() <= 0) {
            return;
        }
        DocLogger.d(TAG, "acquireReplayAnimation");
        pendingTasks.incrementAndGet();
        saveAnimationsToMemory(list);
    }

    private void saveAnimationsToMemory(final List<CCRePlayMetaDataRule.MetaData> anims) {
        // Replaced before the task runs, so getAnimations returns the new, still empty, list until
        // the task fills it.
        animations = new ArrayList<>();
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                boolean suc = true;
                for (int i = 0, len = anims.size(); i < len; i++) {
                    if (stopped.get()) return;
                    String relative = anims.get(i).filename;
                    String content = readLocalText("meta" + File.separator + relative);
                    if (content == null) {
                        DocLogger.e(TAG, "saveAnimationToMemory retrieve is null");
                        suc = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> data = ReplayStaticPageAnimation.toList(content);
                        animations.addAll(data);
                    } catch (Exception e) {
                        DocLogger.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        suc = false;
                    }
                }
                if (listener != null) {
                    listener.onResult(66, suc);
                }
                onTaskDone("acquireReplayAnimation");
            }
        });

        submitTask(task);
    }

    /**
     * Remote animation load: same flow as the local one, but each file comes from the resource
     * mirrors and the outcome is reported.
     */
    public void acquireReplayAnimations() {
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> list = rule.getAnimations();
        if (list == null || list.size() <= 0) {
            return;
        }
        DocLogger.d(TAG, "acquireReplayAnimation");
        pendingTasks.incrementAndGet();
        loadAnimationsFromStorage(list);
    }

    private void loadAnimationsFromStorage(final List<CCRePlayMetaDataRule.MetaData> anims) {
        animations = new ArrayList<>();
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                // Local timer for this report only; it does not touch the field used by the draw
                // pass.
                long startTime = System.currentTimeMillis();
                boolean suc = true;
                for (int i = 0, len = anims.size(); i < len; i++) {
                    if (stopped.get()) return;
                    String relative = anims.get(i).filename;
                    String content = readRemoteText(relative);
                    if (content == null) {
                        DocLogger.e(TAG, "saveAnimationToMemory retrieve is null");
                        suc = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> data = ReplayStaticPageAnimation.toList(content);
                        animations.addAll(data);
                    } catch (Exception e) {
                        DocLogger.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        suc = false;
                    }
                }
                if (listener != null) {
                    listener.onResult(66, suc);
                }

                // Reports 200 with "success" when every file loaded, otherwise 402, with the
                // elapsed time and the number of files listed in the rule.
                DocReportUtils.reportDataSaveAnim(suc ? 200 : 402, suc ? "success " : "failed " ,System.currentTimeMillis() - startTime, anims.size());
                onTaskDone("acquireReplayAnimation");
            }
        });

        submitTask(task);
    }

    /**
     * Remote doc-zoom load; returns silently when stopped, before a rule exists or when the rule
     * lists no zoom files.
     */
    public void acquireReplayDocZooms() {
        if (isUnavailable()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> list = rule.getDocZooms();
        if (list.isEmpty()) {
            return;
        }

        DocLogger.d(TAG, "acquireReplayDocZooms");

        pendingTasks.incrementAndGet();
        loadDocZoomsToMemory(list);
    }

    private void loadDocZoomsToMemory(final List<CCRePlayMetaDataRule.MetaData> zooms) {
        // Replaced before the task runs, so getDocZooms returns the new, still empty, list until
        // the task fills it.
        docZooms = new ArrayList<>();
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean suc = true;
                for (int i = 0, len = zooms.size(); i < len; i++) {
                    if (stopped.get()) return;
                    String relative = zooms.get(i).filename;
                    String content = readRemoteText(relative);
                    if (content == null) {
                        DocLogger.e(TAG, "saveDocZoomToMemory retrieve is null");
                        suc = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageDocZoom> data = ReplayStaticPageDocZoom.toList(content);
                        docZooms.addAll(data);
                    } catch (Exception e) {
                        DocLogger.e(TAG, "saveDocZoomToMemory error:" + e.toString());
                        suc = false;
                    }
                }
                if (listener != null) {
                    listener.onResult(608, suc);
                }

                DocReportUtils.reportDataSaveZooms(suc ? 200 : 402, suc ? "success " : "failed " ,System.currentTimeMillis() - startTime, zooms.size());
                onTaskDone("acquireReplayAnimation");
            }
        });

        submitTask(task);
    }

    /**
     * Remote page load with the same guards and callback contract as acquireReplayPagesAsync.
     */
    public void acquireReplayPages(DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback) {
        if (isUnavailable()) {
            DocLogger.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (callback != null) {
                DocDataManagerImpl.Response2 resp = new DocDataManagerImpl.Response2(65, false);
                resp.msg = "metaData fetch Failed!";
                callback.onResult(resp);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> list = rule.getPages();
        if (list == null || list.size() <= 0) {
            return;
        }
        DocLogger.d(TAG, "acquireReplayPages");
        pendingTasks.incrementAndGet();
        loadPagesFromStorage(callback, list);
    }

    private void loadPagesFromStorage(
            final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback,
            final List<CCRePlayMetaDataRule.MetaData> metaList
    ) {
        pages = new ArrayList<>();
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Failures of this page load only, reported together at the end.
                ArrayList<DocReportUtils.FailItem> failList = new ArrayList<>();
                boolean suc = true;
                int successNum = 0;
                for (int i = 0, len = metaList.size(); i < len; i++) {
                    if (stopped.get()) return;
                    String relative = metaList.get(i).filename;
                    String content = readRemoteText(relative);
                    if (content == null) {
                        DocLogger.e(TAG, "acquireReplayPages retrieve is null");
                        suc = false;
                        try {
                            // By now every mirror has failed, so the reported URL is built from
                            // the last one; the try keeps an empty mirror list from aborting the
                            // loop.
                            String url = resourceUrls.get(resourceUrls.size() - 1) + "/" + prefix + relative;
                            failList.add(new DocReportUtils.FailItem(url, "acquireReplayPages retrieve is null", 402));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing file stops loading the remaining page files, unlike a parse
                        // error, which only skips the current one.
                        break;
                    }
                    try {
                        List<ReplayStaticPageInfo> data = ReplayStaticPageInfo.toList(content);
                        pages.addAll(data);
                        // Counts files parsed, not pages; one file may hold many pages.
                        successNum = successNum + 1;
                    } catch (JSONException e) {
                        DocLogger.e(TAG, "acquireReplayPages error:" + e.toString());
                        suc = false;
                        try {
                            String url = resourceUrls.get(resourceUrls.size() - 1) + "/" + prefix + relative;
                            failList.add(new DocReportUtils.FailItem(url, "JSONException:" + e.getMessage(), 401));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                Collections.sort(pages, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo o1, ReplayStaticPageInfo o2) {
                        if ((o1.getTime() - o2.getTime()) == 0) {
                            return (int) (o1.getServerTime() - o2.getServerTime());
                        }
                        return o1.getTime() - o2.getTime();
                    }
                });
                if (docCallback != null) {
                    // docCallback receives the sorted shared list itself.
                    docCallback.onPagesLoaded(pages);
                }
                if (callback != null) {
                    DocDataManagerImpl.Response2 resp = new DocDataManagerImpl.Response2(65, pages.size() > 0);
                    callback.onResult(resp);
                }
                if (listener != null) {
                    listener.onResult(65, suc);
                }
                // Reports 200 only when every file loaded, else 401, with files listed, files
                // parsed and the collected failures.
                DocReportUtils.reportDataSavePage(suc ? 200 : 401, suc ? "success" : "failed", System.currentTimeMillis() - startTime, metaList.size(), successNum, failList);
                onTaskDone("acquireReplayPages");
            }
        });

        submitTask(task);
    }

    /**
     * True after stop() or before any rule has loaded; every public loader checks this first.
     */
    private boolean isUnavailable() {
        if (stopped.get()) {
            return true;
        }
        return rule == null;
    }

    private void onTaskDone(String task) {
        // May reach zero several times per session, for example when pages finish before draws are
        // requested, so the completion path can run more than once.
        int remain = pendingTasks.decrementAndGet();
        // all pending work finished
        if (remain <= 0) {
            if (docCallback != null) {
                docCallback.onReplayDataReady();
            }
            // listener must already be set by the time the count reaches zero, since it is called
            // here without a check.
            listener.onComplete();
            // Pruning runs after the notices, so files are removed only once no counted work is
            // pending.
            clearUnusedDrawFiles();
        }
    }

    /**
     * Deletes files directly under baseDir whose names contain "draw_" and ".json" but not the
     * current uniqueId; for example with uniqueId "r2" a shard ending "_r1" is deleted and one
     * ending "_r2" kept.
     */
    private void clearUnusedDrawFiles() {
        DocLogger.i(TAG, "clearExtraUnusedDrawFile?");
        File file = new File(baseDir);
        if (!file.isDirectory()) {
            return;
        }
        String[] names = file.list();
        if (names == null || names.length <= 0) {
            return;
        }

        for (String fileName : names) {
            if (TextUtils.isEmpty(fileName) || !fileName.contains("draw_") || !fileName.contains(".json")) continue;

            // With an empty uniqueId, for instance a prefix without "/", nothing is deleted,
            // because every name would otherwise fail the match below.
            if (TextUtils.isEmpty(this.uniqueId)) continue;

            if (fileName.contains(this.uniqueId)) continue;


            File deleteFile = new File(baseDir, fileName);
            if (!deleteFile.exists() || !deleteFile.isFile()) continue;

            boolean deleteSuc = deleteFile.delete();
            if (deleteSuc) {
                DocLogger.i(TAG, "clearExtraUnusedDrawFile?delete file success:" + fileName);
            } else {
                DocLogger.e(TAG, "clearExtraUnusedDrawFile?delete file failed:" + fileName);
            }
        }
    }

    public void stop() {
        // Running tasks notice the flag at their next check; work already inside a download call
        // is not interrupted.
        stopped.set(true);

        // Clearing these makes isPageDrawComplete return false and the retry and report methods
        // find no records afterwards.
        if (pageCountdowns != null) {
            pageCountdowns.clear();
        }
        if (pageDownloadFailures != null) {
            pageDownloadFailures.clear();
        }
    }

    /**
     * Remote draw load: the global file is fetched if the rule names one, then all per-page
     * shards; both count in pendingTasks.
     */
    public void acquireReplayDraws() {
        if (isUnavailable()) {
            return;
        }

        // Requires acquireReplayPages (or its local variant) to have been called, since shards are
        // listed per page.
        if (pages == null) {
            DocLogger.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        DocLogger.d(TAG, "acquireReplayDraw");

        CCRePlayMetaDataRule.DrawData drawData = rule.getDraws();
        if (!TextUtils.isEmpty(drawData.global)) {
            acquireGlobalDraws(drawData);
        }
        acquireRealDrawsCached(drawData);
    }

    private void acquireGlobalDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        DocLogger.d(TAG, "acquireReplayDrawGlobal");
        // Replaced before the task runs; getDrawDatas returns an empty list until it finishes.
        drawDatas = new ArrayList<>();
        pendingTasks.incrementAndGet();
        final ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                DocLogger.i(TAG, "acquireReplayDrawGlobal thread start");
                long startTime = System.currentTimeMillis();
                String globalDraw = drawData.global;
                String content = readRemoteText(globalDraw);
                if (content != null) {
                    try {
                        List<ReplayDrawData> data = ReplayDrawData.toGlobalList(content);
                        // Global entries are kept in ascending time order.
                        Collections.sort(data, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                return o1.getTime() - o2.getTime();
                            }
                        });
                        drawDatas.addAll(data);

                        // The count of 1 is the single global file.
                        DocReportUtils.reportDataSaveGlobalDraw(200, "success", System.currentTimeMillis() - startTime, 1);
                    } catch (JSONException e) {
                        DocLogger.e(TAG, "acquireReplayDraw global error:" + e.toString());
                        DocReportUtils.reportDataSaveGlobalDraw(401, "json error:" + e.getMessage(), System.currentTimeMillis() - startTime, 1);
                    }
                } else {
                    DocLogger.e(TAG, "acquireReplayDraw global retrieve is null");
                    DocReportUtils.reportDataSaveGlobalDraw(402, "down file failed", System.currentTimeMillis() - startTime, 1);
                }
                // Reached on success, parse error and fetch failure alike, so this unit is always
                // released.
                onTaskDone("acquireReplayDrawGlobal");
            }
        });
        submitTask(task);
    }

    /**
     * Queues one download per draw shard of each distinct page, setting up counters and countdowns
     * first so completion is tracked per page and per pass.
     */
    private void acquireRealDrawsCached(final CCRePlayMetaDataRule.DrawData drawData) {
        DocLogger.d(TAG, "acquireReplyDrawReal");
        if (pages == null) {
            DocLogger.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        // A new map for each pass, so results of an earlier pass are no longer returned by
        // getPageDrawDatas.
        cacheDrawMap = new ConcurrentHashMap<>();

        int pagesCount = pages.size();
        DocLogger.e(TAG, "acquireReplyDrawReal,pagesList size = " + pagesCount);

        // Pass-level report state is reset before any shard can finish and read it.
        this.startTime = System.currentTimeMillis();
        this.failedDownloads = new ArrayList<>();
        if (pageCountdowns != null) {
            pageCountdowns.clear();
        }

        if (pageDownloadFailures != null) {
            pageDownloadFailures.clear();
        }

        // keep one entry per doc page
        ArrayList<ReplayStaticPageInfo> cachePages = new ArrayList<>();
        ArrayList<String> cacheNameFiles = new ArrayList<>();
        for (ReplayStaticPageInfo pageInfo : pages) {
            if (pageInfo != null) {
                // Pages are keyed docId-pageNum; if "d" page 3 appears twice at different times,
                // only the first in sorted order is kept, so its shards are queued once.
                String name = pageInfo.getDocId() + "-" + pageInfo.getPageNum();
                if (!cacheNameFiles.contains(name)) {
                    cachePages.add(pageInfo);
                    cacheNameFiles.add(name);
                }
            }
        }

        // Sums the shard counts of all distinct pages; pages with 2, 0 and 3 shards add 5.
        int batchShardCount = 0;
        for (ReplayStaticPageInfo countPage : cachePages) {
            batchShardCount += countPage.getDrawShardCount();
        }
        // pendingTasks is raised by the full shard count of all pages before any shard is
        // submitted. Each shard later calls onTaskDone exactly once, so the completion callback
        // cannot fire while shards are still queued.
        int addSize = pendingTasks.addAndGet(batchShardCount);
        // pendingDrawCount is raised up front for the same reason, so the aggregate report waits
        // for every shard; totalDrawCount accumulates until that report resets it.
        pendingDrawCount.addAndGet(batchShardCount);
        totalDrawCount += batchShardCount;
        DocLogger.i(TAG, "metaCount addAndGet acquireReplyDrawReal:" + addSize);

        for (int i = 0; i < cachePages.size(); i++) {
            ReplayStaticPageInfo obj = cachePages.get(i);
            int drawShardCount = obj.getDrawShardCount();
            // Pages without shards were counted as zero above, so skipping them leaves nothing
            // pending.
            if (drawShardCount == 0) {
                continue;
            }

            String docId = obj.getDocId();
            int pageNum = obj.getPageNum();
            // The countdown is set before any shard task of this page is submitted, so no shard
            // can decrement it too early.
            setPageCountDown(docId, pageNum, drawShardCount);
            for (int j = 0; j < drawShardCount; j++) {
                String jsonName = resolveDrawPath(obj, drawData.module, j);
                // The file name is docId + jsonName + pageNum + "_" + uniqueId; docId "d",
                // jsonName "x", page 2 and uniqueId "u" give "dx2_u".
                String saveFileName = docId + jsonName + pageNum + "_" + (uniqueId != null ? uniqueId : "");
                String saveFilePath = new File(baseDir, saveFileName).getAbsolutePath();
                // A shard saved earlier in this session is settled inline, lowering both counters
                // and the page countdown the way a finished task would.
                if (savedFilePaths.contains(saveFilePath)) {
                    pendingDrawCount.decrementAndGet();
                    onTaskDone("acquireReplyDrawReal");
                    checkPageCountDown(docId, pageNum);
                } else {
                    downloadDrawFile(docId, pageNum, jsonName, saveFilePath);
                }
            }
        }
    }

    /**
     * Adds count to the page's counter, creating the maps as needed; empty docId or non-positive
     * count is ignored. Pages are deduplicated and the map cleared per pass, so each page is set
     * once per pass.
     */
    private void setPageCountDown(String docId, int pageNum, int count) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (count <= 0) {
            return;
        }
        DocLogger.i(TAG, "setPageCountDown?docId=" + docId + "&pageNum=" + pageNum + "&drawShardCount=" + count);
        if (pageCountdowns != null) {
            ConcurrentHashMap<Integer, AtomicInteger> childMap = pageCountdowns.get(docId);
            if (childMap == null) {
                childMap = new ConcurrentHashMap<>();
                pageCountdowns.put(docId, childMap);
            }
            AtomicInteger countObj = childMap.get(pageNum);
            if (countObj == null) {
                countObj = new AtomicInteger();
            }
            countObj.addAndGet(count);
            childMap.put(pageNum, countObj);
        }
    }

    /**
     * Runs the shard handling on the executor; the filePath passed is the full save path in
     * baseDir.
     */
    private void downloadDrawFile(final String docId, final int pageNum, final String jsonName, final String filePath) {
        submitTask(new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                handleSaveDrawToStorage(docId, pageNum, jsonName, filePath);
            }
        }));
    }

    private void downloadDocZooms(List<CCRePlayMetaDataRule.MetaData> docZooms) {
        submitTask(new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                saveDocZoomsToStorage(docZooms);
            }
        }));
    }

    /**
     * Must be called before any loaded work finishes, since onTaskDone calls the listener
     * directly.
     */
    public void setListener(ReplayMetaCallback callback) {
        this.listener = callback;
    }

    /**
     * Local-mode counterpart of acquireRealDrawsCached: it copies shards from baseDir/meta into
     * baseDir/metacache instead of downloading, with no page deduplication and no countdowns.
     */
    private void acquireRealDraws(final CCRePlayMetaDataRule.DrawData drawData) {
        DocLogger.d(TAG, "acquireReplyDrawReal");

        if (pages == null) {
            DocLogger.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }

        cacheDrawMap = new ConcurrentHashMap<>();

        int pagesCount = pages.size();
        DocLogger.i(TAG, "acquireReplyDrawReal,pagesList size = " + pagesCount);

        for (int i = 0; i < pagesCount; i++) {
            ReplayStaticPageInfo obj = pages.get(i);
            int drawShardCount = obj.getDrawShardCount();
            if (drawShardCount == 0) {
                continue;
            }
            // Raised per page just before that page's shards are queued.
            pendingTasks.addAndGet(drawShardCount);
            String docId = obj.getDocId();
            int pageNum = obj.getPageNum();
            for (int j = 0; j < drawShardCount; j++) {
                String jsonName = resolveDrawPath(obj, drawData.module, j);
                // Unlike the remote variant, the copy's name carries no uniqueId suffix.
                String saveFileName = docId + jsonName + pageNum;
                String saveFilePath = new File(baseDir + File.separator + "metacache",
                        saveFileName).getAbsolutePath();
                if (savedFilePaths.contains(saveFilePath)) {
                    // A shard copied earlier only releases its unit of pendingTasks; no task is
                    // queued.
                    onTaskDone("acquireReplyDrawReal");
                } else {
                    String filePath = baseDir + File.separator + "meta" + File.separator +
                            jsonName;
                    copyDrawFile(docId, pageNum, jsonName, filePath, saveFilePath);
                }
            }
        }
    }

    /**
     * Used by retries: downloads unconditionally, and on success removes the shard from the
     * failure list and records its path. It does not touch counters or countdowns.
     */
    private void downloadDrawFileIfNeeded(final String docId, final int pageNum, final String jsonName,
                                          final String filePath) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }

        if (TextUtils.isEmpty(jsonName)) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }


        boolean requestSuc = false;

        DownLoadResponseBean responseBean = downloadFile(jsonName, filePath);
        if (responseBean != null && responseBean.isSuccess()) {
            requestSuc = true;
        }

        if (requestSuc) {
            removeFailedRecord(docId, pageNum, jsonName);

            recordDrawToRules(docId, pageNum, jsonName, filePath);
        }

    }

    /**
     * Appends the saved path to the page's entry in cacheDrawMap, creating the entry as needed and
     * skipping duplicates; does nothing before a draw pass has created the map.
     */
    private void recordDrawToRules(String docId, int pageNum, String jsonName, String saveFilePath) {
        DocLogger.i(TAG, "saveRecordToDrawRules?docId&pageNum=" + pageNum + "&jsonName=" + jsonName + "&filePath=" + saveFilePath);

        if (TextUtils.isEmpty(docId)) {
            return;
        }

        if (TextUtils.isEmpty(jsonName)) {
            return;
        }

        if (TextUtils.isEmpty(saveFilePath)) {
            return;
        }

        if (cacheDrawMap == null) {
            return;
        }

        // Recorded first so later retries and passes skip this shard.
        savedFilePaths.add(saveFilePath);

        ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawChildMap = cacheDrawMap.get(docId);
        ReplayCacheDrawData cacheDrawData = null;
        if (cacheDrawChildMap == null) {
            cacheDrawChildMap = new ConcurrentHashMap<>();
        } else {
            cacheDrawData = cacheDrawChildMap.get(pageNum);
        }

        if (cacheDrawData == null) {
            cacheDrawData = new ReplayCacheDrawData();
            cacheDrawData.filePaths.add(saveFilePath);
        } else {
            if (!cacheDrawData.filePaths.contains(saveFilePath)) {
                cacheDrawData.filePaths.add(saveFilePath);
            }
        }

        cacheDrawData.docId = docId;
        cacheDrawData.pageNum = pageNum;

        // Both levels are put back because freshly created maps and entries are not in the outer
        // map yet.
        cacheDrawChildMap.put(pageNum, cacheDrawData);
        cacheDrawMap.put(docId, cacheDrawChildMap);
    }

    /**
     * Copies one shard file; a missing source is only logged, and onTaskDone still runs so the
     * pass cannot stall.
     */
    private void copyDrawFile(final String docId, final int pageNum, final String jsonName, final String filePath,
                              final String saveFilePath) {
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                File file = new File(filePath);
                if (!file.exists()) {
                    DocLogger.e(TAG, "saveDrawToStorage error:" + jsonName);
                } else {
                    File saveFile = new File(saveFilePath);
                    // Creates the metacache folder on first use.
                    if (saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(file, saveFile);
                    savedFilePaths.add(saveFilePath);
                    // Same bookkeeping as recordDrawToRules, relying on acquireRealDraws having
                    // set cacheDrawMap before queuing.
                    ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawChildMap = cacheDrawMap.get(docId);
                    ReplayCacheDrawData cacheDrawData = null;
                    if (cacheDrawChildMap == null) {
                        cacheDrawChildMap = new ConcurrentHashMap<>();
                    } else {
                        cacheDrawData = cacheDrawChildMap.get(pageNum);
                    }

                    if (cacheDrawData == null) {
                        cacheDrawData = new ReplayCacheDrawData();
                        cacheDrawData.filePaths.add(saveFilePath);
                    } else {
                        if (!cacheDrawData.filePaths.contains(saveFilePath)) {
                            cacheDrawData.filePaths.add(saveFilePath);
                        }
                    }

                    cacheDrawData.docId = docId;
                    cacheDrawData.pageNum = pageNum;

                    cacheDrawChildMap.put(pageNum, cacheDrawData);
                    cacheDrawMap.put(docId, cacheDrawChildMap);
                }
                onTaskDone("acquireReplyDrawReal");
            }
        });
        submitTask(task);
    }

    /**
     * Handles one shard: downloads or reuses it, records the result, updates the pass counters and
     * finally the page countdown.
     */
    private void handleSaveDrawToStorage(final String docId, final int pageNum, final String jsonName, final String saveFilePath) {
        DocLogger.i(TAG, "handleSaveDrawToStorage?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName + "&filePath=" + saveFilePath);

        boolean isNeedDown = true;

        // With checkExisting, a file already at saveFilePath counts as done without a request;
        // otherwise the shard is always downloaded over any existing file.
        if (checkExisting) {
            isNeedDown = isDrawFileNeedDown(jsonName, saveFilePath);
        }

        DocLogger.i(TAG, "handleSaveDrawToStorage?isNeedDown=" + isNeedDown);

        boolean requestSuc = false;

        if (isNeedDown) {
            DownLoadResponseBean responseBean = downloadFile(jsonName, saveFilePath);
            if (responseBean != null && responseBean.isSuccess()) {
                requestSuc = true;
            } else {
                DocLogger.e(TAG, "saveDrawToStorage error:" + jsonName);
                try {
                    // Built from the last mirror, the last one tried; the try keeps an empty
                    // mirror list from ending the task before the counters below run.
                    String url = resourceUrls.get(resourceUrls.size() - 1) + "/" + prefix + jsonName;
                    int errorCode = 402;
                    String errorMsg = "down failed";
                    // A response from RequestHelper supplies the real code and message; the 402
                    // default applies only when no response came back.
                    if (responseBean != null) {
                        errorCode = responseBean.getCode();
                        errorMsg = responseBean.getMsg();
                    }
                    failedDownloads.add(new DocReportUtils.FailItem(url, errorMsg, errorCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recorded so retryFailedDrawFiles can try again and reportPageDrawResult can mark
                // the page as failed.
                saveDownloadFailed(docId, pageNum, jsonName);
            }
        }
        else {
            requestSuc = true;
        }

        if (requestSuc) {
            savedFilePaths.add(saveFilePath);
            ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawChildMap = cacheDrawMap.get(docId);
            ReplayCacheDrawData cacheDrawData = null;
            if (cacheDrawChildMap == null) {
                cacheDrawChildMap = new ConcurrentHashMap<>();
            } else {
                cacheDrawData = cacheDrawChildMap.get(pageNum);
            }

            if (cacheDrawData == null) {
                cacheDrawData = new ReplayCacheDrawData();
                cacheDrawData.filePaths.add(saveFilePath);
            } else {
                if (!cacheDrawData.filePaths.contains(saveFilePath)) {
                    cacheDrawData.filePaths.add(saveFilePath);
                }
            }

            cacheDrawData.docId = docId;
            cacheDrawData.pageNum = pageNum;

            cacheDrawChildMap.put(pageNum, cacheDrawData);
            cacheDrawMap.put(docId, cacheDrawChildMap);

            // Counted only on success; failures are reported through failedDownloads instead.
            completedDrawCount.incrementAndGet();
        }

        try {
            // The last shard of the pass sends one aggregate report and resets the state; with 5
            // shards and one failure it reports total 5, completed 4 and one failure item.
            int remainCount = pendingDrawCount.decrementAndGet();
            if (remainCount <= 0) {
                long endTime = System.currentTimeMillis();
                long totalCostMillis = endTime - startTime;

                DocReportUtils.reportDataSaveDraw(200, "success", totalCostMillis, this.totalDrawCount, this.completedDrawCount.get(), this.failedDownloads);

                this.totalDrawCount = 0;
                this.failedDownloads.clear();
                this.completedDrawCount.set(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for success and failure alike, so every queued shard releases exactly one unit of
        // pendingTasks.
        onTaskDone("acquireReplyDrawReal");

        // The page countdown also drops on failure, so a page can reach zero with failed shards;
        // the failure map tells the two apart.
        checkPageCountDown(docId, pageNum);
    }

    /**
     * True when no file exists at filePath; jsonName is only logged.
     */
    private boolean isDrawFileNeedDown(String jsonName, String filePath) {
        DocLogger.i(TAG, "checkDrawFileIsNeedDown?jsonName=" + jsonName + "&filePath=" + filePath);

        File file = new File(filePath);
        return !file.exists();
    }

    /**
     * True only when the page's countdown exists and is exactly zero; an unknown page, one without
     * shards, or any page after stop() gives false.
     */
    public boolean isPageDrawComplete(String docId, int pageNum) {
        AtomicInteger countDownObj = getCountdown(docId, pageNum);
        if (countDownObj == null) {
            return false;
        }
        return countDownObj.get() == 0;
    }

    private void checkPageCountDown(String docId, int pageNum) {
        DocLogger.i(TAG, "checkPageCountDown?docId=" + docId + "&pageNum=" + pageNum);
        AtomicInteger countDownObj = getCountdown(docId, pageNum);
        if (countDownObj != null) {
            // Notified only on the step that lands exactly on zero, so each page is announced once
            // per pass; pages without a counter are ignored.
            int count = countDownObj.decrementAndGet();

            DocLogger.i(TAG, "checkPageCountDown?docId=" + docId + "&pageNum=" + pageNum + "&count=" + count);
            if (count == 0) {
                DocLogger.i(TAG, "checkPageCountDown?msg=第" + pageNum + "页画笔数据下载完成&docId=" + docId + "&pageNum=" + pageNum);

                if (docCallback != null) {
                    docCallback.onPageCountdown(docId, pageNum, 0);
                }
            }
        }
    }

    /**
     * Tries each resource mirror in order until one succeeds or stop() is called, returning the
     * last response: the success, the last failure, or null when no mirror was tried.
     */
    private DownLoadResponseBean downloadFile(String jsonName, String saveFilePath) {
        DocLogger.i(TAG, "下载：jsonName=" + jsonName);

        boolean requestSuc = false;

        DownLoadResponseBean responseBean = null;
        for (int i = 0; i < resourceUrls.size() && !requestSuc; i++) {
            if (stopped.get()) {
                break;
            }

            // With mirror "m1", prefix "p/" and jsonName "x" the request goes to "m1/p/x".
            String url = resourceUrls.get(i) + "/" + prefix + jsonName;
            String filePath = saveFilePath;

            responseBean = RequestHelper.downloadFile(url, filePath, downloadFlags);

            requestSuc = responseBean.isSuccess();
        }

        return responseBean;
    }

    /**
     * Appends the shard name under docId and pageNum, creating the inner map and list on first
     * use.
     */
    private void saveDownloadFailed(String docId, int pageNum, String jsonName) {
        DocLogger.e(TAG, "savePageDrawFileDownloadFailed?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName);
        if (pageDownloadFailures != null) {
            ConcurrentHashMap<Integer, ArrayList<String>> childMap = pageDownloadFailures.get(docId);
            if (childMap == null) {
                childMap = new ConcurrentHashMap<>();
                pageDownloadFailures.put(docId, childMap);
            }
            ArrayList<String> list = childMap.get(pageNum);
            if (list == null) {
                list = new ArrayList<>();
                childMap.put(pageNum, list);
            }
            list.add(jsonName);
        }
    }

    /**
     * Removes every occurrence of jsonName through the iterator, which avoids a
     * ConcurrentModificationException; an emptied list stays in the map and later counts as
     * success.
     */
    private void removeFailedRecord(String docId, int pageNum, String jsonName) {
        DocLogger.i(TAG, "removeDrawFileDownloadFailedRecord?docId=" + docId + "&pageNum=" + pageNum + "&jsonName=" + jsonName);
        if (TextUtils.isEmpty(docId)) {
            return;
        }

        if (TextUtils.isEmpty(jsonName)) {
            return;
        }

        if (pageDownloadFailures != null) {
            ConcurrentHashMap<Integer, ArrayList<String>> childMap = pageDownloadFailures.get(docId);
            if (childMap != null) {
                ArrayList<String> list = childMap.get(pageNum);
                if (list != null && list.size() > 0) {

                    Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        String todoItem = iterator.next();
                        if (todoItem.equals(jsonName)) {
                            iterator.remove();
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns null for an empty docId or a page without a counter; as a side effect an unseen
     * docId gets an empty inner map.
     */
    private AtomicInteger getCountdown(String docId, int pageNum) {
        if (TextUtils.isEmpty(docId)) {
            return null;
        }

        if (pageCountdowns != null) {
            ConcurrentHashMap<Integer, AtomicInteger> childMap = pageCountdowns.get(docId);
            if (childMap == null) {
                childMap = new ConcurrentHashMap<>();
                pageCountdowns.put(docId, childMap);
            }
            return childMap.get(pageNum);
        }

        return null;
    }

    /**
     * Queues retries only for names recorded as failed for this page; otherwise it does nothing.
     */
    public void retryFailedDrawFiles(String docId, int pageNum) {
        DocLogger.i(TAG, "checkDocPageDrawFileDownload?docId=" + docId + "&pageNum=" + pageNum);
        if (pageDownloadFailures != null && pageDownloadFailures.containsKey(docId)) {
            ConcurrentHashMap<Integer, ArrayList<String>> childMap = pageDownloadFailures.get(docId);
            if (childMap != null && childMap.containsKey(pageNum)) {
                ArrayList<String> pageList = childMap.get(pageNum);
                if (pageList != null && pageList.size() > 0) {
                    retryDownloadDrawFile(docId, pageNum, pageList);
                }
            }
        }
    }

    /**
     * Retries each non-empty failed name that has not been saved since; it iterates a copy because
     * successful retries remove names from the original list.
     */
    private void retryDownloadDrawFile(String docId, int pageNum, ArrayList<String> pageList) {
        DocLogger.i(TAG, "retryDownloadDrawFile?docId=" + docId + "&pageNum=" + pageNum + "&pageList");
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (pageList == null) {
            return;
        }

        ArrayList<String> usePageList = new ArrayList<>();

        for (String item : pageList) {
            if (!TextUtils.isEmpty(item)) {
                usePageList.add(item);
            }
        }

        int pagesCount = usePageList.size();

        for (int i = 0; i < pagesCount; i++) {

            String jsonName = usePageList.get(i);

            // Rebuilt exactly as in acquireRealDrawsCached, so a retry writes to the same path a
            // first attempt would have used.
            String saveFileName = docId + jsonName + pageNum + "_" + (uniqueId != null ? uniqueId : "");
            String saveFilePath = new File(baseDir, saveFileName).getAbsolutePath();
            if (savedFilePaths.contains(saveFilePath)) {
                continue;
            } else {
                // Retry tasks are not counted in pendingTasks and do not change the page
                // countdown.
                ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
                    @Override
                    public void run() {
                        downloadDrawFileIfNeeded(docId, pageNum, jsonName, saveFilePath);
                    }
                });
                submitTask(task);
            }
        }
    }

    /**
     * Reports failure if the page still has failed names on record; otherwise, including pages
     * never processed, it reports success.
     */
    public void reportPageDrawResult(String docId, int pageNum) {
        DocLogger.i(TAG, "checkDocPageDrawFileReport?docId=" + docId + "&pageNum=" + pageNum);

        if (pageDownloadFailures != null && pageDownloadFailures.containsKey(docId)) {
            ConcurrentHashMap<Integer, ArrayList<String>> childMap = pageDownloadFailures.get(docId);
            if (childMap != null && childMap.containsKey(pageNum)) {
                ArrayList<String> list = childMap.get(pageNum);
                if (list != null && list.size() > 0) {
                    reportPageDraw(docId, pageNum, false);
                    return;
                }
            }
        }

        reportPageDraw(docId, pageNum, true);

    }

    private void reportPageDraw(String docId, int pageNum, boolean isSuccess) {
        DocLogger.i(TAG, "reportPageDraw?docId=" + docId + "&pageNum=" + pageNum + "&success=" + isSuccess);
        DocReportUtils.reportDrawComplete(docId, pageNum, isSuccess);
    }

    /**
     * Reads baseDir/relativePath; any exception, such as a missing file, yields null, which
     * callers treat as a failed load.
     */
    private String readLocalText(String relativePath) {
        try {
            return FileIOUtils.readFile(new File(baseDir + File.separator + relativePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches assetName from each resource mirror in turn; the first non-null text wins, and null
     * means all failed or stop() was called.
     */
    private String readRemoteText(String assetName) {
        String data = null;
        for (int i = 0; i < resourceUrls.size() && data == null; i++) {
            if (stopped.get()) break;
            String url = resourceUrls.get(i) + "/" + prefix + assetName;
            data = RequestHelper.fetchText(url, 8000);
        }
        return data;
    }

    /**
     * Fills the rule's module template for one shard; for example "${docId}_${pageNum}_${index}"
     * with docId "d1", page 4 and shard 2 gives "d1_4_2".
     */
    private String resolveDrawPath(ReplayStaticPageInfo page, String combine, int shardIndex) {
        return combine.replace("${docId}", page.getDocId())
                .replace("${pageNum}", Integer.toString(page.getPageNum()))
                .replace("${index}", Integer.toString(shardIndex));
    }

    /**
     * Downloads each zoom file to baseDir/filename+index and stores the saved path on the rule
     * entry with the same index, so the list passed in must be in the rule's order.
     */
    private void saveDocZoomsToStorage(final List<CCRePlayMetaDataRule.MetaData> zooms) {
        long startTime = System.currentTimeMillis();
        boolean suc = true;
        String failedReason = "";
        for (int i = 0, len = zooms.size(); i < len; i++) {
            // A stop returns without reporting or onTaskDone.
            if (stopped.get()) return;
            String relative = zooms.get(i).filename;
            String saveFileName = relative + i;
            String filePath = new File(baseDir, saveFileName).getAbsolutePath();
            DownLoadResponseBean responseBean = downloadFile(relative, filePath);
            boolean result = false;
            if (responseBean != null && responseBean.isSuccess()) {
                result = true;
            }
            if (!result) {
                DocLogger.e(TAG, "saveDocZoomsToStorage error:" + relative);
                // Holds only the last failing file, which is the one named in the report.
                failedReason = "saveDocZoomsToStorage error:" + relative;
                suc = false;
            } else {
                rule.getDocZooms().get(i).filePath = filePath;
            }
        }

        if (listener != null) {
            listener.onResult(608, suc);
        }

        DocReportUtils.reportDataSaveZooms(suc ? 200 : 402, suc ? "success " : "failed " + failedReason, System.currentTimeMillis() - startTime, zooms.size());
        // Assumes the caller raised pendingTasks for this work before submitting it.
        onTaskDone("acquireReplayDocZooms");
    }

    /**
     * Tasks are dropped when no executor is set.
     */
    private void submitTask(ReplayTaskWrapper task) {
        // Both constructors set the executor from TaskExecutor.getInstance().
        if (executor != null) {
            executor.execute(task);
        }
    }

    /**
     * Local-mode rule load from baseDir/meta/rule.json; the result arrives through callback on the
     * executor thread.
     */
    public void acquireLocalReplayMetaRule(final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback) {
        DocLogger.d(TAG, "acquireLocalReplayMetaRule");
        loadLocalRule(callback);
    }

    private void loadLocalRule(final DocDataManagerImpl.ResultCallback<DocDataManagerImpl.Response2> callback) {
        ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                DocDataManagerImpl.Response2 resp;
                try {
                    String content = readLocalText("meta" + File.separator + "rule.json");
                    // prefix and uniqueId are left unset here, which is why the local loaders
                    // build paths without them.
                    rule = new CCRePlayMetaDataRule(content);
                    resp = new DocDataManagerImpl.Response2(5, true);
                } catch (Exception e) {
                    DocLogger.e(TAG, "acquireReplayMetaRule:" + e.toString());
                    resp = new DocDataManagerImpl.Response2(5, false, 400, e.toString());
                }
                if (callback != null) {
                    callback.onResult(resp);
                }
            }
        });

        submitTask(task);
    }

    /**
     * Local-mode draw load with the same guards as acquireReplayDraws, using file reads and copies
     * instead of downloads.
     */
    public void acquireLocalDraws() {
        if (isUnavailable()) {
            return;
        }

        if (pages == null) {
            DocLogger.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        DocLogger.d(TAG, "acquireReplayDraw");

        CCRePlayMetaDataRule.DrawData drawData = rule.getDraws();
        if (!TextUtils.isEmpty(drawData.global)) {
            loadGlobalDrawsFromFile(drawData);
        }
        acquireRealDraws(drawData);
    }

    /**
     * Reads the global draw file from baseDir/meta with Gson; a missing or unparsable file leaves
     * drawDatas empty, and onTaskDone runs in every case.
     */
    private void loadGlobalDrawsFromFile(final CCRePlayMetaDataRule.DrawData drawData) {
        DocLogger.d(TAG, "acquireReplayDrawGlobal");
        drawDatas = new ArrayList<>();
        pendingTasks.incrementAndGet();
        final ReplayTaskWrapper task = new ReplayTaskWrapper(new ReplayTask() {
            @Override
            public void run() {
                String globalName = drawData.global;

                try {
                    String globalPath = baseDir + File.separator +
                            "meta" + File.separator + globalName;
                    // The anonymous subclass captures the generic List type so Gson can build
                    // ReplayDrawData elements.
                    Type typeOfT = new TypeCreator<List<ReplayDrawData>>() {
                    }.mType;
                    List<ReplayDrawData> data = (List<ReplayDrawData>) readJsonFile(globalPath, typeOfT);
                    if (data != null) {
                        Collections.sort(data, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                return o1.getTime() - o2.getTime();
                            }
                        });
                        drawDatas.addAll(data);
                    } else {
                        DocLogger.e(TAG, "acquireReplayDraw global retrieve is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onTaskDone("acquireReplayDrawGlobal");
            }
        });
        submitTask(task);
    }

    public File getFilesDirectory(Context context) {
        // Independent of any state held here; it only forwards the Context's private files folder.
        return context.getFilesDir();
    }

    /**
     * Throws FileNotFoundException when the file cannot be opened; a parse error is swallowed and
     * yields null. Closing the reader also closes the stream.
     */
    private <T> T readJsonFile(String filePath, Type typeOfT) throws FileNotFoundException {
        T data = null;
        Reader reader = null;
        FileInputStream is = new FileInputStream(filePath);
        try {
            reader = new InputStreamReader(is, "UTF-8");
            data = new GsonBuilder().create().fromJson(reader, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * onResult carries a category code and whether every file of that category loaded; onComplete
     * follows when pendingTasks reaches zero.
     */
    public interface ReplayMetaCallback {
        void onResult(int msg, boolean suc);

        void onComplete();
    }

    /**
     * Parses every shard file recorded for the page on each call, merges the entries and sorts
     * them; unknown pages and unreadable files contribute nothing, so the worst case is an empty
     * list.
     */
    public List<ReplayDrawData> getPageDrawDatas(String docId, int pageNum) {
        if (this.cacheDrawMap == null) {
            return new ArrayList<>();
        }

        ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawChildMap = this.cacheDrawMap.get(docId);
        if (cacheDrawChildMap == null) {
            return new ArrayList<>();
        }

        ReplayCacheDrawData cacheDrawData = cacheDrawChildMap.get(pageNum);
        if (cacheDrawData == null) {
            return new ArrayList<>();
        }

        ArrayList<ReplayDrawData> backUpList = new ArrayList<>();

        List<String> filePaths = cacheDrawData.filePaths;

        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);

            try {

                Type typeOfT = new TypeCreator<ArrayList<ReplayDrawData>>() {
                }.mType;
                List<ReplayDrawData> data = (List<ReplayDrawData>) readJsonFile(filePath, typeOfT);
                if (data != null) {
                    backUpList.addAll(data);
                }
            } catch (Exception e) {
                DocLogger.e(TAG, "getDrawDatas:" + e.toString());
            }

        }

        Collections.sort(backUpList, new Comparator<ReplayDrawData>() {
            @Override
            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                // A null entry compares as equal to anything, so nulls stay where the merge put
                // them.
                if (o1 == null || o2 == null) {
                    return 0;
                }

                if (o1.getTime() != o2.getTime()) {
                    return o1.getTime() - o2.getTime();
                }

                // timeMills is compared explicitly rather than subtracted; with equal time 7,
                // timeMills 1500 against 1200 returns 1 and orders the 1200 entry first.
                if (o1.getTimeMills() > o2.getTimeMills()) {
                    return 1;
                } else if (o1.getTimeMills() == o2.getTimeMills()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return backUpList;
    }

    /**
     * Returns the last "/"-separated segment of the prefix, or "" when the prefix is empty or has
     * no "/"; "a/b/c1" gives "c1".
     */
    private String getUniqueIdFromPrefix(String prefix) {
        DocLogger.i(TAG, "getUniqueIdFromPrefix?prefix=" + prefix);

        if (TextUtils.isEmpty(prefix)) {
            return "";
        }

        if (!prefix.contains("/")) {
            return "";
        }

        // split drops trailing empty strings, so "a/b/" yields "b".
        String[] splitPrefix = prefix.split("/");
        // A prefix made only of slashes, such as "/", splits into an empty array and yields "".
        if (splitPrefix.length <= 0) {
            return "";
        }

        String uniqueId = splitPrefix[splitPrefix.length - 1];
        return uniqueId != null? uniqueId: "";
    }
}
