/*
 * Builds an ordered list of practice messages from one JSON response, once, at construction.
 * getList returns that same list object, so callers share it and can change it.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放的练习列表（旧接口 /api/v1/practice/replay/info 的答复："practices" 数组）。
 */
public class CCReplayPracticeList {
    private final List<ReplayStaticPracticeMsg> list = new ArrayList<>();

    public CCReplayPracticeList(JSONObject response) {
        // A missing or non-array "practices" value gives null here and leaves the list empty.
        JSONArray practices = response.optJSONArray("practices");
        if (practices != null) {
            for (int i = 0; i < practices.length(); i++) {
                // A non-object element yields null, which is passed on to the
                // ReplayStaticPracticeMsg constructor as is.
                list.add(new ReplayStaticPracticeMsg(practices.optJSONObject(i)));
            }
        }
    }

    public List<ReplayStaticPracticeMsg> getList() {
        return list;
    }
}
