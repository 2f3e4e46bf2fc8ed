/*
 * Turns the points array of a JSON object into ReplayDot entries, each holding a time and a
 * description, and serves them through getList.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCReplayDotListData {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ReplayDot> list;

    /**
     * A null object leaves list null. A non-null object must have a points array whose elements
     * each carry an int time and a string desc, or JSONException leaves the constructor. For
     * example, {"points":[{"time":30,"desc":"intro"}]} gives one dot at time 30.
     */
    public CCReplayDotListData(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.list = new ArrayList<>();
            JSONArray pointArray = jsonObject.getJSONArray("points");
            for (int i = 0; i < pointArray.length(); i++) {
                ReplayDot replayDot = new ReplayDot();
                JSONObject pointObject = pointArray.getJSONObject(i);
                int time = pointObject.getInt("time");
                String string = pointObject.getString("desc");
                replayDot.setTime(time);
                replayDot.setDesc(string);
                this.list.add(replayDot);
            }
        }
    }

    /**
     * When list is null, a fresh empty list is returned on each call and is not stored, so adding
     * to it has no effect on this object.
     */
    public List<ReplayDot> getList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 280, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ReplayDot> list = this.list;
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CCReplayDotListData{list=" + this.list + "}";
    }
}
