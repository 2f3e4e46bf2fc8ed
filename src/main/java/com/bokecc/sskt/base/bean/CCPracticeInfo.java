/*
 * A Serializable holder set field by field. It keeps the room's practising status and a separate
 * status, and offers no getters.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The practice running in the room: when it started, its state and who watches it.
 */
public class CCPracticeInfo implements Serializable {
    private long startTime;
    private int roomPracticingStatus;
    private String teacherSubUserId;
    /**
     * Set independently of roomPracticingStatus.
     */
    private int status;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRoomPracticingStatus(int roomPracticingStatus) {
        this.roomPracticingStatus = roomPracticingStatus;
    }

    public void setTeacherSubUserId(String teacherSubUserId) {
        this.teacherSubUserId = teacherSubUserId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

