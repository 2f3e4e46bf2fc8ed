/*
 * Declares one callback that receives a questionnaire submission's success flag and message.
 */
package com.bokecc.sdk.mobile.live.listener;

/**
 * 问卷提交的结果。
 */
public interface QuestionnaireListener {
    void onSubmitResult(boolean isSuccess, String msg);
}
