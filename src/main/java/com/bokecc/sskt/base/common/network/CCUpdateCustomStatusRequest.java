/*
 * Syncs a user's custom status for a room by GET with the room ID, user ID and an int status. The
 * response body is discarded: onParserBody returns an empty string whatever the server sent. The
 * callback's success value therefore carries no data and only signals completion.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCUpdateCustomStatusRequest extends CCBaseRequest implements RequestListener {

	/**
	 * 修改自订状态消息同步
	 * @param userId 用户ID
	 * @param roomId 房间ID
	 * @param status 状态
	 * @param callback 异步回调
	 */
	public CCUpdateCustomStatusRequest(String userId,String roomId, int status, CCRequestCallback<String> callback) {
		super(callback);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("roomid", roomId);
		param.put("userid", userId);
		param.put("status", status);
		onGet(NetConfig.BASE_URL+"/api/user/speak/device", param, this);
	}
	
	@Override
	public Object onParserBody(JSONObject respContent) throws Exception {
		// The response JSON is ignored, which matches the String type of the callback.
		return "";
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
