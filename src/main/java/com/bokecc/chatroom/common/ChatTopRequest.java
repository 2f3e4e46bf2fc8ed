/*
 * Fetches the chat top data. The constructor saves the token and fires execute() straight away.
 * The overrides provide the chat-top endpoint, method code 0, an interactive-token header, an
 * empty parameter map, a null body and a CCChatTopBean Type. onResponse and onError relay to the
 * inherited callback, and onCancel is a no-op.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ChatTopRequest extends CommonBaseRequestV2<CCChatTopBean> {

    /**
     * This endpoint takes no query parameters, so the map stays empty.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public ChatTopRequest(String token, InteractRequestCallbackV2<CCChatTopBean> requestCallback) {
        super(requestCallback);
        // This assignment must come before execute() so the header built during the request
        // carries the token.
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.CHAT_TOP_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // When the proxy reports isSupported, its value is used; otherwise one map with the token
        // is built per call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], HashMap.class);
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
        return paramMap;
    }

    @Override
    public HashMap<String, Object> body() {
        return null;
    }

    @Override
    public Type type() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The trailing braces create a subclass whose superclass signature keeps CCChatTopBean
            // readable at runtime.
            return new TypeCreator<CCChatTopBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(CCChatTopBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16, new Class[]{CCChatTopBean.class}, Void.TYPE).isSupported){
            return;
        }
        // Forwards data, null included, and only when a callback exists.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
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
