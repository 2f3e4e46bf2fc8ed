/*
 * Asks whether a check-in is open for a session and, if one is, describes it as a PunchAction of
 * type START_PUNCH. The GET sends only sessionId. onParserBody reads isExists and the punch
 * object, copies id, expireTime, remainDuration and tips when they are present, and returns null
 * in every other case. onRequestSuccess forwards the parsed value, null included, to the callback
 * without a cast, which the raw BaseResultRequest supertype permits.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PunchViewerRequest extends BaseResultRequest implements RequestListener {
    /**
     * Static hook given to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PunchViewerRequest(String sessionId, RequestCallback<PunchAction> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        onGet("https://view.live-service.example/servlet/punch/viewer", params, this);
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 411, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (null == object) {
            return null;
        }
        // optBoolean yields false when isExists is missing or unreadable, so such a body falls
        // through to the null branch.
        boolean isExists = object.optBoolean("isExists");
        // 打开
        if (isExists && object.has("punch")) {
            // Both conditions must hold: isExists true with no punch key, or a punch key with
            // isExists false, both end in null.
            PunchAction punchAction = null;
            JSONObject punch = object.getJSONObject("punch");
            punchAction = new PunchAction();
            // A missing key leaves the matching PunchAction field unset. Present keys use strict
            // getters, so a remainDuration that is not numeric throws JSONException out of
            // onParserBody.
            if (punch.has("id")) {
                String id = punch.getString("id");
                punchAction.setId(id);
            }
            if (punch.has("expireTime")) {
                String expireTime = punch.getString("expireTime");
                punchAction.setExpireTime(expireTime);
            }
            if (punch.has("remainDuration")) {
                int remainDuration = punch.getInt("remainDuration");
                punchAction.setRemainDuration(remainDuration);
            }
            if (punch.has("tips")) {
                String tips = punch.getString("tips");
                punchAction.setTips(tips);
            }
            // The type is set only here, so every non-null result is a START_PUNCH action.
            punchAction.setType(PunchAction.Action.START_PUNCH);
            return punchAction;
        }
        // 其它状态
        else {
            return null;
        }

    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 413, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 412, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The value is forwarded uncast, so a null from onParserBody reaches onSuccess as null.
        callback.onSuccess(response);
    }
}
