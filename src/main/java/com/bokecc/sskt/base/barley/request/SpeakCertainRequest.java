/*
 * Builds a GET to the speak/certain endpoint in its constructor, identifying the room and two
 * users, a presenter and a talker, plus the current time in milliseconds. Parsing yields the JSON
 * body as a String, which fits the String callback. Success and failure go to that callback, each
 * first routed through PatchProxy, which can take over the call and stop the normal forwarding.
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

public class SpeakCertainRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the single-user speak requests, this one carries presenter and talker instead of a
     * userid parameter.
     */
    public SpeakCertainRequest(String roomId, String presenter, String talker, CCRequestCallback<String> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("presenter", presenter);
        data.put("talker", talker);
        data.put("time", String.valueOf(System.currentTimeMillis()));
        onGet(NetConfig.BASE_URL + "/api/user/speak/certain", data, this);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        // Answers false whatever code is given.
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 653, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return json.toString();
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 654, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reached only when PatchProxy did not report the call as supported.
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }
}
