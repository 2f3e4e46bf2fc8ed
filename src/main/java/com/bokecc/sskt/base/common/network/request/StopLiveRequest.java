/*
 * Posts a room id, a user id and the current time to BASE_URL plus STOP_LIVE. The constructor
 * calls onPost with this object as listener, so creating one issues the request. onParserBody
 * returns the answer's JSON text, and onRequestSuccess passes whatever result it gets to the
 * callback. A failure passes its code and message on, and a cancel does nothing.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Stops the room's live.
 */
public class StopLiveRequest extends CCBaseRequest implements RequestListener {
    public StopLiveRequest(String roomId, String accountId, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", accountId);
        // Milliseconds since the epoch, as decimal text.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        onPost(NetConfig.BASE_URL + NetConfig.STOP_LIVE, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json.toString();
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }
}
