/*
 * Handed the User object of a member who left the room.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.User;

public interface OnMemberLeaveListener {
    void onMemberLeave(User user);
}
