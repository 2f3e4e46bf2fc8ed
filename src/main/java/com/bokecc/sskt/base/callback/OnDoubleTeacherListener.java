/*
 * Reports whether the room is in double-teacher mode.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherListener {
    void isDoubleTeacher(boolean doubleTeacher);
}
