/*
 * Declares four hooks that each receive a RecyclerView.ViewHolder, one for each bind, recycle,
 * attach and detach event of a list item.
 */
package com.bokecc.chatroom.ui.chat.render;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述：聊天列表 item 回调接口
 */
public interface ChatItemCallback {

    void onItemBound(RecyclerView.ViewHolder holder);

    void onItemRecycled(RecyclerView.ViewHolder holder);

    void onItemAttached(RecyclerView.ViewHolder holder);

    void onItemDetached(RecyclerView.ViewHolder holder);

}
