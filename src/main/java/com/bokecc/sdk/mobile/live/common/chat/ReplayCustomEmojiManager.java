/*
 * Replay emoji manager: a single shared instance that fetches the list through the replay request
 * type using stored credentials. It is enabled whenever the replay template has chat, with no
 * separate emoji switch checked.
 */
package com.bokecc.sdk.mobile.live.common.chat;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.request.CustomEmojiRequest2;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

import java.util.ArrayList;

/**
 * 回放自定义表情管理类
 *
 */

public class ReplayCustomEmojiManager extends BaseCustomEmojiManger {
    private CustomEmojiRequest2 request;
    private String roomId;
    private String roomToken;
    private String roomKey;

    private ReplayCustomEmojiManager() {
    }

    public static ReplayCustomEmojiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ReplayCustomEmojiManager INSTANCE = new ReplayCustomEmojiManager();
    }

    /**
     * Set these before a fetch starts, because requestEmojis reads them when it builds the
     * request; userId is stored as roomToken.
     */
    public void setCredentials(String roomId, String userId, String key) {
        this.roomId = roomId;
        this.roomToken = userId;
        this.roomKey = key;
    }

    @Override
    public boolean isEnabled() {
        DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();
        if (dwLiveReplay == null) {
            return false;
        }
        if (dwLiveReplay.getTemplateInfo() == null) {
            return false;
        }

        return dwLiveReplay.getTemplateInfo().hasChat();
    }

    @Override
    public void reset() {
        if (request != null) {
            // Cancels any list request still in flight before the base state is cleared.
            request.cancleRequest();
            request = null;
        }

        super.reset();
    }

    @Override
    public void requestEmojis() {
        // Only one list request is held; a previous one is cancelled first.
        if (request != null) {
            request.cancleRequest();
            request = null;
        }

        request = new CustomEmojiRequest2(roomId, roomToken, roomKey, new RequestCallback<ArrayList<CustomEmoji>>() {
            @Override
            public void onSuccess(ArrayList<CustomEmoji> res) {
                if (res == null || res.isEmpty()) {
                    ELog.i(logTag, "回放自定义表情列表为空");
                    // An empty or null list skips downloading and goes straight to COMPLETE, so
                    // lookups then return nothing.
                    status = CustomEmojiStatus.COMPLETE;
                } else {
                    ELog.i(logTag, "回放自定义表情数量：" + res.size());
                    downloadEmojis(res);
                }
            }

            @Override
            public void onFailure(int errCode, String ex) {
                ELog.i(logTag, "回放自定义表情列表onFailure " + errCode);
                // Returning to IDLE lets the next isReady or startDownload call retry the fetch.
                status = CustomEmojiStatus.IDLE;
            }
        });
    }
}
