package com.bokecc.sskt.base.callback;

public interface OnQuestionEventListener {
    void onReceiverPublisQuestion(String publishInfo);
    void onReceiveAllowQuestion(boolean allow);
    void onReceviceAskQuestion(CCQuestionBean questionBean);
    void onReceiverAnswerQuestion(CCQuestionAnswerBean answerBean);
}
