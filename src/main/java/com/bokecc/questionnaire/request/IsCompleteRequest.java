/*
 * Asks the form service whether the viewer has already submitted one form. It sends a GET to
 * EXISTENCE_URL carrying formCode, and the answer is decoded as ExistenceResponse. The request
 * goes out as soon as it is built, and its outcome reaches the InteractRequestCallback only when
 * that callback is non-null.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.common.base.BaseJsonRequest;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.ExistenceResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Whether the viewer has submitted a questionnaire. Sent from the constructor.
 */
public class IsCompleteRequest extends BaseJsonRequest<ExistenceResponse> {
    private final HashMap<String, Object> params = new HashMap<>();

    public IsCompleteRequest(String token, String formCode, InteractRequestCallback<ExistenceResponse> callback) {
        super(token, callback);
        params.put("formCode", formCode);
        // Called last, after formCode is stored, because the params field of this class is only
        // initialized once super(...) has returned.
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
        return FormUrls.EXISTENCE_URL;
    }

    @Override
    public Type getResponseType() {
        // The empty anonymous subclass keeps ExistenceResponse as a type argument at run time; a
        // plain generic instance would lose it to erasure.
        return new TypeCapture<ExistenceResponse>() {
        }.mType;
    }

    @Override
    public int getRequestMethod() {
        return METHOD_GET;
    }

    @Override
    public void deliverSuccess(ExistenceResponse data) {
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

    @Override
    public void handleCancel() {
    }
}
