/*
 * Uploads a classroom error report by POST with the room ID, user ID, published flag, error code,
 * message and name, plus a send time. Nothing is reported on failure or cancel, and onParserBody
 * returns the response JSON unchanged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传教室错误日志Request
 *
 */

public class CCRoomFailedLogUploadRequest extends CCBaseRequest implements RequestListener {

	public CCRoomFailedLogUploadRequest(
			String uid,
			String roomId,
			int published,
			int errorCode,
			String errorMsg,
			String errorName) {

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("roomid", roomId);
		param.put("userid", uid);
		param.put("published", published);
		// The time is the device clock in epoch milliseconds, sent as a decimal string rather than
		// a number, unlike the int fields.
		param.put("time", String.valueOf(System.currentTimeMillis()));
		param.put("errorCode", errorCode);
		param.put("errorMsg", errorMsg);
		param.put("errorName", errorName);

		onPost("https://api.classroom.example/api/common/class_error_log/save", param, this);
	}

	@Override
	public void onRequestSuccess(Object object) {
		callback.onSuccess(object);
	}

	@Override
	public void onRequestFailed(int errorType, String errorMessage) {
		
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
