/*
 * Fetches emoji data. The constructor stores the token and calls execute() immediately. The
 * overrides report the emoji endpoint, method code 0, an interactive-token header, an empty
 * parameter map, no body and an EmojiBean Type. Replies and errors are forwarded to the inherited
 * callback, and cancellation has no effect.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EmojiRequest extends CommonBaseRequestV2<EmojiBean> {
    /**
     * Left empty; no parameters are sent for this request.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public EmojiRequest(String token, InteractRequestCallbackV2<EmojiBean> requestCallback) {
        super(requestCallback);
        // Set before execute() so header() sees the real token.
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.EMOJI_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // A supported proxy result wins; otherwise a fresh map is returned holding just the token.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], HashMap.class);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The anonymous subclass lets the generic argument EmojiBean survive erasure.
            return new TypeCreator<EmojiBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(EmojiBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20, new Class[]{EmojiBean.class}, Void.TYPE).isSupported){
            return;
        }
        // With a null callback the data is discarded; otherwise it is forwarded even if null.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 21, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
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
