/*
 * Shows pinned chat messages in a RecyclerView, one row per ChatItem, each with the sender's name,
 * an avatar and emoji-rendered text that folds to one line or unfolds. The adapter keeps its own
 * message list, which setMessages, addMessage, addMessages, removeMessage and clear change before
 * notifying the view. Binding measures the text with a StaticLayout to decide whether to offer an
 * expand icon or to cap the unfolded height. The fold state lives in each item's enabled flag: the
 * icons toggle it, collapseAll resets it, and each bind reports it through an optional
 * ExpandListener.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.HeadView;
import com.bokecc.chatroom.ui.chat.item.ChatItem;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.render.ClickThrottle;
import com.bokecc.chatroom.ui.chat.render.DensityUtils;
import com.bokecc.chatroom.ui.chat.render.DisplayUtils;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.ImageUrlUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

//置顶聊天
@SuppressWarnings("all")
public class ChatTopAdapter extends RecyclerView.Adapter<ChatTopAdapter.ChatTopViewHolder> {
    /**
     * Checked by every PatchProxy.proxy call below. When a call reports isSupported, the method
     * returns the proxied result and skips its own body. The numeric argument is a different
     * constant in each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches http, https or ftp URLs, or hosts starting with www, with a 2 to 4 letter top-level
     * domain, an optional port and an optional path.
     */
    public static final String URL_REGEX = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    private ChatRoomManagerImpl chatRoomManager;

    private Context context;
    /**
     * Stays empty unless the constructor finds both a chat user and a non-empty room id, so an
     * empty id never marks a row as the user's own.
     */
    private String selfId = "";
    /**
     * Owned by the adapter: callers' lists are copied in, never kept.
     */
    private ArrayList<ChatItem> messages = new ArrayList<>();

    /**
     * Compiled once from URL_REGEX, case-insensitive.
     */
    private Pattern urlPattern;
    private LayoutInflater inflater;

    /**
     * Optional; while null, fold changes are not reported.
     */
    private ExpandListener expandListener;

    public interface ExpandListener {
        /**
         * maxLines is always 0 when called from this adapter.
         */
        void onExpandChanged(int position, boolean isExpand, int maxLines);
    }

    public ChatTopAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (ChatManager.getInstance().getChatUser() != null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            // selfId takes the room id from ChatManager, and binding compares it with each item's
            // url.
            selfId = ChatManager.getInstance().getRoomId();
        }
        urlPattern = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Gives spanEmojis the emoji table from chatRoomManager, or an empty list before
     * setChatRoomManager is called, so no emoji is replaced until then.
     */
    private List<EmojiBean.EmojiDetail> getEmojiList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 468, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (this.chatRoomManager != null) {
            return chatRoomManager.getEmoji();
        }

        return new ArrayList<>();
    }

    public void setMessages(ArrayList<ChatItem> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 462, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first makes this a full replace; the entries are copied, so later edits to the
        // caller's list do not reach the adapter.
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 472, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row layout for every message, so the viewType passed to onCreateViewHolder is always
        // 0.
        return 0;

    }

    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    @NonNull
    @Override
    public ChatTopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 466, new Class[]{ViewGroup.class, Integer.TYPE}, ChatTopViewHolder.class);
        if (result.isSupported) {
            return (ChatTopViewHolder) result.result;
        }
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cc_chat_land_live_chat_top_item, viewGroup, false);
        return new ChatTopViewHolder(itemView, i);
    }

    public void addMessages(ArrayList<ChatItem> messss) {
        if (PatchProxy.proxy(new Object[]{messss}, this, changeQuickRedirect, false, 461, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends at the end and rebinds every row instead of notifying an inserted range.
        this.messages.addAll(messss);

        notifyDataSetChanged();
    }

    public void collapseAll() {
        //折叠全部
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 470, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Only rows that were expanded are set back and rebound; rows already folded are left
        // untouched.
        for (int i = 0; i < messages.size(); i++) {
            ChatItem item = messages.get(i);
            if (item.isEnabled()) {
                item.setEnabled(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 根据key 移除单条消息
     *
     * @param messageKey
     */
    public void removeMessage(String messageKey) {
        if (PatchProxy.proxy(new Object[]{messageKey}, this, changeQuickRedirect, false, 463, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes only the first item whose key equals messageKey. Items with a null key are
        // skipped, and a null messageKey matches nothing. notifyItemRemoved lets later rows shift
        // up without a full rebind.
        int size = messages.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            ChatItem chatItem = messages.get(i);
            if (chatItem.getKey() != null && chatItem.getKey().equals(messageKey)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }


    public void clear() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 464, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // With the list emptied, getItemCount returns 0 after the rebind.
        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }

    public void addMessage(ChatItem newMsg) {
        if (PatchProxy.proxy(new Object[]{newMsg}, this, changeQuickRedirect, false, 465, new Class[]{ChatItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends one message and rebinds all rows.
        messages.add(newMsg);

        notifyDataSetChanged();
    }

    private String getRoleName(int roleType) {
        // Maps role codes 1 to 4 to role names. Any other code gives an empty string, which is
        // then passed to RoleStyles.getRoleAvatarRes for the default avatar.
        if (roleType == 1) {
            return "publisher";
        } else if (roleType == 2){
            return "teacher";
        } else if (roleType == 3) {
            return "host";
        } else if (roleType == 4) {
            return "student";
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull ChatTopViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 467, new Class[]{ChatTopViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextView singlView = holder.singleMsgText;
        TextView contentView = holder.contentText;

        // ChatItem fields are reused here: title is the text, size the role code, path the sender
        // name, url the sender id, and description the avatar URL.
        final ChatItem item = messages.get(i);
        String itemContent = item.getTitle();
        final int itemRole = item.getSize();
        final String userName =  RoleStyles.abbreviate(item.getPath());
        final String userRole = getRoleName(itemRole);
        final String userId = item.getUrl();
        final boolean isMe = selfId.equals(userId);
        final boolean isImage = ImageUrlUtils.isImageTag(itemContent);
        // Content that ImageUrlUtils treats as an image tag gets no binding at all.
        if (!isImage) {
            // The suffix （我） ("me") is added when the sender id equals selfId. The name colour
            // comes from the role code turned into a string.
            singlView.setText(userId.equals(selfId) ? userName + "（我）" : userName);
            singlView.setTextColor(RoleStyles.getRoleColor(item.getSize() + ""));
            singlView.setVisibility(View.VISIBLE);
            // 内容信息调整
            SpannableString span = new SpannableString(itemContent);

            SpannableString msgSpan;
            // Emoji codes in the text are swapped for images using the emoji list, and the result
            // is both shown and measured below.
            msgSpan = EmojiUtils.spanEmojis(context, span, getEmojiList());
            contentView.setText(msgSpan);

            TextPaint paint = contentView.getPaint();
            // An empty avatar URL falls back to the role's built-in avatar; otherwise Glide loads
            // the URL and shows the placeholder until it arrives.
            if (TextUtils.isEmpty(item.getDescription())){
                holder.headView.setImageResource(RoleStyles.getRoleAvatarRes(userRole));
            } else {
                Glide.with(context).load(item.getDescription())
                        .placeholder(R.drawable.cc_chat_user_head_icon).into(holder.headView);
            }

            int maxWidth = DisplayUtils.getScreenWidth(context);
            int right = DensityUtils.dpToPx(context, 100);
            // Width used to lay out the text: screen width less 100dp. For example, a 1080px
            // screen at density 3 gives 1080 - 300 = 780px.
            int max = maxWidth - right;
            StaticLayout staticLayout = new StaticLayout(msgSpan, paint, max, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
            // Adds up the width of every laid-out line to get the text's total single-line length,
            // which is compared with max below.
            float tw = 0;
            for (int k = 0; k < staticLayout.getLineCount(); k++) {
                tw += staticLayout.getLineWidth(k);
            }
            if (item.isEnabled()) {
                // An enabled item counts as expanded; 2000 lines in effect removes the line limit.
                holder.contentText.setMaxLines(2000);
                holder.expandIcon.setVisibility(View.GONE);
                holder.expandIconVertical.setVisibility(View.VISIBLE);
                //设置高度
                if (tw > max * 4) {
                    //最多四行竖直滚动
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contentScroll.getLayoutParams();
                    // Text longer than four lines' worth (for example more than 4 × 780 = 3120px)
                    // gets a fixed 80dp scroll area. Shorter text wraps to its own height.
                    lp.height = DensityUtils.dpToPx(context, 80);
                    holder.contentScroll.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contentScroll.getLayoutParams();
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.contentScroll.setLayoutParams(lp);
                }
                // Reports the expanded state for this position during binding.
                notifyExpandChanged(i, true, 0);
            } else {
                // The height is reset to wrap content because a recycled holder may still carry
                // the 80dp height from an expanded row.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contentScroll.getLayoutParams();
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.contentScroll.setLayoutParams(lp);

                holder.contentText.setMaxLines(1);
                // Text wider than max does not fit on one line, so the horizontal expand icon is
                // offered.
                if (tw > max) {
                    holder.contentText.setMaxLines(1);
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.expandIconVertical.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not change between short and long messages.
                    holder.expandIcon.setVisibility(View.INVISIBLE);
                    holder.expandIconVertical.setVisibility(View.GONE);
                }
                notifyExpandChanged(i, false, 0);
            }
            // Toggles this item's fold state and rebinds the row.
            holder.expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 473, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Uses the same throttle key and 2000 ms interval as the vertical icon, so the
                    // two icons share one limit. A refused click shows a toast asking the user not
                    // to click so often.
                    if (ClickThrottle.isClickAllowed("expand", 2000)){
                        item.setEnabled(!item.isEnabled());
                        // The holder's current adapter position is used instead of the bound index
                        // i, because rows may have moved since binding. NO_POSITION means the row
                        // is gone, so nothing is rebound.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            notifyItemChanged(pos);
                        }
                    }else {
                        Toast.makeText(context, "请勿频繁操作", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Same toggle as expandIcon, reached from the expanded layout, where this icon is the
            // one shown.
            holder.expandIconVertical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 474, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (ClickThrottle.isClickAllowed("expand", 2000)){
                        item.setEnabled(!item.isEnabled());
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            notifyItemChanged(pos);
                        }
                    }else {
                        Toast.makeText(context, "请勿频繁操作", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Forwards the fold state to the listener if one is set; with none set, the call does nothing.
     */
    private void notifyExpandChanged(int i, boolean isExpand, int maxLines) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(isExpand ? (byte) 1 : (byte) 0), new Integer(maxLines)}, this, changeQuickRedirect, false, 469, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (expandListener != null) {
            expandListener.onExpandChanged(i, isExpand, maxLines);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused each time the row
     * is rebound.
     */
    final class ChatTopViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView singleMsgText;
        RelativeLayout itemLayout;
        TextView contentText;
        ImageView expandIconVertical;
        ScrollView contentScroll;
        ImageView expandIcon;
        LinearLayout scrollContainer;
        HeadView headView;
        ImageView headLogo;
        ChatTopViewHolder(View itemView, int position) {
            super(itemView);
            // Stores the viewType argument from onCreateViewHolder, which is always 0, not the
            // adapter position.
            this.position = position;

            singleMsgText = itemView.findViewById(R.id.cc_chat_chat_top_pc_chat_single_msg);
            contentScroll = itemView.findViewById(R.id.cc_chat_scroll_chat_top_content);
            scrollContainer = itemView.findViewById(R.id.cc_chat_ll_chat_top_scroll_con);
            expandIconVertical = itemView.findViewById(R.id.cc_chat_tv_vertical_chat_top_expand_2);
            contentText = itemView.findViewById(R.id.cc_chat_tv_chat_top_content);
            itemLayout = itemView.findViewById(R.id.cc_chat_chat_top_chat_item_layout);
            expandIcon = itemView.findViewById(R.id.cc_chat_tv_vertical_chat_top_expand);
            headView = itemView.findViewById(R.id.cc_chat_iv_chat_top_head_img);
            headLogo = itemView.findViewById(R.id.cc_chat_iv_headview_logo);
        }
    }

    private ForegroundColorSpan getNameColorSpan(ChatMessage2 message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 471, new Class[]{ChatMessage2.class}, ForegroundColorSpan.class);
        if (result.isSupported) {
            return (ForegroundColorSpan) result.result;
        }
        ForegroundColorSpan nameSpan;
        // The user name is compared with selfId ignoring case; a match gets a fixed orange span,
        // and any other sender gets RoleStyles' span for the message's time value.
        if (message.getUserName().equalsIgnoreCase(selfId)) {
            nameSpan = new ForegroundColorSpan(Color.parseColor("#ff6633"));
        } else {
            nameSpan = RoleStyles.getRoleNameSpan(message.getTime());
        }
        return nameSpan;
    }

    public void setExpandListener(ExpandListener expandListener) {
        // Replaces any earlier listener; passing null stops the reports.
        this.expandListener = expandListener;
    }


}
