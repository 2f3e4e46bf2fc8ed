/*
 * Receives a ballot when it starts and its result when it is published.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;

public interface OnBallotListener {
    void onStart(Ballot ballot);
    void onResult(BallotResult result);
}
