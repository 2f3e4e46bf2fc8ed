/*
 * Supplies the network step for the emoji cache: it sends an EmojiRequest for an event id and
 * passes the returned general list to downloadEmojis. A failed request drops state back to IDLE so
 * that a later isReady tries again, while a reply without a list counts as COMPLETE with nothing
 * to show. reset cancels any held request before clearing the shared state.
 */
package com.bokecc.chatroom.ui.chat.emoji;

import android.content.Context;

import com.bokecc.chatroom.common.EmojiRequest;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RoomEmojiManager extends CustomEmojiManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EmojiRequest request;

    public RoomEmojiManager(Context context, EmojiDownloadCallback callback, boolean enabled) {
        super(context, callback, enabled);
    }

    @Override
    public void fetchRemoteEmojis(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 557, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels an earlier request first so that only the newest one can deliver results into
        // the shared list.
        if (request != null) {
            request.cancleRequest();
            request = null;
        }
        request = new EmojiRequest(eventId, new InteractRequestCallbackV2<EmojiBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(EmojiBean data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 559, new Class[]{EmojiBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any missing level of the reply (bean, custom part or general list) is treated as
                // an empty emoji set rather than an error.
                if (data != null && data.getCustom() != null && data.getCustom().getGeneral() != null) {
                    LogUtils.i(logTag, "直播自定义表情数量：" + data.getCustom().getGeneral().size());
                    downloadEmojis(data.getCustom().getGeneral());
                } else {
                    LogUtils.i(logTag, "直播自定义表情列表为空");
                    // Set to COMPLETE with an empty list so isReady returns true and polling stops
                    // instead of fetching again.
                    state = DownloadState.COMPLETE;
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 560, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(logTag, "直播自定义表情列表onFailure " + bean.getCode());
                // Back to IDLE rather than COMPLETE, so the next isReady call starts a new
                // request.
                state = DownloadState.IDLE;
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the pending request keeps a late reply from refilling the list that super.reset
        // clears.
        if (request != null) {
            request.cancleRequest();
            request = null;
        }
        super.reset();
    }
}
