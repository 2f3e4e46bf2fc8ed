/*
 * Fetches a replay's page metadata and turns its meta object into a CCReplayPageInfo with three
 * time-ordered lists: broadcast messages, page changes, and one merged draw timeline of page
 * changes and animations. The constructor builds the GET parameters and starts the request.
 * onParserBody does all the shaping, and onRequestSuccess passes the result to the callback.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPageInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放页面信息
 */
public class ReplayPageInfoRequest extends BaseResultRequest<CCReplayPageInfo> implements RequestListener {

    public ReplayPageInfoRequest(String userId, String roomId, String liveId, String recordId, RequestCallback<CCReplayPageInfo> callback) {

        super(callback);

        HashMap<String, String> getReplayPageInfo = new HashMap<String, String>();
        getReplayPageInfo.put("userid", userId);
        getReplayPageInfo.put("roomid", roomId);
        getReplayPageInfo.put("liveid", liveId);
        // recordid is sent only when it is non-empty; the other three ids are put even when they
        // are null.
        if (!TextUtils.isEmpty(recordId))
        getReplayPageInfo.put("recordid", recordId);

        onGet("https://view.streaming.example/api/view/replay/v2/info",
                getReplayPageInfo, this);
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        callback.onSuccess((CCReplayPageInfo) requestData);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object requestData) {
        return false;
    }

    @Override
    public CCReplayPageInfo onParserBody(JSONObject response) throws Exception {
        // meta must exist; getJSONObject throws if it is absent, and the parse fails.
        JSONObject meta = response.getJSONObject("meta");

        CCReplayPageInfo replayPageInfo = new CCReplayPageInfo();

        // Without a broadcast key the broadcast list is never set on the result, so it keeps
        // whatever CCReplayPageInfo starts with.
        if (meta.has("broadcast")) {
            List<ReplayBroadCastMsg> broadCastMsgList = new ArrayList<ReplayBroadCastMsg>();
            JSONArray broadcast = meta.getJSONArray("broadcast");
            for (int i = 0; i < broadcast.length(); i++) {
                JSONObject broadCastMsg = broadcast.getJSONObject(i);
                broadCastMsgList.add(new ReplayBroadCastMsg(broadCastMsg));
            }
            // Sorts in ascending order by getTime, comparing the values as Integer.
            Collections.sort(broadCastMsgList, new Comparator<ReplayBroadCastMsg>() {
                @Override
                public int compare(final ReplayBroadCastMsg object1, final ReplayBroadCastMsg object2) {
                    return Integer.valueOf(object1.getTime()).compareTo(Integer.valueOf(object2.getTime()));
                }
            });
            replayPageInfo.setBroadcastMsgList(broadCastMsgList);
        }

        // Collects both page changes and animations so that they form one timeline. It is set on
        // the result even when it is empty.
        List<ReplayDrawInterface> replayMsgList = new ArrayList<ReplayDrawInterface>();

        List<ReplayPageInfo> pageInfoList;
        if (meta.has("pageChange")) {
            pageInfoList = new ArrayList<ReplayPageInfo>();
            JSONArray pageChangeArray = meta.getJSONArray("pageChange");
            for (int i = 0; i < pageChangeArray.length(); i++) {
                JSONObject pageChangeObject = pageChangeArray.getJSONObject(i);
                ReplayPageInfo replayPageInfo1 = new ReplayPageInfo(pageChangeObject);
                pageInfoList.add(replayPageInfo1);
                // Each pageChange object is read twice: once as a ReplayPageInfo for the page
                // list, and once as a ReplayPageChange, built with true as its second argument,
                // for the merged timeline.
                replayMsgList.add(new ReplayPageChange(pageChangeObject, true));
            }
            Collections.sort(pageInfoList, new Comparator<ReplayPageInfo>() {
                @Override
                public int compare(final ReplayPageInfo object1, final ReplayPageInfo object2) {
                    return Integer.valueOf(object1.getTime()).compareTo(Integer.valueOf(object2.getTime()));
                }
            });
            replayPageInfo.setPageInfoList(pageInfoList);
        }

        // Animations go only into the merged timeline, not into the page list.
        if (meta.has("animation")) {
            JSONArray animation = meta.getJSONArray("animation");
            for (int j = 0; j < animation.length(); j++) {
                JSONObject animationObject = animation.getJSONObject(j);
                ReplayPageAnimation replayAnimation = new ReplayPageAnimation(animationObject);
                replayMsgList.add(replayAnimation);
            }
        }

        // Collections.sort is stable, so entries with equal times keep their insertion order, and
        // page changes stay ahead of animations at the same time. Example: page changes at 0 and
        // 30 and an animation at 10 end up ordered 0, 10, 30.
        Collections.sort(replayMsgList, new Comparator<ReplayDrawInterface>() {
            @Override
            public int compare(final ReplayDrawInterface object1, final ReplayDrawInterface object2) {
                return Integer.valueOf(object1.getTime()).compareTo(Integer.valueOf(object2.getTime()));
            }
        });

        replayPageInfo.setReplayMsgList(replayMsgList);

        return replayPageInfo;
    }
}
