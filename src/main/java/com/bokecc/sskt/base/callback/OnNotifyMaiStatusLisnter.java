/*
 * Receives mai-status notifications: teacher status and media mode as ints, placeholder views to
 * add or remove per user, up and down mai, invite and cancel, hand-up changes, kick-out, force-out
 * and user list updates.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;
import com.bokecc.sskt.base.bean.CCUser;
public interface OnNotifyMaiStatusLisnter {
    void isAllStudentIdel(boolean idle);
    void onTeacherMaiStatus(int teacherLianmaiStatus, CCUser teacher);
    void onBarLeyMode(int mediaMode);
    void onAddPlaceHolderView(CCUser user);
    void onRemovePlaceHolderView(CCUser user);
    void onUpMai(int oldStatus);
    void onDownMai();
    void onUpdateUserList(ArrayList<CCUser> users);
    void onInvite();
    void onCancel();
    void OnCancelHandUp(String userId, String userName);
    void onUpdateBarLeyStatus(ArrayList<CCUser> users);
    void onKickOut();
    void onForceOut();
    void onHandupStatus(String userId, boolean enable);
}
