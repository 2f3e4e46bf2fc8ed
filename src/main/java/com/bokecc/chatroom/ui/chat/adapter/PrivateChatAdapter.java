/*
 * Renders a private conversation as a RecyclerView list, choosing an incoming or self-sent row
 * layout per message and filling each row with either an image or emoji-rendered text, plus name,
 * time and avatar. Messages enter through setMessages or addMessage, and both trigger a full
 * refresh. getItemViewType picks the layout from isSelfSent, onCreateViewHolder inflates that
 * layout, and onBindViewHolder fills the holder. Emoji definitions come from the manager given to
 * setChatRoomManager, and copy and more taps go to the listener given to setItemActionListener.
 * Each proxied method first calls PatchProxy.proxy with its own index and, when the result is
 * supported, returns that result instead of running its body.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ImageDetailsActivity;
import com.bokecc.chatroom.ui.chat.HeadView;
import com.bokecc.chatroom.ui.chat.TimeFormatter;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.ImageUrlUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.chatroom.ui.chat.render.TextTruncate;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends RecyclerView.Adapter<PrivateChatAdapter.MessageViewHolder> {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; each anonymous listener
     * class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int TYPE_COME = 0;
    private static final int TYPE_SELF = 1;
    /**
     * Backing list for all positions; setMessages swaps in the caller's list object itself.
     */
    private ArrayList<ChatMessage2> messages;
    private Context context;
    private LayoutInflater inflater;
    private ChatRoomManagerImpl chatRoomManager;
    private ItemActionListener itemActionListener;

    // Consumes touch events so the views it is attached to ignore them
    private View.OnTouchListener emptyTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Size of whichever list setMessages last supplied, or of the empty list the constructor
        // created.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 501, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Self-sent messages map to type 1 and all others to 0; onCreateViewHolder distinguishes
        // only these two values.
        if (messages.get(position).isSelfSent()) {
            return 1;
        }
        return 0;
    }

    /**
     * Receives taps on a row's copy and more buttons together with the message bound to that row.
     */
    public interface ItemActionListener {
        void onCopyClick(ChatMessage2 message);

        void onMoreClick(ChatMessage2 message);
    }

    /**
     * Looks up the row's child views once. Both row layouts must provide every id looked up here,
     * because onBindViewHolder uses all of these fields without null checks.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder {
        public HeadView headView;
        ImageView imageView;
        View divider;
        LinearLayout itemMoreLayout;
        LinearLayout copyLayout;
        LinearLayout moreLayout;
        TextView msgText;
        TextView timeText;
        TextView userNameText;

        MessageViewHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView.findViewById(R.id.cc_chat_id_private_head);
            msgText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_msg);
            imageView = (ImageView) itemView.findViewById(R.id.cc_chat_pc_chat_img);
            userNameText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_user_name);
            timeText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_time);
            itemMoreLayout = (LinearLayout) itemView.findViewById(R.id.cc_chat_item_more);
            copyLayout = (LinearLayout) itemView.findViewById(R.id.cc_chat_copy);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.cc_chat_more);
            divider = itemView.findViewById(R.id.cc_chat_divider);
        }
    }

    /**
     * Starts with an empty list so that counting and binding work before setMessages is called.
     * The context is kept for Glide loads and for launching the image viewer.
     */
    public PrivateChatAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 498, new Class[]{ViewGroup.class, Integer.TYPE}, MessageViewHolder.class);
        if (proxyResult.isSupported) {
            return (MessageViewHolder) proxyResult.result;
        }
        View view;
        // View type 0 (not self-sent) inflates the incoming layout; every other value, which
        // getItemViewType only returns as 1, inflates the self layout.
        if (viewType == 0) {
            view = this.inflater.inflate(R.layout.cc_chat_private_come, parent, false);
        } else {
            view = this.inflater.inflate(R.layout.cc_chat_private_self, parent, false);
        }
        return new MessageViewHolder(view);
    }

    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    /**
     * Returns a new empty list while no manager has been set, so text rows still bind, just with
     * no emoji definitions.
     */
    private List<EmojiBean.EmojiDetail> getEmojiList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (this.chatRoomManager != null) {
            return this.chatRoomManager.getEmoji();
        } else {
            return new ArrayList();
        }
    }

    public void setMessages(ArrayList<ChatMessage2> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 496, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the caller's list rather than a copy, so later addMessage calls append to that
        // same list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage2 message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 497, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.messages.add(message);
        // Full refresh: every visible row is rebound even though only one item was appended at the
        // end.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 499, new Class[]{MessageViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final ChatMessage2 message = this.messages.get(position);
        // Rows are recycled, so each branch explicitly sets the visibility of the text, image,
        // more row and divider to clear whatever the previous message left behind.
        if (ImageUrlUtils.isImageTag(message.getExtra())) {
            holder.msgText.setText("");
            holder.msgText.setVisibility(View.GONE);
            holder.itemMoreLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // The normalized URL decides both the decoder (animated GIF or static bitmap) and what
            // Glide loads.
            if (ImageUrlUtils.isGifUrl(ImageUrlUtils.normalizeImageUrl(message.getExtra()))) {
                Glide.with(this.context).asGif().load(ImageUrlUtils.normalizeImageUrl(message.getExtra())).into(holder.imageView);
            } else {
                Glide.with(this.context).asBitmap().load(ImageUrlUtils.normalizeImageUrl(message.getExtra())).into(holder.imageView);
            }
        } else {
            // Text is passed through TextTruncate.truncate with limit 300. The more row and
            // divider appear only when the raw text is longer than that: a 450-character message
            // shows them, while a 300-character one hides them.
            SpannableString spannableString = new SpannableString(TextTruncate.truncate(message.getExtra(), 300));
            if (message.getExtra().length() > 300) {
                holder.itemMoreLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.itemMoreLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            holder.msgText.setText(EmojiUtils.spanEmojis(this.context, spannableString, getEmojiList()));
            holder.msgText.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }
        // getTime() drives the name colour and the fallback avatar, getAvatarUrl() the abbreviated
        // name, getCount() the timestamp, and getContent() the avatar URL.
        holder.userNameText.setTextColor(RoleStyles.getRoleColor(message.getTime()));
        holder.userNameText.setText(RoleStyles.abbreviate(message.getAvatarUrl()));
        holder.timeText.setText(TimeFormatter.formatMessageTime(message.getCount()));
        // An empty or null avatar URL falls back to the role's drawable; otherwise Glide loads the
        // URL with the default head icon as placeholder.
        if (TextUtils.isEmpty(message.getContent())) {
            holder.headView.setImageResource(RoleStyles.getRoleAvatarRes(message.getTime()));
        } else {
            Glide.with(this.context).load(message.getContent()).placeholder(R.drawable.cc_chat_user_head_icon).into(holder.headView);
        }
        // Listeners are recreated on every bind so that each one captures the message at the
        // current position. The image listener is attached on text rows too, where the image view
        // is GONE.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 502, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent(PrivateChatAdapter.this.context, ImageDetailsActivity.class);
                // The viewer receives the normalized URL under the "imageUrl" key.
                intent.putExtra("imageUrl", ImageUrlUtils.normalizeImageUrl(message.getExtra()));
                PrivateChatAdapter.this.context.startActivity(intent);
            }
        });
        // Both views share one listener instance whose onTouch returns true, so these views report
        // every touch as handled.
        holder.msgText.setOnTouchListener(this.emptyTouchListener);
        holder.headView.setOnTouchListener(this.emptyTouchListener);
        holder.copyLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 503, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps made before setItemActionListener is called are ignored.
                if (PrivateChatAdapter.this.itemActionListener != null) {
                    PrivateChatAdapter.this.itemActionListener.onCopyClick(message);
                }
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 504, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PrivateChatAdapter.this.itemActionListener != null) {
                    // Passes the row's full message, not the truncated text shown on screen.
                    PrivateChatAdapter.this.itemActionListener.onMoreClick(message);
                }
            }
        });
    }
}
