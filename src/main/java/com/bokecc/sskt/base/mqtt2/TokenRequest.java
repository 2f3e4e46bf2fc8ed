/*
 * Fetches MQTT connection settings for a room and account with a GET request and hands the parsed
 * MqttToken to the caller's callback. The constructor sends the request at once through onGet and
 * registers this object as its RequestListener. The response body comes back through onParserBody
 * into parseToken, and success or failure is forwarded to the CCRequestCallback given to the
 * constructor.
 */
package com.bokecc.sskt.base.mqtt2;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class TokenRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return parseToken(jsonObject);
    }

    /**
     * Creating the object sends the request; no separate start call is needed.
     */
    public TokenRequest(String accountId, String roomId, CCRequestCallback<MqttToken> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("account_id", accountId);
        onGet("https://event.service.example/api/basic/mqtt/token", params, this);
    }

    public MqttToken parseToken(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 1360, new Class[]{JSONObject.class}, MqttToken.class);
        if (result.isSupported) {
            return (MqttToken) result.result;
        }
        // optInt gives 0 when status is absent, so a body without a status is treated like status
        // 0 and parsed.
        int code = object.optInt("status");
        // The status is stored in the inherited responseCode field whether or not it is 0.
        responseCode = code;
        if (code == 0) {
            JSONObject data = object.optJSONObject("data");
            // A missing or non-object data is passed on as null; MqttToken's constructor then
            // leaves all of its fields null.
            return new MqttToken(data);
        } else {
            // Any non-zero status yields null instead of a token.
            return null;
        }
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1361, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1362, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(i, s);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
