/*
 * Requests a room description by GET, with the room ID under the lowercase key roomid, and
 * delivers the response as a string. onParserBody serialises the whole JSON object with toString,
 * so the callback receives the text of the full body rather than parsed fields. Failures are
 * forwarded and cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCRoomMsgRequest extends CCBaseRequest implements RequestListener {

	/**
	 * 获取指定直播间信息
	 * @param roomId 直播间ID
	 * @param callback 异步回调
	 */
	public CCRoomMsgRequest(String roomId, CCRequestCallback<String> callback) {
		super(callback);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("roomid", roomId);
		onGet(NetConfig.BASE_URL+"/api/room/room_desc", param, this);
	}

	@Override
	public String onParserBody(JSONObject respContent) throws Exception {
		return respContent.toString();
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

}
