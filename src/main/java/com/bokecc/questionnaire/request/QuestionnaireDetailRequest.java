/*
 * Loads one questionnaire's full form. It sends a GET to DETAIL_URL with userCode and formCode,
 * and the answer is decoded as QuestionnaireListBean.DataDTO, the entry type nested in the list
 * bean. The request is sent from the constructor, and its result or failure is forwarded to the
 * callback when the callback is not null.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.common.base.BaseJsonRequest;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * One questionnaire with its form. Sent from the constructor.
 */
public class QuestionnaireDetailRequest extends BaseJsonRequest<QuestionnaireListBean.DataDTO> {
    private final HashMap<String, Object> params = new HashMap<>();

    public QuestionnaireDetailRequest(String token, String userCode, String formCode, InteractRequestCallback<QuestionnaireListBean.DataDTO> callback) {
        super(token, callback);
        params.put("userCode", userCode);
        params.put("formCode", formCode);
        // sendRequest() comes last so that userCode and formCode are already in params when the
        // request is sent.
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
        return FormUrls.DETAIL_URL;
    }

    @Override
    public Type getResponseType() {
        return new TypeCapture<QuestionnaireListBean.DataDTO>() {
        }.mType;
    }

    @Override
    public int getRequestMethod() {
        return METHOD_GET;
    }

    @Override
    public void deliverSuccess(QuestionnaireListBean.DataDTO data) {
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
