/*
 * Registered on the live engine through HtSdk; handed the room's member total.
 */
package com.zalrerex.sdk.event;

public interface HtDispatchRoomMemberNumListener {
    void updateMemberTotal(int total);
}
