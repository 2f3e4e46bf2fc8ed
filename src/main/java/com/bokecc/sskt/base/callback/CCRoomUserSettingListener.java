/*
 * Reports whether a given user is allowed to draw.
 */
package com.bokecc.sskt.base.callback;

public interface CCRoomUserSettingListener {
    void isAllowDraw(String userId, boolean enable);
}
