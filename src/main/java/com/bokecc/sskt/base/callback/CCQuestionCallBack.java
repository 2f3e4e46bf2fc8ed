/*
 * One callback telling whether asking questions is allowed.
 */
package com.bokecc.sskt.base.callback;

public interface CCQuestionCallBack {
    void isAllowAskQuestion(boolean enable);
}
