package com.bokecc.sskt.base.bean;

/**
 * A user's custom status, as the teacher set it.
 */
public class CCCustomBean {
    /**
     * Both fields are final, so the pair never changes after construction.
     */
    private final String userId;
    private final int custom;

    public CCCustomBean(String userId, int custom) {
        this.userId = userId;
        this.custom = custom;
    }

    public String getUserId() {
        return userId;
    }

    public int getCustom() {
        return custom;
    }
}
