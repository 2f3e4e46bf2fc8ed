/*
 * Reports a live login event as a GET request carrying only the non-empty identifiers and terminal
 * details. Its structure matches the heartbeat report without the playback statistics. The
 * constructor builds the query and starts the request with this object as listener. No body is
 * parsed; success reaches the callback as null, and failure reaches it as the code and message.
 * Every guarded method, including finishTask, defers to a PatchProxy replacement when one is
 * registered.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginReportRequest extends BaseResultRequest<Object> implements RequestListener {

    /**
     * 直播登录上报，空参数不上报
     * @param userId userid 用户ID
     * @param roomId roomid 直播房间ID
     * @param liveId liveid 直播ID
     * @param viewerId viewerid 观看者ID
     * @param upId upid
     * @param terminal terminal 观看直播的终端
     * @param ua ua
     * @param callback 回调
     */
    public LoginReportRequest(String userId, String roomId, String liveId,
                              String viewerId, String upId, String terminal,
                              String ua, RequestCallback<Object> callback) {
        super(callback);
        // Only keys whose values pass the emptiness checks below are sent, so a report with every
        // argument null goes out with an empty query.
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike; e.g. a null roomId simply leaves roomid out.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        if (!TextUtils.isEmpty(liveId)) {
            params.put("liveid", liveId);
        }
        if (!TextUtils.isEmpty(viewerId)) {
            params.put("viewerid", viewerId);
        }
        if (!TextUtils.isEmpty(upId)) {
            params.put("upid", upId);
        }
        if (!TextUtils.isEmpty(terminal)) {
            params.put("terminal", terminal);
        }
        if (!TextUtils.isEmpty(ua)) {
            params.put("ua", ua);
        }
        // Sent from the constructor; building the object is what triggers the report.
        onGet("https://report.live.example/report/live/login", params, this);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Nothing is read from the response, so onRequestSuccess receives null.
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void finishTask(Object tag) {
        // finishTask is overridden only to route it through PatchProxy; with no replacement
        // registered, it defers to the base implementation with the same tag.
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 444, new Class[]{Object.class}, void.class).isSupported) {
            super.finishTask(tag);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 442, new Class[]{Object.class}, void.class).isSupported) {
            // Success is signalled with null regardless of the response content.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 443, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are forwarded unchanged.
            callback.onFailure(code, message);
        }
    }
}
