/*
 * Loads the metadata for a replay: the rule file, document pages, chat, broadcast, Q&A, practice,
 * zoom, animation and drawing data. Online, it fetches from index and resource URL lists into a
 * per-user folder. Offline, it reads a `meta` subfolder and copies files into `metacache`. Every
 * acquire method needs `dataRule`, which the rule loaders set on a pool thread. The draw loaders
 * also need `pagesList`, which the page loaders create. Each background task either parses its
 * files into a list field or stores each saved file's path in the rule's `MetaData` entries, which
 * the getters later read. A shared `pendingTaskCount` is raised before tasks are scheduled and
 * lowered by `onTaskFinished`, and `callBack.onMetaLoadSuccess` fires once it drops to zero or
 * below.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.gson.JsonElement;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.net.http.HttpRequester;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.TypeCreator;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayCacheDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * 回放metadata下载管理
 */
public class ReplayMetaDataApi {
    private static final String TAG = ReplayMetaDataApi.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root folder for every file this class writes or reads. `isInMetaDirectory` refuses any path
     * that resolves outside it. Online it is `<filesDir>/metadata/<userId>`; offline it is the
     * unzip folder, which has `meta` (sources) and `metacache` (copies) beneath it.
     */
    private final String metaDirectory;

    /**
     * Synchronized list of draw shard paths that were saved or copied. The shard loaders check it
     * so that a second draw request does not fetch a shard again. Only the draw tasks add to it.
     */
    private final List<String> downloadedFilePaths = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Read by worker threads when each task ends, so it should be set before any acquire call.
     * While it is null, tasks finish without notifying anyone.
     */
    public RequestCallBack callBack;

    //metadata主要数据
    private CCRePlayMetaDataRule dataRule;
    /**
     * The message lists below are filled either by the parse-into-memory tasks or lazily by the
     * `getStatic*` getters from the saved files. A non-null list is treated as final by those
     * getters.
     */
    private ArrayList<ReplayStaticBroadCastMsg> broadCastMsgs;
    private ArrayList<ReplayStaticChatMsg> chatMsgs;
    private ArrayList<ReplayStaticQAMsg> qaMsgs;
    private ArrayList<ReplayStaticPracticeMsg> practiceMsgs;
    /**
     * Created synchronously by `requestPages`/`readLocalPages` but filled on a worker thread. A
     * non-null value only means a page load was started, not that it finished.
     */
    private ArrayList<ReplayStaticPageInfo> pagesList;
    private ArrayList<ReplayStaticPageAnimation> animationList;
    /**
     * Maps docId to page number to that page's draw records. `getDrawDatas` returns these lists
     * directly whenever this map is non-null.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>>> drawDataMap;
    /**
     * Global draw records sorted by time. The list is replaced each time a global draw load
     * starts.
     */
    private ArrayList<ReplayDrawData> globalDrawList;
    /**
     * Maps docId to page number to the shard file paths for that page. It is rebuilt empty on
     * every draw request and filled as each shard download or copy succeeds.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ReplayCacheDrawData>> cacheDrawDataMap;
    /**
     * Scratch list used only inside `saveDrawToMemory`'s merge, and set back to null after each
     * merge.
     */
    private ArrayList<ReplayDrawData> tempDrawList = null;

    /**
     * Both URL lists are null for the offline constructor, so only the local read and copy paths
     * may run on such an instance.
     */
    private final List<String> indexUrls;
    private final List<String> resourceUrls;
    /**
     * One-way stop flag: nothing shown resets it. Once set, every acquire call returns at once,
     * and the fetch/download helpers stop trying further addresses.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    // 等待的任务个数，任务完成后-1，用于判断是否所有的资料都已经请求完毕
    private final AtomicInteger pendingTaskCount = new AtomicInteger(0);
    /**
     * Set only by `requestRule` from the online rule. `fetchResource` and `downloadResource` place
     * it between a resource base URL and the file name.
     */
    private String prefix;
    // Draw文件唯一标识，取自prefix
    private String uniqueId;
    /**
     * Passed as the third argument to `HttpRequester.downloadFile` for resource downloads; the
     * rule file download passes null instead.
     */
    private final byte[] emptyBytes = new byte[0];
    private boolean offlineMode = false;
    /**
     * The draw fields below feed the single draw-download report in `saveDrawToStorage`. They are
     * reset there once `pendingDrawCount` reaches zero.
     */
    private long drawStartTime = 0;    //记录绘图数据下载开始时间，用于上报耗时
    private ArrayList<ReportUtils.FailedItem> failedDownloads = new ArrayList<>();    //失败的绘图文件，用于上报
    /**
     * Counts shard downloads that have not yet reported. It is raised per page before scheduling
     * and lowered once per shard, whether the shard succeeded, failed or was skipped.
     */
    private final AtomicInteger pendingDrawCount = new AtomicInteger(0);           //待下载绘图文件碎片总数
    private final AtomicInteger cachedDrawCount = new AtomicInteger(0);            //已加载的绘图文件碎片数
    /**
     * Added to for every page in each `requestDrawShards` call and reset to 0 only after the
     * report. Shards from a second request therefore add to the total if the first has not
     * reported yet.
     */
    private int totalDrawShards = 0;                                              //绘图文件碎片总数

    /**
     * Both methods are invoked on pool threads, not on the caller's thread.
     */
    public interface RequestCallBack {

        /**
         * meta所有的资料请求完毕
         */
        void onMetaLoadSuccess();

        /**
         * 每个资料请求结果回调
         *
         * @param loadCode    自定义的下载指令识别码
         * @param loadsuccess 是否下载成功
         */
        void onResult(int loadCode, boolean loadsuccess);
    }

    /**
     * Only the latest listener is kept; tasks that are already running read the field when they
     * end.
     */
    public void setRequestCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 离线使用本类
     *
     * @param unzipdir
     */
    public ReplayMetaDataApi(String unzipdir) {
        // Offline mode leaves `prefix` and the URL lists unset. Use the `acquireLocal*` methods
        // with this constructor.
        offlineMode = true;
        this.indexUrls = null;
        this.resourceUrls = null;
        this.metaDirectory = unzipdir;
    }

    /**
     * For example, user id `u1` gives `<filesDir>/metadata/u1`. The folder is not created here;
     * `requestRule` deletes it before downloads refill it.
     */
    public ReplayMetaDataApi(ReplayLoginInfo info, Context context, CCReplayMetaDataRuleAddress address) {
        this.indexUrls = address.getIndexes();
        this.resourceUrls = address.getResources();
        // 设置指定文件夹为缓存文件夹
        this.metaDirectory = getDownloadDirectory(context).getAbsolutePath() + "/metadata/" + info.getUserId();
    }

    /**
     * 获取回放元数据
     *
     * @param callback
     */
    public void acquireReplayMetaRule(final DataEngine.Callback<DataEngine.Response> callback) {
        ELog.d(TAG, "acquireReplayMetaRule");
        // Runs asynchronously. Wait for the callback before calling any other acquire method,
        // since they all return early while `dataRule` is null.
        requestRule(callback);
    }

    public void acquireLocalReplayMetaRule(final DataEngine.Callback<DataEngine.Response> callback) {
        ELog.d(TAG, "acquireLocalReplayMetaRule");
        // Reads `meta/rule.json` under the unzip folder. Unlike the online path, it leaves
        // `prefix` and `uniqueId` unset.
        readLocalRule(callback);
    }


