/*
 * Fetches the ranking for one red packet in a room with a GET that carries account, room, device
 * and packet identifiers, and delivers it as a RedPacketRankInfo. onParserBody wraps the whole
 * body in that type. onRequestSuccess forwards it only when the patch hook does not take over and
 * the response is not null. Failures go to onFailure with the code and message unchanged.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketRankRequest extends BaseResultRequest<RedPacketRankInfo> implements RequestListener {
    /**
     * Static hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RedPacketRankRequest(String userId, String roomId, String code, String packetId, RequestCallback<RedPacketRankInfo> callback) {
        super(callback);
        // Puts the caller's code into the inherited token field before onGet is called.
        token = code;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        // packetId is stored as given; a null here becomes a null value in the HashMap.
        params.put("redPacketId", packetId);
        token = code;
        onGet("https://view.live-service.example/live/interaction/red/packet/rank", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 493, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The full body goes to the RedPacketRankInfo constructor, so any error it raises on bad
        // data leaves this method.
        return new RedPacketRankInfo(object);
    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 495, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        // A null response calls neither onSuccess nor onFailure, so the caller hears nothing in
        // that case.
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 494, new Class[]{Object.class}, Void.TYPE).isSupported && response != null) {
            callback.onSuccess((RedPacketRankInfo) response);
        }
    }
}
