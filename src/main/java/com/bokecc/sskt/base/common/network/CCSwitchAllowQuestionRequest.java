/*
 * Turns questioning on or off for a live room with a GET that carries the user ID, room ID and an
 * int flag under snake-case keys, then forwards the raw response JSON. The endpoint is a fixed
 * full address, not built from NetConfig.BASE_URL like most requests here. Both handlers skip the
 * callback when it is null, so the call can be made without one.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCSwitchAllowQuestionRequest extends CCBaseRequest<Object> implements RequestListener {
    public CCSwitchAllowQuestionRequest(String userId,
                                        String liveRoomId,
                                        int allowQuestion,
                                        CCRequestCallback<Object> requestCallback) {
        super(requestCallback);
        Map<String, Object> map = new HashMap<>();
        map.put("userid",userId);
        map.put("live_roomid",liveRoomId);
        // allowQuestion is sent as the int given, and this class does not check its range.
        map.put("allow_question",allowQuestion);
        onGet("https://api-x1.classroom.example/own/api/room/update",map,this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if(callback!=null){
            callback.onSuccess(o);
        }
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if(callback!=null){
            callback.onFailure(i,s);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
