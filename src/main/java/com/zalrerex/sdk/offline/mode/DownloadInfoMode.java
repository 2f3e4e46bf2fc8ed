package com.zalrerex.sdk.offline.mode;

/**
 * An offline package of a playback, as its download statistics name it.
 */
public class DownloadInfoMode {
    /**
     * Plain public fields with no checks; any of them may be null.
     */
    public String id;
    public String cid;
    public String pid;
    public String rid;
    public String xid;
    public String uid;
    public String ctype;
    /** statistics pings sent */
    public int pn;
}
