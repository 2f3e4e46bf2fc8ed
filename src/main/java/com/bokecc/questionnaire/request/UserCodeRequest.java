/*
 * Looks up the viewer's user code for the form service. It sends a GET to USER_CODE_URL with no
 * params, so the token passed to super is the only input, and decodes the answer as
 * UserCodeResponse. Construction sends it, and a non-null callback receives the response or the
 * error code as a string.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.common.base.BaseJsonRequest;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.UserCodeResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The viewer's user code, from the interactive token. Sent from the constructor.
 */
public class UserCodeRequest extends BaseJsonRequest<UserCodeResponse> {
    private final HashMap<String, Object> params = new HashMap<>();

    public UserCodeRequest(String token, InteractRequestCallback<UserCodeResponse> callback) {
        super(token, callback);
        // getParams() returns the empty map, since nothing is put into params before sending.
        sendRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public HashMap<String, Object> getCustomHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        return FormUrls.USER_CODE_URL;
    }

    @Override
    public Type getResponseType() {
        return new TypeCapture<UserCodeResponse>() {
        }.mType;
    }

    @Override
    public int getRequestMethod() {
        return METHOD_GET;
    }

    @Override
    public void deliverSuccess(UserCodeResponse data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void deliverFailure(int errorCode, String msg) {
        if (callback != null) {
            callback.onFailure(String.valueOf(errorCode), msg);
        }
    }

    /**
     * A cancel is dropped here: the callback hears nothing.
     */
    @Override
    public void handleCancel() {
    }
}
