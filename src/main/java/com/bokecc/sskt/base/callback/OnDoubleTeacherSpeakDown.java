/*
 * Single no-argument callback for the double-teacher speak-down event.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherSpeakDown {
    void doubleTeacherSpeakDown();
}
