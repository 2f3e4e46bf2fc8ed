/*
 * Sends a one-click reward request for a room by POSTing the sender's user id and the room id from
 * the constructor. The response JSON is handed to the callback as it is, errors go to onFailure,
 * and cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCKeyRewardRequest extends CCBaseRequest implements RequestListener {
    public CCKeyRewardRequest(String sendUserId, String roomId, CCRequestCallback<JSONObject> ccRequestCallback) {
        super(ccRequestCallback);
        String url = NetConfig.BASE_URL + "/cloudclass-core-api/api/user/interactive/oneClickCup";
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("send_user_id", sendUserId);
        paramsMap.put("room_id", roomId);
        // Because onPost is called here, building the object is what sends the request; there is
        // no separate send step.
        onPost(url, paramsMap, this);
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int errorNo, String errorMsg) {
        callback.onFailure(errorNo, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String codeDesc, Object data) {
        return false;
    }
}
