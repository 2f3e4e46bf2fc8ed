/*
 * Asks for a room's playback addresses by GET and hands the raw response JSON to the callback. The
 * account, room and types values are sent as given. codes goes out as a single string under types,
 * with no splitting or joining here.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CCRoomPlayUrlRequest extends CCBaseRequest implements RequestListener{

	public CCRoomPlayUrlRequest(String customerId,String roomId,String codes,CCRequestCallback<JSONObject> callback){
		super(callback);
		HashMap<String, Object> param = new HashMap<>();
		param.put("accountId", customerId);
		param.put("roomId", roomId);
		param.put("types", codes);
		onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/play", param, this);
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
