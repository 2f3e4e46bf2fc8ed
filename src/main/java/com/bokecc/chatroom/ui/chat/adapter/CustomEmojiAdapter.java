/*
 * Shows custom emoji images from a list of EmojiBean.EmojiDetail in a RecyclerView and reports
 * taps. onCreateViewHolder inflates cc_chat_item_emoji_layout for each holder, and
 * onBindViewHolder hands the emoji at that position to bind. bind loads the emoji's image with
 * Glide and installs a click listener that forwards the emoji's name and position to the
 * OnCustomEmojiClickListener. The listener field is read at click time, so it can be set or
 * replaced after binding. Each method first calls PatchProxy.proxy and returns early when that
 * call reports isSupported.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.List;

public class CustomEmojiAdapter extends RecyclerView.Adapter<CustomEmojiAdapter.CustomEmojiViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public class CustomEmojiViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Looked up once per holder from the inflated row and reused on every rebind.
         */
        private final ImageView icon;

        public CustomEmojiViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.cc_chat_iv_emoji);
        }

        private void bind(final EmojiBean.EmojiDetail emoji, final int position) {
            // Both emoji and position are captured by the click listener below, so each rebind
            // installs a new listener pointing at the newly bound item.
            if (PatchProxy.proxy(new Object[]{emoji, new Integer(position)}, this, changeQuickRedirect, false, 454, new Class[]{EmojiBean.EmojiDetail.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // If the image fails to load, the cc_chat_ic_emoji_fail drawable is shown instead.
            Glide.with(itemView.getContext()).load(emoji.getImg()).error(R.drawable.cc_chat_ic_emoji_fail).into(icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 455, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onEmojiClick(emoji.getName(), position);
                    }
                }
            });
        }
    }

    public interface OnCustomEmojiClickListener {
        void onEmojiClick(String emojiName, int position);
    }

    /**
     * Held by reference, not copied, so the count and binding follow the caller's list; after
     * changing it, the caller has to notify the adapter.
     */
    private final List<EmojiBean.EmojiDetail> emojis;

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnCustomEmojiClickListener listener;

    public CustomEmojiAdapter(List<EmojiBean.EmojiDetail> emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 453, new Class[]{}, Integer.TYPE);
        if (proxyRet.isSupported) {
            return (Integer) proxyRet.result;
        }
        return emojis.size();
    }

    @Override
    public void onBindViewHolder(CustomEmojiViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 452, new Class[]{CustomEmojiViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        holder.bind(emojis.get(position), position);
    }


    @Override
    public CustomEmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyRet = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 451, new Class[]{ViewGroup.class, int.class}, CustomEmojiViewHolder.class);
        if (proxyRet.isSupported) {
            return (CustomEmojiViewHolder) proxyRet.result;
        }
        return new CustomEmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_chat_item_emoji_layout, parent, false));
    }

    public void setOnCustomEmojiClickListener(OnCustomEmojiClickListener listener) {
        this.listener = listener;
    }
}
