/*
 * Submits a viewer's questionnaire answers and hands the callback the msg text from the reply. The
 * constructor puts each of the six ids and values into the query only when non-empty, then starts
 * the GET with this object as listener. The session goes in a cookie header. onParserBody returns
 * msg or null, which onRequestSuccess casts to String.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireSubmitRequest extends BaseResultRequest<String> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String sessionId;

    public QuestionnaireSubmitRequest(String userId, String roomId, String questionnaireid, String viewerid, String viewerName, String answers, String sessionId, RequestCallback<String> callback) {
        super(callback);
        this.sessionId = sessionId;
        HashMap hashMap = new HashMap();
        // Keys are lowercase, such as userid, roomid and viewername. A null or empty value drops
        // its key instead of sending it blank, so empty answers are simply left out.
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("userid", userId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            hashMap.put("roomid", roomId);
        }
        if (!TextUtils.isEmpty(questionnaireid)) {
            hashMap.put("questionnaireid", questionnaireid);
        }
        if (!TextUtils.isEmpty(viewerid)) {
            hashMap.put("viewerid", viewerid);
        }
        if (!TextUtils.isEmpty(viewerName)) {
            hashMap.put("viewername", viewerName);
        }
        if (!TextUtils.isEmpty(answers)) {
            hashMap.put("answers", answers);
        }
        // The submission goes out as a GET, with the answers in the query string.
        onGet("https://eva.csslcloud.net/api/questionnaire/submit", hashMap, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map hashMap = new HashMap();
        // The cookie name here is all lowercase sessionid, unlike the practice request; a null
        // sessionId gives sessionid=null.
        hashMap.put("Cookie", "sessionid=" + sessionId);
        hashMap.put("user-agent", HttpUtil.getUserAgent());
        hashMap.put("accept", "*/*");
        return hashMap;
    }

    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 474, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A body without msg yields null, which still reaches onSuccess.
        if (jsonObject.has("msg")) {
            return jsonObject.getString("msg");
        }
        return null;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 476, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback.onFailure(i, s);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 475, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // data is the msg string or null from onParserBody.
        this.callback.onSuccess((String) data);
    }


    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
