/*
 * Requests one page of broadcasts. The constructor puts pageNo and pageSize into the parameter
 * map, stores the token and calls execute() right away. The overrides give the broadcast endpoint,
 * method code 0, the token header, that map, no body and a BroadCastBean Type. Results reach the
 * inherited callback.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.BroadCastBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BroadcastRequest extends CommonBaseRequestV2<BroadCastBean> {
    /**
     * Field initializers run after super(requestCallback) returns, so the map exists by the time
     * the constructor body fills it.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public BroadcastRequest(int pageNo, int pageSize, String token, InteractRequestCallbackV2<BroadCastBean> requestCallback) {
        super(requestCallback);
        // Both ints are boxed to Integer; for example (1, 20, ...) gives {pageNo=1, pageSize=20}.
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.BROADCAST_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // Returns the patched result when the proxy reports isSupported; otherwise returns a fresh
        // map holding only interactive-token.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], HashMap.class);
        if (result.isSupported){
            return (HashMap) result.result;
        } else {
            HashMap<String, Object> header = new HashMap<>();
            header.put("interactive-token", token);
            return header;
        }
    }

    @Override
    public HashMap<String, Object> params() {
        // Returns the field itself, not a copy, so a caller that changes it alters the stored
        // parameters.
        return paramMap;
    }

    @Override
    public HashMap<String, Object> body() {
        return null;
    }

    @Override
    public Type type() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The anonymous subclass keeps BroadCastBean in its generic superclass, where
            // reflection can read it.
            return new TypeCreator<BroadCastBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(BroadCastBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8, new Class[]{BroadCastBean.class}, Void.TYPE).isSupported){
            return;
        }
        // A null callback drops the response; data is passed on even when it is null.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 9, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
            return;
        }
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    public void onCancel() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
