/*
 * Handed the text of a video connection error.
 */
package com.zalrerex.sdk.event;

public interface VideoConnectListener {
    void connectVideoError(String msg);
}
