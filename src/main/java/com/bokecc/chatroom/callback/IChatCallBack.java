package com.bokecc.chatroom.callback;

/**
 * 描述：网络请求和互动聊天室进行交互请求回调的回调接口
 */
public interface IChatCallBack<T> {

    /**
     * 请求成功的回调
     */
    void onSuccess(T t);

    /**
     * 请求失败的回调
     */
    void onFailed(int code, String error);
}
