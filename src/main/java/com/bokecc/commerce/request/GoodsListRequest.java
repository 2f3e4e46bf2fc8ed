/*
 * Requests one page of room products by page number and size, and parses the body into a
 * CCGoodsListModel. The outcome goes to the base class's callback, and cancellation is not passed
 * on.
 */
package com.bokecc.commerce.request;

import com.bokecc.commerce.pojo.CCGoodsListModel;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsListRequest extends InteractBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsListRequest(String tag, int pageNo, int pageSize, InteractRequestCallback<List<CCGoodsModel>> requestListener) {
        super(tag, requestListener);

        // Page values go in as boxed Integers under the keys pageNo and pageSize; onGet decides
        // how they are encoded.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        this.onGet("https://shop-api.example/room/products", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // The whole response object is handed to CCGoodsListModel, and no field is picked out
        // here.
        return new CCGoodsListModel(jsonObject);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a callback the result is dropped silently, and the same null check guards
        // failure reporting.
        if (callback != null)
            callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 7, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, code 500 with message s reaches onFailure as "500" and s.
        if (callback != null)
            callback.onFailure(i+"", s);
    }

    @Override
    public void onRequestCancel() {

    }
}
