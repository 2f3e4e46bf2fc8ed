/*
 * Receives room-control events: kick-out, hand-up changes, onQueueMai and onRoomContext as raw
 * strings, an int mode update, the user queue and permission changes.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.UserSettingResult;
import java.util.ArrayList;

public interface OnBarLeyListener {
    void onAllowKickOut();
    void onHandup(String userId, boolean isHandup);
    void onKickOut(String data);
    void onQueueMai(String json);
    void onRoomContext(String roomContext);
    void onUpdate(int mode);
    void onUserQueueMai(ArrayList<CCUser> uList);
    void switchSetting(UserSettingResult result);
}
