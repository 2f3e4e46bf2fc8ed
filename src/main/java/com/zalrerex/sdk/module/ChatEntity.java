package com.zalrerex.sdk.module;

import com.zalrerex.sdk.data.TimeInterface;

import java.io.Serializable;

/**
 * A chat message. time is epoch seconds in a live room and seconds from the start in a playback.
 */
public class ChatEntity implements TimeInterface, Serializable {
    private String id;
    private String xid;
    private String nickname;
    private String avatar;
    private String role;
    private String msg;
    /**
     * Kept as a string because its meaning, epoch time or offset, depends on the room kind.
     * getShowTime returns it unchanged.
     */
    private String time;
    /** set for a private message: the xid it was sent to */
    private String toXid;

    @Override
    public String getShowTime() {
        return time;
    }
}
