/*
 * Shows one chat message in full: the sender's avatar, a nickname coloured by role, and the text
 * with emoji images when an emoji list is given. Every constructor stores the context and inflates
 * the layout. setData fills the views and makes the view visible, and the close button hides it
 * again. The copy button puts copyText, the last raw text passed to setData, on the clipboard,
 * which is the only state these handlers share.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.render.ChatTipsToast;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 描述：多行 查看文本
 */
public class MoreTextLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private View rootView;
    private HeadView headView;
    private TextView nickView;
    private TextView contentView;

    /**
     * Raw text from the last setData call, without emoji spans; it is null until setData runs.
     */
    private String copyText;

    public MoreTextLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MoreTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MoreTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 401, new Class[0], void.class).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this layout itself, so hiding rootView in the
        // close handler hides the whole view.
        rootView = LayoutInflater.from(context).inflate(R.layout.cc_chat_all_text_layout, this, true);
        headView = findViewById(R.id.cc_chat_header_icon);
        nickView = findViewById(R.id.cc_chat_nick);
        contentView = findViewById(R.id.cc_chat_all_text);
        findViewById(R.id.cc_chat_close).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 404, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                rootView.setVisibility(GONE);
            }
        });
        findViewById(R.id.cc_chat_copy).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 405, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies plain text, so emoji spans shown on screen are not carried to the
                // clipboard.
                clipboard.setText(copyText);
                ChatTipsToast.showTips(getContext(), "复制成功", Toast.LENGTH_SHORT);
            }
        });
    }

    public void setData(ChatMessage2 message, List<EmojiBean.EmojiDetail> emojiDetailList) {
        if (PatchProxy.proxy(new Object[]{message, emojiDetailList}, this, changeQuickRedirect, false, 402, new Class[]{ChatMessage2.class, List.class}, void.class).isSupported) {
            return;
        }
        // A null message leaves the view and copyText unchanged.
        if (message == null) {
            return;
        }
        // Arguments go by position: the item's content becomes hpic, time becomes userRole,
        // avatarUrl becomes userName and extra becomes content.
        setData(message.getContent(), message.getTime(), message.getAvatarUrl(), message.getExtra(), emojiDetailList);
    }

    public void setData(String hpic, String userRole, String userName, String content, List<EmojiBean.EmojiDetail> emojiDetailList) {
        if (PatchProxy.proxy(new Object[]{hpic, userRole, userName, content, emojiDetailList}, this, changeQuickRedirect, false, 403, new Class[]{String.class, String.class, String.class, String.class, List.class}, void.class).isSupported) {
            return;
        }
        copyText = content;
        // A null or empty avatar URL falls back to an avatar chosen by role. Otherwise Glide loads
        // the URL and shows the default head icon until the image arrives.
        if (TextUtils.isEmpty(hpic)) {
            headView.setImageResource(RoleStyles.getRoleAvatarRes(userRole));
        } else {
            Glide.with(context)
                    .load(hpic)
                    .placeholder(R.drawable.cc_chat_user_head_icon)
                    .into(headView);
        }
        nickView.setText(RoleStyles.abbreviate(userName));
        nickView.setTextColor(RoleStyles.getRoleColor(userRole));
        // With no emoji list, or an empty one, the text is set unchanged; otherwise EmojiUtils
        // turns it into spans on a SpannableString.
        if (emojiDetailList == null || emojiDetailList.size() == 0) {
            contentView.setText(content);
        } else {
            contentView.setText(EmojiUtils.spanEmojis(
                    context,
                    new SpannableString(content),
                    emojiDetailList));
        }
        // Makes the view visible again after an earlier close.
        setVisibility(VISIBLE);
    }
}
