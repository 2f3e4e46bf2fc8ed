/*
 * Builds the replay login from ReplayLoginInfo as two maps, params and path, and sends them
 * together with postRequest; the parsed CCReplayLoginInfo goes to the callback. params holds the
 * ids and device fields. path holds the ids plus the room and any viewer details that are present.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回放登陆
 */
public class ReplayLoginV2Request extends BaseResultRequest<CCReplayLoginInfo> implements RequestListener {

    private final String tag = "i";

    public ReplayLoginV2Request(ReplayLoginInfo loginInfo, RequestCallback<CCReplayLoginInfo> callback) {
        super(callback);

        // accountId and replayId come from the user id and the record id, and they appear in both
        // maps.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", loginInfo.getUserId());
        params.put("replayId", loginInfo.getRecordId());
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");

        Map<String, Object> path = new HashMap<>();
        path.put("accountId", loginInfo.getUserId());
        path.put("replayId", loginInfo.getRecordId());
        path.put("roomId", loginInfo.getRoomId());

        // Each optional viewer field is added only when it is non-null and non-empty, so blank
        // values never reach the request.
        if (null != loginInfo.getViewerName() && !loginInfo.getViewerName().isEmpty()) {
            path.put("userName", loginInfo.getViewerName());
        }

        if (null != loginInfo.getViewerToken() && !loginInfo.getViewerToken().isEmpty()) {
            path.put("userToken", loginInfo.getViewerToken());
        }

        if (null != loginInfo.getViewerCustomUa() && !loginInfo.getViewerCustomUa().isEmpty()) {
            path.put("viewercustomua", loginInfo.getViewerCustomUa());
        }

        if (null != loginInfo.getViewerCustomInfo() && !loginInfo.getViewerCustomInfo().isEmpty()) {
            path.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        }

        if (null != loginInfo.getGroupId() && !loginInfo.getGroupId().isEmpty()) {
            path.put("groupId", loginInfo.getGroupId());
        }

        // Only a value of exactly 1 adds secondaryVerify, stored as an Integer; 0 or any other
        // value leaves the key out.
        if (loginInfo.getSecondaryVerify() == 1) {
            path.put("secondaryVerify", 1);
        }

        // The host string is joined with the ApiPaths constant to form the full address.
        postRequest("https://view.streaming.example" + ApiPaths.REPLAY_USER_LOGIN_PATH, params, path, this);
    }

    @Override
    public void onRequestSuccess(Object requestData) {
        callback.onSuccess((CCReplayLoginInfo) requestData);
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
    public Object onParserBody(JSONObject response) throws Exception {
        return new CCReplayLoginInfo(response);
    }
}
