/*
 * Loads a room's context by GET, keyed by the room ID under the snake-case name room_id, and
 * returns the response JSON unchanged to the callback. The request is sent from the constructor
 * with this object as listener, so results arrive in the success and failure methods below.
 * Cancellation does nothing.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCRoomRequest extends CCBaseRequest implements RequestListener {

	/**
	 * 获取指定直播间信息
	 * @param roomId 直播间ID
	 * @param callback 异步回调
	 */
	public CCRoomRequest(String roomId, CCRequestCallback<JSONObject> callback) {
		super(callback);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("room_id", roomId);
		onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/room_context", param, this);
	}

	@Override
	public void onRequestSuccess(Object object) {
		callback.onSuccess(object);
	}

	@Override
	public void onRequestFailed(int errorType, String errorMessage) {
		callback.onFailure(errorType, errorMessage);
	}

	@Override
	public void onRequestCancel() {

	}

	@Override
	public boolean onHandleCode(int statusCode, String Message, Object data) {
		return false;
	}

	@Override
	public JSONObject onParserBody(JSONObject respContent) {
		return respContent;
	}

}
