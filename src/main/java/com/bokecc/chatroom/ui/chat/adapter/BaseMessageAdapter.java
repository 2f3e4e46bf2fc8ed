package com.bokecc.chatroom.ui.chat.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Common contract for chat message list adapters, letting callers swap implementations while still
 * driving messages, filtering and room changes the same way.
 */
public abstract class BaseMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface MessageClickListener {
        void onMessageClick(int position);
    }

    public interface MessageActionListener {

        void onItemAction(int position);

        void onItemView(View view, Bundle bundle);

        void onItemHide(int position);
    }

    public abstract void setMessageActionListener(MessageActionListener messageActionListener);

    public abstract void setMessageClickListener(MessageClickListener messageClickListener);

    /**
     * Returns the messages matching the template and user ids; the filtering rules belong to each
     * subclass.
     */
    public abstract List<ChatMessage2> filterMessages(String messageTpl, ArrayList<String> userIds);

    public abstract void addMessage(ChatMessage2 chatMessage);

    public abstract void setMessages(ArrayList<ChatMessage2> chatMessages);

    public abstract ArrayList<ChatMessage2> getEmojiList();

    public abstract void updateRoom(String roomId);

    public abstract void setChatRoomManager(ChatRoomManagerImpl chatRoomManagerImpl);

    public abstract void removeMessage(String id);
}
