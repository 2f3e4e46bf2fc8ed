/*
 * A plain bean for one online teacher, filled only through setters; every field is null until set,
 * and role is free text rather than an enum, so callers compare it as a string.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 在线的一位老师（讲师、助教、主持人）。
 */
public class TeacherInfo {
    private String id;
    private String name;
    private String role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
