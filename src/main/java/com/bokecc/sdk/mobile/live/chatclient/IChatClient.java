/*
 * Chat client contract: set a listener, send named events, read document URL info.
 */
package com.bokecc.sdk.mobile.live.chatclient;

import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;

public interface IChatClient {
    void setChatListener(ChatListener listener);

    void sendMessageByChatRoom(String event, Object... args);

    DocBusinessInfo getDocUrlInfo();// 文档url信息
}
