/*
 * Fetches the audit list for a room with a GET carrying room_id. It passes itself as the listener,
 * so CCBaseRequest's parsing reports back through onRequestSuccess or onRequestFailed to the
 * callback given at construction.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * DESC：获取审核列表接口
 */
public class CCAuditListRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCAuditListRequest(String roomId, CCRequestCallback<JSONObject> cCRequestCallback) {
        super(cCRequestCallback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        this.onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/user/view/peoples", params, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 845, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 845, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The callback must be non-null, because both outcome methods call it without a check.
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 846, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{code, message}, this, changeQuickRedirect, false, 846, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public JSONObject onParserBody(JSONObject jsonObject) {
        // Returns the JSON unchanged, so the callback gets the data object when the envelope's
        // result is OK and carries one, and the full response otherwise.
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        // Returning false leaves the success-or-failure decision to CCBaseRequest.finishTask,
        // which bases it on responseCode.
        return false;
    }
}
