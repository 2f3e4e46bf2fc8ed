/*
 * Single no-argument callback for the teacher-down event.
 */
package com.bokecc.sskt.base.callback;

public interface OnTeacherDownListener {
    void onTeacherDown();
}
