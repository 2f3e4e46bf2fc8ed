/*
 * Declares what a RecyclerView chat-message adapter over ChatMessage2 items must offer. That
 * covers adding, replacing and removing messages by id or by sender, reading all or only the
 * visible messages, and wiring click and action listeners and a ChatRoomManagerImpl. It holds no
 * state or logic, so each subclass decides how messages are stored and shown.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface MessageClickListener {
        void onMessageClick(int position);
    }

    /**
     * Copy and more-actions are keyed by adapter position, while a content click passes the tapped
     * view and a Bundle instead of a position.
     */
    public interface MessageActionListener {

        void onCopy(int position);

        void onContentClick(View view, Bundle bundle);

        void onMoreClick(int position);
    }

    public abstract void setActionListener(MessageActionListener messageActionListener);

    public abstract void setClickListener(MessageClickListener messageClickListener);

    public abstract List<ChatMessage2> updateMessageStatus(String messageTpl, ArrayList<String> userIds);

    public abstract void addMessage(ChatMessage2 chatMessage);

    public abstract void setMessages(ArrayList<ChatMessage2> chatMessages);

    public abstract ArrayList<ChatMessage2> getVisibleMessages();

    public abstract ArrayList<ChatMessage2> getItems();

    public abstract void addItems(ArrayList<ChatMessage2> chatMessages);

    public abstract void removeMessagesBySender(String roomId);

    public abstract void setChatRoomManager(ChatRoomManagerImpl chatRoomManagerImpl);

    public abstract void removeMessageById(String id);
}
