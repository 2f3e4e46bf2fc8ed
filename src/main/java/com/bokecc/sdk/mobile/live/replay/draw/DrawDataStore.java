/*
 * Keeps replay draw records for lookup by page. Page-tagged draws go into a list per page number,
 * while global draws go into one shared list. A page query merges that page's draws with every
 * global draw, sorts them by time and returns a new list on each call. clear empties both groups
 * so a new set can be loaded.
 */
package com.bokecc.sdk.mobile.live.replay.draw;

import android.util.SparseArray;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class DrawDataStore {

    private final static String TAG = "DrawDataStore";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are page numbers taken from getPageNum; each value is a LinkedList kept in insertion
     * order.
     */
    private SparseArray<List<ReplayDrawData>> drawsByPage = new SparseArray<List<ReplayDrawData>>();
    /**
     * Created on the first addGlobalDraw and set back to null by clear; these draws are added to
     * the result for every page.
     */
    private List<ReplayDrawData> untaggedDraws;

    public void addGlobalDraw(ReplayDrawData draw) {
        if (PatchProxy.proxy(new Object[]{draw}, this, changeQuickRedirect, false, 1432,
                new Class[]{ReplayDrawData.class}, void.class).isSupported) {
            return;
        }
        if(untaggedDraws == null)
            untaggedDraws = new ArrayList<ReplayDrawData>();

        untaggedDraws.add(draw);
    }

    public void addPageDraw(ReplayDrawData draw) {
        if (PatchProxy.proxy(new Object[]{draw}, this, changeQuickRedirect, false, 1433,
                new Class[]{ReplayDrawData.class}, void.class).isSupported) {
            return;
        }
       if (drawsByPage == null)
            drawsByPage = new SparseArray<List<ReplayDrawData>>();

        // A page seen for the first time gets its list created and registered before the draw is
        // appended.
        List<ReplayDrawData> pageDraws = drawsByPage.get(draw.getPageNum());
        if (pageDraws == null) {
            pageDraws = new LinkedList<ReplayDrawData>();
            drawsByPage.put(draw.getPageNum(), pageDraws);
        }

        pageDraws.add(draw);
    }

    /**
     * Files the draw under its page number in the same way as addPageDraw.
     */
    public void addPageDrawWithFlag(ReplayDrawData draw, boolean flag) {
        if (PatchProxy.proxy(new Object[]{draw, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1434, new Class[]{ReplayDrawData.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (drawsByPage == null)
            drawsByPage = new SparseArray<List<ReplayDrawData>>();

        List<ReplayDrawData> pageDraws = drawsByPage.get(draw.getPageNum());
        if (pageDraws == null) {
            pageDraws = new LinkedList<ReplayDrawData>();
            drawsByPage.put(draw.getPageNum(), pageDraws);
        }

        pageDraws.add(draw);
    }

    /**
     * Example: page 2 holding draws at times 30 and 10, plus a global draw at 20, yields 10, 20,
     * 30. The returned list is a new list, so callers such as DrawManager.showDocDraw can remove
     * items from it without touching the store, though the draw objects themselves are shared.
     */
    public List<ReplayDrawData> collectPageDraws(int page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false,
                1437, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        if (drawsByPage == null)
            return new LinkedList<ReplayDrawData>();

        List<ReplayDrawData> pageDraws = drawsByPage.get(page);
        // A page with no own draws still gets the global draws.
        if (pageDraws == null) pageDraws = new LinkedList<ReplayDrawData>();

        List<ReplayDrawData> collectedDraws = new LinkedList<ReplayDrawData>(pageDraws);
        if (untaggedDraws != null && untaggedDraws.size() > 0) {
            collectedDraws.addAll(untaggedDraws);
        }

        Collections.sort(collectedDraws, new Comparator<ReplayDrawData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                // Ascending by time; because Collections.sort is stable, at equal times page draws
                // stay ahead of global ones.
                return o1.getTime() - o2.getTime();
            }
        });


        return collectedDraws;
    }

    /**
     * The page map is emptied but kept, while the global list is dropped so that addGlobalDraw
     * rebuilds it.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1435, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (drawsByPage != null) {
            drawsByPage.clear();
        }

        if (untaggedDraws != null) {
            untaggedDraws.clear();
            untaggedDraws = null;
        }
    }

    /**
     * Gives the same result as collectPageDraws, but goes through its own patch check first.
     */
    public List<ReplayDrawData> getPageDraws(int page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false,
                1436, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List<ReplayDrawData>) result.result;
        }
        return collectPageDraws(page);
    }
}
