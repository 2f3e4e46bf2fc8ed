/*
 * Requests the invitation-card list with a GET issued at construction and gives the callback a
 * list of InvitationCardDataBean built from a JSON array response. onParserBody leaves the
 * JSONObject unchanged, while onRequestSuccess acts only on a String body: it parses the body as
 * an array and wraps each element. Request failures re-send the GET up to two times through the
 * inherited retryCount before onFailure is called, whereas a parse error fails at once. The
 * success and failure handlers are first offered to PatchProxy with the static
 * changeQuickRedirect.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardListRequest extends InvitationBaseRequest<List<InvitationCardDataBean>> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No query parameters are set; this same empty map is reused on every retry.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    public InvitationCardListRequest(String configUrl, InteractRequestCallback<List<InvitationCardDataBean>> callback) {
        super(configUrl, callback);
        // Building the object starts the request, so creating a second instance sends a second
        // GET.
        onGet("http://interactive-invite.example/invite/view/invitationCard/list", params, InvitationCardListRequest.this);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject content) throws Exception {
        // The JSONObject is returned unchanged, and no fields are read or checked here.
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
                , 6
                , new Class[]{int.class, String.class}
                , void.class).isSupported) {
            // From retryCount 0, the first two failures re-send with counts 1 and 2. The third
            // resets the count to 0 and reports the code as a string.
            if (retryCount < 2) {
                retryCount++;
                onGet("http://interactive-invite.example/invite/view/invitationCard/list", params, InvitationCardListRequest.this);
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
                , 5
                , new Class[]{Object.class}
                , void.class).isSupported) {
            // Only a String body is handled. Any other type, or a null callback, returns without
            // calling onSuccess or onFailure.
            if (callback != null && body instanceof String) {
                try {
                    // The body must be JSON array text: "[{...},{...}]" yields a two-item list,
                    // and "[]" yields an empty list that is still passed to onSuccess.
                    JSONArray jsonArray = new JSONArray((String) body);
                    List<InvitationCardDataBean> displayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object for this cast, and only JSONException
                        // is caught below.
                        JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
                        InvitationCardDataBean invitationCardDataBean = new InvitationCardDataBean(tempJsonObject);
                        displayList.add(invitationCardDataBean);
                    }
                    if (callback != null){
                        callback.onSuccess(displayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON reports failure with an empty code and message and does not
                    // retry, because retryCount is left unchanged.
                    if (callback != null){
                        callback.onFailure("", "");
                    }
                }
            }
        }
    }

}
