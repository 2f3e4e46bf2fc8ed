/*
 * Write-only holder for the asker's id, name, avatar and group id: the class has four setters,
 * each storing its argument unchanged, and no getters.
 */
package com.bokecc.sskt.base.bean;

/**
 * The user who asked a question.
 */
public class QuestionUser {
    private String id;
    private String name;
    private String avatar;
    private String groupId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

