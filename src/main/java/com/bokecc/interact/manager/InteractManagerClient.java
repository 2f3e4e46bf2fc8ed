package com.bokecc.interact.manager;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.json.JSONArray;

/**
 * Internal counterpart of InteractManager; adds setToken and has no release method.
 */
public interface InteractManagerClient {

    /**
     * 请求获取IM通道地址
     */
    @Deprecated
    void registEvent(final String url, String appId, String userId, String token, InteractListener interactListener,
                     ModelCallBack callback);

    /**
     * Fetches the interact token; the result reaches the listener through onGetInteractToken, and
     * failure through onInitFailure.
     */
    void getInteractToken(final String appId, String token, final String roomId, String roomToken,
                          final String userId, final String nickname, int role, int duration,
                          final InteractListener interactListener);

    /**
     * 注册sdk自定义事件
     * 参数列表必选：此处请参照demo
     *
     * @param token
     * @param interactToken    token，即服务返回
     * @param host          通道地址，即服务返回
     * @param appId
     * @param userId
     * @param roomId
     * @param eventName     自定义事件名，需与服务端事件名保持一致
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String host, final String appId,
                       final String userId, final String roomId, final String eventName, int type,
                       final InteractListener interactListener);

    /**
     * 注册sdk自定义事件
     * 参数列表必选：此处请参照demo
     *
     * @param token
     * @param interactToken    token，即服务返回
     * @param host          通道地址，即服务返回
     * @param appId
     * @param userId
     * @param roomId
     * @param eventName     自定义事件名，需与服务端事件名保持一致
     * @param eventId
     * @param aesStr
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String host, final String appId,
                       final String userId, final String roomId, final String eventName, final String eventId,
                       final String aesStr, int type, final InteractListener interactListener);

    /**
     * 注册sdk自定义事件，此方法接受多个IM host地址
     * 参数列表必选：此处请参照demo
     *
     * @param token
     * @param interactToken    token，即服务返回
     * @param hostList      通道地址，即服务返回
     * @param appId
     * @param userId
     * @param roomId
     * @param eventName     自定义事件名，需与服务端事件名保持一致
     * @param eventId
     * @param aesStr
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String[] hostList, final String appId,
                       final String userId, final String roomId, final String eventName, final String eventId,
                       final String aesStr, int type, final InteractListener interactListener);

    /**
     * 发送数据给client
     *
     * @param interactToken 需要与 registerEvent 传同一个 interactToken 值
     * @param userId        保持与 registerEvent 方法一致
     * @param args          发送的数据
     * @param emitName      发送的事件名
     */
    void emit(final String interactToken, final String userId, final JSONArray args, final String emitName);

    /**
     * 初始化token
     */
    void setToken(final String token);

    /**
     * sdk重连
     */
    void reConnect();

}
