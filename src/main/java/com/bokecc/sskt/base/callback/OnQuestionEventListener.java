/*
 * Receives question events: publish info as a string, the allow-questions flag, and each new
 * question and each answer as beans.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;

public interface OnQuestionEventListener {
    void onReceiverPublisQuestion(String publishInfo);
    void onReceiveAllowQuestion(boolean allow);
    void onReceviceAskQuestion(CCQuestionBean questionBean);
    void onReceiverAnswerQuestion(CCQuestionAnswerBean answerBean);
}
