package com.zalrerex.sdk.module;

/**
 * One user the signed-in user invited to the room.
 */
public class InvitationItem {
    /**
     * Public fields with no defaults, so missing values stay null or 0.
     */
    public String xid;
    public String nickname;
    public String avatar;
    /** when the invited user came in (s) */
    public long time;
}