    /**
     * 获取文档页信息
     *
     * @param callback
     */
    public void acquireReplayPages(final DataEngine.Callback<DataEngine.Response> callback) {
        // Only the page loaders report this failure to the caller, with load code 65 and `false`.
        // The other acquire methods return silently.
        if (cannotFetchMeta()) {
            ELog.e(TAG, "acquireReplayPages error:" + "cannotFetchMeta");
            if (callback != null) {
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pages = dataRule.getPages();
        // With no page files, nothing is scheduled and the callback is never called. `pagesList`
        // also stays unchanged, which can leave `acquireReplayDraw` refusing to run.
        if (pages == null || pages.size() <= 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayPages");
        // The count is raised before the task is scheduled, so a fast task elsewhere cannot take
        // the counter to zero first. `requestPages` lowers it again when it ends, unless it was
        // cancelled mid-run.
        pendingTaskCount.incrementAndGet();
        requestPages(callback, pages);
    }

    /**
     * Offline counterpart of `acquireReplayPages`. Files are read from `meta/<filename>` instead
     * of the resource URLs.
     */
    public void acquireLocalReplayPages(final DataEngine.Callback<DataEngine.Response> callback) {
        if (cannotFetchMeta()) {
            ELog.e(TAG, "acquireReplayPages error:" + "cannotFetchMeta");
            if (callback != null) {
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
            }
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> pages = dataRule.getPages();
        if (pages == null || pages.size() <= 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayPages");
        pendingTaskCount.incrementAndGet();
        readLocalPages(callback, pages);
    }

    /**
     * 获取文档缩放比例信息
     */
    public void acquireReplayDocZooms() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getDocZooms();
        // Expects `getDocZooms` to return a list rather than null. An empty list schedules
        // nothing.
        if (metaList.isEmpty()) {
            return;
        }
        ELog.d(TAG, "acquireReplayDocZooms");
        pendingTaskCount.incrementAndGet();
        // Zoom files are only downloaded and their paths recorded; this class keeps no parsed zoom
        // list.
        saveDocZoomsToStorage(metaList);
    }

    /**
     * 获取广播信息
     */
    public void acquireReplayBroadCasts() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getBroadcasts();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingTaskCount.incrementAndGet();
        // Downloads each broadcast file and records its path. `getStaticBroadCastMsgs` parses the
        // files later.
        saveBroadCastToStorage(metaList);
    }

    public void acquireLocalReplayBroadCasts() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getBroadcasts();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingTaskCount.incrementAndGet();
        // Copies `meta/<name>` to `metacache/<name><index>` and points each broadcast entry at the
        // copy.
        copyBroadCastToCache(metaList);
    }

    /**
     * 获取平台公聊信息
     */
    public void acquireReplayChats() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getChats();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayChats");
        pendingTaskCount.incrementAndGet();
        // Result code 62 arrives through `onResult` once every chat file has been attempted.
        saveChatToStorage(metaList);
    }

    public void acquireLocalReplayChats() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getChats();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayChats");
        pendingTaskCount.incrementAndGet();
        // Offline counterpart of `acquireReplayChats`: it copies files instead of downloading
        // them.
        copyChatToCache(metaList);
    }

