/*
 * Callbacks for the push socket's remaining messages: announcements and broadcasts as strings;
 * audio, media, AV and publish payloads as raw JSONObjects; role change, switch on and off, warm
 * open and close, rtmp sync, rush answers, group help, room grouping, speaking rotation and stream
 * publishing by stream and user id. roomGroup, speakRotate and onGroupRequetHelp take the same
 * parameters as CCInteractListener's methods of those names.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import org.json.JSONObject;

public interface CCOtherSocketListener {
    void AnnouncementListener(String message);
    void audioSync(JSONObject audioSyncJson);
    void avMedia(JSONObject avMediaJson);
    void changeRole();
    void information(CCCustomBean customBean);
    void mediaSync(JSONObject mediaSyncJson);
    void onGroupRequetHelp(CCGroupInviteAssistBean bean);
    void onRushAnswerListener(CCRushAnswerInfo info);
    void publishMessage(JSONObject publishJson);
    void publishStreamEvent(String streamId, String userId);
    void roomGroup(int group);
    void roombroadcastlistener(String content);
    void rtmp_sync(boolean result);
    void speakRotate(int start);
    void switchOff();
    void switchOn();
    void warmClose(String result);
    void warmOpen(String result);
}
