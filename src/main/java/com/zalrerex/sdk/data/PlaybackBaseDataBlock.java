package com.zalrerex.sdk.data;

/**
 * A slice of a playback timeline from startTime to endTime (seconds), which may be cached on disk and dropped from
 * memory while it is not shown.
 */
public abstract class PlaybackBaseDataBlock {
    protected String filePath = "";
    protected String fileName = "";
    protected int startTime;
    protected int endTime;
    protected int length;

    /** The time falls in this block, its ends included. */
    public boolean isDataIn(int time) {
        // Example: a block from 10 to 20 holds both 10 and 20. Two blocks sharing an end both
        // match that second.
        return time >= startTime && time <= endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLength() {
        return length;
    }

    protected abstract void cacheToDisk();

    protected abstract void readFromDisk();

    protected abstract void readFromDisk(ReadDataFromDiskCallback callback);

    public abstract void removeFromMemory();
}
