/*
 * Exposes one process-wide InteractManager that logs its calls and then hands them to an
 * InteractSocketManager2 held as its delegate. The instance is built lazily by a nested holder
 * class the first time getInstance runs, and the private constructor stops other code from making
 * a second one. Only reConnect, registEvent and release reach the delegate, and release passes its
 * event name to the delegate's setToken.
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
@Deprecated
public class InteractManagerImpl implements InteractManager {
    private static final String TAG = "###InteractManager";
    /**
     * Created together with the singleton, so every caller of getInstance shares this one delegate
     * and whatever registrations it holds.
     */
    private InteractManagerClient delegate = new InteractSocketManager2();

    public static InteractManager getInstance() {
        return ImplSingletonHolder.instance;
    }

    private InteractManagerImpl() {
        LogUtils.d(TAG, "InteractManager init");
    }

    /**
     * The JVM initialises this holder only when getInstance first reads it, which gives lazy,
     * once-only construction without explicit locking.
     */
    private static class ImplSingletonHolder{
       public static InteractManager instance = new InteractManagerImpl() ;
    }


    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        delegate.reConnect();
    }

    @Override
    public void registEvent(String eventName, String businessLine, String sessionId, String accountId, InteractListener interactListener, ModelCallBack back) {
        LogUtils.i(TAG, "registEvent " + eventName);
        delegate.registEvent(eventName, businessLine, sessionId, accountId, interactListener, back);
    }

    @Override
    public void release(String eventName) {
        LogUtils.i(TAG, "release " + eventName);
        // Release is routed through setToken, and the event name is the only value passed on.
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

    }

    @Override
    public void registerEvent(String businessLine, String sessionId, String[] eventNames, String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, InteractListener listener) {

    }

    @Override
    public void emit(String event, String jsonstr, JSONArray args, String callbackId) {

    }

    @Override
    public void getInteractToken(String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, int type, InteractListener interactListener) {

    }
}
