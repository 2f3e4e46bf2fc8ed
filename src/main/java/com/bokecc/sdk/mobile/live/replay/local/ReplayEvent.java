package com.bokecc.sdk.mobile.live.replay.local;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;

import java.util.List;

/**
 * What a {@link LocalReplayTask} posts on the event bus: its type (1, 2 errors; 3 media path; 4 template and
 * room; 5 live info; 6 broadcasts; 7 chat; 8 Q&amp;A; 9 pages; 10 draws), its data, and the start time of the
 * task that posted it.
 */
public class ReplayEvent {
    /**
     * One of the codes 1 to 10 listed above; it decides what data holds.
     */
    private int type;
    /**
     * Untyped, so a reader casts it according to type.
     */
    private Object data;
    private Object extra;
    private List<ReplayDrawData> drawData;
    private String message;
    /**
     * Read back through getStartTime; comparing it with the current task's start tells an older
     * task's events apart.
     */
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public List<ReplayDrawData> getDrawData() {
        return drawData;
    }

    public void setDrawData(List<ReplayDrawData> drawData) {
        this.drawData = drawData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The start time of the task that posted the event. */
    public long getStartTime() {
        return time;
    }

    /**
     * Set to the posting task's start time, which getStartTime returns.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
