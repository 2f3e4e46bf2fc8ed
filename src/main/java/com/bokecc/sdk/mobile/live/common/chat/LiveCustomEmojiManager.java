/*
 * Live-room emoji manager: a single shared instance that fetches the emoji list with stored room
 * credentials. It is enabled only when the template has chat and the live digest's custom emoji
 * switch equals 1.
 */
package com.bokecc.sdk.mobile.live.common.chat;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.request.CustomEmojiRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.ArrayList;

/**
 * 直播自定义表情管理类
 *
 */

public class LiveCustomEmojiManager extends BaseCustomEmojiManger {
    private CustomEmojiRequest request;
    private String roomId;
    private String roomToken;
    private String roomKey;

    private LiveCustomEmojiManager() {
    }

    public static LiveCustomEmojiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LiveCustomEmojiManager INSTANCE = new LiveCustomEmojiManager();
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
        DWLive dwLive = DWLive.getInstance();
        if (dwLive == null) {
            return false;
        }
        if (dwLive.getTemplateInfo() == null || dwLive.getLiveDigestInfo() == null) {
            return false;
        }

        return dwLive.getTemplateInfo().hasChat() && dwLive.getLiveDigestInfo().getCustomEmojiSwitch() == 1;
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

        request = new CustomEmojiRequest(roomId, roomToken, roomKey, new RequestCallback<ArrayList<CustomEmoji>>() {
            @Override
            public void onSuccess(ArrayList<CustomEmoji> res) {
                if (res == null || res.isEmpty()) {
                    ELog.i(logTag, "直播自定义表情列表为空");
                    // An empty or null list skips downloading and goes straight to COMPLETE, so
                    // lookups then return nothing.
                    status = CustomEmojiStatus.COMPLETE;
                } else {
                    ELog.i(logTag, "直播自定义表情数量：" + res.size());
                    downloadEmojis(res);
                }
            }

            @Override
            public void onFailure(int errCode, String ex) {
                ELog.i(logTag, "直播自定义表情列表onFailure " + errCode);
                // Returning to IDLE lets the next isReady or startDownload call retry the fetch.
                status = CustomEmojiStatus.IDLE;
            }
        });
    }
}
