/*
 * A Serializable holder filled through its setters. The countdown length is an int and the end
 * time a long, and nothing here links the two or checks them. The tips text is stored through its
 * setter like the other fields.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The class-over countdown: whether it is on, its length, its tip and when the class ends.
 */
public class CCCountClassOverInfo implements Serializable {
    private boolean classover_time_open;
    private int classover_time;
    private String classover_tips;
    /**
     * Stored as a long, unlike the int length.
     */
    private long end_time;

    public void setClassover_time_open(boolean classover_time_open) {
        this.classover_time_open = classover_time_open;
    }

    public void setClassover_time(int classover_time) {
        this.classover_time = classover_time;
    }

    public void setClassover_tips(String classover_tips) {
        this.classover_tips = classover_tips;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isClassover_time_open() {
        return classover_time_open;
    }

    public int getClassover_time() {
        return classover_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}

