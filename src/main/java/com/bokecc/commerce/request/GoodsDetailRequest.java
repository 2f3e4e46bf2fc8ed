/*
 * Fetches one product by id and parses the response body into a CCGoodsModel. It forwards success
 * and failure to the InteractRequestCallback held by the base class, and PatchProxy may replace
 * each step.
 */
package com.bokecc.commerce.request;

import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONObject;

public class GoodsDetailRequest extends InteractBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsDetailRequest(String tag, final String goodsId, InteractRequestCallback<CCGoodsModel> requestListener) {
        super(tag, requestListener);
        // goodsId is joined into the URL path without escaping, so a null id becomes the text
        // "null". The request passes itself to onGet as the listener during construction.
        this.onGet("https://shop-api.example/product/" + goodsId, null, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 8, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return new CCGoodsModel(jsonObject);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        // No response code is handled here; every code gets false.
        return false;
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null)
            callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The numeric code is turned into a string for the callback, so 404 arrives as "404".
        if (callback != null)
            callback.onFailure(i+"", s);
    }

    @Override
    public void onRequestCancel() {

    }

}
