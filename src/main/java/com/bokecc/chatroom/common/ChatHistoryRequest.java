/*
 * Loads a page of chat history. The constructor records pageNo and minId as parameters, stores the
 * token and immediately calls execute(). The overrides return the chat endpoint, method code 0, a
 * token header, those parameters, no body and a ChatHistroyBean Type. Success and failure are
 * forwarded to the inherited callback, and cancellation is ignored.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.ChatHistroyBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ChatHistoryRequest extends CommonBaseRequestV2<ChatHistroyBean> {
    /**
     * Filled in the constructor after super returns; params() hands out this same instance.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public ChatHistoryRequest(String token, int pageNo, String minId, InteractRequestCallbackV2<ChatHistroyBean> requestCallback) {
        super(requestCallback);
        paramMap.put("pageNo", pageNo);
        // minId is stored as given, null included; for example (token, 2, "m1", cb) yields
        // {pageNo=2, minId=m1}.
        paramMap.put("minId", minId);
        // The token is set before execute() so that header() can already read it.
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.CHAT_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // A supported proxy result replaces the header; otherwise a new single-entry map carries
        // the token.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], HashMap.class);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The anonymous subclass preserves ChatHistroyBean past erasure, and mType is read
            // from that instance.
            return new TypeCreator<ChatHistroyBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(ChatHistroyBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 12, new Class[]{ChatHistroyBean.class}, Void.TYPE).isSupported){
            return;
        }
        // Without a callback, results are dropped, and null data is still delivered.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
            return;
        }
        // The ErrorBean is passed to onFailure unchanged.
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    public void onCancel() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
