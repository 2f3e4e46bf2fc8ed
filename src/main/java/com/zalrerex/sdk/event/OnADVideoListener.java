/*
 * Told an ad video's URL when it starts, and told when it stops.
 */
package com.zalrerex.sdk.event;

public interface OnADVideoListener {
    void onADVideoStart(String url);

    void onADVideoStop();
}
