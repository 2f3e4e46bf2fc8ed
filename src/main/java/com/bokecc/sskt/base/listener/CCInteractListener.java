/*
 * Callbacks for in-class interaction: audio permission, raised hands, practice levels, speaking
 * rotation, a user data refresh, board activity events, room grouping, dice, rush answers, group
 * help requests and the class-over notice. The five board callbacks take the same parameters as
 * CCLitterBoardEventListener's events: an activity start time with an int id, a start time, end
 * time and record id for publish, and a record id alone for the other three.
 */
package com.bokecc.sskt.base.listener;

import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;

public interface CCInteractListener {
    void onAllowAudio(boolean allowAudio);
    void raiseHands(String userId);
    void practice(int level, String userId, int times);
    void practiceSub(String level, String userId);
    void speakRotate(int start);
    void updateUserData();
    void onWhiteBoardActivityId(String activityStartTime, int activityId);
    void onWhiteBoardCollection(String recordId);
    void onWhiteBoardPublish(String activityStartTime, String endTime, String recordId);
    void onWhiteBoardClose(String recordId);
    void onReopenBoard(String recordId);
    void roomGroup(int saveSataus);
    void onDiceStart(CCDiceInfo diceInfo);
    void onDiceResult(CCDiceInfo diceInfo);
    void onRushAnswer(CCRushAnswerInfo info);
    void onGroupRequetHelp(CCGroupInviteAssistBean bean);
    void classOverTip(CCCountClassOverInfo classOverInfo);
}
