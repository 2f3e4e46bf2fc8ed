/*
 * Fetches the result of a rush-answer round by GET, identified by its ID together with the room
 * and live IDs, and forwards the raw response JSON to an optional callback. Both the success and
 * failure paths check the callback for null, so passing null runs the request without reporting.
 * The callback is a raw type, so no result type is enforced.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCRushAnswerRequest extends CCBaseRequest implements RequestListener {
    public CCRushAnswerRequest(String rushAnswerId,String roomId,String liveId,CCRequestCallback callback) {
        super(callback);
        Map<String, Object> map = new HashMap();
        map.put("rushAnswerId", rushAnswerId);
        map.put("roomId", roomId);
        map.put("liveId", liveId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/rush_answer/result", map, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public void onRequestSuccess(Object o) {
        if(callback!=null)
            callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if(callback!=null){
            callback.onFailure(i, s);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
