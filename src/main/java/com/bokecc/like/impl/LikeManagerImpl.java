/*
 * Manages likes for one room. init stores the user, room and token, then fetches the like config;
 * only a non-null config leads to registering for the LikeCountSyncEvent push channel and
 * reporting init success to the listener. Pushed results arrive in onResult and are parsed into
 * Like objects, while connection changes are passed straight to the listener. sendLike posts likes
 * at most once per two seconds, and release cancels any pending config or like request and
 * unregisters the event.
 */
package com.bokecc.like.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.like.LikeListener;
import com.bokecc.like.LikeManager;
import com.bokecc.like.SendLikeCallBack;
import com.bokecc.like.pojo.Like;
import com.bokecc.like.pojo.LikeConfig;
import com.bokecc.like.request.LikeAddRequest;
import com.bokecc.like.request.LikeConfigRequest;

import org.json.JSONException;

public class LikeManagerImpl extends InteractListener implements LikeManager, ModelCallBack {

    private final String TAG = "LikeManager";

    private String userId;
    private String roomId;
    private String interactToken;
    private LikeListener listener;

    private LikeConfigRequest configRequest;
    private LikeConfig config;

    /*点赞请求发送间隔*/
    private final int SEND_INTERVAL_MS = 2000;

    //上次请求发送的时间
    private long lastSendTime = 0;

    /**
     * The same name is used to register in requestConfig and to unregister in release, so the two
     * must stay equal.
     */
    private final String syncEventName = "LikeCountSyncEvent";
    private LikeAddRequest likeRequest;

    @Override
    public void init(LikeListener listener, String userId, String roomId, String interactToken) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.listener = listener;

        LogUtils.i(TAG, "init userId = " + userId + "  roomId = " + roomId);

        requestConfig();
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, " reConnect  " );

        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release " );
        if(configRequest != null){
            configRequest.cancleRequest();
        }

        if(likeRequest != null){
            likeRequest.cancleRequest();
        }

        InteractManagerImpl.getInstance().release(syncEventName);
    }

    @Override
    public void sendLike(int count, SendLikeCallBack callback) {
        LogUtils.i(TAG, " sendLike = " + count  );
        //首次发送或已超过发送间隔
        if(lastSendTime == 0 || (System.currentTimeMillis() - lastSendTime) >= SEND_INTERVAL_MS) {
            //创建点赞增加请求
            sendLikeRequest(count, callback);
        }else {
            // Calls within the interval are rejected without a request. For example, with the last
            // send at 10000 ms, a call at 11500 ms gives 1500 < 2000 and reports failure with the
            // same count, while a call at 12000 ms goes through.
            if(callback != null) {
                callback.onFailure(count);
            }
        }
    }

    @Override
    public void onConnect() {
        if(listener != null) {
            listener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        if(listener != null) {
            listener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String method, String data) {
        try{
            if(listener != null) {
                // Every message on the registered event is treated as a like update; a payload
                // that fails JSON parsing is printed and dropped, so the listener hears nothing
                // for it.
                listener.onLike(new Like(data));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void notifyInitFailure() {
        if(listener != null) {
            listener.onInitFailure();
        }
    }

    private void notifyInitSuccess() {
        if(listener != null) {
            listener.onInitSuccess(config);
        }
    }

    /**
     * The timestamp is taken before the request runs, so the interval starts even if the post
     * later fails. The LikeAddRequest constructor itself sends the post, and keeping it in
     * likeRequest lets release cancel it.
     */
    private void sendLikeRequest(final int count, final SendLikeCallBack callback) {
        //记录本次发送时间
        this.lastSendTime = System.currentTimeMillis();
        likeRequest = new LikeAddRequest(interactToken, count, new InteractRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if(callback != null) {
                    callback.onFailure(count);
                }
            }
        });
    }

    private void requestConfig() {
        InteractRequestCallback<LikeConfig> callback = new InteractRequestCallback<LikeConfig>() {
            @Override
            public void onSuccess(LikeConfig likeConfig) {
                if(likeConfig == null) {
                    notifyInitFailure();
                    return;
                }

                // The config must be stored before notifyInitSuccess, which reads this field to
                // hand it to the listener.
                LikeManagerImpl.this.config = likeConfig;
                // 注册监听事件
                InteractManagerImpl.getInstance().registEvent(syncEventName, interactToken, userId, roomId, LikeManagerImpl.this, LikeManagerImpl.this);

                notifyInitSuccess();
            }

            @Override
            public void onFailure(String s, String s1) {
                notifyInitFailure();
            }
        };

        // Constructing the request starts the GET immediately; the reference is kept so that
        // release can cancel it.
        configRequest = new LikeConfigRequest(interactToken, callback);
    }
}
