/*
 * Sends a GET to the speak/down endpoint from its constructor with room id, user id, an optional
 * live id and a millisecond timestamp. The JSON body is handed on as a String. Failures are
 * forwarded after one normalization of the message, and every override first defers to PatchProxy,
 * returning early when it reports that it handled the call.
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

public class SpeakDownRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakDownRequest(String roomId, String userId, String liveId, CCRequestCallback<String> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("userid", userId);
        // liveid is sent only for a non-empty liveId, so passing "" omits the key; liveId must not
        // be null, since isEmpty on null throws NullPointerException before any request is sent.
        if (!liveId.isEmpty()) {
            data.put("liveid", liveId);
        }
        data.put("time", String.valueOf(System.currentTimeMillis()));
        onGet(NetConfig.BASE_URL + "/api/user/speak/down", data, this);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 656, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return json.toString();
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 657, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 658, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the literal text "null" is replaced: (500, "null") becomes onFailure(500, ""),
        // while other messages, and an actual null reference, pass through as they are.
        if ("null".equals(message)) {
            message = "";
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }
}
