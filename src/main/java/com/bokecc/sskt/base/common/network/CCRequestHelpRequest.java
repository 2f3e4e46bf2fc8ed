/*
 * Sends a request-for-help POST carrying the main room ID, the child room ID and a statistics
 * string as content, and reports the outcome to the caller's callback. The constructor stores the
 * callback in its own field, builds the form map and sends the request at once with this object as
 * listener. The response JSON is passed through unchanged as the result.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCRequestHelpRequest extends CCBaseRequest implements RequestListener {

	/**
	 * Set before the request is sent, so the listener methods can reach it once a response
	 * arrives.
	 */
	private CCRequestCallback<Object> requestCallback;

	public CCRequestHelpRequest(String mainRoomId, String childRoomId, String qoeStatistic, CCRequestCallback<Object> requestCallback) {
		this.requestCallback = requestCallback;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mainRoomId", mainRoomId);
		param.put("childRoomId", childRoomId);
		param.put("content", qoeStatistic);
		onPost(NetConfig.BASE_URL + NetConfig.REQUEST_HELP, param, this);
	}

	@Override
	public Object onParserBody(JSONObject respContent) throws Exception {
		return respContent;
	}

	@Override
	public void onRequestSuccess(Object object) {
		Tools.log("CCRequestHelpRequest", "onRequestSuccess");
		requestCallback.onSuccess(object);
	}

	@Override
	public void onRequestFailed(int errorType, String errorMessage) {
		Tools.log("CCRequestHelpRequest", "onRequestFailed=" + errorType);
		if (null != requestCallback) {
			requestCallback.onFailure(errorType, errorMessage);
		}
	}

	@Override
	public void onRequestCancel() {
		Tools.log("CCRequestHelpRequest", "onRequestCancel");
	}

	@Override
	public boolean onHandleCode(int statusCode, String Message, Object data) {
		return false;
	}

}
