/*
 * Fetches one page of a replay's courseware records, with sendStatus fixed to "1", and delivers
 * the parsed CoursewareInfo to the caller's callback. The constructor builds the query and starts
 * the GET at once, with this object as the listener. The base class then calls onParserBody on the
 * body, followed by onRequestSuccess or onRequestFailed.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @hide
 */
public class CoursewarePageRequest extends BaseResultRequest<CoursewareInfo> implements RequestListener {
    public CoursewarePageRequest(String token, String userId, String roomId, String liveId, int pageNum, int pageSize, RequestCallback<CoursewareInfo> callback) {
        super(callback);
        // The token goes into a static field of BaseResultRequest, so every request built on that
        // base shares it and the value stored last is the one in effect.
        BaseResultRequest.token = token;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("replayId", liveId);
        // pageNum and pageSize are sent as given; no range is checked here.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("sendStatus", "1");
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        onGet("https://api.livesdk.example/replay/doc/send-status/page", params, this);
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        return new CoursewareInfo(dataJson);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The cast holds because onParserBody always builds a CoursewareInfo.
        callback.onSuccess((CoursewareInfo) result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
