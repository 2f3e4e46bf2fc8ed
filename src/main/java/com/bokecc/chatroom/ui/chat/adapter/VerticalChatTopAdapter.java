/*
 * Shows pinned chat messages in a RecyclerView, one row per ChatItem, with a role badge, a tinted
 * sender name and emoji-rendered text that can be collapsed to one line or expanded. Each bind
 * measures the message with a StaticLayout at a fixed 250dp width to choose the collapsed or
 * expanded layout, and whether the expanded text needs a height-capped scroll area. The expanded
 * state lives on each ChatItem through isEnabled, so it survives rebinding. After each bind the
 * row's measured height is posted to an optional ExpandListener, so a host can resize the
 * container around the list.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.item.ChatItem;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.render.DensityUtils;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.ImageUrlUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description: 聊天置顶的展示 适配器
 */
public class VerticalChatTopAdapter extends RecyclerView.Adapter<VerticalChatTopAdapter.ChatTopViewHolder> {

    /**
     * Compared with each item's sender id to mark the viewer's own messages; stays empty unless
     * the constructor fills it.
     */
    private String currentUserId = "";

    private LayoutInflater inflater;
    private Context context;
    /**
     * The adapter owns this list; setItems and appendItems copy elements into it rather than
     * keeping the caller's list.
     */
    private ArrayList<ChatItem> items = new ArrayList<>();
    private ChatRoomManagerImpl chatRoomManager;
    private ExpandListener expandListener;

    private Pattern urlPattern;

