/*
 * Gives empty bodies for the recycled, attached and detached hooks of ChatItemCallback, so a
 * subclass has to implement only onItemBound and can override the rest as needed.
 */
package com.bokecc.chatroom.ui.chat.render;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 类描述：聊天列表 item 回调接口适配器
 */

public abstract class ChatItemCallbackAdapter implements ChatItemCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onItemRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onItemAttached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onItemDetached(RecyclerView.ViewHolder holder) {
    }
}
