/*
 * A Serializable pair of an int check code and an update text. Both are set and read directly, and
 * nothing here interprets the code.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * Whether the app must update before joining, and why.
 */
public class CCVersionInfo implements Serializable {
    private int versionCheck;
    private String updateDesc;

    public void setVersionCheck(int versionCheck) {
        this.versionCheck = versionCheck;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getVersionCheck() {
        return versionCheck;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }
}

