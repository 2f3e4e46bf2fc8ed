/*
 * A Serializable roll-call holder with plain getters and setters. The ids are strings passed
 * through unchanged, and duration is an int whose unit is not set here.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * A roll call: its id, who started it and how long it runs.
 */
public class NamedInfo implements Serializable {
    private int duration;
    private String publisherId;
    private String rollcallId;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    public int getDuration() {
        return duration;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}

