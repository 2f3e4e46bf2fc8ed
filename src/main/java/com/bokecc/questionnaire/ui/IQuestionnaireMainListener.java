/*
 * Events of the questionnaire panel: the close button and a questionnaire push.
 */
package com.bokecc.questionnaire.ui;

/**
 * 问卷面板事件：关闭、收到实时下发的问卷
 */
public interface IQuestionnaireMainListener {

    void onCloseClick();

    void onQuestionnairePush();
}
