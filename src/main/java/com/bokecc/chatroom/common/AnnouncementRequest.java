/*
 * Fetches the announcement. The constructor stores the token and calls execute() at once. The
 * overrides supply the endpoint, method code 0, an interactive-token header, an empty parameter
 * map, no body and the AnnouncementBean Type. onResponse and onError hand results to the inherited
 * callback, and onCancel does nothing.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.AnnouncementBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AnnouncementRequest extends CommonBaseRequestV2<AnnouncementBean> {
    /**
     * Nothing is ever put here, so params() returns an empty map.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public AnnouncementRequest(String token, InteractRequestCallbackV2<AnnouncementBean> requestCallback) {
        super(requestCallback);
        // The token is assigned before execute(), so a header() call made during execution sees it
        // rather than null.
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.ANNOUNCEMENT_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // If the proxy result reports isSupported, its result is returned in place of the locally
        // built map.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], HashMap.class);
        if (result.isSupported){
            return (HashMap) result.result;
        } else {
            // A new map on each call holds only the token; a null token becomes a null value,
            // which HashMap accepts.
            HashMap<String, Object> header = new HashMap<>();
            header.put("interactive-token", token);
            return header;
        }
    }

    @Override
    public HashMap<String, Object> params() {
        return paramMap;
    }

    @Override
    public HashMap<String, Object> body() {
        return null;
    }

    @Override
    public Type type() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The empty braces make an anonymous subclass, so AnnouncementBean stays in its
            // generic superclass signature instead of being erased.
            return new TypeCreator<AnnouncementBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(AnnouncementBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4, new Class[]{AnnouncementBean.class}, Void.TYPE).isSupported){
            return;
        }
        // With no callback the response is dropped; a null data is forwarded unchanged.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 5, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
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
