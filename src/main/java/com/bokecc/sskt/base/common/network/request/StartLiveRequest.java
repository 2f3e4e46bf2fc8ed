/*
 * Posts a room id, a user id, the record flag, optional callback data and the current time to
 * BASE_URL plus START_LIVE, and onParserBody reduces the answer to its "liveid". The constructor
 * calls onPost with this object as listener, so creating one issues the request. Success results,
 * and failure codes with their messages, go to the callback.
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
 * Starts the room's live (recorded when record is 1); the answer is the new live id.
 */
public class StartLiveRequest extends CCBaseRequest implements RequestListener {
    public StartLiveRequest(String roomId, String accountId, int record, CCRequestCallback callback) {
        // The shorter form passes null callback data, which the full form sends as "".
        this(roomId, accountId, record, null, callback);
    }

    public StartLiveRequest(String roomId, String accountId, int record, String callbackData, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", accountId);
        params.put("record", record);
        params.put("callback_data", callbackData == null ? "" : callbackData);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        onPost(NetConfig.BASE_URL + NetConfig.START_LIVE, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // optString gives "" when the answer has no "liveid".
        return json.optString("liveid");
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