    /**
     * 获取问答数据
     */
    public void acquireReplayQas() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getQuestions();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayQAs");
        pendingTaskCount.incrementAndGet();
        // Q&A files are saved as files, not parsed, so `getStaticQaMsgs` parses them on first
        // access.
        saveQaToStorage(metaList);
    }

    public void acquireLocalReplayQas() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getQuestions();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayQAs");
        pendingTaskCount.incrementAndGet();
        // Offline Q&A copy. Its task has no cancel check of its own, so after a cancel it still
        // runs to the end and lowers the count.
        copyQaToCache(metaList);
    }

    /**
     * 获取练习数据
     */
    public void acquireReplayPractices() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getPractices();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayPractices");
        pendingTaskCount.incrementAndGet();
        // Practice downloads use load code 64. A cancel makes each remaining download fail instead
        // of stopping the loop.
        savePracticeToStorage(metaList);
    }

    public void acquireLocalReplayPractices() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getPractices();
        if (metaList.size() == 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayPractices");
        pendingTaskCount.incrementAndGet();
        // Offline practice copy, stored under `metacache` with the list index appended to each
        // name.
        copyPracticeToCache(metaList);
    }

    /**
     * 获取动画数据
     */
    public void acquireReplayAnimation() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getAnimations();
        if (metaList == null || metaList.size() <= 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayAnimation");
        pendingTaskCount.incrementAndGet();
        // Animation is parsed straight into `animationList` rather than saved to disk.
        saveAnimationToMemory(metaList);
    }

    public void acquireLocalReplayAnimation() {
        if (cannotFetchMeta()) {
            return;
        }
        List<CCRePlayMetaDataRule.MetaData> metaList = dataRule.getAnimations();
        if (metaList == null || metaList.size() <= 0) {
            return;
        }
        ELog.d(TAG, "acquireReplayAnimation");
        pendingTaskCount.incrementAndGet();
        // Same parse as the online animation path, but it reads `meta/<filename>` and sends no
        // report.
        saveLocalAnimationToMemory(metaList);
    }

    /**
     * 获取绘图数据，需先调用acquireReplayPages
     */
    public void acquireReplayDraw() {
        if (cannotFetchMeta()) {
            return;
        }
        // `pagesList` becomes non-null as soon as a page load starts, but its contents arrive
        // later. Call this only after the page callback has fired, or the shard loop sees an empty
        // or partial list.
        if (pagesList == null) {
            ELog.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }
        ELog.d(TAG, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData drawData = dataRule.getDraws();
        // The global file is optional. The per-page shards are always requested, and each counts
        // itself into `pendingTaskCount`.
        if (!TextUtils.isEmpty(drawData.global)) {
            requestGlobalDraw(drawData);
        }
        requestDrawShards(drawData);
    }

    public void acquireLocalReplayDraw() {
        if (cannotFetchMeta()) {
            return;
        }
        if (pagesList == null) {
            ELog.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }
        ELog.d(TAG, "acquireReplayDraw");
        CCRePlayMetaDataRule.DrawData drawData = dataRule.getDraws();
        // Offline variant: it reads the global file from `meta` and copies the shards from `meta`
        // to `metacache`.
        if (!TextUtils.isEmpty(drawData.global)) {
            readLocalGlobalDraw(drawData);
        }
        copyLocalDrawShards(drawData);
    }

    /**
     * 优化资源占用：删除不属于当前uniqueId的绘图文件
     */
    public void clearExtraUnusedDrawFile() {
        // Deletes top-level files in `metaDirectory` whose names contain `draw_` and `.json` but
        // not `uniqueId`. When `uniqueId` is empty (offline, no rule yet, or a prefix without
        // `/`), nothing is deleted.
        ELog.i(TAG, "clearExtraUnusedDrawFile?");
        File file = new File(metaDirectory);
        if (!file.isDirectory()) {
            return;
        }
        String[] filelist = file.list();
        if (filelist == null || filelist.length <= 0) {
            return;
        }
        File temp = null;
        for (String path : filelist) {
            if (!TextUtils.isEmpty(path) && path.contains("draw_") && path.contains(".json")
                    && !TextUtils.isEmpty(uniqueId) && !path.contains(uniqueId)) {
                temp = new File(metaDirectory, path);
                if (temp.exists() && temp.isFile()) {
                    if (temp.delete()) {
                        ELog.i(TAG, "clearExtraUnusedDrawFile?delete file success:" + path);
                    } else {
                        ELog.e(TAG, "clearExtraUnusedDrawFile?delete file failed:" + path);
                    }
                }
            }
        }
    }

    public void cancelRequest() {
        // Cannot be undone. Tasks that check the flag in their loop return without `onResult` or
        // `onTaskFinished`, so `onMetaLoadSuccess` may never fire after a cancel. Other tasks run
        // on, but their fetches and downloads now fail.
        cancelled.set(true);
    }

    /**
     * 依次尝试索引地址抓取rule.json
     */
    private String fetchRuleContent() {
        List<String> addresses = indexUrls;
        String retrieve = null;
        // Tries the index URLs in order and stops at the first non-null body. It returns null if
        // all fail, if the list is empty, or once cancelled.
        for (int i = 0; i < addresses.size() && retrieve == null && !cancelled.get(); i++) {
            retrieve = HttpRequester.fetchString(addresses.get(i), 8000);
        }
        return retrieve;
    }

    /**
     * 依次尝试资源地址获取文件内容
     */
    private String fetchResource(String filename) {
        List<String> resourceAddress = resourceUrls;
        String retrieve = null;
        // The URL is base + prefix + file name with no separator added (for example `B` + `P/` +
        // `f.json`). Each base must therefore end in a way that joins cleanly with the prefix.
        for (int i = 0; i < resourceAddress.size() && retrieve == null && !cancelled.get(); i++) {
            retrieve = HttpRequester.fetchString(resourceAddress.get(i) + "" + prefix + filename, 8000);
        }
        return retrieve;
    }

    /**
     * 读取缓存目录下的json文件内容
     */
    private String readLocalJson(String filename) {
        // The name is relative to `metaDirectory`, such as `meta/rule.json`. The file is parsed as
        // JSON and re-serialized, so any read or parse failure, or an empty result, returns null.
        try {
            String filePath = metaDirectory + File.separator + filename;
            JsonElement jsonElement = (JsonElement) JsonStream.jsonFileToObject(filePath, new TypeCreator<JsonElement>() {
            }.mType);
            if (jsonElement == null || TextUtils.isEmpty(jsonElement.toString())) {
                return null;
            }
            return jsonElement.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return true 请求已取消或规则尚未加载
     */
    private boolean cannotFetchMeta() {
        // Checked first by every acquire method. The flag is tested before the rule so a cancelled
        // instance stays stopped even with a loaded rule.
        if (cancelled.get()) {
            return true;
        }
        return dataRule == null;
    }


    /**
     * Parses the files recorded by the broadcast save or copy task on the first call and caches
     * the list after that. Call it only after that task's `onResult`, or paths may still be unset.
     */
    public ArrayList<ReplayStaticBroadCastMsg> getStaticBroadCastMsgs() {
        if (dataRule == null)
            return new ArrayList<>();
        if (broadCastMsgs == null) {
            broadCastMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> metaDatas = dataRule.getBroadcasts();
            // One try wraps the whole loop, so the first file that throws ends reading. The
            // partial list is still cached and returned from then on.
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : metaDatas) {
                    List<ReplayStaticBroadCastMsg> msgList = (List<ReplayStaticBroadCastMsg>) JsonStream.jsonFileToObject(metaData.filePath, new TypeCreator<ArrayList<ReplayStaticBroadCastMsg>>() {
                    }.mType);
                    if (msgList != null)
                        broadCastMsgs.addAll(msgList);
                }
            } catch (Exception e) {
                ELog.e(TAG, "getStaticBroadCastMsgs:" + e.toString());
            }
        }
        return broadCastMsgs;
    }

    /**
     * Same lazy parse as the broadcast getter, over the chat entries' saved paths.
     */
    public ArrayList<ReplayStaticChatMsg> getStaticChatMsgs() {
        if (dataRule == null)
            return new ArrayList<>();
        if (chatMsgs == null) {
            chatMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> metaDatas = dataRule.getChats();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : metaDatas) {
                    List<ReplayStaticChatMsg> msgList = (List<ReplayStaticChatMsg>) JsonStream.jsonFileToObject(metaData.filePath, new TypeCreator<ArrayList<ReplayStaticChatMsg>>() {
                    }.mType);
                    if (msgList != null)
                        chatMsgs.addAll(msgList);
                }
            } catch (Exception e) {
                ELog.e(TAG, "getStaticChatMsgs:" + e.toString());
            }
        }
        return chatMsgs;
    }

    /**
     * Lazy Q&A parse. The cached list is never rebuilt, even if it was built before the Q&A files
     * finished saving.
     */
    public ArrayList<ReplayStaticQAMsg> getStaticQaMsgs() {
        if (dataRule == null)
            return new ArrayList<>();
        if (qaMsgs == null) {
            qaMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> metaDatas = dataRule.getQuestions();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : metaDatas) {
                    List<ReplayStaticQAMsg> msgList = (List<ReplayStaticQAMsg>) JsonStream.jsonFileToObject(metaData.filePath, new TypeCreator<ArrayList<ReplayStaticQAMsg>>() {
                    }.mType);
                    if (msgList != null)
                        qaMsgs.addAll(msgList);
                }
            } catch (Exception e) {
                ELog.e(TAG, "getStaticQaMsgs:" + e.toString());
            }
        }
        return qaMsgs;
    }

    /**
     * Lazy practice parse from the paths set by `savePracticeToStorage` or `copyPracticeToCache`.
     */
    public ArrayList<ReplayStaticPracticeMsg> getStaticPracticeMsgs() {
        if (dataRule == null)
            return new ArrayList<>();
        if (practiceMsgs == null) {
            practiceMsgs = new ArrayList<>();
            List<CCRePlayMetaDataRule.MetaData> metaDatas = dataRule.getPractices();
            try {
                for (CCRePlayMetaDataRule.MetaData metaData : metaDatas) {
                    List<ReplayStaticPracticeMsg> msgList = (List<ReplayStaticPracticeMsg>) JsonStream.jsonFileToObject(metaData.filePath, new TypeCreator<ArrayList<ReplayStaticPracticeMsg>>() {
                    }.mType);
                    if (msgList != null)
                        practiceMsgs.addAll(msgList);
                }
            } catch (Exception e) {
                ELog.e(TAG, "getStaticQaMsgs:" + e.toString());
            }
        }
        return practiceMsgs;
    }

    public ArrayList<ReplayStaticPageInfo> getPagesList() {
        // The getters below never return null. Before a load starts they hand back a fresh empty
        // list that is not stored.
        return pagesList == null ? new ArrayList<ReplayStaticPageInfo>() : pagesList;
    }

    public ArrayList<ReplayStaticPageAnimation> getAnimationList() {
        return animationList == null ? new ArrayList<ReplayStaticPageAnimation>() : animationList;
    }

    public ArrayList<ReplayDrawData> getGlobalList() {
        return globalDrawList == null ? new ArrayList<ReplayDrawData>() : globalDrawList;
    }

    /**
     * With `drawDataMap` null, each call re-reads every shard file listed for the page from disk,
     * merges them and sorts them. Nothing is cached between calls.
     */
    public List<ReplayDrawData> getDrawDatas(String docId, int pageNum) {
        if (cacheDrawDataMap == null) {
            return new ArrayList<>();
        }
        if (drawDataMap == null) {
            ConcurrentHashMap<Integer, ReplayCacheDrawData> docDatas = cacheDrawDataMap.get(docId);
            if (docDatas == null) {
                return new ArrayList<>();
            }
            ReplayCacheDrawData cacheDrawData = docDatas.get(pageNum);
            if (cacheDrawData == null) {
                return new ArrayList<>();
            }
            ArrayList<ReplayDrawData> drawDatas = new ArrayList<>();
            List<String> filePaths = cacheDrawData.filePaths;
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                // The try sits inside the loop, so one unreadable shard is skipped while the
                // others still load.
                try {
                    List<ReplayDrawData> list = (List<ReplayDrawData>) JsonStream.jsonFileToObject(filePath, new TypeCreator<ArrayList<ReplayDrawData>>() {
                    }.mType);
                    if (list != null) {
                        drawDatas.addAll(list);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "getDrawDatas:" + e.toString());
                }
            }
            // Orders by `getTime` first, then by `getTimeMills`. For example, (5, 300), (5, 100),
            // (2, 900) sort to (2, 900), (5, 100), (5, 300). A null element compares equal to
            // anything.
            Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    } else if (o1.getTime() != o2.getTime()) {
                        return o1.getTime() - o2.getTime();
                    } else if (o1.getTimeMills() > o2.getTimeMills()) {
                        return 1;
                    } else if (o1.getTimeMills() == o2.getTimeMills()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            return drawDatas;
        } else {
            // The in-memory path returns the stored list itself, so callers that modify it change
            // the map's contents.
            ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> docHashMap = drawDataMap.get(docId);
            if (docHashMap == null) {
                return new ArrayList<>();
            }
            ArrayList<ReplayDrawData> drawDatas = docHashMap.get(pageNum);
            if (drawDatas == null) {
                drawDatas = new ArrayList<>();
            }
            return drawDatas;
        }
    }

    public CCRePlayMetaDataRule getDataRule() {
        // Null until a rule load succeeds; a failed rule load leaves it unchanged.
        return dataRule;
    }

    /**
     * 从本地meta文件夹读取动画数据存放到内存
     */
    private void saveLocalAnimationToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // The list is replaced before scheduling, so `getAnimationList` returns an empty, growing
        // list while the load runs.
        animationList = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String retrieve = readLocalJson("meta" + File.separator + filename);
                    // A missing file stops the whole loop, while a parse error only marks the
                    // result false and moves on to the next file.
                    if (retrieve == null) {
                        result = false;
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> list = ReplayStaticPageAnimation.toList(retrieve);
                        animationList.addAll(list);
                    } catch (Exception e) {
                        result = false;
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(66, result);
                }
                onTaskFinished("acquireReplayAnimation");
            }
        });
    }

    /**
     * 绘图数据存储，内存
     *
     * @param drawData
     */
    private void requestGlobalDraw(final CCRePlayMetaDataRule.DrawData drawData) {
        ELog.d(TAG, "acquireReplayDrawGlobal");
        // Replaced before the task runs. This method raises `pendingTaskCount` itself, because
        // `acquireReplayDraw` does not count the global file.
        globalDrawList = new ArrayList<>();
        pendingTaskCount.incrementAndGet();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                String filename = drawData.global;
                String retrieve = fetchResource(filename);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> dataList = ReplayDrawData.toGlobalList(retrieve);
                        // Sorted by time before being appended, so readers of `globalDrawList`
                        // never see it unordered.
                        Collections.sort(dataList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                                return lhs.getTime() - rhs.getTime();
                            }
                        });
                        globalDrawList.addAll(dataList);
                        // The report uses status 200 on success, 401 for bad JSON and 402 when no
                        // address returned the file, each with the elapsed time and a file count
                        // of 1.
                        ReportUtils.reportDocDataSaveGlobalDraw(200, "success", System.currentTimeMillis() - startTime, 1);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                        ReportUtils.reportDocDataSaveGlobalDraw(401, "json error:" + e.getMessage(), System.currentTimeMillis() - startTime, 1);
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                    ReportUtils.reportDocDataSaveGlobalDraw(402, "down file failed", System.currentTimeMillis() - startTime, 1);
                }
                onTaskFinished("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * 从本地meta文件夹读取全局绘图数据存放到内存
     */
    private void readLocalGlobalDraw(final CCRePlayMetaDataRule.DrawData drawData) {
        ELog.d(TAG, "acquireReplayDrawGlobal");
        // Same flow as `requestGlobalDraw`, but it reads `meta/<global>` and sends no report.
        globalDrawList = new ArrayList<>();
        pendingTaskCount.incrementAndGet();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String filename = drawData.global;
                String retrieve = readLocalJson("meta" + File.separator + filename);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> dataList = ReplayDrawData.toGlobalList(retrieve);
                        Collections.sort(dataList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                                return lhs.getTime() - rhs.getTime();
                            }
                        });
                        globalDrawList.addAll(dataList);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                }
                onTaskFinished("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * 下载各页的绘图文件碎片
     */
    private void requestDrawShards(CCRePlayMetaDataRule.DrawData drawData) {
        ELog.d(TAG, "acquireReplyDrawReal");
        if (pagesList == null) {
            ELog.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        // Rebuilt on every call, so `getDrawDatas` only sees shards saved by this request.
        cacheDrawDataMap = new ConcurrentHashMap<>();
        int size = pagesList.size();
        ELog.e(TAG, "acquireReplyDrawReal,pagesList size = " + size);
        drawStartTime = System.currentTimeMillis();
        failedDownloads = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReplayStaticPageInfo pageInfo = pagesList.get(i);
            // Pages with a shard count of 0 are skipped. Each other page adds its count to both
            // counters before any of its shards is scheduled; counts 2, 0 and 3 add 5 in total.
            int shardCount = pageInfo.getDrawShardCount();
            if (shardCount != 0) {
                pendingTaskCount.addAndGet(shardCount);
                pendingDrawCount.addAndGet(shardCount);
                totalDrawShards += shardCount;
                String docId = pageInfo.getDocId();
                int pageNum = pageInfo.getPageNum();
                for (int index = 0; index < shardCount; index++) {
                    String fileName = buildDrawFileName(pageInfo, drawData.module, index);
                    // A shard is saved as docId + file name + page number. For example, docId
                    // `d1`, name `x_0.json` and page 4 give `d1x_0.json4`, so the same template
                    // name cannot collide across pages.
                    String saveName = docId + fileName + pageNum;
                    String filePath = new File(metaDirectory, saveName).getAbsolutePath();
                    // A shard already saved is not fetched again. Both counters are lowered at
                    // once so the totals still reach zero.
                    if (downloadedFilePaths.contains(filePath)) {
                        pendingDrawCount.decrementAndGet();
                        onTaskFinished("acquireReplyDrawReal");
                        continue;
                    }
                    saveDrawToStorage(docId, pageNum, fileName, filePath);
                }
            }
        }
    }

    /**
     * 将本地meta文件夹中的绘图文件碎片拷贝到metacache
     */
    private void copyLocalDrawShards(CCRePlayMetaDataRule.DrawData drawData) {
        ELog.d(TAG, "acquireReplyDrawReal");
        if (pagesList == null) {
            ELog.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        // Offline shards get no counters beyond `pendingTaskCount` and send no draw report.
        cacheDrawDataMap = new ConcurrentHashMap<>();
        int size = pagesList.size();
        ELog.e(TAG, "acquireReplyDrawReal,pagesList size = " + size);
        for (int i = 0; i < size; i++) {
            ReplayStaticPageInfo pageInfo = pagesList.get(i);
            int shardCount = pageInfo.getDrawShardCount();
            if (shardCount != 0) {
                pendingTaskCount.addAndGet(shardCount);
                String docId = pageInfo.getDocId();
                int pageNum = pageInfo.getPageNum();
                for (int index = 0; index < shardCount; index++) {
                    String fileName = buildDrawFileName(pageInfo, drawData.module, index);
                    String saveName = docId + fileName + pageNum;
                    // The target sits under `metacache` with the same docId + name + page number
                    // scheme. The source is `meta/<fileName>` with no docId or page added.
                    String filePath = new File(metaDirectory + File.separator + "metacache", saveName).getAbsolutePath();
                    if (downloadedFilePaths.contains(filePath)) {
                        onTaskFinished("acquireReplyDrawReal");
                    } else {
                        copyDrawToCache(docId, pageNum, fileName, metaDirectory + File.separator + "meta" + File.separator + fileName, filePath);
                    }
                }
            }
        }
    }

    /**
     * 从网络获取广播数据存放到内存
     */
    private void saveBroadCastToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // The list is replaced on the worker thread, so readers may see the old list until this
        // task starts.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                broadCastMsgs = new ArrayList<>();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String retrieve = fetchResource(filename);
                    // A file that no address returns stops the loop. A JSON error only marks the
                    // result false and continues.
                    if (retrieve == null) {
                        result = false;
                        ELog.e(TAG, "acquireReplayBroadCasts retrieve is null");
                        break;
                    }
                    try {
                        ArrayList<ReplayStaticBroadCastMsg> list = ReplayStaticBroadCastMsg.toReplayBroadCastMsg(retrieve);
                        broadCastMsgs.addAll(list);
                    } catch (JSONException e) {
                        result = false;
                        ELog.e(TAG, "acquireReplayBroadCasts error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(61, result);
                }
                onTaskFinished("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * 从网络获取平台公聊信息存放到内存
     */
    private void saveChatToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Network chat parse into `chatMsgs`, using load code 62.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                chatMsgs = new ArrayList<>();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String retrieve = fetchResource(filename);
                    if (retrieve == null) {
                        result = false;
                        ELog.e(TAG, "acquireReplayChats retrieve is null");
                        break;
                    }
                    try {
                        // Each file's messages are appended in file order; nothing sorts the
                        // combined list.
                        List<ReplayStaticChatMsg> list = ReplayStaticChatMsg.toReplayChatMsgTreeSet(retrieve);
                        chatMsgs.addAll(list);
                    } catch (JSONException e) {
                        result = false;
                        ELog.e(TAG, "acquireReplayChats error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(62, result);
                }
                onTaskFinished("acquireReplayQAs");
            }
        });
    }

    /**
     * 下载平台公聊文件到本地
     */
    private void saveChatToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Downloads each chat file to `<metaDirectory>/<name><index>`, so `chat.json` at index 2
        // becomes `chat.json2`. The index is appended so repeated names do not overwrite each
        // other.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                String failedFileNames = "";
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    // A failed file does not stop the loop. The remaining files are still tried,
                    // and the result ends up false.
                    if (!downloadResource(filename, newFilePath)) {
                        ELog.e(TAG, "saveChatToStorage error:" + filename);
                        failedFileNames = "" + filename;
                        result = false;
                    } else {
                        // Index `i` is used on `dataRule.getChats()`, which holds only because
                        // `acquireReplayChats` passes that same list in as `metaList`.
                        dataRule.getChats().get(i).filePath = newFilePath;
                    }
                }
                if (callBack != null) {
                    callBack.onResult(62, result);
                }
                // 上报加载Chat数据
                ReportUtils.reportDocDataSaveChat(result ? 200 : 402, result ? "success " : "failed " + failedFileNames, System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayChats");
            }
        });
    }

    /**
     * 将本地meta中的平台公聊文件拷贝到metacache
     */
    private void copyChatToCache(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Copies `meta/<name>` to `metacache/<name><index>` and points the chat entry at the copy.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;

                    File saveFile = new File(metaDirectory + File.separator + "metacache", newFileName);
                    File sourceFile = new File(metaDirectory + File.separator + "meta", filename);
                    // Both paths must resolve inside `metaDirectory`, so a file name containing
                    // `..` that climbs out is never read or written.
                    boolean inDirectory = isInMetaDirectory(saveFile) && isInMetaDirectory(sourceFile);
                    if (inDirectory && saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    if (inDirectory) {
                        FileUtil.copyFile(sourceFile, saveFile);
                    }
                    // Success is judged by whether the target exists after the copy, so a target
                    // left over from an earlier run also counts as success.
                    if (!inDirectory || !saveFile.exists()) {
                        result = false;
                        ELog.e(TAG, "saveChatToStorage error:" + filename);
                    } else {
                        dataRule.getChats().get(i).filePath = saveFile.getAbsolutePath();
                    }
                }
                if (callBack != null) {
                    callBack.onResult(62, result);
                }
                onTaskFinished("acquireReplayChats");
            }
        });
    }

    /**
     * 下载文档缩放比例文件到本地
     */
    private void saveDocZoomsToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Downloads each zoom file and records its path in `dataRule.getDocZooms()`. The outcome
        // is reported with load code 608.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                String failedFileNames = "";
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (!downloadResource(filename, newFilePath)) {
                        ELog.e(TAG, "saveDocZoomsToStorage error:" + filename);
                        failedFileNames = "" + filename;
                        result = false;
                    } else {
                        // The index matches because `acquireReplayDocZooms` passes
                        // `dataRule.getDocZooms()` itself as `metaList`.
                        dataRule.getDocZooms().get(i).filePath = newFilePath;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(608, result);
                }
                ReportUtils.reportDocDataSaveZooms(result ? 200 : 402, result ? "success " : "failed " + failedFileNames, System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayDocZooms");
            }
        });
    }


    /**
     * 将本地meta中的广播文件拷贝到metacache
     */
    private void copyBroadCastToCache(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Offline broadcast copy with the same containment and existence checks as
        // `copyChatToCache`, using load code 61.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    File saveFile = new File(metaDirectory + File.separator + "metacache", newFileName);
                    File sourceFile = new File(metaDirectory + File.separator + "meta", filename);
                    boolean inDirectory = isInMetaDirectory(saveFile) && isInMetaDirectory(sourceFile);
                    if (inDirectory && saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    if (inDirectory) {
                        FileUtil.copyFile(sourceFile, saveFile);
                    }
                    if (!inDirectory || !saveFile.exists()) {
                        result = false;
                        ELog.e(TAG, "saveBroadCastToStorage error:" + filename);
                    } else {
                        dataRule.getBroadcasts().get(i).filePath = saveFile.getAbsolutePath();
                    }
                }
                if (callBack != null) {
                    callBack.onResult(61, result);
                }
                onTaskFinished("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * 下载动画文件到本地
     */
    private void saveAnimationToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Records paths only. This task neither calls `onTaskFinished` nor `onResult`, so any
        // caller must not raise `pendingTaskCount` for it.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < metaList.size() && !cancelled.get(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (downloadResource(filename, newFilePath)) {
                        dataRule.getAnimations().get(i).filePath = newFilePath;
                        ELog.d(TAG, "saveAnimationToStorage success");
                    }
                }
            }
        });
    }

    /**
     * 从网络获取文档页信息存放到内存
     */
    private void requestPages(final DataEngine.Callback<DataEngine.Response> callback, final List<CCRePlayMetaDataRule.MetaData> pages) {
        // Created here, before the task runs, so `acquireReplayDraw`'s null check passes as soon
        // as pages are requested.
        pagesList = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ArrayList<ReportUtils.FailedItem> failedItems = new ArrayList<>();
                int loadedCount = 0;
                boolean result = true;
                for (int i = 0; i < pages.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = pages.get(i).filename;
                    String retrieve = fetchResource(filename);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        try {
                            // The failure URL used for the report is built from the last resource
                            // base with a `/` added. It is used only for reporting, not for
                            // fetching.
                            String failedUrl = resourceUrls.get(resourceUrls.size() - 1) + "/" + prefix + filename;
                            failedItems.add(new ReportUtils.FailedItem(failedUrl, "acquireReplayPages retrieve is null", 402));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = false;
                        // A page file that cannot be fetched ends the loop. A parse error
                        // continues with the next file.
                        break;
                    }
                    try {
                        List<ReplayStaticPageInfo> list = ReplayStaticPageInfo.toList(retrieve);
                        pagesList.addAll(list);
                        loadedCount++;
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                        try {
                            String failedUrl = resourceUrls.get(resourceUrls.size() - 1) + "/" + prefix + filename;
                            failedItems.add(new ReportUtils.FailedItem(failedUrl, "JSONException:" + e.getMessage(), 401));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        result = false;
                    }
                }
                //排序
                Collections.sort(pagesList, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
                        // Orders by time, and by server time when times are equal. The server-time
                        // difference is cast to `int` to serve as the comparison result.
                        if ((lhs.getTime() - rhs.getTime() == 0)) {
                            return (int) (lhs.getServerTime() - rhs.getServerTime());
                        }
                        return (lhs.getTime() - rhs.getTime());
                    }
                });

                if (callback != null) {
                    // The caller's response counts as success if any page loaded at all. The
                    // listener's `result` is false after any failure. For example, 3 files where
                    // the second fails to parse give a `true` response, `result` false and
                    // `loadedCount` 2.
                    DataEngine.Response response = new DataEngine.Response(65, pagesList.size() > 0 ? true : false);
                    callback.onResult(response);
                }
                if (callBack != null) {
                    callBack.onResult(65, result);
                }
                // Reports the total page files, how many loaded, and the failure items gathered
                // above.
                ReportUtils.reportDocDataSavePage(result ? 200 : 401, result ? "success" : "failed", System.currentTimeMillis() - startTime, pages.size(), loadedCount, failedItems);
                onTaskFinished("acquireReplayPages");
            }
        });
    }

    /**
     * 从本地meta文件夹读取规则数据
     *
     * @param callback
     */
    private void readLocalRule(final DataEngine.Callback<DataEngine.Response> callback) {
        // Parsing happens inside the try, so a missing or unreadable local rule, which gives a
        // null string, ends up as a failure response with `GET_META_DATA_FAILED`.
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                DataEngine.Response response = null;
                try {
                    String retrieve = readLocalJson("meta" + File.separator + "rule.json");
                    // Sets `dataRule` only. `prefix` stays unset offline, which is fine because
                    // local reads never build URLs.
                    dataRule = new CCRePlayMetaDataRule(retrieve);
                    response = new DataEngine.Response(5, true);
                } catch (Exception e) {
                    ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * 从本地meta文件夹拿到文档页信息存放到内存
     *
     * @param callback
     * @param pages
     */
    private void readLocalPages(final DataEngine.Callback<DataEngine.Response> callback, final List<CCRePlayMetaDataRule.MetaData> pages) {
        // Offline page load. It sorts and responds the same way as `requestPages`, without failure
        // items or a report.
        pagesList = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < pages.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = pages.get(i).filename;
                    String retrieve = readLocalJson("meta" + File.separator + filename);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        result = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageInfo> list = ReplayStaticPageInfo.toList(retrieve);
                        pagesList.addAll(list);
                    } catch (JSONException e) {
                        result = false;
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                    }
                }
                //排序
                Collections.sort(pagesList, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
                        if ((lhs.getTime() - rhs.getTime() == 0)) {
                            return (int) (lhs.getServerTime() - rhs.getServerTime());
                        }
                        return (lhs.getTime() - rhs.getTime());
                    }
                });

                if (callback != null) {
                    DataEngine.Response response = new DataEngine.Response(65, pagesList.size() > 0 ? true : false);
                    callback.onResult(response);
                }
                if (callBack != null) {
                    callBack.onResult(65, result);
                }
                onTaskFinished("acquireReplayPages");
            }
        });
    }

    /**
     * 从网络获取问答信息存放到内存
     *
     * @param metaList
     */
    private void saveQaToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Parses Q&A files from the network into `qaMsgs` with load code 63. This loop has no
        // cancel check of its own.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                qaMsgs = new ArrayList<>();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String retrieve = fetchResource(filename);
                    if (retrieve == null) {
                        ELog.e(TAG, "requestQa retrieve is null");
                        result = false;
                        break;
                    }
                    try {
                        List<ReplayStaticQAMsg> list = ReplayStaticQAMsg.toReplayQAMsg(retrieve);
                        qaMsgs.addAll(list);
                    } catch (JSONException e) {
                        result = false;
                        ELog.e(TAG, "requestQa error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(63, result);
                }
                // The string passed only labels the call; every `onTaskFinished` call lowers the
                // same shared counter.
                onTaskFinished("acquireReplayPractices");
            }
        });
    }

    /**
     * 下载练习文件到本地
     *
     * @param metaList
     */
    private void savePracticeToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Downloads practice files and records their paths. With no cancel check, a cancel makes
        // each remaining `downloadResource` return false, so the task still reports and lowers the
        // count.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (!downloadResource(filename, newFilePath)) {
                        ELog.e(TAG, "saveQAToStorage error:" + filename);
                        result = false;
                    } else {
                        dataRule.getPractices().get(i).filePath = newFilePath;
                    }
                }
                if (callBack != null) {
                    callBack.onResult(64, result);
                }
                ReportUtils.reportDocDataSavePractice(result ? 200 : 402, result ? "success " : "failed ", System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayPractices");
            }
        });
    }

    /**
     * 将本地meta中的问答文件拷贝到metacache
     */
    private void copyQaToCache(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Offline Q&A copy into `metacache`, recording the copies in `dataRule.getQuestions()`.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    File saveFile = new File(metaDirectory + File.separator + "metacache", newFileName);
                    File sourceFile = new File(metaDirectory + File.separator + "meta", filename);
                    boolean inDirectory = isInMetaDirectory(saveFile) && isInMetaDirectory(sourceFile);
                    if (inDirectory && saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    if (inDirectory) {
                        FileUtil.copyFile(sourceFile, saveFile);
                    }
                    if (!inDirectory || !saveFile.exists()) {
                        result = false;
                        ELog.e(TAG, "saveQAToStorage error:" + filename);
                    } else {
                        dataRule.getQuestions().get(i).filePath = saveFile.getAbsolutePath();
                    }
                }
                if (callBack != null) {
                    callBack.onResult(63, result);
                }
                onTaskFinished("acquireReplayQAs");
            }
        });
    }

    /**
     * 将本地meta中的练习文件拷贝到metacache
     */
    private void copyPracticeToCache(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Offline practice copy into `metacache`, recording the copies in
        // `dataRule.getPractices()`.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    File saveFile = new File(metaDirectory + File.separator + "metacache", newFileName);
                    File sourceFile = new File(metaDirectory + File.separator + "meta", filename);
                    boolean inDirectory = isInMetaDirectory(saveFile) && isInMetaDirectory(sourceFile);
                    if (inDirectory && saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    if (inDirectory) {
                        FileUtil.copyFile(sourceFile, saveFile);
                    }
                    if (!inDirectory || !saveFile.exists()) {
                        result = false;
                        ELog.e(TAG, "saveQAToStorage error:" + filename);
                    } else {
                        dataRule.getPractices().get(i).filePath = saveFile.getAbsolutePath();
                    }
                }
                if (callBack != null) {
                    callBack.onResult(64, result);
                }
                onTaskFinished("acquireReplayPractices");
            }
        });
    }

    /**
     * 下载问答文件到本地
     *
     * @param metaList
     */
    private void saveQaToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Downloads Q&A files to `<name><index>` and reports status 200 or 402 with the file
        // count.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                String failedFileNames = "";
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (!downloadResource(filename, newFilePath)) {
                        ELog.e(TAG, "saveQAToStorage error:" + filename);
                        failedFileNames = "" + filename;
                        result = false;
                    } else {
                        dataRule.getQuestions().get(i).filePath = newFilePath;
                    }
                }
                if (callBack != null) {
                    callBack.onResult(63, result);
                }
                ReportUtils.reportDocDataSaveQa(result ? 200 : 402, result ? "success " : "failed " + failedFileNames, System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayQAs");
            }
        });
    }

    /**
     * 从网络获取练习信息存放到内存
     *
     * @param metaList
     */
    private void savePracticeToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Network parse of practice files into `practiceMsgs`. A missing file stops the loop.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                practiceMsgs = new ArrayList<>();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    String filename = metaList.get(i).filename;
                    String retrieve = fetchResource(filename);
                    if (retrieve == null) {
                        result = false;
                        ELog.e(TAG, "acquireReplayPractices retrieve is null");
                        break;
                    }
                    try {
                        ArrayList<ReplayStaticPracticeMsg> list = ReplayStaticPracticeMsg.toReplayPracticeList(retrieve);
                        practiceMsgs.addAll(list);
                    } catch (JSONException e) {
                        result = false;
                        ELog.e(TAG, "requestQa error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(64, result);
                }
                onTaskFinished("acquireReplayPractices");
            }
        });
    }

    /**
     * 下载练习文件到本地，不回调结果
     *
     * @param metaList
     */
    private void downloadPracticeFiles(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Records paths like `savePracticeToStorage` but sends neither a result nor a task count,
        // so it must be started without raising `pendingTaskCount`.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < metaList.size() && !cancelled.get(); i++) {
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (downloadResource(filename, newFilePath)) {
                        dataRule.getPractices().get(i).filePath = newFilePath;
                        ELog.d(TAG, "savePagesToStorage success");
                    }
                }
            }
        });
    }

    /**
     * 从网络获取动画数据存放到内存
     */
    private void saveAnimationToMemory(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Network counterpart of `saveLocalAnimationToMemory`, with an animation report added at
        // the end.
        animationList = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String retrieve = fetchResource(filename);
                    if (retrieve == null) {
                        result = false;
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> list = ReplayStaticPageAnimation.toList(retrieve);
                        animationList.addAll(list);
                    } catch (Exception e) {
                        result = false;
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                    }
                }
                if (callBack != null) {
                    callBack.onResult(66, result);
                }
                //上报加载反序列化Animation数据
                ReportUtils.reportDocDataSaveAnim(result ? 200 : 402, result ? "success " : "failed ", System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayAnimation");
            }
        });
    }

    /**
     * 依次尝试索引地址下载rule.json1文件
     */
    private void downloadRuleFile() {
        // Tries each index URL until one download succeeds, saving to
        // `<metaDirectory>/rule.json1`. The outcome is neither parsed nor reported.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String filename = "rule.json1";
                String filePath = new File(metaDirectory, filename).getAbsolutePath();
                boolean retrieve = false;
                for (int i = 0; i < indexUrls.size() && !retrieve && !cancelled.get(); i++) {
                    retrieve = HttpRequester.downloadFile(indexUrls.get(i), filePath, null);
                }
            }
        });
    }

    /**
     * 下载广播文件到本地
     */
    private void saveBroadCastToStorage(final List<CCRePlayMetaDataRule.MetaData> metaList) {
        // Downloads broadcast files to `<name><index>` and records each path in
        // `dataRule.getBroadcasts()`.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean result = true;
                String failedFileNames = "";
                for (int i = 0; i < metaList.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    String filename = metaList.get(i).filename;
                    String newFileName = filename + i;
                    String newFilePath = new File(metaDirectory, newFileName).getAbsolutePath();
                    if (!downloadResource(filename, newFilePath)) {
                        ELog.e(TAG, "saveBroadCastToStorage error:" + filename);
                        // The failure text keeps the name of the file that failed; the report uses
                        // it only when the result is false.
                        failedFileNames = "" + filename;
                        result = false;
                    } else {
                        dataRule.getBroadcasts().get(i).filePath = newFilePath;
                    }
                }
                if (callBack != null) {
                    callBack.onResult(61, result);
                }
                // 上报加载BroadCast数据
                ReportUtils.reportDocDataSaveBroadcast(result ? 200 : 402, result ? "success " : "failed " + failedFileNames, System.currentTimeMillis() - startTime, metaList.size());
                onTaskFinished("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * 从网络获取规则数据，并清空缓存目录
     */
    private void requestRule(final DataEngine.Callback<DataEngine.Response> callback) {
        // Runs on a pool thread and answers only through `callback`, with load code 5.
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                String retrieve = fetchRuleContent();
                // The cache folder is deleted after the fetch and before the parse, so old files
                // are removed even when the fetch or parse then fails.
                FileUtil.deleteFile(metaDirectory);
                DataEngine.Response response;
                if (retrieve != null) {
                    try {
                        dataRule = new CCRePlayMetaDataRule(retrieve);
                        // `prefix` and `uniqueId` are set only when parsing succeeds; on failure
                        // they keep their earlier values.
                        prefix = dataRule.getPrefix();
                        uniqueId = getUniqueIdFromPrefix(prefix);
                        ELog.i(TAG, "saveRuleToMemory/run?uniqueId=" + uniqueId);
                        response = new DataEngine.Response(5, true);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                        response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayMetaRule: retrieve == null");
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), "retrieve metadata rule failed");
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * 获取uniqueId，Draw文件唯一标识
     *
     * @param prefix
     * @return
     */
    private String getUniqueIdFromPrefix(String prefix) {
        // Examples: `x/y/z` gives `z`; `x/y/` gives `y`, because `split` drops trailing empty
        // strings; `/` splits to an empty array and gives an empty string.
        ELog.i(TAG, "getUniqueIdFromPrefix?prefix=" + prefix);
        if (TextUtils.isEmpty(prefix)) {
            return "";
        } else if (!prefix.contains("/")) {
            return "";
        } else {
            String[] prefixSplit = prefix.split("/");
            if (prefixSplit.length <= 0) {
                return "";
            }
            String id = prefixSplit[prefixSplit.length - 1];
            if (id != null) {
                return id;
            } else {
                return "";
            }
        }
    }

    /**
     * 从网络获取绘图文件碎片存放到内存
     *
     * @param docId
     * @param pageNum
     * @param fileName
     */
    private void saveDrawToMemory(final String docId, final int pageNum, final String fileName) {
        // Appends a shard's parsed records to `drawDataMap[docId][pageNum]`, creating the inner
        // map or list when missing.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String retrieve = fetchResource(fileName);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> drawList = ReplayDrawData.toDrawList(retrieve);
                        ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> docHashMap = drawDataMap.get(docId);
                        if (docHashMap == null) {
                            docHashMap = new ConcurrentHashMap<>();
                            tempDrawList = new ArrayList<>();
                        } else {
                            tempDrawList = docHashMap.get(pageNum);
                            if (tempDrawList == null) {
                                tempDrawList = new ArrayList<>();
                            }
                        }
                        tempDrawList.addAll(drawList);
                        // The list and the inner map are put back after appending, so a newly
                        // created entry becomes visible to `getDrawDatas`.
                        docHashMap.put(pageNum, tempDrawList);
                        drawDataMap.put(docId, docHashMap);
                        tempDrawList = null;
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw retrieve is null");
                }
                onTaskFinished("acquireReplyDrawReal");
            }
        });
    }

    /**
     * 下载绘图文件碎片到本地，并记录文件路径
     *
     * @param docId
     * @param pageNum
     * @param fileName
     * @param filePath
     */
    private void saveDrawToStorage(final String docId, final int pageNum, final String fileName, final String filePath) {
        // Downloads one shard. On success it adds the path to that page's entry in
        // `cacheDrawDataMap`, without adding the same path twice.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean saveResult = downloadResource(fileName, filePath);
                if (!saveResult) {
                    ELog.e(TAG, "saveDrawToStorage error:" + fileName);
                    //记录下失败的绘图文件名
                    try {
                        // Failure URLs are built from the last resource base, matching the format
                        // used by `requestPages`.
                        int last = resourceUrls.size() - 1;
                        String failedUrl = resourceUrls.get(last) + "/" + prefix + fileName;
                        failedDownloads.add(new ReportUtils.FailedItem(failedUrl, "down failed", 402));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadedFilePaths.add(filePath);
                    ConcurrentHashMap<Integer, ReplayCacheDrawData> docDataMap = cacheDrawDataMap.get(docId);
                    ReplayCacheDrawData cacheDrawData;
                    if (docDataMap == null) {
                        docDataMap = new ConcurrentHashMap<>();
                        cacheDrawData = null;
                    } else {
                        cacheDrawData = docDataMap.get(pageNum);
                    }
                    if (cacheDrawData == null) {
                        cacheDrawData = new ReplayCacheDrawData();
                        cacheDrawData.filePaths.add(filePath);
                    } else if (!cacheDrawData.filePaths.contains(filePath)) {
                        cacheDrawData.filePaths.add(filePath);
                    }
                    cacheDrawData.docId = docId;
                    cacheDrawData.pageNum = pageNum;
                    docDataMap.put(pageNum, cacheDrawData);
                    cacheDrawDataMap.put(docId, docDataMap);
                    cachedDrawCount.incrementAndGet();
                }

                try {
                    // The shard that takes `pendingDrawCount` to zero sends the one draw report,
                    // always with status 200. That report carries the total, the number cached and
                    // the failure list, and is followed by a reset of all three.
                    if (pendingDrawCount.decrementAndGet() <= 0) {
                        //所有绘图文件都已经下载，有可能下载失败
                        ReportUtils.reportDocDataSaveDraw(200, "success", System.currentTimeMillis() - drawStartTime, totalDrawShards, cachedDrawCount.get(), failedDownloads);
                        totalDrawShards = 0;
                        failedDownloads.clear();
                        cachedDrawCount.set(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the report in both success and failure cases, so each scheduled shard
                // lowers `pendingTaskCount` exactly once.
                onTaskFinished("acquireReplyDrawReal");
            }
        });
    }

    /**
     * 将本地meta中的绘图文件碎片拷贝到metacache，并记录文件路径
     *
     * @param docId
     * @param pageNum
     * @param fileName
     * @param defaultPath
     * @param filePath
     */
    private void copyDrawToCache(final String docId, final int pageNum, final String fileName, final String defaultPath, final String filePath) {
        // Offline shard copy. It skips the copy when the source is missing or either path escapes
        // `metaDirectory`, but still lowers the task count.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File defaultFile = new File(defaultPath);
                if (!defaultFile.exists() || !isInMetaDirectory(defaultFile) || !isInMetaDirectory(new File(filePath))) {
                    ELog.e(TAG, "saveDrawToStorage error:" + fileName);
                } else {
                    File saveFile = new File(filePath);
                    if (saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(defaultFile, saveFile);
                    // Recorded right after the copy call, without checking that the target now
                    // exists.
                    downloadedFilePaths.add(filePath);
                    ConcurrentHashMap<Integer, ReplayCacheDrawData> docDataMap = cacheDrawDataMap.get(docId);
                    ReplayCacheDrawData cacheDrawData;
                    if (docDataMap == null) {
                        docDataMap = new ConcurrentHashMap<>();
                        cacheDrawData = null;
                    } else {
                        cacheDrawData = docDataMap.get(pageNum);
                    }
                    if (cacheDrawData == null) {
                        cacheDrawData = new ReplayCacheDrawData();
                        cacheDrawData.filePaths.add(filePath);
                    } else if (!cacheDrawData.filePaths.contains(filePath)) {
                        cacheDrawData.filePaths.add(filePath);
                    }
                    cacheDrawData.docId = docId;
                    cacheDrawData.pageNum = pageNum;
                    docDataMap.put(pageNum, cacheDrawData);
                    cacheDrawDataMap.put(docId, docDataMap);
                }
                onTaskFinished("acquireReplyDrawReal");
            }
        });
    }

    /**
     * 依次尝试资源地址下载文件到指定路径
     */
    private boolean downloadResource(String filename, String filePath) {
        // Refuses any target outside `metaDirectory` before any network attempt. It then tries
        // each resource base in turn and returns true as soon as one download succeeds.
        boolean retrieve = false;
        if (!isInMetaDirectory(new File(filePath))) {
            return false;
        }
        for (int i = 0; i < resourceUrls.size() && !retrieve && !cancelled.get(); i++) {
            retrieve = HttpRequester.downloadFile(resourceUrls.get(i) + "" + prefix + filename, filePath, emptyBytes);
        }
        return retrieve;
    }

    /**
     * Compares canonical paths, so `..` and links are resolved first. An `IOException` counts as
     * outside.
     */
    private boolean isInMetaDirectory(File file) {
        try {
            String base = new File(metaDirectory).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so that siblings sharing a prefix are rejected: with base
            // `/a/meta`, the path `/a/metadata/x` fails the `/a/meta/` test.
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String buildDrawFileName(ReplayStaticPageInfo pageInfo, String template, int index) {
        // Fills the three placeholders in the rule's draw template. For example, template
        // `p${pageNum}-${index}` with page 3 and index 1 gives `p3-1`.
        return template.replace("${docId}", pageInfo.getDocId()).replace("${pageNum}", Integer.toString(pageInfo.getPageNum())).replace("${index}", Integer.toString(index));
    }

    /**
     * Counts the caller as one more pending task until {@link #releaseTasks()}, so tasks that finish while
     * the others are still being started do not end the load early.
     */
    public void holdTasks() {
        pendingTaskCount.incrementAndGet();
    }

    public void releaseTasks() {
        // Must be paired with one earlier `holdTasks`. An extra call lowers the counter early and
        // can fire `onMetaLoadSuccess` before real tasks end.
        onTaskFinished("releaseTasks");
    }

    /**
     * 任务完成，所有任务结束时回调onMetaLoadSuccess
     */
    private void onTaskFinished(final String msg) {
        // Fires whenever the counter is at or below zero, not only when it first reaches zero. Any
        // extra decrement after the load completes fires `onMetaLoadSuccess` again. For example,
        // with two tasks pending the counter goes 2, 1, 0, and the listener fires on the second.
        if (pendingTaskCount.decrementAndGet() <= 0 && callBack != null) {
            callBack.onMetaLoadSuccess();
        }
    }

    public File getDownloadDirectory(Context context) {
        // Uses the app's private internal storage, so the metadata folder needs no
        // external-storage permission.
        return context.getFilesDir(); // 返回内部私有的存储空间路径
    }
}
