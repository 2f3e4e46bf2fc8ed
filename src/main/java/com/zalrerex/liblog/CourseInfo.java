package com.zalrerex.liblog;

/**
 * The course a log line is about.
 */
public class CourseInfo {
    /**
     * Printed as [courseid/pid/roomid] in ZalreRexLogger's course lines.
     */
    public int courseid;
    public int pid;
    public int roomid;
}
