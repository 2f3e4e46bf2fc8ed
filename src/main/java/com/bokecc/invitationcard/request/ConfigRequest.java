/*
 * Fetches the invitation-card configuration with a GET that starts as soon as the object is built,
 * and reports the outcome to an InteractRequestCallback. onParserBody turns response JSON into
 * either a config bean or a RequestError. onRequestSuccess passes a bean to the callback and sends
 * anything else into onRequestFailed, which re-sends the same GET up to two times before reporting
 * failure. The parse, success and failure handlers first offer the call to PatchProxy with the
 * static changeQuickRedirect, and run their own body only when the proxy result is not supported.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest extends InteractBaseRequest<InvitationCardConfigBean> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These query parameters are empty, and the same map is sent on the first GET and on every
     * retry.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    public ConfigRequest(String configUrl, InteractRequestCallback<InvitationCardConfigBean> callback) {
        super(configUrl, callback);
        // Field initializers run once super(...) returns, so params is already a map when this GET
        // starts.
        onGet("http://interactive-invite.example/invite/view/config", params, ConfigRequest.this);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject content) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}
                , this
                , changeQuickRedirect
                , false
                , 2
                , new Class[]{JSONObject.class}
                , Object.class);
        // A supported proxy result replaces the local parsing entirely.
        if (result.isSupported) {
            return result.result;
        } else {
            // The presence of a "code" key decides the type: {"code":...} becomes a RequestError,
            // and a body without that key becomes an InvitationCardConfigBean.
            return content.has("code") ? new RequestError(content) : new InvitationCardConfigBean(content);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object tag) {
        // Returns false for every code and message.
        return false;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (!PatchProxy.proxy(new Object[]{code, msg}
                , this
                , changeQuickRedirect
                , false
                , 4
                , new Class[]{int.class, String.class}
                , void.class).isSupported) {
            // retryCount is inherited state shared by all attempts. Starting from 0, the first
            // failure retries with 1, the second retries with 2, and the third resets it to 0 and
            // reports, so at most three GETs go out.
            if (retryCount < 2) {
                retryCount++;
                onGet("http://interactive-invite.example/invite/view/config", params, ConfigRequest.this);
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
                , 3
                , new Class[]{Object.class}
                , void.class).isSupported) {
            if (callback != null) {
                if (body instanceof InvitationCardConfigBean) {
                    callback.onSuccess((InvitationCardConfigBean) body);
                } else {
                    // Any other body, such as a RequestError, is treated as failure -1 with an
                    // empty message, so it uses a retry and may re-send the GET. With a null
                    // callback nothing runs.
                    onRequestFailed(-1, "");
                }
            }
        }
    }
}
