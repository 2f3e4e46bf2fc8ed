/*
 * Sends a live-playback heartbeat report as a GET request whose query holds only the arguments
 * that are non-empty. All values are strings and go through unchanged under lowercase keys; an
 * argument that is null or empty is left out of the map rather than sent blank. The constructor
 * starts the request itself with this object as listener. The response body is never parsed, and
 * success and failure are forwarded to the callback, each behind a PatchProxy check that can
 * replace the method.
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

public class HeartbeatReportRequest extends BaseResultRequest<Object> implements RequestListener {

    /**
     * 直播心跳上报，空参数不上报
     * @param userId userid 用户ID
     * @param roomId roomid 直播房间ID
     * @param liveId liveid 直播ID
     * @param viewerId viewerid 观看者ID
     * @param upId upid
     * @param terminal terminal 观看直播的终端
     * @param ua ua
     * @param vDrop vdrop
     * @param avgBytes avgbytes
     * @param block block
     * @param callback 回调
     */
    public HeartbeatReportRequest(String userId, String roomId, String liveId,
                                  String viewerId, String upId,
                                  String terminal, String ua, String vDrop,
                                  String avgBytes, String block, RequestCallback<Object> callback) {
        super(callback);
        // Keys are the lowercase names the report endpoint receives, e.g. viewerId becomes
        // viewerid; a HashMap keeps no insertion order, so the order of the checks below does not
        // matter.
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either case drops the key; e.g.
        // passing upId as "" sends no upid parameter at all.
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
        if (!TextUtils.isEmpty(vDrop)) {
            params.put("vdrop", vDrop);
        }
        if (!TextUtils.isEmpty(avgBytes)) {
            params.put("avgbytes", avgBytes);
        }
        if (!TextUtils.isEmpty(block)) {
            params.put("block", block);
        }
        // Issued from the constructor, so each new instance sends exactly one heartbeat.
        onGet("https://report.live.example/report/live/heartbeat", params, this);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The body carries nothing the caller needs, so the parsed result is always null.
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
    public void onRequestSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 440, new Class[]{Object.class}, void.class).isSupported) {
            // Reports success with null whatever the server sent, matching the null from
            // onParserBody.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 441, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are passed through unchanged.
            callback.onFailure(code, message);
        }
    }
}
