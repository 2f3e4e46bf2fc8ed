/*
 * Passes a follow id to the listener on each follow update.
 */
package com.bokecc.sskt.base.callback;

public interface OnFollowUpdateListener {
    void onFollow(String followId);
}
