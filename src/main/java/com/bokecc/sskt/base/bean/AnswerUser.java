/*
 * Holds the answering user's id, name, role, avatar and group id, all as strings. Each field is
 * filled only through its setter, and the class offers no getters.
 */
package com.bokecc.sskt.base.bean;

/**
 * The user who answered a question.
 */
public class AnswerUser {
    private String id;
    private String name;
    private String role;
    private String avatar;
    private String groupId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

