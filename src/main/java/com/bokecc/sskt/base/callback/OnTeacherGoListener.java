/*
 * Reports through OnTeacherGo whether a teacher is present.
 */
package com.bokecc.sskt.base.callback;

public interface OnTeacherGoListener {
    void OnTeacherGo(boolean isHasTeacher);
}
