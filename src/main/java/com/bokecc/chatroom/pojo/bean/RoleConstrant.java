/*
 * Enumerates chat roles, each tied to a fixed int code that getCode returns.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

public enum RoleConstrant {
    publisher(1),
    teacher(2),
    host(3),
    student(4),
    stealth(5),
    presenter(10),
    talker(11),
    audience(12),
    inspector(13),
    assistant(14),
    /**
     * Codes are not contiguous: 1 to 5, then 10 to 14, with other at 0. Nothing here maps a code
     * back to a constant.
     */
    other(0);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;

    private RoleConstrant(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
