/*
 * Logs a viewer into a replay with a GET whose parameters come from ReplayLoginInfo plus fixed
 * service, client and version values, and passes the parsed CCReplayLoginInfo to the callback. It
 * is marked deprecated; ReplayLoginV2Request builds a login from the same ReplayLoginInfo with a
 * POST.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回放登陆
 */
@Deprecated
public class ReplayLoginRequest extends BaseResultRequest<CCReplayLoginInfo> implements RequestListener {

    private final String tag = "h";

    public ReplayLoginRequest(ReplayLoginInfo loginInfo, RequestCallback<CCReplayLoginInfo> callback) {
        super(callback);

        // Viewer fields are put as they are, so a null getter result becomes a null value in the
        // map; only groupid is guarded.
        HashMap<String, String> loginABCAccount = new HashMap<String, String>();
        loginABCAccount.put("userid", loginInfo.getUserId());
        loginABCAccount.put("roomid", loginInfo.getRoomId());
        loginABCAccount.put("liveid", loginInfo.getLiveId());
        loginABCAccount.put("recordid", loginInfo.getRecordId());
        loginABCAccount.put("viewername", loginInfo.getViewerName());
        loginABCAccount.put("viewertoken", loginInfo.getViewerToken());
        loginABCAccount.put("viewercustomua", loginInfo.getViewerCustomUa());
        loginABCAccount.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        // service, client and version are the same fixed values for every login from this class.
        loginABCAccount.put("service", "3");
        loginABCAccount.put("client", "2");
        loginABCAccount.put("version", "4.22.0");

        // Example: a null or empty group id leaves the groupid key out, while "g1" adds
        // groupid=g1.
        if (!TextUtils.isEmpty(loginInfo.getGroupId())) {
            loginABCAccount.put("groupid", loginInfo.getGroupId());
        }

        onGet("https://view.streaming.example/api/callback/login",
                loginABCAccount, this);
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
        // Parsing is left to the CCReplayLoginInfo constructor, which receives the whole response
        // object.
        return new CCReplayLoginInfo(response);
    }
}
