/*
 * Declares the callbacks and queries an implementer must provide: event callbacks such as onUpMai
 * and onDownMai, remote streams allowed or removed, invitations and cancellations, subscription
 * status and user-list changes, plus lookups for the room id, the Mai state, the interaction bean
 * and whether interaction is running.
 */
package com.bokecc.sskt.base.barley;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;

import java.util.ArrayList;

public interface InteractListener2 {
    void onUpMai(int type);

    void onDownMai();

    void onStreamAllowSub(SubscribeRemoteStream stream);

    void fetchAtlas(CCAtlasCallBack<Void> callBack);

    CCInteractBean getInteractBean();

    String getRoomId();

    int getMaiState();

    void OnCancelHandUp(String userId, String broadcastId);

    void onInvite();

    void onCancel();

    void onStreamRemoved(SubscribeRemoteStream stream);

    void stopInteract();

    boolean isInteracting();

    void onSubscribeStatus(int value1, int subType, String subUserId, String pubId);

    /**
     * 添加用户
     */
    void onUserAdded(CCUser ccUser);

    /**
     * 移除用户
     */
    void onUserRemoved(CCUser ccUser);

    /**
     * 更新用户列表
     */
    void onUpdateUserList(ArrayList<CCUser> list);

    void onUpdateBarLeyStatus(ArrayList<CCUser> list);

    void release();
}
