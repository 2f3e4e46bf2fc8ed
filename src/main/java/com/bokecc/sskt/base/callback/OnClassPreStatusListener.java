/*
 * Reports the pre-class start flag and a pre-stop, noting whether the teacher caused it.
 */
package com.bokecc.sskt.base.callback;

public interface OnClassPreStatusListener {
    void onPreStop(boolean byTeacher);
    void onPreStart(boolean preStart);
}
