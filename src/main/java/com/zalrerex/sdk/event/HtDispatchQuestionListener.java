/*
 * Registered on the live engine through HtSdk; receives one QuestionEntity per call.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.QuestionEntity;

public interface HtDispatchQuestionListener {
    void receiveQuestion(QuestionEntity questionEntity);
}
