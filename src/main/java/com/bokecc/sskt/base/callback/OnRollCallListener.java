package com.bokecc.sskt.base.callback;

public interface OnRollCallListener {
    void onStop(String voteId);
    void onStart(Vote vote);
    void onResult(VoteResult result);
}
