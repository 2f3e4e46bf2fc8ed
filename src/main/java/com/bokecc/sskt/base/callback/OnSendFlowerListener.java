/*
 * Receives each flower reward as a SendReward carrying the user id.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendFlowerListener {
    void onSendFlower(SendReward reward);
}
