package com.bokecc.interact;

import com.bokecc.json.JSONArray;

/**
 * Public entry for the IM channel: fetch an interact token, register events against one or more
 * hosts, emit, release and reconnect.
 */
public interface InteractManager {

    /**
     * 请求获取IM通道地址
     *
     * @param url
     * @param appId
     * @param userId
     * @param callback
     */
    @Deprecated
    void registEvent(final String url, String appId, String userId, String token, InteractListener interactListener,
                     ModelCallBack callback);

    /**
     * 获取互动token
     *
     * @param appId             必选
     * @param token             必选
     * @param roomId            必选
     * @param roomToken         可选
     * @param userId            必选
     * @param nickname          必选
     * @param role              必选
     * @param duration          可选
     * @param interactListener 必选，sdk 自定义监听器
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
     * @param type
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String host,
                       final String appId, final String userId, final String roomId,
                       final String eventName, int type, final InteractListener interactListener);

    /**
     * 注册sdk自定义事件，此方法接受多个IM host地址
     * 参数列表必选：此处请参照demo
     *
     * @param hostList      通道地址，即服务返回
     * @param token
     * @param interactToken    token，即服务返回
     * @param appId
     * @param userId
     * @param roomId
     * @param eventName     自定义事件名，需与服务端事件名保持一致
     * @param type
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String[] hostList, final String token, final String interactToken,
                       final String appId, final String userId, final String roomId,
                       final String eventName, int type, final InteractListener interactListener);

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
     * @param type
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String host,
                       final String appId, final String userId, final String roomId,
                       final String eventName, final String eventId, final String aesStr, int type,
                       final InteractListener interactListener);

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
     * @param type
     * @param interactListener sdk 自定义监听器
     */
    void registerEvent(final String token, final String interactToken, final String[] hostList,
                       final String appId, final String userId, final String roomId,
                       final String eventName, final String eventId, final String aesStr, int type,
                       final InteractListener interactListener);

    /**
     * 发送数据给client
     *
     * @param interactToken 需要与 registerEvent 传同一个 token 值
     * @param userId        保持与 registerEvent 方法一致
     * @param args          发送的数据
     * @param emitName      发送的事件名
     */
    void emit(final String interactToken, final String userId, final JSONArray args, final String emitName);

    /**
     * sdk释放
     *
     * @param interactToken 获取互动token的token值
     */
    void release(final String interactToken);

    /**
     * sdk重连
     */
    void reConnect();

}
