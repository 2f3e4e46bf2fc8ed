/*
 * Posts the caller's role number, the room, live, user and stream ids, a published value given as
 * text, and the current time to BASE_URL plus BARLEY_RESULT. The constructor calls onPost with
 * this object as listener, so creating one issues the request. onParserBody returns the answer's
 * JSON text. Success results, and failure codes with their messages, go to the callback, and a
 * cancel does nothing.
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
 * Reports whether this user's stream was published on the mic.
 */
public class UpdateMicStatusRequest extends CCBaseRequest implements RequestListener {
    public UpdateMicStatusRequest(int role, String roomId, String liveId, String userId, String streamId, String published, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        params.put("userid", userId);
        params.put("streamid", streamId);
        // The published value goes out exactly as the caller's string, while role stays an
        // integer.
        params.put("published", published);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        onPost(NetConfig.BASE_URL + NetConfig.BARLEY_RESULT, params, this);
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
