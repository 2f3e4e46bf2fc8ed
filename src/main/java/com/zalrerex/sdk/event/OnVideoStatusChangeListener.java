package com.zalrerex.sdk.event;

/**
 * statusType: 1 playing, 2 paused, 3 ended, 4 failed to load, 5 loading.
 */
public interface OnVideoStatusChangeListener {
    /**
     * HtSdk sets this listener in both modes. These values are the statusType codes.
     */
    int PLAYING = 1;
    int PAUSED = 2;
    int COMPLETED = 3;
    int FAILED = 4;
    int LOADING = 5;

    void onVideoStatusChange(int statusType, String msg);
}
