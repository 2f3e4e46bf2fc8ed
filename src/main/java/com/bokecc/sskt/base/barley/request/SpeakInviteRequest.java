/*
 * Issues a GET to the speak/invite endpoint as soon as it is constructed, carrying room id,
 * presenter, talker and a millisecond timestamp, with itself as the listener. As in the accept
 * request, the body is kept as a JSONObject for the JSONObject callback rather than turned into a
 * string. Success and failure are forwarded to the callback unless PatchProxy reports that it
 * handled them.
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

public class SpeakInviteRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeakInviteRequest(String roomId, String presenter, String talker, CCRequestCallback<JSONObject> callBack) {
        super(callBack);
        HashMap data = new HashMap<>();
        data.put("roomid", roomId);
        data.put("presenter", presenter);
        data.put("talker", talker);
        data.put("time", String.valueOf(System.currentTimeMillis()));
        // Passing this as the listener is what routes the reply into the overrides below.
        onGet(NetConfig.BASE_URL + "/api/user/speak/invite", data, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 659, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 660, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // Unlike the string-returning parsers, there is no PatchProxy check here; the body object
        // is returned as received.
        return json;
    }
}
