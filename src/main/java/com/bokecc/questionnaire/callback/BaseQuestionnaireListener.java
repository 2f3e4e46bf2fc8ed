/*
 * Callbacks that the questionnaire module reports to: init and connection results plus each
 * questionnaire pushed live. Only onConnect has a default, empty body.
 */
package com.bokecc.questionnaire.callback;

import com.bokecc.questionnaire.pojo.QuestionnaireListBean;

/**
 * 问卷 基础类
 */
public abstract class BaseQuestionnaireListener {

    public abstract void onInitSuccess();

    public abstract void onInitFailure();

    /**
     * 实时下发的问卷（form_push）
     */
    public abstract void onQuestionnaireStart(QuestionnaireListBean.DataDTO questionnaire);

    /**
     * 连接互动服务器成功回调
     */
    public void onConnect() {
    }

    public abstract void onConnectFailure();
}
