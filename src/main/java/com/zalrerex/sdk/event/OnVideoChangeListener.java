/*
 * Registered on either engine through HtSdk: video start, stop and mode changes with int modes,
 * plus camera shown or hidden.
 */
package com.zalrerex.sdk.event;

public interface OnVideoChangeListener {
    void onVideoStart(int mode);

    void onVideoStop(int mode);

    void onVideoModeChanging(int beforeMode, int currentMode);

    void onVideoModeChanged();

    void onCameraShow();

    void onCameraHide();
}
