/*
 * Reports that the item with the given id was locked or unlocked.
 */
package com.bokecc.sskt.base.callback;

public interface OnLockListener {
    void onLock(String id, boolean lock);
}
