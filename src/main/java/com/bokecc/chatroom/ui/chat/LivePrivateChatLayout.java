/*
 * Runs a private-chat panel with two views: a list of conversation partners and a message thread
 * with an input area below it. Incoming and outgoing messages arrive through receiveMessage and
 * showReceivedMessage, are converted, and go through addMessageItem. That method adds them to the
 * open thread when they belong there, refreshes the partner's row, and appends them to the full
 * history list. Picking a partner, or calling openChat, filters that history into the thread
 * adapter and records lastUserId, which later messages are compared against. Keyboard callbacks
 * move the input area up by the keyboard height and back down.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.ChatMessage2;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.adapter.PrivateChatAdapter;
import com.bokecc.chatroom.ui.chat.adapter.PrivateUserAdapter;
import com.bokecc.chatroom.ui.chat.item.ChatMessage;
import com.bokecc.chatroom.ui.chat.item.ChatTag;
import com.bokecc.chatroom.ui.chat.item.UserProfile;
import com.bokecc.chatroom.ui.chat.render.BaseToastLayout;
import com.bokecc.chatroom.ui.chat.render.ChatItemCallbackAdapter;
import com.bokecc.chatroom.ui.chat.render.KeyboardStateWatcher;
import com.bokecc.chatroom.ui.chat.render.RecyclerItemTouchListener;
import com.bokecc.chatroom.ui.chat.render.RoleStyles;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 私密聊天
 */
