/*
 * Fetches the red packet grab records from USER_RECORDS_URL with no query parameters, starting the
 * GET in the constructor. onParserBody gives a UserRecordBean, or a RequestError when the body has
 * a code key, and onRequestSuccess passes only a UserRecordBean on to the callback. Other results
 * and request failures share onRequestFailed, which resends up to twice and then reports. A
 * supported PatchProxy result replaces any method's own work.
 */
package com.bokecc.redpacket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserRecordRequest extends InteractBaseRequest<UserRecordBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    public UserRecordRequest(String tag, InteractRequestCallback<UserRecordBean> interactRequestCallback) {
        super(tag, interactRequestCallback);
        // The map is empty, yet it is kept as a field so each retry passes the same map to onGet.
        params = new HashMap<>();
        onGet(ApiUrls.USER_RECORDS_URL, params, this);
    }


    @Override
    public Object onParserBody(JSONObject bodyData) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyData}, this, changeQuickRedirect, false, 12, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (bodyData.has("code")) {
            // The code key alone decides: even a body that also holds record data becomes a
            // RequestError.
            return new RequestError(bodyData);
        } else {
            return new UserRecordBean(bodyData);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Trace from 0: a failure resends at 1; another resends at 2; a third resets the count to
        // 0 and calls onFailure with the code as a string.
        if (retryCount < 2) {
            retryCount++;
            onGet(ApiUrls.USER_RECORDS_URL, params, this);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null callback silently drops both successes and retries.
        if (callback != null) {
            if (data instanceof UserRecordBean) {
                callback.onSuccess((UserRecordBean) data);
            } else {
                onRequestFailed(-1, "");
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
