package com.bokecc.sskt.base.callback;

public interface OnUserRoomStatus {
    void OnJoinRoomUser(CCUserRoomStatus roomStatus);
    void OnExitRoomUser(CCUserRoomStatus roomStatus);
}
