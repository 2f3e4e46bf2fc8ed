/*
 * Reports the class and audience user counts as two ints.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserCountUpdateListener {
    void onUpdate(int classCount, int audienceCount);
}
