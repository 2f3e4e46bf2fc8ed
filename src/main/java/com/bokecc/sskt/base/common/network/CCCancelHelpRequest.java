/*
 * Cancels collaboration between a main room and a child room with a GET to NetConfig.CANCEL_HELP.
 * Each outcome is logged and success or failure is passed to the callback given at construction.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DESC：取消协作
 */
public class CCCancelHelpRequest extends CCBaseRequest implements RequestListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The callback is held here instead of in the inherited field, which stays null because the
     * no-argument super constructor is used.
     */
    private CCRequestCallback<Object> cancelHelpCallback;

    public CCCancelHelpRequest(String mainRoomId,String childRoomId, CCRequestCallback<Object> cancelHelpCallback) {
        this.cancelHelpCallback = cancelHelpCallback;
        Map<String, Object> params = new HashMap<>();
        params.put("mainRoomId", mainRoomId);
        params.put("childRoomId", childRoomId);
        this.onGet(NetConfig.BASE_URL + NetConfig.CANCEL_HELP, params, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 852, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 852, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Logs under the tag CCRequestHelpRequest. Unlike onRequestFailed, this calls the callback
        // without a null check, so it must be non-null.
        Tools.log("CCRequestHelpRequest", "onRequestSuccess");
        cancelHelpCallback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 853, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 853, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Failures log the code, e.g. onRequestFailed=-1 for a FAIL envelope that has no error
        // object.
        Tools.log("CCRequestHelpRequest", "onRequestFailed="+i);
        if(null != cancelHelpCallback){
            cancelHelpCallback.onFailure(i, s);
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 854, new Class[0], Void.TYPE);
            return;
        }
        // Cancellation only logs; the callback is not told.
        Tools.log("CCRequestHelpRequest", "onRequestCancel");
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Returns the JSON unchanged. With an OK envelope that is the data object when present,
        // otherwise the whole response.
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
