/*
 * Fetches reward data for a room and live session with a GET and passes the raw response JSON to
 * the callback given to the constructor, which the base class keeps as callback. The request
 * starts inside the constructor. Failures are forwarded with their error type and message, and
 * cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCRewardRequest extends CCBaseRequest implements RequestListener {

	public CCRewardRequest(String roomId, String liveId, CCRequestCallback<JSONObject> ccRequestCallback) {
		super(ccRequestCallback);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("roomid", roomId);
		param.put("liveid", liveId);
		onGet("http://hand.classroom.example/backend/live/reward", param, this);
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
	public Object onParserBody(JSONObject respContent) throws Exception {
		return respContent;
	}
}
