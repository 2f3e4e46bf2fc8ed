/*
 * Receives a roll call's start as a Vote, its result, and its stop by vote id.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface OnRollCallListener {
    void onStop(String voteId);
    void onStart(Vote vote);
    void onResult(VoteResult result);
}
