/*
 * Holds the room's grouping kind, its list of CCGroupInfo groups, a user total and a user list.
 * Only the groups and the kind can be read back.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

/**
 * The room's discussion groups, their kind and the users in them.
 */
public class CCGroupListInfo {
    private int groupdType;
    private List<CCGroupInfo> groups;
    /**
     * Stored as given. It is not counted from userList or from the groups.
     */
    private int totalUser;
    private List<CCUser> userList;

    public void setGroupdType(int groupdType) {
        this.groupdType = groupdType;
    }

    public void setGroups(List<CCGroupInfo> groups) {
        this.groups = groups;
    }

    public List<CCGroupInfo> getGroups() {
        return groups;
    }

    public int getGroupdType() {
        return groupdType;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public void setUserList(List<CCUser> userList) {
        this.userList = userList;
    }
}

