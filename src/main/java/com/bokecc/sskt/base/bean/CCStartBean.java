package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCStartBean {
    private boolean start;
    private String liveId;

    public boolean getStart() {
        return start;
    }

    public String getLiveId() {
        return liveId;
    }
}

