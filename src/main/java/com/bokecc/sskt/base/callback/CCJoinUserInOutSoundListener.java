/*
 * Single callback telling the listener whether to show in-out sound.
 */
package com.bokecc.sskt.base.callback;

public interface CCJoinUserInOutSoundListener {
    void isShowInOutSound(boolean show);
}
