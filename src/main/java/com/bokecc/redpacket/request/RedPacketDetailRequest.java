/*
 * Loads the details of one red packet activity from DETAIL_URL, starting the GET in the
 * constructor. onParserBody maps the JSON body to a RedPacketBean, or to a RequestError when it
 * has a code key. onRequestSuccess delivers only a RedPacketBean; anything else is routed into
 * onRequestFailed with code -1 and an empty message, sharing the retry path with request failures.
 * A supported PatchProxy result short-circuits each method.
 */
package com.bokecc.redpacket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketDetailRequest extends InteractBaseRequest<RedPacketBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    public RedPacketDetailRequest(String tag, String redActivityId, InteractRequestCallback<RedPacketBean> interactRequestCallback) {
        super(tag, interactRequestCallback);
        params = new HashMap<>();
        // Kept in the params field so each retry sends the same redActivityId.
        params.put("redActivityId", redActivityId);
        onGet(ApiUrls.DETAIL_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyData) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyData}, this, changeQuickRedirect, false, 6, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (bodyData.has("code")) {
            return new RequestError(bodyData);
        } else {
            return new RedPacketBean(bodyData);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // There are two resends before the request gives up: the count goes from 0 to 1 to 2. The
        // next failure clears retryCount back to 0 and hands the last code, as a string, and the
        // message to onFailure.
        if (this.retryCount < 2) {
            retryCount++;
            onGet(ApiUrls.DETAIL_URL, params, this);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // No callback means nothing is delivered or retried.
        if (callback != null) {
            if (data instanceof RedPacketBean) {
                callback.onSuccess((RedPacketBean) data);
            } else {
                onRequestFailed(-1, "");
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
