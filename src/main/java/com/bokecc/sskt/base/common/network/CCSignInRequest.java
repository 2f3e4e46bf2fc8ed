/*
 * Submits a roll-call reply by POST with the room ID, live ID and roll-call ID, and passes the
 * response JSON unchanged to the callback. The key is spelled rollcallId, all lower case after the
 * first word, although the argument is rollCallId. The callback parameter is a raw type, so the
 * result is typed only as Object.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCSignInRequest extends CCBaseRequest implements RequestListener {
    public CCSignInRequest(String roomId, String liveId, String rollCallId, CCRequestCallback callback) {
        super(callback);
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("liveId", liveId);
        map.put("rollcallId", rollCallId);
        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/roll_call/reply", map, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public void onRequestSuccess(Object o) {
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        callback.onFailure(i, s);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
