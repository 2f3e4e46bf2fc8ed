/*
 * Posts a room id, a target user id and the current time to BASE_URL plus
 * TEACHER_ASSIST_PRE_UP_SPEAK. The constructor calls onPost with this object as its listener, so
 * building one is what issues the request. onParserBody turns the answer into its JSON text,
 * onRequestSuccess hands whatever result it receives to the callback, a failure passes its code
 * and message on, and a cancel does nothing.
 */
package com.bokecc.sskt.base.common.network.internal;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Brings an assistant up to the stage.
 */
public class UpMaiForTeacherRequest extends CCBaseRequest implements RequestListener {
    public UpMaiForTeacherRequest(String roomId, String targetId, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", targetId);
        // Milliseconds since the epoch, sent as decimal text rather than as a number.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        onPost(NetConfig.BASE_URL + NetConfig.TEACHER_ASSIST_PRE_UP_SPEAK, params, this);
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
