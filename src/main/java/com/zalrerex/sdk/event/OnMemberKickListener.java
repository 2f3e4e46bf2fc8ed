/*
 * A notice with no arguments that this member was kicked.
 */
package com.zalrerex.sdk.event;

public interface OnMemberKickListener {
    void onMemberKick();
}
