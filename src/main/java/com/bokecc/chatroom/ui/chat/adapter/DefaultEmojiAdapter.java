/*
 * Shows built-in emoji from an Integer array that Glide loads as drawable resource ids, and
 * reports taps by position only. Holders inflate the same cc_chat_item_emoji_layout row as the
 * custom emoji adapter. onBindViewHolder passes the array entry and its position to bind, which
 * loads the image and installs a click listener that calls OnDefaultEmojiClickListener with that
 * position. Unlike the custom emoji adapter, no emoji name is sent and getItemCount does not go
 * through PatchProxy.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

public class DefaultEmojiAdapter extends RecyclerView.Adapter<DefaultEmojiAdapter.DefaultEmojiViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public class DefaultEmojiViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final ImageView icon;

        public DefaultEmojiViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.cc_chat_iv_emoji);
        }

        private void bind(final int emojiId, final int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(emojiId), new Integer(position)}, this, changeQuickRedirect, false, 458, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Glide takes the int as an Android resource id rather than a URL.
            Glide.with(itemView.getContext()).load(emojiId).into(icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 459, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener is read at click time, so setting it after binding still works;
                    // while it is null, taps are ignored.
                    if (listener != null) {
                        listener.onEmojiClick(position);
                    }
                }
            });
        }
    }

    public interface OnDefaultEmojiClickListener {
        void onEmojiClick(int position);
    }

    /**
     * Kept by reference; its length is the item count.
     */
    private final Integer[] emojis;

    private OnDefaultEmojiClickListener listener;

    public DefaultEmojiAdapter(Context context, Integer[] emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        return emojis.length;
    }

    @Override
    public void onBindViewHolder(DefaultEmojiViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 457, new Class[]{DefaultEmojiViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The entry is unboxed to int here, so every array element must be non-null.
        holder.bind(emojis[position], position);
    }


    @Override
    public DefaultEmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 456, new Class[]{ViewGroup.class, int.class}, DefaultEmojiViewHolder.class);
        if (proxyRet.isSupported) {
            return (DefaultEmojiViewHolder) proxyRet.result;
        }
        return new DefaultEmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_chat_item_emoji_layout, parent, false));
    }

    public void setOnDefaultEmojiClickListener(OnDefaultEmojiClickListener listener) {
        this.listener = listener;
    }
}
