/*
 * Sends a GET carrying only the room id to BASE_URL plus STAT, and onParserBody builds a
 * CCStartBean from the answer's JSON. The constructor calls onGet with this object as listener, so
 * creating one issues the request. Success results, and failure codes with their messages, go to
 * the callback, which is untyped here, and a cancel does nothing.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Asks whether the room is live, and its live id.
 */
public class GetLiveStatusRequest extends CCBaseRequest implements RequestListener {
    public GetLiveStatusRequest(String roomId, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        onGet(NetConfig.BASE_URL + NetConfig.STAT, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return new CCStartBean(json);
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
