/*
 * Issues a GET to the speak/request endpoint from its constructor, sending room id, user id and
 * the current time in milliseconds, with itself as the listener. The JSON body is turned into its
 * string form, fitting the String callback, and success or failure is forwarded to that callback.
 * Each override first asks PatchProxy, and when the returned result reports isSupported, the
 * normal body is skipped.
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

public class SpeakApplyRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakApplyRequest(String roomId, String userId, CCRequestCallback<String> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("userid", userId);
        // The timestamp is stored as a decimal string, so every value put in the map is a String.
        data.put("time", String.valueOf(System.currentTimeMillis()));
        onGet(NetConfig.BASE_URL + "/api/user/speak/request", data, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 665, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 666, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        // Returns false for every code, message and payload.
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 664, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Serializes the body, so a response {"a":1} becomes the String {"a":1}.
        return json.toString();
    }

    @Override
    public void onRequestCancel() {

    }
}
