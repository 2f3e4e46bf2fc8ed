/*
 * Callbacks for questions: whether asking is allowed, a new question or answer as a parsed bean,
 * and publish information as a string.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;

public interface CCQuestionEventListener {
    void receiveAllowQuestion(boolean allow);
    void receiverQuestionAnswerBean(CCQuestionAnswerBean answerBean);
    void receiverQuestionAskBean(CCQuestionBean questionBean);
    void reciverQuestionPublish(String publishInfo);
}
