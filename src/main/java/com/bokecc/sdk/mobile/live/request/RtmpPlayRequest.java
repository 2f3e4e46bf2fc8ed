/*
 * Requests RTMP play information for a room with a GET sent from the constructor, and can ask for
 * low latency. onParserBody builds a CCRtmpInfo holding the upid and, when the reply has a live
 * object, a PlayInfo set up from it. onRequestSuccess casts the result back to CCRtmpInfo for the
 * callback. Failures go directly to onFailure, and cancelling has no effect.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCRtmpInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RtmpPlayRequest extends BaseResultRequest<CCRtmpInfo> implements RequestListener {
    // Hot-patch hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;

    public RtmpPlayRequest(String accountId, String roomId, boolean isLowLatency, RequestCallback<CCRtmpInfo> callback) {
        super(callback);

        Map<String, String> params = new HashMap<>();
        params.put("userid", accountId);
        params.put("roomid", roomId);
        // The lowlatency flag is sent only when requested; false leaves the parameter out instead
        // of sending 0.
        if (isLowLatency) {
            params.put("lowlatency", "1");
        }

        onGet("https://play.stream-host.example/api/rtmp/play", params, this);
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 467,
                new Class[]{JSONObject.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        CCRtmpInfo rtmpInfo = new CCRtmpInfo();
        // optString gives an empty string when upid is absent, so a reply without it still parses.
        rtmpInfo.setUpId(result.optString("upid"));
        JSONObject liveAddress = result.optJSONObject("live");
        // When the reply has no live object, setPlayInfo is not called.
        if (liveAddress != null) {
            PlayInfo playInfo = new PlayInfo();
            // PlayInfo reads its fields from the live object itself.
            playInfo.init(liveAddress);
            rtmpInfo.setPlayInfo(playInfo);
        }
        return rtmpInfo;
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 468,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // The cast expects the CCRtmpInfo built in onParserBody; a patched result of another type
        // would throw ClassCastException.
        callback.onSuccess((CCRtmpInfo)result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 469,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }
}
