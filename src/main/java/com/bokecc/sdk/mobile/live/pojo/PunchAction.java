/*
 * Mutable holder for a check-in event, filled through setters. type tells a start from a stop, and
 * the other fields carry the id, expiry text, remaining seconds and tip. Nothing is parsed or
 * checked here.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 签到：开始或结束，签到编号、截止时间、剩余秒数与提示语。
 */
public class PunchAction {
    public enum Action {
        START_PUNCH, STOP_PUNCH
    }

    private String id;
    private String expireTime;
    private int remainDuration;
    private String tips;
    /**
     * Null until setType runs. Switching on it before then throws NullPointerException.
     */
    private Action type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getRemainDuration() {
        return remainDuration;
    }

    public void setRemainDuration(int remainDuration) {
        this.remainDuration = remainDuration;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Action getType() {
        return type;
    }

    public void setType(Action type) {
        this.type = type;
    }
}
