/*
 * Reports the class starting and stopping, with no arguments.
 */
package com.bokecc.sskt.base.callback;

public interface OnClassStatusListener {
    void onStop();
    void onStart();
}
