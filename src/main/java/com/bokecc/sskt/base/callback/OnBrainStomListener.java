/*
 * Receives a BrainStom when one starts and its id when it stops.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.BrainStom;

public interface OnBrainStomListener {
    void onStop(String brainStormId);
    void onStart(BrainStom brainStorm);
}
