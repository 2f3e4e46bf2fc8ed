/*
 * Posts a viewer's answers to one questionnaire. It sends a POST to SUBMIT_URL whose params are
 * formCode and formContent, and formContent is a String, so the caller serializes the answers
 * before building the request. The reply is decoded with StsBean as its type and reaches the
 * callback only when one was given.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.common.base.BaseJsonRequest;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.StsBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Posts the answers (a JSON form content) of one questionnaire; the answer body is empty. Sent from the constructor.
 */
public class SubmitRequest extends BaseJsonRequest<StsBean> {
    private final HashMap<String, Object> params = new HashMap<>();

    public SubmitRequest(String token, String formCode, String formContent, InteractRequestCallback<StsBean> callback) {
        super(token, callback);
        params.put("formCode", formCode);
        params.put("formContent", formContent);
        // Sent last so that both params are in place. Each construction posts again, so build one
        // SubmitRequest per submission.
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
        return FormUrls.SUBMIT_URL;
    }

    @Override
    public Type getResponseType() {
        return new TypeCapture<StsBean>() {
        }.mType;
    }

    @Override
    public int getRequestMethod() {
        return METHOD_POST;
    }

    @Override
    public void deliverSuccess(StsBean data) {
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
