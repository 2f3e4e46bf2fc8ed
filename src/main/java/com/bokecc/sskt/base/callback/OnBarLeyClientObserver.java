/*
 * Observes the stream client: server disconnect, remote streams added or removed, and per-stream
 * errors by id.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.stream.bean.CCStream;

public interface OnBarLeyClientObserver {
    void onServerDisconnected();
    void onStreamAdded(CCStream remoteStream);
    void onStreamError(String streamId, String errMsg);
    void onStreamRemoved(CCStream stream);
}
