/*
 * Reports the outcome of a live play attempt as a GET request whose query contains only the
 * non-empty arguments, including the play result. It follows the same pattern as the login and
 * heartbeat reports. The constructor fills the map and sends the request with this object as
 * listener. No body is parsed; the callback receives null on success, or the code and message on
 * failure, with each method first yielding to a PatchProxy replacement if one is registered.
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

public class PlayReportRequest extends BaseResultRequest<Object> implements RequestListener {

    /**
     * 上报播放结果请求，空参数不上报
     * @param userId userid 用户ID
     * @param roomId roomid 直播房间ID
     * @param liveId liveid 直播ID
     * @param viewerId viewerid 观看者ID
     * @param upId upid
     * @param terminal terminal 观看直播的终端
     * @param result result 播放结果
     * @param ua ua
     * @param callback 回调
     */
    public PlayReportRequest(String userId, String roomId, String liveId,
                             String viewerId, String upId, String terminal,
                             String result, String ua,
                             RequestCallback<Object> callback) {
        super(callback);
        // A key is added only when its value is neither null nor "", so missing details are
        // omitted rather than sent blank.
        Map<String, Object> params = new HashMap<>();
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
        // result is checked last but, in a HashMap, its position has no effect on the query; e.g.
        // a null result just leaves the key out.
        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }
        // Starting the request here means each instance reports once.
        onGet("https://report.live.example/report/live/play", params, this);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The reply is not needed, so the parsed value is null.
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
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 445, new Class[]{Object.class}, void.class).isSupported) {
            // Success always carries null to the callback.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 446, new Class[]{int.class, String.class}, void.class).isSupported) {
            // The failure code and message are forwarded unchanged.
            callback.onFailure(code, message);
        }
    }
}
