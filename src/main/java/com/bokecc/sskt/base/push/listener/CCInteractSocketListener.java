/*
 * Callbacks for interaction messages from the push socket, most already parsed into beans: roll
 * call start, answers and result lists; votes, ballots and their results; rewards as cup, a list
 * of cups, flower and hammer; brainstorms; dice; practice; raised hands; and a room timer given as
 * a long array. Five of them take the same parameters as CCInteractListener's methods: practice,
 * practiceSub, raiseHands, onDiceStart and onDiceResult, so one listener's events map directly
 * onto the other's.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import java.util.List;

public interface CCInteractSocketListener {
    void AnswerRollCallListener(String userId);
    void RollCallListListener(NamedResult result);
    void StartRollCallListener(NamedInfo namedInfo);
    void answerresultlistener(VoteResult result);
    void cup(SendReward reward);
    void cups(List<SendReward> rewards);
    void endBrainstom(String brainStormId);
    void endVote(BallotResult result);
    void flower(SendReward reward);
    void hammer(SendReward reward);
    void onDiceResult(CCDiceInfo diceInfo);
    void onDiceStart(CCDiceInfo diceInfo);
    void practice(int level, String userId, int times);
    void practiceSub(String level, String userId);
    void raiseHands(String userId);
    void roomtimerlistener(long[] s);
    void sendBrainstom(BrainStom brainStorm);
    void sendVote(Ballot ballot);
    void startanswerlistener(Vote vote);
    void stopanswerlister(String voteId);
}