    /**
     * Matches http, https or ftp URLs and bare www hosts, with an optional port and path; it is
     * compiled case-insensitively in the constructor.
     */
    public final static String URL_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    public VerticalChatTopAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Filled from ChatManager's getRoomId() only when a chat user exists and the room id is
        // non-empty; otherwise no item counts as the viewer's own.
        if (ChatManager.getInstance().getChatUser() != null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.currentUserId = ChatManager.getInstance().getRoomId();
        }
        urlPattern = Pattern.compile(URL_PATTERN, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Falls back to an empty list when setChatRoomManager has not been called, so emoji spanning
     * then has no emoji definitions to apply.
     */
    private List<EmojiBean.EmojiDetail> getEmojiList() {
        if (chatRoomManager != null) {
            return chatRoomManager.getEmoji();
        }
        return new ArrayList<EmojiBean.EmojiDetail>();
    }


    /**
     * Replaces the whole contents and forces a full rebind.
     */
    public void setItems(ArrayList<ChatItem> chatItems) {
        this.items.clear();
        this.items.addAll(chatItems);
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Every row uses the same layout, so the viewType passed to onCreateViewHolder is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public void appendItems(ArrayList<ChatItem> chatItems) {
        this.items.addAll(chatItems);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatTopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cc_chat_vertical_live_chat_top_item, parent, false);
        return new ChatTopViewHolder(itemView, viewType);
    }

    /**
     * Removes only the first item whose key equals id; items with null keys are skipped, and an
     * unknown id changes nothing.
     */
    public void removeItemById(String id) {
        int position = -1;
        for (int i = 0, listSize = this.items.size(); i < listSize; i++) {
            ChatItem item = this.items.get(i);
            if (item.getKey() != null && item.getKey().equals(id)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Notifies only the rows that were expanded, so already collapsed rows are not rebound.
     */
    public void collapseAll() {
        for (int i = 0; i < items.size(); i++) {
            ChatItem item = items.get(i);
            if (item.isEnabled()) {
                item.setEnabled(false);
                notifyItemChanged(i);
            }
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Uses a full refresh rather than notifyItemInserted, so every visible row is rebound.
     */
    public void addItem(ChatItem item) {
        items.add(item);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ChatTopViewHolder holder, final int position) {
        TextView contentMsgView = holder.contentMsgView;
        TextView contentView = holder.contentView;

        ChatItem chatItem = items.get(position);

        // ChatItem fields are reused here: title is the message text, size is the role code, path
        // is the display name and url is the sender id.
        String content = chatItem.getTitle();
        int roleType = chatItem.getSize();
        final String userName = chatItem.getPath();
        String roleName = getRoleName(roleType);
        String senderId = chatItem.getUrl();
        final boolean isCurrentUser = currentUserId.equals(senderId);
        // Image-tag messages are not rendered by this adapter; binding stops before any view is
        // touched.
        if (ImageUrlUtils.isImageTag(content)) {
            return;
        }

        // Role label
        String roleLabel = RoleStyles.getRoleLabel(roleName);
        // Rows without a label hide the badge and clear its text, so a recycled view does not show
        // the previous row's role.
        if (!TextUtils.isEmpty(roleLabel)) {
            holder.roleNameView.setVisibility(View.VISIBLE);
            holder.roleNameView.setText(roleLabel);
            int backgroundRes = RoleStyles.getRoleTopBackgroundRes(roleName);
            holder.roleNameView.setBackgroundResource(backgroundRes);
        } else {
            holder.roleNameView.setVisibility(View.GONE);
            holder.roleNameView.setText("");
        }

        final String userNamePostfix;
        if (senderId.equals(currentUserId)) {
            userNamePostfix = userName + "(我)：";
        } else {
            // 格式化昵称
            userNamePostfix = userName + "：";
        }
        SpannableString userSpan = new SpannableString(userNamePostfix);
        // The viewer's own name gets a fixed colour; everyone else is tinted by role through
        // RoleStyles.
        ForegroundColorSpan nameColorSpan = isCurrentUser ? new ForegroundColorSpan(Color.parseColor("#FFDD99")) : RoleStyles.getRoleTintSpan(roleName);
        userSpan.setSpan(nameColorSpan, 0, userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentMsgView.setText(userSpan);

        //Content.
        SpannableString message = new SpannableString(content);
        message = EmojiUtils.spanEmojis(context, message, getEmojiList());
        contentView.setText(message);

        // Measures the message at a fixed 250dp width; summing the line widths gives roughly the
        // width the text would take on one line, which is compared against multiples of maxWidth
        // below.
        int maxWidth = DensityUtils.dpToPx(context, 250.0F);
        TextPaint paint = contentView.getPaint();
        StaticLayout layout = new StaticLayout(message, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        float measureTextWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            float lineWidth = layout.getLineWidth(i);
            measureTextWidth += lineWidth;
        }

        // isEnabled on the item is the expanded flag. Example: if maxWidth is 500px and the text
        // sums to 1200px, expanded shows it with wrap_content because 1200 is not above 1500;
        // collapsed clips it to one line with the expand link because 1200 is above 500.
        if (chatItem.isEnabled()) {
            contentView.setMaxLines(2000);
            holder.expandView.setText("收起");
            holder.expandView.setVisibility(View.VISIBLE);
            // Text wider than three full lines gets an 80dp-high scroll area instead of growing
            // the row.
            if (measureTextWidth > maxWidth * 3) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.scrollView.getLayoutParams();
                layoutParams.height = DensityUtils.dpToPx(context, 80.0F);
                holder.scrollView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.scrollView.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.scrollView.setLayoutParams(layoutParams);
            }
            Drawable drawable = context.getResources().getDrawable(R.drawable.cc_chat_icon_chat_top_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.expandView.setCompoundDrawables(null, null, drawable, null);

            // Posted so the height is read after the next layout pass; reading it during bind
            // would give the old measurement. The position sent is the one passed to this bind.
            holder.itemLayout.post(new Runnable() {
                @Override
                public void run() {
                    dispatchHeightChanged(position, true, holder.itemLayout.getMeasuredHeight());
                }
            });
        } else {
            if (measureTextWidth > maxWidth) {
                contentView.setMaxLines(1);
                holder.expandView.setText("展开");
                holder.expandView.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.cc_chat_icon_vertical_chat_top_expand);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.expandView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // INVISIBLE rather than GONE keeps the link's space, so short and long rows keep
                // the same layout.
                holder.expandView.setVisibility(View.INVISIBLE);
            }
            // Reset to wrap_content because a recycled holder may still carry the 80dp height set
            // for an expanded row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.scrollView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.scrollView.setLayoutParams(layoutParams);

            holder.itemLayout.post(new Runnable() {
                @Override
                public void run() {
                    dispatchHeightChanged(position, false, holder.itemLayout.getMeasuredHeight());
                }
            });
        }
        holder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current adapter position at click time, since the bound position can
                // be stale after removals; clicks on a holder being removed are ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggles the flag on the item and rebinds that row, which runs the measuring
                // logic above again.
                chatItem.setEnabled(!chatItem.isEnabled());
                notifyItemChanged(adapterPosition);
            }
        });
    }

    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    /**
     * Does nothing when no listener is registered.
     */
    private void dispatchHeightChanged(int position, boolean expand, int height) {
        if (expandListener != null) {
            expandListener.onExpandChanged(position, expand, height);
        }
    }

    private ForegroundColorSpan getNameColor(ChatMessage2 message) {
        if (message.getMsgType().equalsIgnoreCase(currentUserId)) {
            return new ForegroundColorSpan(Color.parseColor("#ff6633"));
        }
        return RoleStyles.getRoleNameSpan(message.getTime());
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Maps role codes 1 to 4 to role names for RoleStyles; any other code gives an empty name.
     */
    private String getRoleName(int role) {
        if (role == 1) {
            return "publisher";
        } else if (role == 2) {
            return "teacher";
        } else if (role == 3) {
            return "host";
        } else if (role == 4) {
            return "student";
        }
        return "";
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    final class ChatTopViewHolder extends RecyclerView.ViewHolder {
        TextView contentMsgView;
        ImageView nameLabelView;
        TextView roleNameView;
        NestedScrollView scrollView;
        TextView contentView;
        LinearLayout itemLayout;
        TextView expandView;

        /**
         * Holds the viewType given at creation, which is always 0 here.
         */
        int position;

        ChatTopViewHolder(View itemView, int position) {
            super(itemView);
            this.position = position;
            contentMsgView = (TextView) itemView.findViewById(R.id.chat_top_pc_chat_single_msg);
            nameLabelView = (ImageView) itemView.findViewById(R.id.iv_chat_top_name_label);
            roleNameView = (TextView) itemView.findViewById(R.id.tv_chat_top_role_name);
            scrollView = (NestedScrollView) itemView.findViewById(R.id.scroll_view);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_top_content);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.chat_top_chat_item_layout);
            expandView = (TextView) itemView.findViewById(R.id.tv_vertical_chat_top_expand);
        }
    }


    /**
     * Receives the row position, whether it is expanded and the item layout's measured height
     * after layout.
     */
    public interface ExpandListener {
        void onExpandChanged(int position, boolean expand, int height);
    }

}
