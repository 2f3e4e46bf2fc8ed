/*
 * Exposes one process-wide InteractManager backed by an InteractSocketManager. It logs some calls
 * and forwards reConnect, release, both registerEvent overloads that take roomId and userId, emit
 * and getInteractToken to that delegate. The instance comes from a nested holder class on the
 * first getInstance call, and the private constructor prevents other instances. Because the
 * delegate is a single field of that singleton, every caller shares one socket manager, its
 * listener map and its connection.
 */
package com.bokecc.interact.manager.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.InteractManager;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.manager.InteractManagerClient;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.json.JSONArray;

/**
 * 互动服务管理
 */
public class InteractManagerImplV2 implements InteractManager {
    private static final String TAG = "###InteractManagerV2";
    /**
     * One delegate for the life of the singleton, so registrations made through any caller land in
     * its shared listener table.
     */
    private InteractManagerClient delegate = new InteractSocketManager();

    public static InteractManager getInstance() {
        return ImplV2SingletonHolder.instance;
    }

    private InteractManagerImplV2() {
        LogUtils.d(TAG, "InteractManager init");

    }

    /**
     * Initialised by the JVM on first access from getInstance, so construction is lazy and happens
     * once even with concurrent callers.
     */
    private static class ImplV2SingletonHolder {
        public static InteractManager instance = new InteractManagerImplV2();
    }


    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        delegate.reConnect();
    }

    @Override
    public void registEvent(String eventName, String businessLine, String sessionId, String accountId, InteractListener interactListener, ModelCallBack back) {

    }

    @Override
    public void release(String eventName) {
        LogUtils.i(TAG, "release " + eventName);
        // release maps to the delegate's setToken, which drops this event's listener and can tear
        // the whole socket down when the socket reports the release as complete.
        delegate.setToken(eventName);

    }


    @Override
    public void registerEvent(String businessLine, String sessionId, String eventName, String appId, String appKey, String channelId, String nickname, int role, InteractListener listener) {

    }

    @Override
    public void registerEvent(String[] eventNames, String businessLine, String sessionId, String appId, String appKey, String channelId, String roomId, int role, InteractListener listener) {

    }

    @Override
    public void registerEvent(String businessLine, String sessionId, String eventName, String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, InteractListener listener) {
        LogUtils.i(TAG, "registEvent " + eventName);
        delegate.registerEvent(businessLine,sessionId,eventName,appId,appKey,channelId,roomId,userId,nickname,role,listener);
    }

    @Override
    public void registerEvent(String businessLine, String sessionId, String[] eventNames, String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, InteractListener listener) {
        // Unlike the single-event overload this one logs nothing, and the delegate registers each
        // name in the array against the same listener.
        delegate.registerEvent(businessLine,sessionId,eventNames,appId,appKey,channelId,roomId,userId,nickname,role,listener);
    }

    @Override
    public void emit(String event,String jsonStr, JSONArray args, String callbackId) {
        delegate.emit(event,jsonStr,args,callbackId);
    }

    @Override
    public void getInteractToken(String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, int type, InteractListener interactListener) {
        delegate.getInteractToken(appId,appKey,channelId,roomId,userId,nickname,role,type,interactListener);
    }
}
