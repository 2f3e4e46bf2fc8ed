/*
 * Receives group events keyed by int group id: creation with count and name, users added or
 * removed, closing, a start carrying a CCGroupBean, stop, and user moves.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;

import java.util.ArrayList;
public interface OnGroupEventListener {
    void onStop(int groupId);
    void onGroupCreate(int groupId, int num, String groupName);
    void onGroupAdd(int groupId, int num);
    void onGroupUserRemove(int groupId, int num, String userId);
    void onGroupClose(int groupId);
    void onstart(CCGroupBean groupBean);
    void onGroupChangedUsers(int groupId, ArrayList<GroupUserChangeInfo> ids);
}
