/*
 * Callbacks for groups keyed by an int id: creation with a member count and name, additions, user
 * removal, changed user lists, close and stop. A start carries the whole CCGroupBean instead of an
 * id.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import java.util.ArrayList;

public interface CCGroupEventListener {
    void onGroupAdd(int groupId, int num);
    void onGroupChangedUsers(int groupId, ArrayList<GroupUserChangeInfo> ids);
    void onGroupClose(int groupId);
    void onGroupCreate(int groupId, int num, String groupName);
    void onGroupUserRemove(int groupId, int num, String userId);
    void onStop(int groupId);
    void onstart(CCGroupBean groupBean);
}
