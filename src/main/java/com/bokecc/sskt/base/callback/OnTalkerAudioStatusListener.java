/*
 * Reports the talker's audio status as an int named open.
 */
package com.bokecc.sskt.base.callback;

public interface OnTalkerAudioStatusListener {
    void OnTalkerAudioStatus(int open);
}
