/*
 * Backs a RecyclerView chat list by keeping every received ChatMessage2 in allMessages and a
 * filtered visibleMessages list, which alone drives item count, view types and binding. A message
 * is visible when its getTips value is "0", its getUserName equals selfId, or it is pinned.
 * setMessages and updateMessageStatus rebuild the visible list by that rule, addMessage applies it
 * to one message, and addItems appends without it. onBindViewHolder renders pinned rows as
 * broadcast text, image messages as a styled sender line plus a Glide-loaded, size-clamped
 * picture, and other messages as one span-styled string with badge, name colour, first link and
 * emojis. Clicks reach the two listeners as a current adapter position or a Bundle, and most
 * methods first defer to PatchProxy.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.ImageUrlUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.common.utils.DensityUtil;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseMessageAdapter<MessageAdapter.MessageViewHolder> {

    /**
     * Passed to every PatchProxy.proxy call made by this class's own methods; each anonymous
     * listener and target below declares its own field of the same name for its calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String URL_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
    /**
     * Put under the "type" key of the Bundle handed to onContentClick, telling the listener
     * whether "url" holds an image address or a link found in text.
     */
    public static final String CONTENT_IMAGE_TYPE = "content_image";
    public static final String CONTENT_URL_TYPE = "content_url";

    // 视图类型常量
    private int VIEW_TYPE_OTHER = 0;   // 非本人视图（别人）
    /**
     * getItemViewType returns one of these three values, onCreateViewHolder chooses the layout by
     * them, and the holder stores the one it was created with; they only need to be distinct.
     */
    private int VIEW_TYPE_SELF = 1;    // 本人视图（自己）
    private int VIEW_TYPE_SYSTEM = 2;  // 系统消息视图

    
    /**
     * Every message held, in arrival order, and the list the visibility rule is re-run over. It
     * shares ChatMessage2 objects with visibleMessages, so a setTips on an entry here shows
     * through both lists.
     */
    private ArrayList<ChatMessage2> allMessages; // 全部消息
    /**
     * The list RecyclerView positions index into: getItemCount, getItemViewType, onBindViewHolder
     * and the positions passed to the click listeners all refer to it, so every change to it must
     * be followed by a matching notify call.
     */
    private ArrayList<ChatMessage2> visibleMessages; // 可见消息（用于布局显示）
    /**
     * Compared with getUserName to decide the self view type, the "(我)" suffix, the name colour
     * and visibility. It is taken from ChatManager's room id and keeps its last value when
     * ChatManager has no chat user or an empty room id.
     */
    private String selfId; // 本人ID（用于区分自己和他人消息）
    
    // 加载器.(布局加载器：将XML布局转换为视图)
    private LayoutInflater inflater;
    private Context context; // 上下文

    /**
     * Both listeners are read when a click happens, not when a row is bound, so a listener set
     * after binding still receives clicks; while null, the click does nothing.
     */
    private MessageClickListener clickListener; // 消息条目点击监听器
    private MessageActionListener actionListener; // 消息内容操作监听器

    /**
     * Source of the emoji list; until setChatRoomManager is called, getEmojiList returns an empty
     * list.
     */
    private ChatRoomManagerImpl chatRoomManager;

    private final Pattern linkPattern = Pattern.compile(URL_PATTERN, Pattern.CASE_INSENSITIVE);

    /**
     * 构造方法，一般完成初始化：上下文和加载器
     * @param context 上下文
     */
    public MessageAdapter(Context context) {
        this.context = context;
        this.allMessages = new ArrayList<>();
        this.visibleMessages = new ArrayList<>();
        this.inflater = LayoutInflater.from(context); // 初始化布局加载器

        // selfId is only set when ChatManager already has a chat user and a non-empty room id;
        // otherwise it stays null until a later method refreshes it.
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }
    }

    private List<EmojiBean.EmojiDetail> getEmojiList() {
        // If PatchProxy reports the call as supported, its result is returned in place of the body
        // below; the same guard opens each of the other methods that call PatchProxy.proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ChatRoomManagerImpl chatRoomManagerImpl = this.chatRoomManager;
        // Falls back to a new empty list, so EmojiUtils.spanEmojis receives a non-null list even
        // before setChatRoomManager has run.
        return chatRoomManagerImpl != null ? chatRoomManagerImpl.getEmoji() : new ArrayList();
    }

    /**
     * 获得消息数量
     * @return 消息数量
     */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Counts visibleMessages, not allMessages, so hidden messages occupy no rows.
        if (this.visibleMessages == null) {
            return 0;
        }
        return this.visibleMessages.size();
    }


    /**
     * 根据位置获取视图类型
     * @param position 位置
     * @return 视图类型（非本人 本人 系统消息）(该方法用于区分viewHolder的实现类)
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 537, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // The pinned test comes first, so a pinned message sent by selfId still gets the system
        // type and the broadcast layout.
        ChatMessage2 message = this.visibleMessages.get(position); // 获得可见消息集合中的指定消息
        if (message.isPinned()) {
            return VIEW_TYPE_SYSTEM;
        } else if (message.getUserName().equals(selfId)) {
            return VIEW_TYPE_SELF;
        }
        return VIEW_TYPE_OTHER;
    }


    /**
     * 设置消息条目点击监听器
     * @param clickListener 消息条目点击监听器
     */
    @Override
    public void setClickListener(MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 增加消息
     * @param messages 消息列表
     */
    @Override
    public void addItems(ArrayList<ChatMessage2> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 525, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notified range starts at the previous end of the visible list.
        int start = this.visibleMessages.size();
        this.allMessages.addAll(messages);
        this.visibleMessages.addAll(messages);
        // The new messages are appended at the end and the notification reports them there.
        // Nothing is filtered, so hidden-status messages become visible here.
        notifyItemRangeInserted(start, messages.size());
    }

    @Override
    /**
     * 直接调用viewholder的构造方式，并返回
     *
     * @param parent   父视图容器
     * @param viewType 视图类型（非本人、本人或系统消息）
     * @return viewHolder
     */
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 532, new Class[]{ViewGroup.class, Integer.TYPE}, MessageViewHolder.class);
        if (result.isSupported) {
            return (MessageViewHolder) result.result;
        }
        // VIEW_TYPE_SELF and VIEW_TYPE_OTHER inflate the same single-message layout; only the
        // remaining type, used for pinned rows, gets the system broadcast layout. attachToRoot is
        // false because RecyclerView attaches the row itself.
        if (viewType == VIEW_TYPE_SELF) {
            // 根据类型加载不同的布局
            view = this.inflater.inflate(R.layout.cc_chat_vertical_live_portrait_chat_single, parent, false);
        } else if (viewType == VIEW_TYPE_OTHER) {
            view = this.inflater.inflate(R.layout.cc_chat_vertical_live_portrait_chat_single, parent, false);
        } else {
            view = this.inflater.inflate(R.layout.cc_chat_vertical_live_protrait_system_broadcast, parent, false);
        }
        // The holder keeps viewType so onBindViewHolder can decide on the item click listener
        // without asking the message again.
        return new MessageViewHolder(view, viewType);
    }

    /**
     * 设置消息内容操作监听器（图片、链接、复制、更多）
     *
     * @param messageActionListener 消息内容操作监听器
     */
    @Override
    public void setActionListener(MessageActionListener messageActionListener) {
        this.actionListener = messageActionListener;
    }


    @Override // com.bokecc.chatroom.ui.chat.adapter.BaseMessageAdapter
    /**
     * 追加消息并重建可见消息列表
     * @param messages 消息列表
     */
    public void setMessages(ArrayList<ChatMessage2> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 526, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refreshes selfId before filtering, since the rule below compares each sender with it.
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }
        // The batch is appended, not substituted; the visible list is then rebuilt over the whole
        // of allMessages, so earlier messages whose tips changed are filtered again too.
        this.allMessages.addAll(messages);
        this.visibleMessages.clear(); // 清空是为了防止重复

        // Example: with selfId "a", messages (tips "1", sender "b"), (tips "1", sender "a") and
        // (tips "0", sender "b") give two visible rows, the second and the third.
        for (ChatMessage2 message : this.allMessages) {
            // 状态为0、发送人为自己或为系统消息，则满足条件，加入
            boolean shouldAdd = "0".equals(message.getTips()) || selfId.equals(message.getUserName()) || message.isPinned();
            if (shouldAdd) {
                this.visibleMessages.add(message);
            }
        }

        // A full refresh is used because the rebuild can add, drop or shift rows anywhere in the
        // list.
        notifyDataSetChanged(); // 设置消息，则刷新显示
    }

    private String formatSenderName(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, this, changeQuickRedirect, false, 535, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getTime is passed as the role key; the returned label starts the sender prefix in
        // onBindViewHolder, and its length sets where the badge span ends.
        return RoleStyles.getRoleLabel(role);
    }

    /**
     * 根据消息id来删除消息
     *
     * @param messageId 消息 id
     */
    @Override
    public void removeMessageById(String messageId) {
        if (PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 527, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // -1 marks "not found"; only the first visible message with this id is removed.
        int position = -1;

        // 遍历可见消息集合，获取其中待删除的消息
        for (int i = 0; i < this.visibleMessages.size(); i++) {
            ChatMessage2 message = this.visibleMessages.get(i); // 获取指定消息
            // Messages with a null id are skipped rather than compared, and a null messageId
            // argument matches nothing.
            if (message.getMessageId() != null && message.getMessageId().equals(messageId)) {
                position = i; // 获取待删消息的 index
                break;
            }
        }
        // Only visibleMessages changes; the entry stays in allMessages, so a later rebuild in
        // setMessages or updateMessageStatus lists it again if it still passes the visibility
        // rule. notifyItemRemoved lets RecyclerView update just that row.
        if (position >= 0) {
            this.visibleMessages.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * 添加消息
     * @param message 消息实体
     */
    @Override
    public void addMessage(ChatMessage2 message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 529, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }
        // The cap applies to allMessages only: on the 301st message the oldest entry is dropped
        // from it, while visibleMessages keeps what it held until the next rebuild.
        this.allMessages.add(message);
        // 超过300条的消息，就把最早的移除
        if (this.allMessages.size() > 300) {
            this.allMessages.remove(0);
        }

        // 状态为0、发送人为自己或为系统消息才可见
        if ("0".equals(message.getTips()) || this.selfId.equals(message.getUserName()) || message.isPinned()) {
            this.visibleMessages.add(message);
        }


        notifyDataSetChanged(); // 发送消息，则刷新显示
    }

    /**
     * 清空消息
     */
    public void clearMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing both lists keeps them in step, and the refresh then reports zero rows.
        if (this.allMessages != null) {
            this.allMessages.clear();
            this.visibleMessages.clear();
            notifyDataSetChanged(); // 刷新显示
        }
    }

    /**
     * 获得用户名颜色
     *
     * @param message 消息实体
     * @return 针对不同角色，显示不同颜色
     */
    private ForegroundColorSpan getNameColorSpan(ChatMessage2 message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 536, new Class[]{ChatMessage2.class}, ForegroundColorSpan.class);
        if (result.isSupported) {
            return (ForegroundColorSpan) result.result;
        }
        // For the own sender the name colour is fixed at #FFDD99; everyone else gets a tint chosen
        // by RoleStyles from the getTime value.
        if (message.getUserName().equalsIgnoreCase(this.selfId)) {
            return new ForegroundColorSpan(Color.parseColor("#FFDD99"));
        }
        return RoleStyles.getRoleTintSpan(message.getTime());
    }

    /**
     * 删除指定发送者的消息（发送者为自己时不删除）
     * @param userId 发送者 id
     */
    @Override
    public void removeMessagesBySender(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 530, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }
        // Messages from selfId are never removed here; the return comes before either list is
        // touched and before any refresh.
        if (userId.equals(this.selfId)) {
            return;
        }

        // Iterator.remove lets entries be dropped during the walk without a
        // ConcurrentModificationException; purging both lists means a later rebuild cannot bring
        // these messages back.
        Iterator<ChatMessage2> all = allMessages.iterator();
        while (all.hasNext()) {
            ChatMessage2 message = all.next();
            if(message.getUserName().equals(userId)) {
                all.remove();
            }
        }
        Iterator<ChatMessage2> visible = visibleMessages.iterator();
        while (visible.hasNext()) {
            ChatMessage2 message = visible.next();
            if(message.getUserName().equals(userId)) {
                visible.remove();
            }
        }

        notifyDataSetChanged(); // 删除后也刷新显示
    }
    /**
     * 更新指定消息的状态，并重建可见消息列表
     * @param invitationId 新的状态值
     * @param ids id列表
     * @return 被更新的消息
     */
    @Override
    public List<ChatMessage2> updateMessageStatus(String invitationId, ArrayList<String> ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{invitationId, ids}, this, changeQuickRedirect, false, 531, new Class[]{String.class, ArrayList.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }
        // Collects the updated messages for the caller; it stays empty when nothing matches or the
        // guard below fails.
        List<ChatMessage2> findChatMessages = new ArrayList<>();

        // With no stored messages or no ids, neither list is touched, yet the refresh below still
        // runs and an empty list is returned.
        if (this.allMessages != null && this.allMessages.size() > 0 && ids != null && ids.size() > 0) {
            // 修改指定消息
            Iterator<ChatMessage2> all = allMessages.iterator();
            while (all.hasNext()) {
                ChatMessage2 message = all.next();
                // Every stored message whose id is in ids gets invitationId as its new tips value,
                // not just the first one found.
                if(ids.contains(message.getMessageId())) {
                    message.setTips(invitationId);
                    findChatMessages.add(message);
                }
            }

            // 遍历全部消息，获得最新的 visible 消息
            this.visibleMessages.clear(); // 可见消息队列全部清空，以再次添加
            // Example: setting tips to "1" on another user's message drops it from the visible
            // rows, while "0" brings it back; own and pinned messages stay either way.
            for (ChatMessage2 message : this.allMessages) {
                // System messages are kept by this rebuild, as in setMessages.
                if ("0".equals(message.getTips()) || selfId.equals(message.getUserName()) || message.isPinned()) {
                    this.visibleMessages.add(message);
                }
            }
        }

        notifyDataSetChanged(); // 修改后刷新显示
        return findChatMessages;
    }





	/**
	 * Returns the live list, not a copy: changes made by the caller alter the adapter's rows
	 * without any notify call.
	 */
	@Override
	public ArrayList<ChatMessage2> getVisibleMessages() {
		return visibleMessages;
	}

    /**
     * Likewise the live allMessages list, which can hold messages that are not shown.
     */
    @Override
    public ArrayList<ChatMessage2> getItems() {
        return allMessages;
    }

    @Override
    /**
     * 关键方法：绑定数据到ViewHolder
     * @param holder ViewHolder
     * @param position 位置
     */
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 533, new Class[]{MessageViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read by position from visibleMessages, the same list getItemViewType used, so the
        // holder's view type matches this message.
        ChatMessage2 message = this.visibleMessages.get(position); // 获得可见消息集合中的指定消息
        if (ChatManager.getInstance().getChatUser()!=null && !TextUtils.isEmpty(ChatManager.getInstance().getRoomId())) {
            this.selfId = ChatManager.getInstance().getRoomId();
        }




        // Only other users' rows get the item click listener. A recycled holder keeps its
        // viewType, so it is never cleared here. The position is read from the holder at click
        // time.
        if (holder.viewType == VIEW_TYPE_OTHER) {
            // 非本人的消息设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Returns when PatchProxy handles the click or when no click listener is set
                    // at click time.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 539, new Class[]{View.class}, Void.TYPE).isSupported || clickListener == null) {
                        return;
                    }
                    int current = holder.getAdapterPosition();
                    // NO_POSITION comes back while the row is being removed or before a pending
                    // update is laid out; such clicks are dropped instead of passing -1 on.
                    if (current != RecyclerView.NO_POSITION) {
                        clickListener.onMessageClick(current);
                    }
                }
            });
        }


        // Pinned rows only set the broadcast text and return before the image and text reset steps
        // below, which serve single-message rows.
        if (message.isPinned()) {
            // 设置系统消息内容
            holder.systemText.setText(message.getExtra());
            return;
        }



        // 初始化图片设置
        if (holder.bitmapTarget != null) {
            // Clearing the previous bitmap target cancels a load still running for the message
            // this holder showed before, so its onResourceReady cannot resize or fill the view for
            // the new message.
            Glide.with(context).clear(holder.bitmapTarget);
            holder.bitmapTarget = null;
        }
        // Also cancels any GIF request loaded straight into the ImageView, and undoes the MATRIX
        // scale type and long-image label set by the bitmap path, so every row starts from the
        // same image state.
        Glide.with(context).clear(holder.contentImage);
        holder.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.longImageLabel.setVisibility(View.GONE);
        // The container is hidden by default and made visible only in the image branch, so text
        // rows never show a stale picture.
        holder.imageContainer.setVisibility(View.GONE);

        // Bounds for the bitmap width in pixels, converted from 175dp and 80dp for this context
        // and captured by the target below.
        final int MAX_WIDTH = DensityUtil.dp2px(context, 175);
        final int MIN_WIDTH = DensityUtil.dp2px(context, 80);

        // 重置图片容器大小
        try {
            // The cast assumes the ImageView's parent is a RelativeLayout; if it is not, the
            // exception is printed and binding goes on with the old size.
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams();
            relParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            relParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.contentImage.setLayoutParams(relParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sets selfIndicator for own messages and for tips "1" or "0"; any other tips value leaves
        // the visibility a recycled view already had.
        if(selfId.equals(message.getUserName())){
            // 自己发送的消息显示
            holder.selfIndicator.setVisibility(View.VISIBLE);
        } else if("1".equals(message.getTips())){
            // 状态为1的消息隐藏
            holder.selfIndicator.setVisibility(View.GONE);
        } else if("0".equals(message.getTips())){
            // 状态为0的消息显示
            holder.selfIndicator.setVisibility(View.VISIBLE);
        }

        // 图片消息
        if (ImageUrlUtils.isImageTag(message.getExtra())) {
            // Image rows use label + nickname + ": " with no space after the label. Example: label
            // "AB" and nickname "Tom" give "ABTom: "; the badge covers 0 to 2 and the name colour
            // 2 to 6, that is "Tom:", leaving the trailing space uncoloured.
            String roleLabel = formatSenderName(message.getTime());
            String nickname = message.getAvatarUrl();
            // Names longer than 11 characters are cut to their first 10 plus "...", so 12
            // characters become 13; a name of exactly 11 is kept as is.
            if (nickname.length() > 11) {
                nickname = nickname.substring(0, 10) + ("...");
            }

            // 构建消息前缀：角色标签 + 昵称
            String prefix = roleLabel + nickname + ": ";
            SpannableString spannable = new SpannableString(prefix);

            // 徽章
            if (!TextUtils.isEmpty(roleLabel)) {
                spannable.setSpan(RoleStyles.getRoleBadgeSpan(message.getTime()), 0, roleLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 用户名颜色
            spannable.setSpan(getNameColorSpan(message), roleLabel.length(), roleLabel.length() + (nickname + (":")).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置标题并显示
            holder.contentText.setText(EmojiUtils.spanEmojis(context, spannable, getEmojiList()));
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setMinHeight(0);
            holder.contentText.setMaxHeight(Integer.MAX_VALUE);
            holder.moreLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.VISIBLE);


            // The normalized URL decides the loader: GIFs go straight into the ImageView, which
            // the clear on holder.contentImage cancels on rebind, while bitmaps go through a
            // CustomTarget kept in bitmapTarget for the same purpose.
            final String imageUrl = ImageUrlUtils.normalizeImageUrl(message.getExtra());
            if (ImageUrlUtils.isGifUrl(imageUrl)) {
                // GIF使用GIF加载器
                Glide.with(context)
                        .asGif()
                        .load(imageUrl)
                        .into(holder.contentImage);
            } else {
                // 非GIF使用Bitmap加载器
                holder.bitmapTarget = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 540, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // MATRIX is needed for the image matrix set below to take effect;
                                // each bind resets it to CENTER_CROP.
                                holder.contentImage.setScaleType(ImageView.ScaleType.MATRIX);

                                final int imgWidth = resource.getWidth();
                                final int drawableHeight = resource.getHeight();
                                // 宽度限制在[MIN_WIDTH, MAX_WIDTH]
                                final int containerWidth = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, imgWidth));

                                final int MAX_HEIGHT = (int) (containerWidth * 1.5f); // 最大不超过宽度的1.5倍

                                // 根据宽高比计算容器高度
                                int containerHeight = Math.min(MAX_HEIGHT, (int) (containerWidth * 1.0f * drawableHeight / (1.0f * imgWidth)));

                                try {
                                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams();
                                    relParams.width = containerWidth;
                                    relParams.height = containerHeight;
                                    holder.contentImage.setLayoutParams(relParams);

                                    // The scale fits the bitmap width exactly to containerWidth;
                                    // with translateY at 0 the picture is top-aligned and anything
                                    // below containerHeight is cut off, so the 300×1200 example
                                    // shows only its top 450 pixels.
                                    float drawableScale = containerWidth / (1.0f * imgWidth);
                                    float maxScale = Math.max(drawableScale, drawableScale);

                                    Matrix matrix = new Matrix();
                                    matrix.setScale(maxScale, maxScale);

                                    // 水平居中
                                    float translateX = (containerWidth - imgWidth * maxScale) / 2;
                                    float translateY = 0;


                                    matrix.postTranslate(translateX, translateY);

                                    // 对于长图显示标签
                                    if (drawableHeight > imgWidth * 1.5f) {
                                        holder.longImageLabel.setVisibility(View.VISIBLE);

                                    }

                                    holder.contentImage.setImageBitmap(resource);
                                    holder.contentImage.setImageMatrix(matrix);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Glide calls this when the target is cleared, for instance by the
                                // clear at the start of the next bind; the view must stop showing
                                // the bitmap, so it switches to the placeholder.
                                holder.contentImage.setImageDrawable(placeholder);
                            }
                        });
            }

            // 图片点击事件
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 541, new Class[]{View.class}, Void.TYPE).isSupported || actionListener == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", CONTENT_IMAGE_TYPE);
                    // The URL comes from the message captured when this row was bound.
                    bundle.putString("url", ImageUrlUtils.normalizeImageUrl(message.getExtra()));
                    actionListener.onContentClick(holder.contentImage, bundle);
                }
            });

        } else {
            // 普通文本消息

            String roleLabel = formatSenderName(message.getTime());
            String nickname = message.getAvatarUrl();
            if (nickname.length() > 11) {
                nickname = nickname.substring(0, 10) + ("...");
            }

            // Text rows put a space between label and nickname, and own messages get "(我)" after
            // the name; the span offsets computed further down depend on both.
            String prefix = roleLabel + " " + nickname;
            boolean isSelf = false;
            if (message.getUserName().equals(selfId)) {
                prefix += ("(我)");
                isSelf = true;
            }
            // More than 300 characters of getExtra switches the row to a fixed 300dp-high text
            // view at least 200dp wide, with the more button and divider shown; TextView.setHeight
            // fixes both the minimum and the maximum height.
            if (message.getExtra().length() > 300) {
                holder.contentText.setMinimumWidth(DensityUtil.dp2px(context, 200.0F));
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.contentText.setHeight(DensityUtil.dp2px(context, 300.0F)); // 设置高度为300dp
            } else {
                holder.moreLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                // The height is reset through the params object, and a 300dp height applied
                // earlier through setHeight on a recycled view is cleared here.
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 设置高度为wrap_content
                holder.contentText.setMinHeight(0);
                holder.contentText.setMaxHeight(Integer.MAX_VALUE);
                holder.contentText.setLayoutParams(layoutParams);
            }

            // 构建完整消息内容
            String content = (prefix + ("：")) + message.getExtra();
            // -1 and null mean "no link", and the span code below only runs when a link was found.
            int linkStartIndex = -1;
            int linkEndIndex = -1;
            String link = null;

            // 检测链接
            Matcher matcher = linkPattern.matcher(content);
            // The search covers the whole composed string, prefix included, and only the first
            // match becomes clickable; later addresses stay plain text.
            if (matcher.find()) {
                linkStartIndex = matcher.start();
                linkEndIndex = matcher.end();
                link = matcher.group();
            }

            // 设置文本可点击
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // The LinkMovementMethod set just above is what routes touches on this text to the
            // ClickableSpan added below.
            SpannableString spannable = new SpannableString(content);

            int prefixStart = 0;

            // 徽章
            if (!TextUtils.isEmpty(roleLabel)) {
                // The badge and the #F7F7F7 colour both cover exactly the label; prefixStart then
                // moves past it to the space.
                spannable.setSpan(RoleStyles.getRoleBadgeSpan(message.getTime()), prefixStart, prefixStart + roleLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F7F7F7")), prefixStart, prefixStart + roleLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                prefixStart += roleLabel.length();
            }

            // Example: label "AB" and nickname "Tom" build "AB Tom：hi"; nameStart is 3 and
            // nicknameEnd 3 + 4 = 7, so the name colour covers "Tom：" and content starts at "h".
            // For selfId the string is "AB Tom(我)：hi" and the added 3 covers "(我)", ending at 10.
            int nameStart = prefixStart + 1;
            int nicknameEnd = nameStart + (nickname + ("：")).length();
            if (isSelf) {
                nicknameEnd += 3; // 包含"(我)"
            }


            spannable.setSpan(getNameColorSpan(message), nameStart, nicknameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Content is coloured from the name span end. If the prefix layout changes,
            // these offsets must be kept in step with the string built above.
            int contentStart = nicknameEnd;
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), contentStart, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置链接点击
            if (link != null) {
                // Copied into a final local so the anonymous span can capture it.
                final String finalLink = link;
                spannable.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 542, new Class[]{View.class}, Void.TYPE).isSupported || actionListener == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CONTENT_URL_TYPE);
                        bundle.putString("url", finalLink);
                        actionListener.onContentClick(widget, bundle);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Only the underline is turned off; super is not called, so
                        // ClickableSpan's default link colouring is not applied and the colour
                        // comes from the #2292DD span added next.
                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 543, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ds.setUnderlineText(false);
                    }
                }, linkStartIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 链接文本样式
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2292DD")), linkStartIndex, linkEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 表情处理
            SpannableString spanEmojis = EmojiUtils.spanEmojis(context, spannable, getEmojiList());
            // Emoji replacement runs last, on the string that already carries every colour and
            // link span.
            holder.contentText.setText(spanEmojis);
            holder.contentText.setVisibility(View.VISIBLE);

            // 复制功能
            holder.copyLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // The copy and more clicks hand the listener only a position in
                    // visibleMessages, so the listener must index the same list that
                    // getVisibleMessages returns.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 544, new Class[]{View.class}, Void.TYPE).isSupported || actionListener == null) {
                        return;
                    }
                    // 执行复制功能
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        actionListener.onCopy(current);
                    }
                }
            });

            // 更多功能
            holder.moreButtonLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 545, new Class[]{View.class}, Void.TYPE).isSupported || actionListener == null) {
                        return;
                    }
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        actionListener.onMoreClick(current);
                    }
                }
            });
        }
    }




    @Override
    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        // Also feeds getEmojiList, so rows bound before this call get an empty emoji list.
        this.chatRoomManager = chatRoomManager;
    }

    /**
     * 内部类，其作用为存储视图 消息类型 以及 消息item中包含的各个视图组件
     */
    final class MessageViewHolder extends RecyclerView.ViewHolder {
        // viewHolder的主要属性

        int viewType;
        TextView contentText;


        ImageView contentImage;

        TextView systemText;

        LinearLayout moreButtonLayout;
        LinearLayout moreLayout;
        LinearLayout copyLayout;
        View divider;
        LinearLayout selfIndicator;

        // 图片tips
        TextView longImageLabel;

        // 图片容器
        RelativeLayout imageContainer;

        // 当前图片加载目标
        CustomTarget<Bitmap> bitmapTarget;


        /**
         * 查找条目中的各个视图
         * @param view 视图
         * @param viewType 视图类型（非本人、本人或系统消息）
         */
        MessageViewHolder(View view, int viewType) {
            // viewType is fixed for the holder's whole life, since RecyclerView reuses a holder
            // only for rows of the same view type.
            super(view);

            this.viewType = viewType;
            this.contentText = ((TextView) view.findViewById(R.id.cc_chat_pc_chat_single_msg));
            this.systemText = ((TextView) view.findViewById(R.id.cc_chat_pc_chat_system_broadcast));
            this.contentImage = ((ImageView) view.findViewById(R.id.cc_chat_pc_chat_img));
            this.selfIndicator = view.findViewById(R.id.cc_chat_chat_item_layout);
            this.moreLayout = view.findViewById(R.id.cc_chat_item_more);
            this.copyLayout = view.findViewById(R.id.cc_chat_copy);
            this.moreButtonLayout = view.findViewById(R.id.cc_chat_more);
            this.divider = view.findViewById(R.id.cc_chat_divider);
            this.longImageLabel = view.findViewById(R.id.cc_chat_long_image_label);
            this.imageContainer = view.findViewById(R.id.cc_chat_image_con);
        }
    }
}