public class LivePrivateChatLayout extends BaseToastLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView userList;
    private RecyclerView msgList;
    private LinearLayout userLayout;
    private LinearLayout msgLayout;
    private FrameLayout inputLayout;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView userCloseButton;
    private ImageView backButton;

    private ChatRoomManagerImpl chatManager;
    private PrivateUserAdapter userAdapter;
    private PrivateChatAdapter msgAdapter;

    private PrivateChatListener privateChatListener;
    private MoreFunctionLayout.AnnounceListener moreFunctionListener;

    /**
     * Maximum message length, 300 unless updateCharLimit finds a room setting to replace it.
     */
    private short charLimit;
    private KeyboardStateWatcher inputHelper;
    /**
     * Messages passed to openChat, keyed by sender id; addMessageItem takes a partner's role and
     * display name from here when present.
     */
    private Map<String, ChatMessage> messageMap;
    /**
     * Every message seen by addMessageItem, in arrival order; refreshChatTarget filters it per
     * partner.
     */
    private ArrayList<ChatMessage> messages;
    private InputMethodManager inputMethodManager;
    /**
     * Last keyboard height above the 10-pixel threshold in onSoftKeyboardChanged.
     */
    private int keyboardOffset;
    /**
     * Id of the partner whose thread is shown; starts empty, so no incoming message matches until
     * a partner is chosen.
     */
    private String lastUserId = "";
    /**
     * Current partner (id as code, name as text); null until a partner is first chosen, and
     * getToUserId and getToUserName read it.
     */
    private ChatTag chatTarget;
    private boolean inputActive;

    /**
     * Each constructor sets the same defaults (300-character limit, input inactive) before
     * initLists builds the adapters, so all three entry points start in the same state.
     */
    public LivePrivateChatLayout(Context context) {
        super(context);
        charLimit = 300;
        inputActive = false;
        initLists();
    }

    public LivePrivateChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        charLimit = 300;
        inputActive = false;
        initLists();
    }

    public LivePrivateChatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        charLimit = 300;
        inputActive = false;
        initLists();
    }

    /**
     * Inflates the panel and wires its buttons. The back button returns from a thread to the
     * partner list but keeps the panel open. Both close buttons also reset to the partner list,
     * then hide the whole panel through the overridden setVisibility.
     */
    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.cc_chat_live_portrait_private_chat, this, true);
        userLayout = findViewById(R.id.cc_chat_id_private_chat_user_layout);
        msgLayout = findViewById(R.id.cc_chat_id_private_chat_msg_layout);
        inputLayout = findViewById(R.id.cc_chat_private_input_layout);
        userList = findViewById(R.id.cc_chat_id_private_chat_user_list);
        msgList = findViewById(R.id.cc_chat_id_private_chat_list);
        titleView = (TextView) findViewById(R.id.cc_chat_id_private_chat_title);
        closeButton = (ImageView) findViewById(R.id.cc_chat_id_private_chat_close);
        userCloseButton = (ImageView) findViewById(R.id.cc_chat_id_private_chat_user_close);
        backButton = (ImageView) findViewById(R.id.cc_chat_id_private_chat_back);
        // An empty click listener still marks the view clickable, so taps on the panel background
        // are consumed instead of reaching views behind it.
        userLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
            }
        });
        msgLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 342, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                msgLayout.setVisibility(GONE);
                userLayout.setVisibility(VISIBLE);
                inputLayout.setVisibility(GONE);
            }
        });
        userCloseButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 343, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                msgLayout.setVisibility(GONE);
                inputLayout.setVisibility(GONE);
                userLayout.setVisibility(VISIBLE);
                // Goes through this class's setVisibility, which also hides the thread and input
                // and tells moreFunctionListener the panel closed.
                setVisibility(GONE);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 344, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                msgLayout.setVisibility(GONE);
                inputLayout.setVisibility(GONE);
                userLayout.setVisibility(VISIBLE);
                setVisibility(GONE);
            }
        });
    }

    /**
     * Builds the input service, keyboard watcher, history storage and both RecyclerViews. userList
     * and msgList must already be assigned when this runs, since their setters are called
     * directly.
     */
    public void initLists() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        messageMap = new HashMap();
        inputHelper = new KeyboardStateWatcher(this, false);
        messages = new ArrayList();
        userList.setLayoutManager(new LinearLayoutManager(context));
        userAdapter = new PrivateUserAdapter(context);
        userList.setAdapter(userAdapter);
        userList.addOnItemTouchListener(new RecyclerItemTouchListener(userList, new ChatItemCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // A tap on a partner row opens that partner's thread. The row's user id is stored via
            // setEmail, name via setCity and avatar via setName, the same mapping addMessageItem
            // uses. Here they are copied back into a ChatMessage as sender fields.
            public void onItemBound(RecyclerView.ViewHolder vh) {
                if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 345, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                userLayout.setVisibility(GONE);
                int childAdapterPosition = userList.getChildAdapterPosition(vh.itemView);
                UserProfile user = (UserProfile) userAdapter.getUsers().get(childAdapterPosition);
                // Marking the row verified and refreshing the whole adapter updates the row's
                // state when the thread opens.
                user.setVerified(true);
                userAdapter.notifyDataSetChanged();
                ChatMessage validUser = new ChatMessage();
                validUser.setFromUserId(user.getEmail());
                validUser.setFromUserName(user.getCity());
                validUser.setFromUserAvatar(user.getName());
                // Passing true makes showChat open the thread even though the message has no
                // self-sent flag to check.
                showChat(validUser, true);
                msgLayout.setVisibility(VISIBLE);
                inputLayout.setVisibility(VISIBLE);
            }
        }));
        msgList.setLayoutManager(new LinearLayoutManager(context));
        msgAdapter = new PrivateChatAdapter(context);
        // chatManager may still be null here; setChatManager pushes the real manager to the
        // adapter later.
        msgAdapter.setChatRoomManager(chatManager);
        msgList.setAdapter(msgAdapter);
        msgList.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Returning false leaves every touch to the list's own scrolling.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    private List<EmojiBean.EmojiDetail> getCustomEmojiList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 324, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Falls back to an empty list when no manager has been set, so callers need not check for
        // null.
        return chatManager != null ? chatManager.getEmoji() : new ArrayList<>();
    }

    /**
     * Reads the limit only when the manager, room setting and account are all non-null; otherwise
     * the previous value stays. The cast to short keeps the low 16 bits, so a limit above 32767
     * would not survive as given.
     */
    public void updateCharLimit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null
                && ChatManager.getInstance().getRoomSetting().getAccount() != null) {
            charLimit = (short) ChatManager.getInstance().getRoomSetting().getAccount().getChatCharLimit();
        }
    }

    /**
     * Opens the thread for the given sender. With verified false, a self-sent message is ignored,
     * so a user never opens a thread with themselves. An incoming one also hides the partner list
     * before switching.
     */
    private void showChat(ChatMessage user, boolean verified) {
        if (PatchProxy.proxy(new Object[]{user, new Byte(verified ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 325, new Class[]{ChatMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (verified) {
            refreshChatTarget(user);
            lastUserId = user.getFromUserId();
        } else if (!user.isSelfSent()) {
            userLayout.setVisibility(GONE);
            refreshChatTarget(user);
            lastUserId = user.getFromUserId();
        }
    }

    /**
     * Converts a network message into a private-chat item. Both avatars are set to empty strings
     * and the private flag is always set. selfSent records the direction and decides which side
     * addMessageItem treats as the partner.
     */
    private ChatMessage toChatMessage(ChatMessage2 msg, boolean selfSent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg, Byte.valueOf(selfSent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 329, new Class[]{ChatMessage2.class, Boolean.TYPE}, ChatMessage.class);
        if (proxy.isSupported) {
            return (ChatMessage) proxy.result;
        }
        ChatMessage convert = new ChatMessage();
        convert.setFromUserId(msg.getFromUserId());
        convert.setFromUserName(msg.getFromUserName());
        convert.setPrivateChat(true);
        convert.setToUserId(msg.getToUserId());
        convert.setFromUserRole(msg.getFromUserRole());
        convert.setToUserName(msg.getToUserName());
        convert.setToUserAvatar("");
        convert.setSelfSent(selfSent);
        convert.setMsg(msg.getMsg());
        convert.setTime(msg.getTime());
        convert.setFromUserAvatar("");
        return convert;
    }

    /**
     * Makes the sender of the given message the current partner and loads their thread. A stored
     * message belongs to the thread if the partner sent it or received it. Example: with partner
     * id u7, a message from u7 to me and one from me to u7 are both kept, while one from u3 to me
     * is dropped. Each stored message needs non-null from and to ids, because equals is called on
     * them.
     */
    private void refreshChatTarget(ChatMessage user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 326, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        chatTarget = null;
        chatTarget = new ChatTag();
        chatTarget.setCode(user.getFromUserId());
        chatTarget.setText(user.getFromUserName());
        // keep only the messages exchanged with this user, in either direction
        ArrayList<com.bokecc.chatroom.ui.chat.item.ChatMessage2> filtered = new ArrayList<>();
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage next = iterator.next();
            if (next.getFromUserId().equals(user.getFromUserId()) || next.getToUserId().equals(user.getFromUserId())) {
                filtered.add(next);
            }
        }
        msgAdapter.setMessages(filtered);
        // The title shows the name as shortened by RoleStyles.abbreviate, and showToast then
        // reveals the thread.
        String value = RoleStyles.abbreviate(user.getFromUserName());
        showToast(value);
    }

    /**
     * Despite its name, sets the title, makes the thread and input visible with a 300 ms translate
     * animation, and scrolls to the last message.
     */
    public void showToast(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The TranslateAnimation arguments are absolute pixels: X stays at 1 and Y moves from 0 to
        // 1.
        TranslateAnimation anim = new TranslateAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        anim.setDuration(300);
        titleView.setText(text);
        msgLayout.startAnimation(anim);
        msgLayout.setVisibility(VISIBLE);
        inputLayout.setVisibility(VISIBLE);
        // Scrolls only when the thread holds at least two messages: with one, 1 - 1 = 0 is not
        // greater than 0, and an empty thread would give position -1.
        if (msgAdapter.getItemCount() - 1 > 0) {
            msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1);
        }
    }

    /**
     * Entry point for starting a chat from outside the partner list. The message is remembered in
     * messageMap so later rows for this sender use its role and name. refreshChatTarget then
     * replaces chatTarget again with its own new tag.
     */
    public void openChat(ChatMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 330, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        messageMap.put(message.getFromUserId(), message);
        chatTarget = null;
        chatTarget = new ChatTag();
        chatTarget.setCode(message.getFromUserId());
        chatTarget.setText(message.getFromUserName());
        chatTarget.setHint(message.getFromUserRole());
        refreshChatTarget(message);
        lastUserId = message.getFromUserId();
    }

    /**
     * Routes one message to every place it belongs. It is shown in the open thread only when the
     * thread panel is visible and the message is self-sent or comes from lastUserId.
     */
    public void addMessageItem(ChatMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 328, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean hasUser = msgLayout.getVisibility() == VISIBLE && (msg.isSelfSent() || msg.getFromUserId().equals(lastUserId));
        if (hasUser) {
            msgAdapter.addMessage(msg);
            // hasUser guarantees at least one item after addMessage, so the scroll target is never
            // negative here.
            msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1);
        }
        UserProfile userProfile = new UserProfile();
        // The row always describes the other party: for a self-sent message that is the recipient,
        // otherwise the sender.
        if (msg.isSelfSent()) {
            userProfile.setEmail(msg.getToUserId());
            userProfile.setCity(msg.getToUserName());
            userProfile.setName(msg.getToUserAvatar());
        } else {
            userProfile.setEmail(msg.getFromUserId());
            userProfile.setCity(msg.getFromUserName());
            userProfile.setName(msg.getFromUserAvatar());
        }
        ChatMessage original = messageMap.get(userProfile.getEmail());
        // A message stored by openChat overrides the role and name, so the row keeps the name it
        // was opened with. Without one, the role comes from the message's sender even when the
        // message is self-sent.
        if (original != null) {
            userProfile.setRegion(original.getFromUserRole());
            userProfile.setCity(original.getFromUserName());
        } else {
            userProfile.setRegion(msg.getFromUserRole());
        }
        userProfile.setAddress(msg.getMsg());
        userProfile.setCountry(msg.getCount());
        // A row counts as verified only when this message was shown in the open thread.
        userProfile.setVerified(hasUser);
        userAdapter.updateUser(userProfile);
        // Appended after the row update so the next refreshChatTarget for this partner includes
        // the message.
        messages.add(msg);
    }

    /**
     * Handles a message flagged as self-sent: conversion and addMessageItem run inside a Runnable
     * handed to runOnMain rather than on the calling thread.
     */
    public void showReceivedMessage(ChatMessage2 message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 332, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                addMessageItem(toChatMessage(message, true));
            }
        });
    }

    /**
     * Same path as showReceivedMessage, but the message is flagged as not self-sent, so its sender
     * becomes the partner row.
     */
    public void receiveMessage(ChatMessage2 message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 331, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                addMessageItem(toChatMessage(message, false));
            }
        });
    }

    /**
     * A visible-height difference above 10 pixels is taken as an open keyboard. Example: a
     * difference of 600 moves the input area up by 600 pixels and jumps the thread to its last
     * item. Smaller values put the input back at its resting place.
     */
    public void onSoftKeyboardChanged(int visibleDiff, int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibleDiff), new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 333, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visibleDiff > 10) {
            keyboardOffset = visibleDiff;
            inputLayout.setTranslationY((float) (-visibleDiff));
            // Uses scrollToPosition, not a smooth scroll, so the last message is in view at once
            // while the keyboard is up.
            msgList.scrollToPosition(msgAdapter.getItemCount() - 1);
            inputActive = false;
            return;
        }
        inputLayout.setTranslationY(0.0f);
        if (msgList.getLayoutParams() != null) {
            // Setting the same parameters back requests a new layout pass without changing the
            // list's size.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgList.getLayoutParams();
            msgList.setLayoutParams(params);
        }
    }

    public void onKeyboardClosed(int visibleDiff) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibleDiff)}, this, changeQuickRedirect, false, 339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the keyboard offset; the null check on msgList allows this callback to arrive
        // before the views exist.
        inputLayout.setTranslationY(0.0f);
        if (msgList != null) {
            msgList.scrollToPosition(msgAdapter.getItemCount() - 1);
        }
    }

    /**
     * Resets the input offset and relayouts the thread on each touch of the input. Returning false
     * lets the touch go on to the input view.
     */
    public boolean onInputTouch(View v, MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 340, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        inputLayout.setTranslationY(0.0f);
        if (msgList.getLayoutParams() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgList.getLayoutParams();
            msgList.setLayoutParams(params);
        }
        return false;
    }

    /**
     * Keeps the inner panels consistent with the panel's own visibility and reports each change to
     * moreFunctionListener. A value of 0 is View.VISIBLE. When showing, the input follows the
     * visible panel. If both panels were visible, the thread check runs second, so the input ends
     * up visible.
     */
    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 334, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visibility == 0) {
            if (userLayout.getVisibility() == VISIBLE) {
                inputLayout.setVisibility(GONE);
            }
            if (msgLayout.getVisibility() == VISIBLE) {
                inputLayout.setVisibility(VISIBLE);
            }
            if (moreFunctionListener != null) {
                moreFunctionListener.onPrivateChatToggled(true);
            }
        } else {
            // Hiding leaves the partner list's state alone, so the panel reopens on whichever list
            // the close path left.
            msgLayout.setVisibility(GONE);
            inputLayout.setVisibility(GONE);
            if (moreFunctionListener != null) {
                moreFunctionListener.onPrivateChatToggled(false);
            }
        }
        // The base call comes last so the listener hears about the change before the view's own
        // visibility is applied.
        super.setVisibility(visibility);
    }

    /**
     * Can be called before or after the adapters exist; when the thread adapter already exists, it
     * receives the manager at once.
     */
    public void setChatManager(ChatRoomManagerImpl manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 335, new Class[]{ChatRoomManagerImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        chatManager = manager;
        if (msgAdapter != null) {
            msgAdapter.setChatRoomManager(chatManager);
        }
    }

    public void setListener(MoreFunctionLayout.AnnounceListener listener) {
        this.moreFunctionListener = listener;
    }

    public void setPrivateChatBack(PrivateChatListener listener) {
        this.privateChatListener = listener;
    }

    /**
     * Id of the current partner; chatTarget is null until a partner has been chosen, so callers
     * need a thread opened first.
     */
    public String getToUserId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 337, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return chatTarget.getCode();
    }

    public String getToUserName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 338, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return chatTarget.getText();
    }

    /**
     * Moves an externally built input view into this panel. That view must contain the
     * cc_chat_private_bottom child, which is hidden. Any earlier input view is removed, so only
     * one is ever shown.
     */
    public void setPrivateChatView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 336, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        view.findViewById(R.id.cc_chat_private_bottom).setVisibility(GONE);
        inputLayout.removeAllViews();
        inputLayout.addView(view);
    }

    /**
     * Callback with the sender id, sender name and message text of a private-chat action.
     */
    public interface PrivateChatListener {
        void onPrivateChatAction(String fromId, String fromName, String chatValue);
    }

    /**
     * Needs initLists to have run, since it writes straight to the thread adapter.
     */
    public void setPrivateTextListener(PrivateChatAdapter.ItemActionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 341, new Class[]{PrivateChatAdapter.ItemActionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        msgAdapter.setItemActionListener(listener);
    }
}
