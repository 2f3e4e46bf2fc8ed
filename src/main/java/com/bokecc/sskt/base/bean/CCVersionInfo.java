package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCVersionInfo {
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

