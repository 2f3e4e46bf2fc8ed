/*
 * Registered on the playback engine through HtSdk; handed an int duration.
 */
package com.zalrerex.sdk.event;

public interface OnUpdatePlayTimeListener {
    void onUpdatePlayTime(int duration);
}
