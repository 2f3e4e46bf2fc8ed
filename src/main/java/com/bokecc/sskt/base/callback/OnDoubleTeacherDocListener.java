/*
 * Passes the teacher room id for double-teacher document handling.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherDocListener {
    void doubleTeacherToDoc(String techRoomId);
}
