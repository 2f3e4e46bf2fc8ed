/*
 * Loads a local replay through a LocalReplayTask and turns the task's bus events into LoadCallback
 * calls and time-based page and drawing delivery. load registers the object on CCEventBus and
 * starts a task. onTaskEvent runs on the main thread and accepts only events whose start time
 * matches the current task. It fills drawData, stores draws in DrawManager, and reports media,
 * chat, QA, broadcast and page list data. fetchAtTime consumes pendingDraws, a working copy of
 * drawData, up to the requested time, and rebuilds that copy after a backward seek. release
 * unregisters, cancels the task and clears the collected state.
 */
package com.bokecc.sdk.mobile.live.replay.load.strategy;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.draw.DrawManager;
import com.bokecc.sdk.mobile.live.replay.load.LoadCallback;
import com.bokecc.sdk.mobile.live.replay.load.LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.local.doc.ReplayDocumentInfo;
import com.bokecc.sdk.mobile.live.replay.local.LocalReplayTask;
import com.bokecc.sdk.mobile.live.replay.local.ReplayEvent;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * 回放加载策略实现
 */

public class CcrV1LoadStrategy implements LoadStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 回放任务是否准备完成
     */
    private boolean docPathReady = false;

    /**
     * 模版数据是否准备完成
     */
    private boolean templateReady = false;

    /**
     * 本次回放的docId
     */
    private String docId = "";

    /**
     * 上次分发内容时的回放时间点。
     *
     * <p>{@link #fetchAtTime(long, DataEngine.DataCallBack)} 若发现
     * {@code lastTime > time}（回退），即调用 {@link #resetPending()} 把 drawData
     * 重新拷贝到 pendingDraws。</p>
     */
    private long lastTime = 0l;
    /**
     * 尚未分发的回放数据
     */
    private ArrayList<ReplayDrawInterface> pendingDraws;
    /**
     * 回放图片路径前缀
     */
    private String imageBaseUrl = "";
    /**
     * 当前回放的文档信息
     */
    private ReplayDrawInterface currentPage = null;
    /**
     * 所有的数据集合
     */
    private ArrayList<ReplayDrawInterface> drawData = new ArrayList<>();
    /**
     * 加载回调
     */
    private LoadCallback callback;
    /**
     * 本地回放处理任务
     */
    private LocalReplayTask task;

    /**
     * 回放模版信息
     */
    private TemplateInfo templateInfo;

    /**
     * 回放房间信息
     */
    private RoomInfo roomInfo;

    /**
     * Tells the callback to clear shown documents, then rebuilds pendingDraws as a new list
     * holding every entry of drawData, so later removals from pendingDraws leave drawData intact.
     * Called when new draw data arrives and whenever playback moves backward.
     */
    private void resetPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onDocClear();
        }
        this.pendingDraws = new ArrayList(this.drawData);
    }

    @Override
    public void load(String loadPath, String docPath, String fileName, LoadCallback loadCallback) {
        if (PatchProxy.proxy(new Object[]{loadPath, docPath, fileName, loadCallback}, this, changeQuickRedirect, false, 1484, new Class[]{String.class, String.class, String.class, LoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = loadCallback;
        this.imageBaseUrl = loadPath;
        // The guard keeps repeated load calls from registering twice; onTaskEvent receives
        // ReplayEvent posts only while registered.
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }
        // The previous task is cancelled and replaced; events whose start time differs from the
        // new task's are dropped by the check in onTaskEvent.
        if (this.task != null) {
            ELog.i(TAG, "execute task cancel");
            this.task.cancel();
        }
        // Only loadPath reaches the task, and the same value is kept as imageBaseUrl for page
        // image paths.
        this.task = new LocalReplayTask(loadPath);
        this.task.start();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "ccr load v1 strategy release");
        if (CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().unregister(this);
        }
        if (this.task != null) {
            ELog.i(TAG, "execute task cancel");
            this.task.cancel();
        }
        // With both ready flags cleared, a later load needs both ready events again before
        // onMediaInfo fires.
        this.docPathReady = false;
        this.templateReady = false;
        if (this.pendingDraws != null) {
            this.pendingDraws.clear();
        }
        if (this.drawData != null) {
            this.drawData.clear();
        }
        // The callback branches in onTaskEvent check for null, so any later event reaches no
        // listener.
        this.callback = null;
    }

    @Override
    public void fetchAtTime(long time, DataEngine.DataCallBack dataCallBack) {
        if (PatchProxy.proxy(new Object[]{new Long(time), dataCallBack}, this, changeQuickRedirect, false, 1486, new Class[]{Long.TYPE, DataEngine.DataCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is delivered until a type 9 event has filled drawData.
        if (this.drawData == null || this.drawData.size() == 0) {
            return;
        }
        // A time earlier than the previous call means a backward seek: pending data is rebuilt
        // from the full set and replayed from the start. For example, after a fetch at 5000, a
        // call at 2000 restores every entry and delivers those up to 2000.
        if (this.lastTime > time) {
            resetPending();
        }
        if (this.pendingDraws != null) {
            Iterator<ReplayDrawInterface> iterator = this.pendingDraws.iterator();
            List<ReplayDrawInterface> drawInterface = new LinkedList<>();
            ReplayDrawInterface pageDraw = null;
            // The scan stops at the first entry later than time, so it expects ascending time
            // order. With entry times 100, 200 and 300 and time 250, the first two are taken.
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ReplayDrawInterface draw = iterator.next();
                if (draw.getTime() > time) {
                    break;
                }
                // When several page changes fall in the window the last one wins; the earlier ones
                // are consumed without being reported.
                if (draw instanceof ReplayPageChange) {
                    pageDraw = draw;
                }
                drawInterface.add(draw);
            }
            // Consumed entries are removed so the next forward call resumes after them.
            this.pendingDraws.removeAll(drawInterface);
            if (pageDraw != null) {
                ReplayPageChange pageChange = (ReplayPageChange) pageDraw;
                PageInfo pageInfo = new PageInfo();
                pageInfo.setPageIndex(pageChange.getPageNum());
                pageInfo.setPageUrl(HttpUtil.getUrl(pageChange.getUrl(), false));
                pageInfo.setDocId(pageChange.getEncryptDocId());
                // Local image path: imageBaseUrl "/r", doc id "d1" and page 3 give
                // "/r/image/d1/3.jpg".
                String pageUrl = this.imageBaseUrl + "/image/" + pageInfo.getDocId() + "/" + pageInfo.getPageIndex() + ".jpg";
                try {
                    // The page change is serialized to JSON and re-parsed. If that fails, the
                    // error is logged and the page callback is skipped, but currentPage is still
                    // updated below.
                    ReplayStaticPageInfo pageInfo2 = new ReplayStaticPageInfo(new JSONObject(pageChange.toString()));
                    // A "#" URL is passed on unchanged instead of being mapped to a local image.
                    if ("#".equals(pageInfo.getPageUrl())) {
                        pageInfo2.setUrl("#");
                    } else {
                        pageInfo2.setUrl(pageUrl);
                    }
                    dataCallBack.dataEngineDidFetchPageDataAtTime(time, pageInfo2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.currentPage = pageDraw;
            }
            // currentPage persists across calls, so drawings for the latest page are fetched even
            // when this window held no page change. Before the first page change nothing is drawn.
            ReplayPageChange pageChange2 = (ReplayPageChange) this.currentPage;
            if (pageChange2 != null) {
                List<ReplayDrawData> draws = DrawManager.getInstance().getDrawsAt(time, pageChange2.getPageNum(), true);
                if (draws != null && draws.size() > 0) {
                    dispatchDrawData(draws, time, dataCallBack);
                }
            }
            // Recorded only after a pass over pendingDraws; this is the value the backward-seek
            // check compares against.
            this.lastTime = time;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(ReplayEvent event) {
        // Events before the first load are ignored, and so are events whose start time does not
        // match the current task's.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1487, new Class[]{ReplayEvent.class}, Void.TYPE).isSupported || this.task == null || event == null || this.task.getStartTime() != event.getStartTime()) {
            return;
        }
        // The media path is ready (kept in docId). If the data is not a String, docId stays empty.
        if (event.getType() == 3) {
            this.docPathReady = true;
            this.docId = "";
            try {
                this.docId = (String) event.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyIfReady();
        } else if (event.getType() == 4) {
            this.templateReady = true;
            try {
                // If a cast fails, the field keeps its previous value, which is null on the first
                // load. The flag is already set, so notifyIfReady still proceeds.
                this.templateInfo = (TemplateInfo) event.getData();
                this.roomInfo = (RoomInfo) event.getExtra();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            notifyIfReady();
        } else if (event.getType() == 5) {
        } else {
            if (event.getType() == 6) {
                if (this.callback != null) {
                    try {
                        // Data of an unexpected type makes the cast fail; the error is logged and
                        // nothing is delivered. The chat and QA branches below behave the same
                        // way.
                        ArrayList broadcasts = (ArrayList) event.getData();
                        this.callback.onBroadCastData(broadcasts);
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                return;
            } else if (event.getType() == 7) {
                if (this.callback != null) {
                    try {
                        TreeSet chats = (TreeSet) event.getData();
                        this.callback.onChatData(chats);
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                }
                return;
            } else if (event.getType() == 8) {
                if (this.callback != null) {
                    try {
                        TreeSet qas = (TreeSet) event.getData();
                        this.callback.onQaData(qas);
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                }
                return;
            } else if (event.getType() == 9) {
                // Type 9 replaces the whole draw set rather than appending to it.
                this.drawData.clear();
                this.drawData.addAll((Collection) event.getData());
                if (this.callback != null) {
                    try {
                        ArrayList pageInfo = (ArrayList) event.getExtra();
                        this.callback.onPageListData(pageInfo);
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
                // Initial draws go to the shared DrawManager singleton, which fetchAtTime later
                // queries by page and time.
                List<ReplayDrawData> initInfo = event.getDrawData();
                if (initInfo.size() > 0) {
                    DrawManager.getInstance().storeDraws(initInfo);
                }
                ELog.d(TAG, "OnLocalTaskCallback resetDrawInfo");
                // Rebuilding pending data here also fires onDocClear, so the next fetch starts
                // from the beginning of the new set.
                resetPending();
            } else if (event.getType() == 10) {
                // Type 10 adds further draws to DrawManager without touching drawData or
                // pendingDraws.
                DrawManager.getInstance().storeDraws(event.getDrawData());
            } else if (event.getType() == 1) {
                if (this.callback != null) {
                    // Types 1 and 2 are both reported as PROCESS_FAIL, carrying the event's
                    // message.
                    this.callback.onLoadException(new DWLiveException(ErrorCode.PROCESS_FAIL, event.getMessage()));
                }
            } else if (event.getType() == 2) {
                if (this.callback != null) {
                    this.callback.onLoadException(new DWLiveException(ErrorCode.PROCESS_FAIL, event.getMessage()));
                }
            }
        }
    }

    /**
     * 判断并通知页面信息是否准备完成
     */
    private void notifyIfReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onMediaInfo needs both ready events in either order. Clearing the flags makes it fire once
        // per pair.
        if (this.callback != null && this.docPathReady && this.templateReady) {
            ReplayDocumentInfo info = new ReplayDocumentInfo(this.templateInfo, this.roomInfo);
            this.callback.onMediaInfo(this.docId, info);
            this.docPathReady = false;
            this.templateReady = false;
            // onNeedLoadDp is called only after onMediaInfo, and only when the template says there
            // is a document.
            if (this.templateInfo != null && this.templateInfo.hasDoc()) {
                this.callback.onNeedLoadDp(info);
            }
        }
    }

    private static final String TAG = "CcrV1LoadStrategy";

    /**
     * Sends the leading entries of dataList whose time is at or before time, removing each sent
     * entry from dataList itself through the iterator. The walk stops at a null entry or a later
     * one. The callback is invoked even when nothing qualified, in which case it gets an empty
     * list.
     */
    private void dispatchDrawData(List<ReplayDrawData> dataList, long time, DataEngine.DataCallBack dataCallBack) {
        if (PatchProxy.proxy(new Object[]{dataList, new Long(time), dataCallBack}, this, changeQuickRedirect, false, 1490, new Class[]{List.class, Long.TYPE, DataEngine.DataCallBack.class}, Void.TYPE).isSupported || dataList == null) {
            return;
        }
        List<ReplayDrawData> sendData = new ArrayList<>();
        Iterator<ReplayDrawData> iterator = dataList.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ReplayDrawData data = iterator.next();
                if (data == null) {
                    break;
                } else if (data.getTime() > time) {
                    break;
                } else {
                    sendData.add(data);
                    iterator.remove();
                }
            } else {
                break;
            }
        }
        dataCallBack.dataEngineDidFetchDrawDataAtTime(time, sendData);
    }
}
