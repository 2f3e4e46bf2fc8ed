/*
 * Mutable record of one view change, filled through its six setters; of all its fields only type
 * can be read back, through getType.
 */
package com.bokecc.sskt.base.bean;

/**
 * A change of the document or room view a user made.
 */
public class PPTRefreshInfo {
    /**
     * Stored as a free string; this class does not restrict which values type may take.
     */
    private String type;
    private String userId;
    private String userName;
    private String operatorId;
    private String operatorName;
    private String userControlId;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setUserControlId(String userControlId) {
        this.userControlId = userControlId;
    }

    public String getType() {
        return type;
    }
}

