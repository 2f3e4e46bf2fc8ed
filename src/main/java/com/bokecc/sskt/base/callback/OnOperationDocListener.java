/*
 * Reports per-user document permissions: auth, PPT trigger and set-teacher status.
 */
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {
    void onAuth(String userId, boolean enable);
    void onPPTTigger(String userId, boolean enable);
    void onSetTeacherStatus(String userId, boolean enable);
}
