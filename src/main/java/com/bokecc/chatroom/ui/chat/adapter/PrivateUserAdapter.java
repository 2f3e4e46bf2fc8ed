/*
 * Lists private-chat partners as RecyclerView rows, most recently updated first, each showing a
 * name, a last-message preview, a time, an avatar and a badge. updateUser keeps this order by
 * moving or inserting the given user at position 0 and then refreshing every row. onBindViewHolder
 * reads the stored UserProfile fields into a single row layout. Emoji rendering depends on the
 * manager given to setChatRoomManager, and getUsers exposes the live list. As in
 * PrivateChatAdapter, each proxied method first asks PatchProxy and returns its supported result
 * instead of running its body.
 */
package com.bokecc.chatroom.ui.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.chat.HeadView;
import com.bokecc.chatroom.ui.chat.TimeFormatter;
import com.bokecc.chatroom.ui.chat.item.UserProfile;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.ImageUrlUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrivateUserAdapter extends RecyclerView.Adapter<PrivateUserAdapter.UserViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChatRoomManagerImpl chatRoomManager;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Ordered newest first by updateUser; getUsers hands out this same instance.
     */
    private ArrayList<UserProfile> users = new ArrayList<>();

    final class UserViewHolder extends RecyclerView.ViewHolder {
        HeadView headView;
        TextView msgText;
        TextView timeText;
        TextView userNameText;

        UserViewHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView.findViewById(R.id.cc_chat_id_private_user_head);
            timeText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_time);
            userNameText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_user_name);
            msgText = (TextView) itemView.findViewById(R.id.cc_chat_id_private_msg);
        }
    }

    public PrivateUserAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns a new empty list while no manager has been set, so previews still bind, just with no
     * emoji definitions.
     */
    private List<EmojiBean.EmojiDetail> getEmojiList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (this.chatRoomManager != null) {
            return this.chatRoomManager.getEmoji();
        } else {
            return new ArrayList();
        }
    }

    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 509, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return users.size();
    }

    // Moves an existing user to the top with refreshed data, or inserts a new one at the top
    public void updateUser(UserProfile newUser) {
        if (PatchProxy.proxy(new Object[]{newUser}, this, changeQuickRedirect, false, 506, new Class[]{UserProfile.class}, Void.TYPE).isSupported) {
            return;
        }
        UserProfile userProfile = null;
        int index = -1;
        Iterator<UserProfile> it = this.users.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserProfile user = it.next();
            // Users are matched by equal getEmail() values, and the first match stops the search.
            if (user.getEmail().equals(newUser.getEmail())) {
                index = this.users.indexOf(user);
                userProfile = user;
                break;
            }
        }
        // An existing entry keeps its own object and takes only the new address, verified flag and
        // country; the other fields of newUser are dropped. For example, [A, B, C] updated with B
        // becomes [B, A, C], while an unknown D gives [D, A, B, C].
        if (index != -1) {
            userProfile.setAddress(newUser.getAddress());
            userProfile.setVerified(newUser.isVerified());
            userProfile.setCountry(newUser.getCountry());
            this.users.remove(index);
            this.users.add(0, userProfile);
        } else {
            this.users.add(0, newUser);
        }
        // Full refresh, because both a move and an insert shift the positions of other rows.
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 507, new Class[]{ViewGroup.class, Integer.TYPE}, UserViewHolder.class);
        if (proxyResult.isSupported) {
            return (UserViewHolder) proxyResult.result;
        }
        return new UserViewHolder(this.inflater.inflate(R.layout.cc_chat_private_user_item, parent, false));
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it appear in the
     * adapter only after a notify call.
     */
    public ArrayList<UserProfile> getUsers() {
        return this.users;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 508, new Class[]{UserViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UserProfile user = this.users.get(position);
        // getCity() supplies the abbreviated name, getRegion() the colour and fallback avatar,
        // getAddress() the preview, getCountry() the time and getName() the avatar URL.
        holder.userNameText.setText(RoleStyles.abbreviate(user.getCity()));
        holder.userNameText.setTextColor(RoleStyles.getRoleColor(user.getRegion()));
        // Image messages show a fixed text label instead of the image. Other text gets emoji spans
        // without the 300-character truncation used in the chat view.
        if (ImageUrlUtils.isImageTag(user.getAddress())) {
            holder.msgText.setText("[图片]");
        } else {
            SpannableString spannableString = new SpannableString(user.getAddress());
            holder.msgText.setText(EmojiUtils.spanEmojis(this.context, spannableString, getEmojiList()));
        }
        holder.timeText.setText(TimeFormatter.formatMessageTime(user.getCountry()));
        if (TextUtils.isEmpty(user.getName())) {
            holder.headView.setImageResource(RoleStyles.getRoleAvatarRes(user.getRegion()));
        } else {
            Glide.with(this.context).load(user.getName()).placeholder(R.drawable.cc_chat_user_head_icon).into(holder.headView);
        }
        // Unverified users get the badge and verified ones have it hidden. Both branches set the
        // badge, so a recycled row never keeps a stale one.
        if (user.isVerified()) {
            holder.headView.hideBadge();
        } else {
            holder.headView.showBadge();
        }
    }
}
