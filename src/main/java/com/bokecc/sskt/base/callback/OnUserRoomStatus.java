/*
 * Reports users joining and leaving the room, each as a CCUserRoomStatus.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUserRoomStatus;

public interface OnUserRoomStatus {
    void OnJoinRoomUser(CCUserRoomStatus roomStatus);
    void OnExitRoomUser(CCUserRoomStatus roomStatus);
}
