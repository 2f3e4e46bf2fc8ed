/*
 * Callbacks for dice start and result, drawing data as a string, and a page change by type.
 */
package com.bokecc.sskt.base.im.listener;

import com.bokecc.sskt.base.bean.CCDiceInfo;

public interface CCPracticeListener {
    void onDiceResult(CCDiceInfo diceInfo);
    void onDiceStart(CCDiceInfo diceInfo);
    void onDraw(String data);
    void pageChange(String type);
}
