/*
 * Hosts the live room's portrait extras: a floating action menu, a column of reminder cards, a
 * private chat panel and a floating notice banner. init inflates the layout, looks up these
 * children and adds the announcement button, and updatePrivateChatButton adds the private chat
 * button when the room allows it. Menu taps arrive in onFabClick by tag and reminder taps arrive
 * through remindListener. Both switch the private chat panel's visibility and report the change to
 * the shared AnnounceListener. Setters that forward to the private chat panel dereference the view
 * found in init, so they must be called after it. Each method first asks PatchProxy whether
 * changeQuickRedirect handles the call; if it does, the method returns without running its own
 * body.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.ChatMessage2;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.adapter.PrivateChatAdapter;
import com.bokecc.chatroom.ui.chat.render.BaseToastLayout;
import com.bokecc.chatroom.ui.chat.render.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MoreFunctionLayout extends BaseToastLayout implements FabListener, ScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tags carried by the menu buttons. onFabClick compares the clicked button's tag with these
     * boxed values, so a button with any other tag only collapses the menu.
     */
    private static final int ANNOUNCE_TYPE = 1;
    private static final int PRIVATE_CHAT_TYPE = 3;

    private LinearLayout reminderLayout;
    private LivePrivateChatLayout privateChatLayout;
    private NoticeFloatLayout noticeLayout;
    private RelativeLayout noticeTipsLayout;
    private MoreFunctionFab fab;

    private AnnounceListener announceListener;
    private ChatRoomManagerImpl chatManager;

    public MoreFunctionLayout(Context context) {
        super(context);
        initialize();
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Does nothing; child views are looked up in init, so the view fields stay null until init
     * runs.
     */
    private void initialize() {}

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], void.class).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.cc_chat_live_portrait_more_function, this, true);
        reminderLayout = findViewById(R.id.cc_chat_ll_remind);
        privateChatLayout = findViewById(R.id.cc_chat_private_chat_layout);
        // Passes on whatever chatManager holds at this moment; a later setChatManager call hands
        // the new value to the panel again.
        privateChatLayout.setChatManager(chatManager);
        noticeLayout = findViewById(R.id.cc_chat_notice_layout);
        noticeTipsLayout = findViewById(R.id.cc_chat_rl_notice_float_tips);
        fab = findViewById(R.id.cc_chat_fab_top);
        // Runs only after fab is assigned, because updateAnnounceButton returns early while fab is
        // null.
        updateAnnounceButton();
        fab.setFabClickListener(this);
    }

    public void updatePrivateChatButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 386, new Class[0], void.class).isSupported) {
            return;
        }
        // The character limit is refreshed even when the private chat button is not added below.
        if (privateChatLayout != null) {
            privateChatLayout.updateCharLimit();
        }
        // A null anywhere in the settings chain, or a switch value other than 1, leaves the menu
        // without a private chat button.
        if (ChatManager.getInstance() == null || ChatManager.getInstance().getRoomSetting() == null ||
                ChatManager.getInstance().getRoomSetting().getRoom() == null ||
                ChatManager.getInstance().getRoomSetting().getRoom().getPrivateChatSwitch() != 1) {
            return;
        }
        ChatTopConfig privateChatConfig = new ChatTopConfig.Builder()
                .setColor(Color.parseColor("#FFFFFF"))
                .setBackground(getResources().getDrawable(R.drawable.cc_chat_more_function_private_chat))
                .setHeight(1)
                .setRadius(0)
                .setTag(PRIVATE_CHAT_TYPE)
                .build();
        // Each call appends another button; nothing here checks whether a button tagged 3 was
        // already added.
        fab.addButtons(new ChatTopConfig[]{privateChatConfig});
    }

    /**
     * Receives the panel state changes from this layout, and the same instance is also handed to
     * the private chat panel.
     */
    public interface AnnounceListener {

        void onAnnounceToggled(boolean visible);

        void onPrivateChatToggled(boolean visible);

        void onNoticeChanged(boolean visible, String text);
    }

    public void updateAnnounceButton() {
        // Skipped while fab is null, that is, before init has found it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368, new Class[0], void.class).isSupported
                || fab == null) {
            return;
        }
        ChatTopConfig announceConfig = new ChatTopConfig.Builder()
                .setColor(Color.parseColor("#FFFFFF"))
                .setBackground(getResources().getDrawable(R.drawable.cc_chat_more_function_announce))
                .setHeight(1)
                .setRadius(0)
                .setTag(ANNOUNCE_TYPE)
                .build();
        fab.addButtons(new ChatTopConfig[]{announceConfig});
    }

    public void setAnnounceListener(AnnounceListener announceListener) {
        if (PatchProxy.proxy(new Object[]{announceListener}, this, changeQuickRedirect, false, 385, new Class[]{AnnounceListener.class}, void.class).isSupported) {
            return;
        }
        this.announceListener = announceListener;
        // Dereferences privateChatLayout, so this must follow init.
        privateChatLayout.setListener(announceListener);
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        if (PatchProxy.proxy(new Object[]{chatManager}, this, changeQuickRedirect, false, 384, new Class[]{ChatRoomManagerImpl.class}, void.class).isSupported) {
            return;
        }
        this.chatManager = chatManager;
        privateChatLayout.setChatManager(chatManager);
    }

    public void setPrivateChatBack(LivePrivateChatLayout.PrivateChatListener privateChatListener) {
        if (PatchProxy.proxy(new Object[]{privateChatListener}, this, changeQuickRedirect, false, 378, new Class[]{LivePrivateChatLayout.PrivateChatListener.class}, void.class).isSupported) {
            return;
        }
        privateChatLayout.setPrivateChatBack(privateChatListener);
    }

    public void setPrivateChatView(View privateChatView) {
        if (PatchProxy.proxy(new Object[]{privateChatView}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // A View can have only one parent, and Android throws IllegalStateException when a view
        // that still has a parent is added elsewhere, so the view is detached before the panel
        // takes it.
        if (privateChatView.getParent() != null) {
            ViewGroup chatViewParent = (ViewGroup) privateChatView.getParent();
            chatViewParent.removeView(privateChatView);
        }
        privateChatLayout.setPrivateChatView(privateChatView);
    }

    public void setPrivateTextListener(PrivateChatAdapter.ItemActionListener privateTextListener) {
        if (PatchProxy.proxy(new Object[]{privateTextListener}, this, changeQuickRedirect, false, 393, new Class[]{PrivateChatAdapter.ItemActionListener.class}, void.class).isSupported) {
            return;
        }
        privateChatLayout.setPrivateTextListener(privateTextListener);
    }

    /**
     * Reports both the announcement and the private chat as closed, then hides the panel with GONE
     * so it takes no space. Methods that open a panel call this first so they start from a closed
     * state.
     */
    private void hidePrivateChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 383, new Class[0], void.class).isSupported) {
            return;
        }
        if (announceListener != null) {
            announceListener.onAnnounceToggled(false);
            announceListener.onPrivateChatToggled(false);
        }
        privateChatLayout.setVisibility(GONE);
    }

    public void showPrivateChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], void.class).isSupported) {
            return;
        }
        // The listener sees true, then false twice from hidePrivateChat, then true again, so its
        // last report matches the panel being visible.
        if (announceListener != null) {
            announceListener.onPrivateChatToggled(true);
        }
        hidePrivateChat();
        privateChatLayout.setVisibility(VISIBLE);
        if (announceListener != null) {
            announceListener.onPrivateChatToggled(true);
        }
    }

    /**
     * 私聊布局是否显示
     */
    public boolean getPrivateLayoutShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 389, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return privateChatLayout.getVisibility() == VISIBLE ? true : false;
    }


    /**
     * 获取当前私聊对象
     */
    public String getToUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 390, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return privateChatLayout.getToUserId();
    }

    /**
     * 获取当前私聊对象
     */
    public String getToUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return privateChatLayout.getToUserName();
    }

    public void setNoticeTipsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 376, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (visible) {
            noticeTipsLayout.setVisibility(VISIBLE);
        } else {
            noticeTipsLayout.setVisibility(GONE);
        }
    }

    /**
     * Only notifies the listener; no view in this layout changes.
     */
    public void showAnnounceLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 374, new Class[0], void.class).isSupported) {
            return;
        }
        if (announceListener != null) {
            announceListener.onAnnounceToggled(true);
        }
    }

    @Override
    public void onFabVisibilityChanged(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 373, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // While the menu is shown, the reminder strip sits at its laid-out position. Otherwise it
        // moves down by the menu's height minus its first child's height minus 10dp. For example,
        // a 600px menu whose first button is 150px tall, on a density-3 screen, gives 600 - 150 -
        // 30 = 420px.
        if (visible) {
            reminderLayout.setTranslationY(0);
        } else {
            reminderLayout.setTranslationY(fab.getHeight() - fab.getChildAt(0).getHeight() - DisplayUtils.dp2px(getContext(), 10.0F));
        }
    }

    @Override
    public void onFabClick(final FloatingActionButton actionButton, Object tag) {
        if (PatchProxy.proxy(new Object[]{actionButton, tag}, this, changeQuickRedirect, false, 372, new Class[]{FloatingActionButton.class, Object.class}, void.class).isSupported) {
            return;
        }
        // tag is compared with boxed Integer values, so only an Integer 1 or 3 selects a branch.
        if (tag.equals(ANNOUNCE_TYPE)) {
            // Sets the announcement button's icon back to the same drawable it was built with in
            // updateAnnounceButton.
            fab.getButton(ANNOUNCE_TYPE).setImageResource(R.drawable.cc_chat_more_function_announce);
            // Any open private chat is closed before the announcement opens, and any pending
            // announcement reminder card is dropped.
            hidePrivateChat();
            if (announceListener != null) {
                announceListener.onAnnounceToggled(true);
            }
            removeRemind(RemindView.RemindType.ANNOUNCE);
        } else if (tag.equals(PRIVATE_CHAT_TYPE)) {
            if (announceListener != null) {
                // The listener is told true even when this tap ends up hiding a panel that is
                // already visible.
                announceListener.onPrivateChatToggled(true);
            }
            if (privateChatLayout.getVisibility() == VISIBLE) {
                // A second tap hides the panel directly, without the false callbacks that
                // hidePrivateChat sends.
                privateChatLayout.setVisibility(GONE);
            } else {
                hidePrivateChat();
                privateChatLayout.setVisibility(VISIBLE);
                removeRemind(RemindView.RemindType.PRIVATE_CHAT);
            }
        }
        // Every tap folds the menu back, whichever branch ran.
        fab.collapse();
    }

    public void updatePrivateMessage(ChatMessage2 privateChatMessage) {
        if (PatchProxy.proxy(new Object[]{privateChatMessage}, this, changeQuickRedirect, false, 379, new Class[]{ChatMessage2.class}, void.class).isSupported) {
            return;
        }
        // Goes to the panel's showReceivedMessage, whereas appendPrivateMessage uses
        // receiveMessage.
        privateChatLayout.showReceivedMessage(privateChatMessage);
    }

    public void appendPrivateMessage(ChatMessage2 message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 377, new Class[]{ChatMessage2.class}, void.class).isSupported) {
            return;
        }
        privateChatLayout.receiveMessage(message);
    }

    public void showPrivateChatFor(com.bokecc.chatroom.ui.chat.item.ChatMessage2 chatMessageItem) {
        if (PatchProxy.proxy(new Object[]{chatMessageItem}, this, changeQuickRedirect, false, 380, new Class[]{com.bokecc.chatroom.ui.chat.item.ChatMessage2.class}, void.class).isSupported) {
            return;
        }
        // Unlike showPrivateChat, which ends on true, the listener here is only told that both
        // panels are closed.
        if (announceListener != null) {
            announceListener.onAnnounceToggled(false);
            announceListener.onPrivateChatToggled(false);
        }
        privateChatLayout.setVisibility(VISIBLE);
        // the chat list's item carries the sender under its own field names (userName: id,
        // avatarUrl: name, time: role, content: avatar)
        com.bokecc.chatroom.ui.chat.item.ChatMessage sender = new com.bokecc.chatroom.ui.chat.item.ChatMessage();
        sender.setFromUserId(chatMessageItem.getUserName());
        sender.setFromUserName(chatMessageItem.getAvatarUrl());
        sender.setFromUserRole(chatMessageItem.getTime());
        sender.setFromUserAvatar(chatMessageItem.getContent());
        // The panel opens a conversation with the sender built from the list item.
        privateChatLayout.openChat(sender);
    }

    @Override
    public void onPositionChanged(int top, int fix) {
        if (PatchProxy.proxy(new Object[]{new Integer(top), new Integer(fix)}, this, changeQuickRedirect, false, 381, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The panel receives position changes only while it is visible.
        if (privateChatLayout != null && privateChatLayout.getVisibility() == View.VISIBLE) {
            privateChatLayout.onSoftKeyboardChanged(top, fix);
        }
        // A top above 10, for example 11, folds the menu; a value of 10 or less leaves it as it
        // is.
        if (top > 10) {
            if (fab != null) {
                fab.collapse();
            }
        }
    }

    public void scrollPrivateChat(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, changeQuickRedirect, false, 382, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        privateChatLayout.onKeyboardClosed(distance);
    }

    private RemindView.RemindListener remindListener = new RemindView.RemindListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRemindClicked(RemindView remind, RemindView.RemindType type) {
            if (PatchProxy.proxy(new Object[]{remind, type}, this, changeQuickRedirect, false, 394, new Class[]{RemindView.class, RemindView.RemindType.class}, void.class).isSupported) {
                return;
            }
            // An announcement card closes the private chat and opens the announcement; a private
            // chat card opens the panel after resetting it through hidePrivateChat.
            if (type == RemindView.RemindType.ANNOUNCE) {
                hidePrivateChat();
                if (announceListener != null) {
                    announceListener.onAnnounceToggled(true);
                }
            } else if (type == RemindView.RemindType.PRIVATE_CHAT) {
                if (announceListener != null) {
                    announceListener.onPrivateChatToggled(true);
                }
                hidePrivateChat();
                privateChatLayout.setVisibility(VISIBLE);
            }
            // The tapped card is always removed. The strip is hidden with GONE once no children
            // remain, so it takes no space.
            reminderLayout.removeView(remind);
            if (reminderLayout.getChildCount() <= 0) {
                reminderLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onRemindClosed(RemindView remind) {
            if (PatchProxy.proxy(new Object[]{remind}, this, changeQuickRedirect, false, 395, new Class[]{RemindView.class}, void.class).isSupported) {
                return;
            }
            reminderLayout.removeView(remind);
            if (reminderLayout.getChildCount() <= 0) {
                reminderLayout.setVisibility(GONE);
            }
        }
    };

    /**
     * 添加提醒
     */
    private void addRemind(final RemindView.RemindType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 369, new Class[]{RemindView.RemindType.class}, void.class).isSupported) {
            return;
        }
        // The work is posted to the view's queue, so it runs later on the UI thread, in posting
        // order with removeRemind.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 396, new Class[0], void.class).isSupported) {
                    return;
                }
                // The strip is made visible even when a card of this type is already present.
                reminderLayout.setVisibility(View.VISIBLE);
                if (reminderLayout.getChildCount() > 0) {
                    // Keeps at most one card per type: if a RemindView of this type exists,
                    // nothing is added.
                    for (int i = 0; i < reminderLayout.getChildCount(); i++) {
                        if (reminderLayout.getChildAt(i) instanceof RemindView) {
                            RemindView childView = (RemindView) reminderLayout.getChildAt(i);
                            if (childView.getType() == type) {
                                return;
                            }
                        }
                    }
                }
                RemindView remind = new RemindView(getContext());
                remind.setContent(type);
                remind.setRemindListener(remindListener);
                // Index 0 places the newest card first.
                reminderLayout.addView(remind, 0);
            }
        });
    }


    /**
     * 移除提醒
     */
    private void removeRemind(final RemindView.RemindType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 370, new Class[]{RemindView.RemindType.class}, void.class).isSupported) {
            return;
        }
        // Also posted, so a removal queued after an add sees the card that the add created.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 397, new Class[0], void.class).isSupported) {
                    return;
                }
                RemindView remind = null;
                if (reminderLayout.getChildCount() > 0) {
                    for (int i = 0; i < reminderLayout.getChildCount(); i++) {
                        if (reminderLayout.getChildAt(i) instanceof RemindView) {
                            RemindView childView = (RemindView) reminderLayout.getChildAt(i);
                            // Only the first card matching the type is removed; when no card
                            // matches, nothing changes.
                            if (childView.getType() == type) {
                                remind = childView;
                                break;
                            }
                        }
                    }
                }
                if (remind != null) {
                    reminderLayout.removeView(remind);
                }
            }
        });
    }

    public void hideNotice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 387, new Class[0], void.class).isSupported) {
            return;
        }
        // The text is cleared before the banner is hidden.
        noticeLayout.setNotice("");
        noticeLayout.setVisibility(GONE);
    }

    /**
     * 公告悬浮
     */
    public void showToast(String notice) {
        if (PatchProxy.proxy(new Object[]{notice}, this, changeQuickRedirect, false, 371, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Each call sets the text and replaces both listeners set by earlier calls.
        noticeLayout.setVisibility(VISIBLE);
        noticeLayout.setNotice(notice);
        noticeLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 398, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Tapping the banner hides it and asks the listener to open the announcement.
                noticeLayout.setVisibility(GONE);
                showAnnounceLayout();
            }
        });
        noticeLayout.setNoticeFloatListener(new NoticeFloatLayout.NoticeFloatListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 399, new Class[0], void.class).isSupported) {
                    return;
                }
                // After the banner's own close button hides it, the tips layout appears for 3000
                // ms and a delayed runnable then hides it.
                setNoticeTipsVisible(true);
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], void.class).isSupported) {
                            return;
                        }
                        setNoticeTipsVisible(false);
                    }
                }, 3000L);
            }
        });
    }

    public boolean onPrivateTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 392, new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Touch handling belongs to the panel; its return value tells the caller whether the event
        // was consumed.
        return privateChatLayout.onInputTouch(v, event);
    }
}
