package com.bokecc.sskt.base.callback;

public interface OnBallotListener {
    void onStart(Ballot ballot);
    void onResult(BallotResult result);
}
