/*
 * Fetches a room description by GET and turns the response JSON into a CCRoomInfo for the
 * callback. Two constructors pick the lookup key, either a room ID string or an integer class
 * number. Both hit the same endpoint and differ only in that single query parameter. Each starts
 * the request as soon as it is built.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCRoomInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CCRoomInfoRequest extends CCBaseRequest implements RequestListener {

	/**
	 * 获取指定直播间信息
	 * @param roomId 直播间ID
	 * @param callback 异步回调
	 */
	public CCRoomInfoRequest(String roomId, CCRequestCallback<CCRoomInfo> callback) {
		super(callback);
		HashMap<String, Object> param = new HashMap<>();
		param.put("roomId", roomId);
		onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/desc", param, this);
	}

	public CCRoomInfoRequest(int classNo, CCRequestCallback<CCRoomInfo> callback) {
		super(callback);
		HashMap<String, Object> param = new HashMap<>();
		param.put("classNo", classNo);
		onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/desc", param, this);
	}

	@Override
	public CCRoomInfo onParserBody(JSONObject respContent) throws Exception {
		// Any exception thrown while building CCRoomInfo propagates out of the parser, as its
		// signature allows.
		return new CCRoomInfo(respContent);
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
