/*
 * Supplies document draw records for replay playback by page and time. It keeps a local store, a
 * per-page cache, and a cursor holding the last page and time. Draws enter the store through
 * storeDraws or loadDrawsFromJson, and each of these separates global draws from page draws. Until
 * markDrawRequestFinished is called, showDocDraw fetches a page's draws from a snapshot HTTP
 * endpoint, using the parameters passed to setRequestParams. Each call to getDrawsAt or
 * showDocDraw drops the cache on a page change or a backward time and reloads it; showDocDraw then
 * sends every draw due by that time to the listener as JSON and removes it from the cache.
 */
package com.bokecc.sdk.mobile.live.replay.draw;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.net.http.HttpRequester;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DrawManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "DrawManager";

    /**
     * Created once in the constructor; reset and storeDraws clear it but never replace it.
     */
    private DrawDataStore store;

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which happens on the first
     * getInstance call, and class initialisation runs only once.
     */
    private static class SingletonHolder {
        public static DrawManager INSTANCE = new DrawManager();
    }

    public static DrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String SNAPSHOT_URL = "https://view.replay.example/api/view/replay/v2/draw/snapshot";

    /**
     * Any draw whose data string contains this exact text is stored as a global draw by
     * storeDraws, so key order and spacing must match the data character for character.
     */
    private final String docDrawMarker = "{\"docid\":\"\",\"page\":0,\"type\":8}";

    /**
     * Chooses where loadDocDraws gets a page from: false means the snapshot request, true means
     * the local store.
     */
    private boolean drawRequestFinished = false;
    /**
     * Only its userid entry is read, by requestSnapshotDraws.
     */
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    private DrawManager() {
        // Starting at -1 makes the first lookup for any other page count as a page change.
        currentPage = -1;
        lastTime = 0;
        store = new DrawDataStore();
    }

    /**
     * Returns the manager to its initial state, except that lastTime is kept, so a following call
     * with an earlier time is still treated as a backward seek. The cache is cleared in place,
     * which also empties any list previously returned by getDrawsAt.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1438, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (store != null) {
            store.clear();
        }

        if (cachedDraws != null) {
            cachedDraws.clear();
        }

        if (requestParams != null) {
            requestParams.clear();
        }

        currentPage = -1;
        drawRequestFinished = false;
    }

    /**
     * Unlike reset, this only drops the reference: a list already handed out keeps its contents,
     * and the next lookup reloads the page.
     */
    public void clearCachedDraws() {
        cachedDraws = null;
    }

    private List<ReplayDrawData> fetchStoredDraws(int page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false,
                1445, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        return store.getPageDraws(page);
    }

    /**
     * 存储之前首先清空本地存储数据，便于历史数据进行覆盖。
     */
    public void storeDraws(List<ReplayDrawData> draws) {
        if (PatchProxy.proxy(new Object[]{draws}, this, changeQuickRedirect, false, 1439, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        store.clear();
        for (int i=0; i<draws.size(); i++) {
            ReplayDrawData draw = draws.get(i);
            // Global draws are found here by a text match against docDrawMarker, not by parsing; a
            // draw with null data goes to its page.
            if (draw.getData() != null && draw.getData().contains(docDrawMarker)) {
                store.addGlobalDraw(draw);
            } else {
                store.addPageDrawWithFlag(draw, true);
            }
        }
    }

    /**
     * Time of the previous lookup; a smaller time on the next call means playback moved backward.
     */
    private long lastTime = 0;
    private int currentPage = -1;

    /**
     * Draws of currentPage that have not yet been delivered; showDocDraw removes each draw as it
     * sends it.
     */
    private List<ReplayDrawData> cachedDraws = null;

    public List<ReplayDrawData> getDrawsAt(long time, int page, boolean resuming) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), new Integer(page),
                new Byte(resuming ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1440,
                new Class[]{long.class, int.class, boolean.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        // Example: after a call for page 3 at time 50, a call for page 3 at 40, or for page 4 at
        // any time, drops the cache, while page 3 at 60 keeps it.
        if (currentPage != page || time < lastTime) {
            // cut down the cache if we are in the previous page
            // or going to back draw in the current page
            cachedDraws = null;
        }

        lastTime = time;
        List<ReplayDrawData> draws = loadPageDraws(page);
        cachedDraws = draws;
        // The cached list itself is returned, so changes the caller makes to it show up in later
        // calls for the same page.
        return (cachedDraws == null) ? new ArrayList<ReplayDrawData>() : cachedDraws;
    }

    private List<ReplayDrawData> loadPageDraws(int page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false,
                1441, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        List<ReplayDrawData> draws;

            // When a new page has no draws, an empty list is returned before currentPage is
            // updated, so the cursor stays on the old page and the next call fetches again.
            if (page != currentPage) {
                draws = fetchPageDraws(page, true);
                if (draws.size() == 0) {
                    return new ArrayList<ReplayDrawData>();
                }
            } else {
                // On the same page the cache is reused if it is still present; otherwise it is
                // rebuilt from the store.
                draws = (cachedDraws == null) ? fetchPageDraws(page, true) : cachedDraws;
            }

        currentPage = page;
        return draws;
    }

    private List<ReplayDrawData> fetchPageDraws(int page, boolean sort) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page),
                new Byte(sort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1442,
                new Class[]{int.class, boolean.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        // The store merges the page's own draws with the global draws and returns them sorted by
        // time.
        return store.collectPageDraws(page);
    }

    /**
     * Adds to the store without clearing it first, unlike storeDraws. A JSONException from reading
     * an array element ends the loop early, and the draws read before it stay stored.
     */
    public void loadDrawsFromJson(JSONArray drawArray) throws JSONException {
        if (PatchProxy.proxy(new Object[]{drawArray}, this, changeQuickRedirect, false, 1443,
                new Class[]{JSONArray.class}, void.class).isSupported) {
            return;
        }
        JSONObject draw;
        ReplayDrawData drawData;
        for (int i=0; i<drawArray.length(); i++) {
            draw = drawArray.getJSONObject(i);
            drawData = new ReplayDrawData(draw);
            JSONObject dataObject = null;
            try {
                // A data string that fails to parse as JSON is logged, and the draw is then stored
                // under its page.
                dataObject = new JSONObject(drawData.getData());
                // Here global draws are found by parsing: a top-level type value of 8.
                if (dataObject.has("type") && dataObject.getInt("type") == 8) {
                    store.addGlobalDraw(drawData);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            store.addPageDraw(drawData);

        }
    }

    /**
     * Example: with cached times 10, 20 and 30 and a time of 25, draws 10 and 20 are sent and 30
     * stays cached. A later call for the same page at 35 sends only 30, while a call at 20 drops
     * the cache and sends that page's draws again from the start.
     */
    public void showDocDraw(DocInnerListener listener, String docId, String userId, long time, int page) {
        if (PatchProxy.proxy(new Object[]{listener, docId, userId, new Long(time), new Integer(page)}, this,
                changeQuickRedirect, false, 1444,
                new Class[]{DocInnerListener.class, String.class, String.class, long.class, int.class},
                void.class).isSupported) {
            return;
        }

        if (currentPage != page || time < lastTime) {
            if (time < lastTime) {
                ELog.d(TAG, "showDocDraw page back: current page:" + currentPage + " aim page:" + page);
            } else {
                ELog.d(TAG, "showDocDraw page forward：current page:" + currentPage + " aim page:" + page);
            }
            cachedDraws = null;
        }

        lastTime = time;
        cachedDraws = loadDocDraws(docId, userId, page);

        JSONArray finalDraws = new JSONArray();
        List<ReplayDrawData> used = new ArrayList<ReplayDrawData>();

        JSONObject draw;

        try {
            for (ReplayDrawData drawData : cachedDraws) {
                // The cache is sorted by time, so the first draw later than the given time ends
                // the scan.
                if (drawData.getTime() <= time) {
                    used.add(drawData);

                    draw = new JSONObject();
                    draw.put("id", drawData.getId());
                    draw.put("time", drawData.getTime());
                    draw.put("data", drawData.getData());
                    draw.put("pageNum", drawData.getPageNum());
                    draw.put("drawData", drawData.getDrawData());
                    finalDraws.put(draw);

                    // A batch is sent once it passes 3000 entries, so each intermediate call
                    // carries 3001 draws and the final call gets the rest.
                    if (finalDraws.length() > 3000) {
                        listener.onCacheAndDraw(DWPlayScene.REPLAY, finalDraws.toString());
                        finalDraws = new JSONArray();
                    }
                } else {
                    break;
                }
            }
        } catch (JSONException e) {
            ELog.e(TAG, String.format("showDocDraw:%s", e.toString()));
        }

        // Delivered draws leave the cache, so repeated calls at increasing times send each draw
        // only once.
        cachedDraws.removeAll(used);

        // The last batch is sent even when it is empty, as the text of an empty JSON array.
        if (listener != null) listener.onCacheAndDraw(DWPlayScene.REPLAY, finalDraws.toString());

    }

    private List<ReplayDrawData> loadDocDraws(String docId, String userId, int page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{docId, userId, new Integer(page)}, this,
                changeQuickRedirect, false, 1446, new Class[]{String.class, String.class, int.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        List<ReplayDrawData> draws;

        // Before markDrawRequestFinished the page comes from the server, and afterwards from the
        // local store; in both cases an existing cache for the same page is reused.
        if (!drawRequestFinished) {
            if (page != currentPage) {
                draws = requestSnapshotDraws(docId, page, userId);
            } else {
                draws = (cachedDraws == null) ? requestSnapshotDraws(docId, page, userId) : cachedDraws;
            }
        } else {
            if (page != currentPage) {
                draws = fetchStoredDraws(page);
            } else {
                draws = (cachedDraws == null) ? fetchStoredDraws(page) : cachedDraws;
            }
        }

        currentPage = page;
        return draws;
    }

    /**
     * The recordId argument carries the userId passed to showDocDraw. If the request or the
     * parsing fails, an empty list is returned and becomes the cache.
     */
    private List<ReplayDrawData> requestSnapshotDraws(String docId, int page, String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{docId, new Integer(page), recordId}, this,
                changeQuickRedirect, false, 1447, new Class[]{String.class, int.class, String.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        List<ReplayDrawData> snaps = new ArrayList<ReplayDrawData>();

        Map<String, String> params = new HashMap<String, String>();
        // requestParams maps to Object, so a missing userid becomes the text null through string
        // concatenation.
        params.put("userid", requestParams.get("userid") + "");
        params.put("docid", docId);
        params.put("currentpage", String.valueOf(page));
        params.put("recordid", recordId);

        String url = SNAPSHOT_URL + "?" + HttpUtil.createQueryString(params);

        ELog.i(TAG, "requestSnapShot [-->start<--] request data");
        String snapData = HttpRequester.fetchString(url, 10 * 1000);

        // A null response is treated as a failed request and is logged together with the full URL.
        if (snapData == null) {
            ELog.i(TAG, "[-->end<--] request snap draw data failed:" + url);
        } else {
            ELog.i(TAG, "[-->end<--] request snap draw finished");
            try {
                snaps = parseSnapshot(snapData);
            } catch (JSONException e) {
                ELog.e(TAG, "requestSnapShot:" + e.toString());
            }
        }

        return snaps;
    }

    /**
     * Expects an object with success true and a datas.meta.draw array. A missing success key, or
     * an array element that is not an object, throws JSONException back to requestSnapshotDraws,
     * which then keeps its empty list. A false success or a missing level returns an empty list.
     */
    private List<ReplayDrawData> parseSnapshot(String snapshotInfo) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{snapshotInfo}, this, changeQuickRedirect, false,
                1448, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        List<ReplayDrawData> draws = new ArrayList<ReplayDrawData>();

        ReplayDrawData drawData;
        JSONObject drawItem;

        JSONObject snapJson = new JSONObject(snapshotInfo);
        boolean success = snapJson.getBoolean("success");

        if (!success) {
            ELog.e(TAG, "parse replay snap data failed . success = false");
            return draws;
        }

        JSONObject datas = snapJson.has("datas") ? snapJson.getJSONObject("datas") : null;
        if (datas == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: datas == null? " + (datas == null));
            return draws;
        }

        JSONObject meta = datas.has("meta") ? datas.getJSONObject("meta") : null;
        if (meta == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: meta == null? " + (meta == null));
            return draws;
        }


        JSONArray drawArray = meta.has("draw") ? meta.getJSONArray("draw") : null;

        if (drawArray == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: draws == null? " + (drawArray == null));
            return draws;
        }

        for (int i=0; i<drawArray.length(); i++) {
            drawItem = drawArray.getJSONObject(i);
            drawData = new ReplayDrawData(drawItem);
            draws.add(drawData);
        }

        // Sorted ascending by time, which the early break in showDocDraw relies on.
        Collections.sort(draws, new Comparator<ReplayDrawData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                return o1.getTime() - o2.getTime();
            }
        });

        return draws;
    }

    /**
     * Entries are copied into the manager's own map, replacing any earlier ones, so later changes
     * to the caller's map are not seen.
     */
    public void setRequestParams(Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1449, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        requestParams.clear();
        requestParams.putAll(params);
    }

    /**
     * Switches loadDocDraws to the local store from the next call on; only reset switches it back.
     */
    public void markDrawRequestFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1450, new Class[0],
                void.class).isSupported) {
            return;
        }
        drawRequestFinished = true;
        ELog.i(TAG, "setDrawRequestFinish");
    }
}
