/*
 * Sends a GET to the speak/cancel endpoint the moment it is constructed, passing room id, user id
 * and a millisecond timestamp, and registers itself as the listener for the reply. Its parser
 * converts the JSON body to a String for the String-typed callback. Success and failure are
 * relayed to that callback unless PatchProxy reports that it handled the call, in which case the
 * method returns at once.
 */
package com.bokecc.sskt.base.barley.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class SpeakCancelRequest extends CCBaseRequest implements RequestListener {
    /**
     * Shared by all instances and passed as the redirect argument to each PatchProxy.proxy call
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakCancelRequest(String roomId, String userId, CCRequestCallback<String> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("userid", userId);
        data.put("time", String.valueOf(System.currentTimeMillis()));
        onGet(NetConfig.BASE_URL + "/api/user/speak/cancel", data, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 662, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 663, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 661, new Class[]{JSONObject.class}, Object.class);
        // When the proxy handled parsing, its result is returned in place of the serialized body.
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return json.toString();
    }

    @Override
    public void onRequestCancel() {

    }
}
