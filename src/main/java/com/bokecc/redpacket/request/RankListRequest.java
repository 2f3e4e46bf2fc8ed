/*
 * Fetches the win ranking of one red packet activity. The constructor sends the GET at once.
 * onParserBody turns the body into a RankListBean or a RequestError, and onRequestSuccess passes a
 * RankListBean to the callback. Any other result goes to onRequestFailed, which resends with the
 * same params before it reports failure. Each method first lets a supported PatchProxy result
 * replace its own work.
 */
package com.bokecc.redpacket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RankListRequest extends InteractBaseRequest<RankListBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    public RankListRequest(String tag, String redActivityId, InteractRequestCallback<RankListBean> interactRequestCallback) {
        super(tag, interactRequestCallback);
        params = new HashMap<>();
        params.put("redActivityId", redActivityId);
        // Because the request is sent from the constructor, creating the object starts it; params
        // stays in a field so retries resend the same redActivityId.
        onGet(ApiUrls.WIN_RANK_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyData) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bodyData}, this, changeQuickRedirect, false, 9, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (bodyData.has("code")) {
            return new RequestError(bodyData);
        } else {
            return new RankListBean(bodyData);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 11, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // From retryCount 0, the first two failures resend (count 1, then 2). The third finds 2 <
        // 2 false, resets the count and reports, so at most three GETs go out.
        if (this.retryCount < 2) {
            retryCount++;
            onGet(ApiUrls.WIN_RANK_URL, params, this);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null callback the result is dropped, including any retry for unexpected data.
        if (callback != null) {
            if (data instanceof RankListBean) {
                callback.onSuccess((RankListBean) data);
            } else {
                onRequestFailed(-1, "");
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
