/*
 * Submits one grab attempt for a red packet activity: the constructor sends a GET to ROB_URL
 * carrying redActivityId. onParserBody yields a RequestError for bodies with a code key and a
 * RobRedBean otherwise. onRequestSuccess hands a RobRedBean to the callback and sends any other
 * result into onRequestFailed as code -1. There, up to two resends of the same params are tried
 * before the failure is reported. Each method defers to a supported PatchProxy result first.
 */
package com.bokecc.redpacket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RobRedRequest extends InteractBaseRequest<RobRedBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;
    private Map<String, Object> headers = new HashMap<>();

    public RobRedRequest(String tag, String redActivityId, InteractRequestCallback<RobRedBean> interactRequestCallback) {
        super(tag, interactRequestCallback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", tag);
        params = new HashMap<>();
        // Stored for reuse, since every retry GET resends this map.
        params.put("redActivityId", redActivityId);
        onGet(ApiUrls.ROB_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyData) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyData}, this, changeQuickRedirect, false, 15, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (bodyData.has("code")) {
            return new RequestError(bodyData);
        } else {
            return new RobRedBean(bodyData);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 17, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A retryCount of 0 or 1 leads to another GET. At 2, the code is turned into a string and
        // passed with the message to onFailure, if a callback is set.
        if (retryCount < 2) {
            retryCount++;
            onGet(ApiUrls.ROB_URL, params, this);
        } else {
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens without a callback, not even a retry.
        if (callback != null) {
            if (data instanceof RobRedBean) {
                callback.onSuccess((RobRedBean) data);
            } else {
                onRequestFailed(-1, "");
            }
        }
    }


    @Override
    public void onRequestCancel() {

    }
}
