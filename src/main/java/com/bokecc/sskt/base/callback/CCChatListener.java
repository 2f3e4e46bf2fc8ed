/*
 * Receives chat events: errors, gag state for everyone or for one user, and received messages with
 * an isSelf flag.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;
public interface CCChatListener {
    void onError(String message);
    void onChatGagAll(boolean isGag);
    void onChatGagOne(String userId, boolean enable);
    void onReceived(CCUser from, CCUser to, String msg, boolean isSelf);
}
