/*
 * Sends a GET to the speak/accept endpoint as soon as it is constructed, with room id, user id and
 * a timestamp as parameters, and relays the outcome to the given callback. The response body is
 * passed on as the raw JSONObject. The success and failure handlers each first offer the call to
 * PatchProxy and skip the forwarding when the proxy reports that it handled the call.
 */
package com.bokecc.sskt.base.barley.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class SpeakAcceptRequest extends CCBaseRequest implements RequestListener {
    /**
     * Redirect object handed to every PatchProxy.proxy call in this class; being static, one value
     * serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakAcceptRequest(String roomId, String userId, CCRequestCallback<JSONObject> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("userid", userId);
        data.put("time", String.valueOf(System.currentTimeMillis()));
        onGet(NetConfig.BASE_URL + "/api/user/speak/accept", data, this);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // Returns the body unchanged, which matches the JSONObject type of the constructor's
        // callback.
        return json;
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 651, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 652, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }
}
