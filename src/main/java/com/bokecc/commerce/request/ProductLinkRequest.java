/*
 * Asks the server for a product's link by productId and passes only the link string from the
 * response to the base class's callback. Each step may be replaced through PatchProxy, and
 * cancellation is not reported.
 */
package com.bokecc.commerce.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductLinkRequest extends InteractBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProductLinkRequest(String tag, String productId, InteractRequestCallback<String> requestListener) {
        super(tag, requestListener);

        Map<String, Object> params = new HashMap<>();
        // A null productId is stored as a null map value, and nothing here checks it.
        params.put("productId", productId);
        this.onGet("https://shop-api.example/product/link", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // optString returns a default string instead of throwing when link is absent, so a body
        // without it still ends in onRequestSuccess.
        return jsonObject.optString("link");
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 3, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing callback means the link is discarded with no error.
        if (callback != null)
            callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Codes are turned into strings for onFailure, so 401 becomes "401".
        if (callback != null)
            callback.onFailure(i+"", s);
    }

    @Override
    public void onRequestCancel() {

    }
}
