/*
 * Requests the IM connection URL. The constructor stores the room token as a bearer token, builds
 * the query and issues the GET at once. ApiRequest's parsing then hands the resulting JSON to this
 * object's listener methods, which forward it to callback3 as text.
 */
package com.bokecc.sskt.base.im.manager;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取im的url
 */
public class ImUrlRequest extends ApiRequest implements RequestListener {
	
	ResultCallback<String> callback3 = null;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImUrlRequest(String roomToken, ResultCallback<String> callback3) {
		// Overwrites the static token shared with every other ApiRequest.
		token = "Bearer " + roomToken;
		this.callback3 = callback3;
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("withGroupId", true);
		requestParams.put("clientType", "ANDROID");
		requestParams.put("clientVersion", "6.35.0");
		onGet("https://im-api.example/api/v1/w/im-url", requestParams, this);
	}

	/**
	 * Returning false leaves routing to finishTask's default split: code 0 goes to
	 * onRequestSuccess, anything else to onRequestFailed.
	 */
	@Override
	public boolean onHandleCode(int code, String message, Object t) {
		return false;
	}

	@Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }
    
	/**
	 * Receives the "data" object, or the whole body when there is none, and passes its JSON text
	 * on.
	 */
	@Override
	public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 1337, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
		Tools.log("CCGetAllDialogRequest", "onRequestSuccess");
		if (callback3 != null) {
			callback3.onSuccess(t.toString());
		}
	}

	@Override
	public void onRequestFailed(int errorcode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorcode), errMsg}, this, changeQuickRedirect, false, 1338, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
		if (callback3 != null) {
			callback3.onFailure(errorcode, errMsg);
		}
	}

	@Override
	public void onRequestCancel() {
	}
}
