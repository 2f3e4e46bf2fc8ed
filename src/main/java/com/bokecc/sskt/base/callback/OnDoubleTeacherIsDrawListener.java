/*
 * Reports the double-teacher draw permission and the set-up-teacher flag separately.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherIsDrawListener {
    void DoubleTeacherIsDraw(boolean allowDraw);
    void DoubleTeacherIsSetUpTeacher(boolean isSetupTeacher);
}
