package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

/**
 * Base of the invitation-card requests whose answers are not JSON objects (a short URL, a JSON
 * array): the body reaches onRequestSuccess as the raw string.
 */
public class InvitationBaseRequest<T> extends InteractBaseRequest<T> {

    public InvitationBaseRequest(String token, InteractRequestCallback<T> callback) {
        super(token, callback);
        // Set after the base constructor has run, so the body reaches onRequestSuccess as it came.
        isNeedJsonObject = false;
    }
}
