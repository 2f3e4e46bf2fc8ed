/*
 * Leaves a collaboration room with a GET to NetConfig.EXIT_ROOM_GROUP carrying roomId. Success or
 * failure goes to this class's own callback, which may be null because both outcome methods check
 * it.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DESC：退出协作房间
 */
public class CCExitGroupRequest extends CCBaseRequest implements RequestListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The callback is stored separately because the no-argument super constructor leaves the
     * inherited callback null.
     */
    private CCRequestCallback<Object> exitGroupCallback;

    public CCExitGroupRequest(String roomId, CCRequestCallback<Object> cCRequestCallback) {
        this.exitGroupCallback = cCRequestCallback;
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        this.onGet(NetConfig.BASE_URL + NetConfig.EXIT_ROOM_GROUP, params, this);
    }
    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 864, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 864, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if(null != exitGroupCallback){
            exitGroupCallback.onSuccess(o);
        }
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if(null != exitGroupCallback){
            exitGroupCallback.onFailure(i, s);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Returns the JSON as is. With an OK envelope that is the data object when present,
        // otherwise the whole response.
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        // Returning false leaves the success-or-failure decision to CCBaseRequest.finishTask,
        // which bases it on responseCode.
        return false;
    }
}
