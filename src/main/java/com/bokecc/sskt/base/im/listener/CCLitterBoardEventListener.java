/*
 * Callbacks for board events: opening carries a start time and int activity id, the rest a record
 * id, publish adding times.
 */
package com.bokecc.sskt.base.im.listener;

public interface CCLitterBoardEventListener {
    void closeWhiteBoardEvent(String recordId);
    void collectLitterBoardEvent(String recordId);
    void openLitterBoardEvent(String activityStartTime, int activityId);
    void publishLitterBoardEvent(String activityStartTime, String endTime, String recordId);
    void reopenWhiteBoardEvent(String recordId);
}
