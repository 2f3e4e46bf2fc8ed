package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCCustomBean {
    private String userId;
    private int custom;

    public String getUserId() {
        return userId;
    }

    public int getCustom() {
        return custom;
    }
}

