/*
 * Fetches the message list for a live session, filtered by the given types. The constructor sets
 * the bearer token and issues the GET, and the parser returns the JSON unchanged. Success is
 * forwarded to callback2 as JSON text, and failure is forwarded with its code and message.
 */
package com.bokecc.sskt.base.im.manager;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageListRequest extends ApiRequest implements RequestListener {
	
	ResultCallback<String> callback2 = null;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MessageListRequest(String roomToken, String liveId, String types, ResultCallback<String> callback2) {
		token = "Bearer " + roomToken;
		
		// Set before onGet so the callback already exists when response handling reads it.
		this.callback2 = callback2;
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("liveId", liveId);
		requestParams.put("types", types);
		onGet("https://im-api.example/api/v1/w/message", requestParams, this);
	}

	/**
	 * Returning false keeps finishTask's default routing: code 0 reaches onRequestSuccess, and any
	 * other code reaches onRequestFailed.
	 */
	@Override
	public boolean onHandleCode(int code, String message, Object t) {
		return false;
	}

	@Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }
    
	@Override
	public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 1335, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
		Tools.log("CCGetAllDialogRequest", "onRequestSuccess");
		if (callback2 != null) {
			callback2.onSuccess(t.toString());
		}
	}

	/**
	 * For a parsed failure reply, the code is the error object's code, or -1 when none was given.
	 */
	@Override
	public void onRequestFailed(int errorcode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorcode), errMsg}, this, changeQuickRedirect, false, 1336, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
		if (callback2 != null) {
			callback2.onFailure(errorcode, errMsg);
		}
	}

	@Override
	public void onRequestCancel() {
	}

}
