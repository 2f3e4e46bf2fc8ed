/*
 * Holds one discussion group's number with its members, kept two ways: as plain user ids and as
 * CCUser objects. Both lists start null and are set separately.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

/**
 * One discussion group: its number and its users.
 */
public class CCGroupInfo {
    /**
     * The group's number, stored as an int despite the field's name.
     */
    private int groupName;
    private List<String> userIds;
    /**
     * Set apart from userIds, so nothing here keeps the two lists in step.
     */
    private List<CCUser> userList;

    public void setGroupName(int groupName) {
        this.groupName = groupName;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public int getGroupName() {
        return groupName;
    }

    public List<CCUser> getUserList() {
        return userList;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserList(List<CCUser> userList) {
        this.userList = userList;
    }
}

