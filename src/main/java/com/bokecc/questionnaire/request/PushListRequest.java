/*
 * Fetches the questionnaires pushed to the viewer. It sends a GET to PUSH_LIST_URL with no
 * parameters and decodes the answer as QuestionnaireListBean. It is built and sent in one step,
 * and success or failure goes to the callback if one was given, with the numeric error code turned
 * into a string.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.common.base.BaseJsonRequest;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The questionnaires pushed in the viewer's room. Sent from the constructor.
 */
public class PushListRequest extends BaseJsonRequest<QuestionnaireListBean> {
    private final HashMap<String, Object> params = new HashMap<>();

    public PushListRequest(String token, InteractRequestCallback<QuestionnaireListBean> callback) {
        super(token, callback);
        // No params are added, so the map returned by getParams() stays empty, and the token given
        // to super is the caller's only input.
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
        return FormUrls.PUSH_LIST_URL;
    }

    @Override
    public Type getResponseType() {
        return new TypeCapture<QuestionnaireListBean>() {
        }.mType;
    }

    @Override
    public int getRequestMethod() {
        return METHOD_GET;
    }

    @Override
    public void deliverSuccess(QuestionnaireListBean data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void deliverFailure(int errorCode, String msg) {
        // onFailure is given the code as a String, so 401, for example, arrives as "401".
        if (callback != null) {
            callback.onFailure(String.valueOf(errorCode), msg);
        }
    }

    @Override
    public void handleCancel() {
    }
}
