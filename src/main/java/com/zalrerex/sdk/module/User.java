package com.zalrerex.sdk.module;

/**
 * A member of the room.
 */
public class User {
    private String xid;
    private String nickname;
    private String avatar;
    /** "user", "admin" (teacher) or "spadmin" (assistant) */
    private String role;

    /**
     * Read at init into MtConfig.xid and StatisticalConfig.xid.
     */
    public String getXid() {
        return xid;
    }
}
