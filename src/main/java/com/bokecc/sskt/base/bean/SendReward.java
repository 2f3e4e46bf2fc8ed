package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class SendReward {
    private String userId;

    public String getUserId() {
        return userId;
    }
}

