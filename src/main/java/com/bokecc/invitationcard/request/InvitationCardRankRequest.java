/*
 * Loads the invitation ranking with a GET sent from the constructor and delivers a list of
 * InvitationCardRankBean to the callback. onParserBody passes the JSONObject through untouched.
 * onRequestSuccess handles only a String body holding a JSON array, wrapping each element in a
 * rank bean and keeping array order. Request failures are retried twice via the inherited
 * retryCount before onFailure, and a JSON parse error reports "-1" immediately. The success and
 * failure handlers consult PatchProxy with the static changeQuickRedirect before running their own
 * logic.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardRankRequest extends InvitationBaseRequest<List<InvitationCardRankBean>> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This empty parameter map is shared by the initial GET and every retry.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    public InvitationCardRankRequest(String configUrl, InteractRequestCallback<List<InvitationCardRankBean>> callback) {
        super(configUrl, callback);
        // The GET is issued during construction, before the caller holds the reference.
        onGet("http://interactive-invite.example/invite/view/rank", params, InvitationCardRankRequest.this);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject content) throws Exception {
        // Returns the JSONObject as given, without inspecting it.
        return content;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object tag) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (!PatchProxy.proxy(new Object[]{code, msg}
                , this
                , changeQuickRedirect
                , false
                , 8
                , new Class[]{int.class, String.class}
                , void.class).isSupported) {
            // Allows two re-sends: the counter goes from 0 to 1 to 2, then the third failure sets
            // it back to 0 and calls onFailure once.
            if (retryCount < 2) {
                retryCount++;
                onGet("http://interactive-invite.example/invite/view/rank", params, InvitationCardRankRequest.this);
            } else {
                retryCount = 0;
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), msg);
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(Object body) {
        if (!PatchProxy.proxy(new Object[]{body}
                , this
                , changeQuickRedirect
                , false
                , 7
                , new Class[]{Object.class}
                , void.class).isSupported) {
            // A non-String body, or a null callback, ends the call silently with neither callback
            // method invoked.
            if (callback != null && body instanceof String) {
                try {
                    JSONArray jsonArray = new JSONArray((String) body);
                    List<InvitationCardRankBean> rankBeans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements must be JSON objects, and ranking order follows array order, so
                        // index 0 becomes the first bean.
                        JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
                        InvitationCardRankBean rankBean = new InvitationCardRankBean(tempJsonObject);
                        rankBeans.add(rankBean);
                    }
                    if (callback != null) {
                        callback.onSuccess(rankBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Parse failures use the fixed code "-1" and skip the retry path, leaving
                        // retryCount as it was.
                        callback.onFailure("-1", "json parse failed");
                    }
                }
            }
        }
    }

}
