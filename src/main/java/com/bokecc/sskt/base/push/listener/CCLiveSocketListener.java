/*
 * A callback interface with no default methods, so an implementer must override every one, and
 * changing any signature breaks every implementer. Most methods receive a raw message string.
 * Others receive a boolean or int flag, a Count, ids, or nothing.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.Count;

public interface CCLiveSocketListener {
    void KickOutListener(String message);
    void OnTalkerAudioStatus(int open);
    void RoomContextListener(String message);
    void audienceUserChange();
    void audienceUserNumber(Count count);
    void changeToAuLow();
    void changeToTalk();
    void devicefaillistener(String message);
    void locklistener(String message);
    void onAllowAudio(boolean allowAudio);
    void onAllowKickOut();
    void onCollectionIssue();
    void onAllowSubscribe(int maiMode);
    void onFollow(String followId);
    void onGag(boolean isGag);
    void onTalkerSwitchPlatform();
    /**
     * Both arguments are strings, group then room. Swapping them would still compile, so callers
     * must keep the order.
     */
    void onTeacherSwitchPlatform(String group, String room);
    void onUpdate(int mediaMode);
    void onUpdateLianmaiMode(int lianmaiMode);
    void roomusercountlistener(Count count);
    void speakContextListener(String message);
    void speakUserContextListener(String message);
    void startlivelistener(String message);
    void stoplistener(String message);
    void teatcherdownlistener();
    void usersettinglistener(String message);
    void videoScale(String userId, String scaleValue);
}
