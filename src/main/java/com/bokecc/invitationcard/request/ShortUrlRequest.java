/*
 * Sends originUrl as the "originUrl" parameter of a GET issued from the constructor, and passes a
 * String response body to the callback. Because the value is stored in params, the first request
 * and every retry carry the same originUrl. Failures are re-sent up to two times via the inherited
 * retryCount before onFailure. A success body that is not a String is pushed into that same
 * failure path with code -1. The success and failure handlers first defer to PatchProxy with the
 * static changeQuickRedirect.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShortUrlRequest extends InvitationBaseRequest<String> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params = new HashMap<String, Object>();

    public ShortUrlRequest(String configUrl, String originUrl, InteractRequestCallback<String> callback) {
        super(configUrl, callback);
        // The value is stored before onGet runs, so the very first request already includes it; a
        // null originUrl is kept as a null map value.
        params.put("originUrl", originUrl);
        onGet("http://interactive-invite.example/invite/view/shortUrl", params, ShortUrlRequest.this);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject content) throws Exception {
        // The JSONObject is returned unchanged.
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
                , 10
                , new Class[]{int.class, String.class}
                , void.class).isSupported) {
            // From 0, two failures re-send with counts 1 and 2, and the third resets the count to
            // 0 and reports.
            if (retryCount < 2) {
                retryCount++;
                onGet("http://interactive-invite.example/invite/view/shortUrl", params, ShortUrlRequest.this);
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
                , 9
                , new Class[]{Object.class}
                , void.class).isSupported) {
            if (callback != null) {
                if (body instanceof String) {
                    // A String body is forwarded to onSuccess as is.
                    callback.onSuccess((String) body);
                } else {
                    // Any other body becomes failure -1 with an empty message, which enters the
                    // retry path. With a null callback neither branch runs.
                    onRequestFailed(-1, "");
                }
            }
        }
    }
}
