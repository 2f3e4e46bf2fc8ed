/*
 * Fetches the room settings and also records them. The constructor saves the token and calls
 * execute() at once. The overrides give the setting endpoint, method code 0, the token header, an
 * empty parameter map, no body and a RoomSettingBean Type. On success, non-null data is stored in
 * ChatManager before the callback is told.
 */
package com.bokecc.chatroom.common;

import com.bokecc.chatroom.pojo.bean.RoomSettingBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RoomSettingRequest extends CommonBaseRequestV2<RoomSettingBean> {
    /**
     * Stays empty; this request adds no parameters.
     */
    private HashMap<String, Object> paramMap = new HashMap<>();

    private String token;

    public RoomSettingRequest(String token, InteractRequestCallbackV2<RoomSettingBean> requestCallback) {
        super(requestCallback);
        // The token must be in place before execute(), because header() reads it.
        this.token = token;
        execute();
    }

    @Override
    public String url() {
        return ApiUrls.SETTING_URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public HashMap<String, Object> header() {
        // A supported proxy result is returned as the header; otherwise a new map holds only the
        // token.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], HashMap.class);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Type.class);
        if (result.isSupported){
            return (Type) result.result;
        } else {
            // The empty anonymous subclass keeps RoomSettingBean in its generic superclass for
            // reflection.
            return new TypeCreator<RoomSettingBean>() {
            }.mType;
        }
    }

    @Override
    public void onResponse(RoomSettingBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24, new Class[]{RoomSettingBean.class}, Void.TYPE).isSupported){
            return;
        }
        // The ChatManager update sits inside this check, so with no callback the settings are not
        // stored either.
        if (callback != null) {
            if (data != null) {
                // Stored before onSuccess, so a callback that reads ChatManager's room setting
                // already sees the new value; null data leaves the stored setting unchanged.
                ChatManager.getInstance().setRoomSetting(data);
            }
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(ErrorBean error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 25, new Class[]{ErrorBean.class}, Void.TYPE).isSupported){
            return;
        }
        // Failure goes straight to onFailure; the stored room setting is left as it was.
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    public void onCancel() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
