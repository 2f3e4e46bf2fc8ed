/*
 * Picks a play address for live or replay from a small fixed host list, wrapping a caller's
 * counter onto that list so repeated calls can cycle through the hosts. Each list getter clears
 * and refills its instance list with the same two entries and logs the size. Each address getter
 * reads its list through that getter, so the stored lists are rebuilt on every use.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;

import java.util.ArrayList;

public class CCUrlConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CCUrlConstants";

    /**
     * The same instance is handed to callers, so any edits they make last only until the next
     * refill.
     */
    private ArrayList<String> livePlayUrlHostList = new ArrayList<String>();
    private ArrayList<String> replayPlayUrlHostList = new ArrayList<String>();

    public String getLivePlayUrl(int start) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{start}, this, changeQuickRedirect, false, 1334, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Default kept when the list is empty or the computed index is out of range.
        String url = "https://view.livecloud.example" + ApiPaths.LIVE_PLAY_PATH;

        ArrayList<String> list = getLivePlayUrlHostList();
        if (list != null && list.size() > 0) {
            // Java's remainder keeps the sign of start: with two hosts, start 3 gives index 1 and
            // the second host, while start -1 gives -1, which fails the check below and leaves the
            // default.
            int index = start % list.size();
            if (index >= 0 && list.size() > index)
                url = list.get(index);
        }

        return url;
    }

    public ArrayList<String> getLivePlayUrlHostList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1332, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        livePlayUrlHostList.clear();
        livePlayUrlHostList.add("https://view.livecloud.example" + ApiPaths.LIVE_PLAY_PATH);
        livePlayUrlHostList.add("https://view-b.livecloud.example" + ApiPaths.LIVE_PLAY_PATH);

        ELog.i(TAG, "getLivePlayUrlHostList?livePlayUrlHostList=" + livePlayUrlHostList.size());

        return livePlayUrlHostList;
    }

    public String getReplayPlayUrl(int start) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{start}, this, changeQuickRedirect, false, 1335, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String url = "https://view.livecloud.example/api/record/vod";

        ArrayList<String> list = getReplayPlayUrlHostList();
        if (list != null && list.size() > 0) {
            // Same wrapping as for live play: start 4 with two hosts gives index 0, the first
            // replay host.
            int index = start % list.size();
            if (index >= 0 && list.size() > index)
                url = list.get(index);
        }

        return url;
    }

    public ArrayList<String> getReplayPlayUrlHostList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        replayPlayUrlHostList.clear();
        replayPlayUrlHostList.add("https://view.livecloud.example/api/record/vod");
        replayPlayUrlHostList.add("https://view-b.livecloud.example/api/record/vod");

        ELog.i(TAG, "getReplayPlayUrlHostList?replayPlayUrlHostList=" + replayPlayUrlHostList.size());

        return replayPlayUrlHostList;
    }

}
