package com.bokecc.sskt.base.bean;

/**
 * A dice roll in the class: its activity, state, kind, roller and points.
 */
public class CCDiceInfo {
    /**
     * Write-only here: each field keeps its default until set.
     */
    private int status;
    private String activityId;
    private int type;
    private String username;
    private int dicePoint;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDicePoint(int dicePoint) {
        this.dicePoint = dicePoint;
    }
}

