/*
 * Reports a roll-call answer: the answering user's id and the answered list.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;
public interface OnAnswerNamedListener {
    void onAnswered(String userId, ArrayList<String> rollCallAnswered);
}
