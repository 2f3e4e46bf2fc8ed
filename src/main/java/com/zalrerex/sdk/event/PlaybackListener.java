/*
 * Registered on the playback engine through HtSdk; told whether playback init succeeded.
 */
package com.zalrerex.sdk.event;

public interface PlaybackListener {
    void initSuccess();

    void onInitFail(String msg);
}
