package com.bokecc.chatroom.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManager;
import com.bokecc.chatroom.pojo.ChatAction;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.chatroom.pojo.bean.AnnouncementBean;
import com.bokecc.chatroom.pojo.bean.BanChatBroadcast;
import com.bokecc.chatroom.pojo.bean.BroadCastBean;
import com.bokecc.chatroom.pojo.bean.BroadCastMsg;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.chatroom.pojo.bean.ChatConfig;
import com.bokecc.chatroom.pojo.bean.ChatHistroyBean;
import com.bokecc.chatroom.pojo.bean.ChatMessage;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.pojo.bean.GiftBean;
import com.bokecc.chatroom.pojo.bean.RoomSettingBean;
import com.bokecc.chatroom.ui.chat.AnnounceLayout;
import com.bokecc.chatroom.ui.chat.AutoScrollView;
import com.bokecc.chatroom.ui.chat.ChatTopView;
import com.bokecc.chatroom.ui.chat.ChatTopView2;
import com.bokecc.chatroom.ui.chat.EmojiLayout;
import com.bokecc.chatroom.ui.chat.InteractionView;
import com.bokecc.chatroom.ui.chat.LivePrivateChatLayout;
import com.bokecc.chatroom.ui.chat.MoreFunctionLayout;
import com.bokecc.chatroom.ui.chat.MoreTextLayout;
import com.bokecc.chatroom.ui.chat.NoticeFloatLayout;
import com.bokecc.chatroom.ui.chat.VerticalAutoScrollView;
import com.bokecc.chatroom.ui.chat.adapter.BaseMessageAdapter;
import com.bokecc.chatroom.ui.chat.adapter.ChatMessageAdapter;
import com.bokecc.chatroom.ui.chat.adapter.MessageAdapter;
import com.bokecc.chatroom.ui.chat.adapter.PrivateChatAdapter;
import com.bokecc.chatroom.ui.chat.popup.BanChatDialog;
import com.bokecc.chatroom.ui.chat.item.ChatMessage2;
import com.bokecc.chatroom.ui.chat.moredialog.MoreDialog;
import com.bokecc.chatroom.ui.chat.render.ChatTipsToast;
import com.bokecc.chatroom.ui.chat.render.DebouncedClickListener;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.listener.IEmojiLayoutListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room view that keeps its widget references, the pinned-chat list and the keyboard/emoji
 * state as fields, and implements the room callbacks declared by ChatBaseLayout.
 */
public class CCChatView extends ChatBaseLayout {
    /**
     * Hook checked at the top of almost every method: when PatchProxy.proxy reports isSupported,
     * the method returns at once (or returns the proxied result) and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag2 = "CCChatView";
    /**
     * Compared with the "type" entry of the Bundle passed to onContentClick; this value sends the
     * url to ImageDetailsActivity.
     */
    private static final String contentImageType = "content_image";
    /**
     * Compared with the "type" entry in onContentClick; this value opens the url with an
     * ACTION_VIEW intent.
     */
    private static final String contentUrlType = "content_url";
    private LinearLayout interactionLayout;
    private BanChatDialog chatHelper;
    private RelativeLayout banChatTips;
    /**
     * Receives user reminders in landscape styles, and is lifted with translationY together with
     * the other floating views in every style.
     */
    private AutoScrollView autoScrollView;
    /**
     * Receives user reminders only when layoutStyle is 2, through setData instead of addMessage.
     */
    private VerticalAutoScrollView verticalAutoScroll;
    private NoticeFloatLayout noticeLayout;
    /**
     * Shown by appendChatItem when a message arrives while the reader is scrolled away from the
     * end; hidden by scrolling near the last item or by tapping it.
     */
    private TextView newMsgTip;
    SmartRefreshLayout refreshLayout;
    private IEmojiLayoutListener emojiListener;

    /**
     * Only the list that matches layoutStyle is made visible, gets a layout manager, scroll and
     * touch listeners, and the adapter.
     */
    RecyclerView landRecyclerView;
    RecyclerView verticalRecyclerView;
    /**
     * Created in applyStyle only for styles other than 2; it stays null otherwise, which
     * refreshTopChat, onBusinessInit and the emoji callback check.
     */
    private ChatTopView landscapeAdapter;
    /**
     * Created in applyStyle only for style 2; null in other styles.
     */
    private ChatTopView2 verticalAdapter;
    private View spacerView;
    private AnnounceLayout announceLayout;

    private LinearLayout pushChatLayout;
    private EditText chatInput;
    private FrameLayout moreBottomLayout;
    private ImageView emojiButton;
    private EmojiLayout emojiLayout;
    private Button sendButton;
    private FrameLayout mainContentLayout;
    private RelativeLayout bottomInputLayout;
    private View inputMoreBg;
    private View inputPrivateIconBg;
    private View privateDot;
    /**
     * Last keyboard height reported to onKeyboardHeightChanged; stays 0 until the keyboard has
     * been reported open once, and is used to size the emoji panel and the list's bottom margin.
     */
    private int keyboardHeight;
    private InputMethodManager inputMethodManager;
    /**
     * True between a keyboard-open report and the following keyboard-closed report; the emoji
     * button reads it to decide which way to switch.
     */
    private boolean keyboardShowing = false;
    /**
     * True while the emoji panel is visible; set only by showEmojiPanel and cleared by
     * hideEmojiPanel and the keyboard-open path.
     */
    private boolean emojiShowing = false;
    /**
     * Maximum input length, 300 until the room settings reply replaces it with the account's
     * limit; enforced in afterTextChanged and before each emoji insertion.
     */
    private short chatCharLimit = 300;
    private View contentView2;

    private MoreTextLayout moreTextLayout;
    private MoreDialog moreDialog;
    private MoreFunctionLayout moreFunctionLayout;
    private LinearLayout connectingLayout, connectErrorLayout;
    private ImageView connectingImage;
    /**
     * Set when the emoji button swaps the keyboard for the panel, so that the keyboard-closed
     * report which follows does not hide the panel or reset the lifted views; cleared at the end
     * of onKeyboardHeightChanged.
     */
    private boolean keepPanelOpen = false;
    private FrameLayout mainInputLayout;
    private View chatViewInput;
    private View privateChatBottom;//私聊按钮

    private LinearLayout landChatContainer;
    private LinearLayout verticalChatContainer;
    private LinearLayout verticalTopContainer;
    private LinearLayout chatTopLayout;

    /**
     * Either MessageAdapter (style 2) or ChatMessageAdapter, created in initAdapter; every list
     * operation in this class goes through this one reference.
     */
    BaseMessageAdapter chatListAdapter;
    private RelativeLayout listContainer;//聊天内容父布局

    /**
     * One shared instance so that onUnBanChat can cancel, with removeCallbacks, the hide that
     * onBanChat posted.
     */
    private Runnable hideBanTipRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 146, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            banChatTips.setVisibility(View.GONE);
        }
    };
    /**
     * Accumulates history broadcast items across calls to onHistoryBroadcastMsg; each call adds to
     * it, sorts it and hands the whole list to the adapter.
     */
    ArrayList<ChatMessage2> broadcastMsgs = new ArrayList<>();
    /**
     * Remembers the host's choice from showMoreButton so that closing the keyboard does not show
     * the more button again when it was hidden.
     */
    private boolean moreButtonVisible = true;
    /**
     * Set by showPrivateChatButton; updatePrivateChatButton and the room-settings reply show the
     * private button only while it is true.
     */
    private boolean privateChatVisible = true;//是否显示私聊按钮
    /**
     * Pinned chats, newest first, capped at 10 entries by onChatTop and pruned by onUnChatTop.
     */
    private ArrayList<CCChatTopBean.Records> chatTopList = new ArrayList<>();

    public CCChatView(Context context) {
        super(context);
    }

    public CCChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCChatView(Context context, int style) {
        super(context, style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_chat_main_layout;
    }

    /**
     * The style argument is not read; applyStyle works from the layoutStyle field.
     */
    @Override
    public void initStyle(int style) {
        if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 91, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        applyStyle();
    }

    /**
     * An adapter built before the config arrived was given the roomManager value of that moment,
     * which may have been null, so it is handed the manager again here.
     */
    @Override
    public synchronized void initialize(ChatConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 99, new Class[]{ChatConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initialize(config);
        if (chatListAdapter != null) {
            chatListAdapter.setChatRoomManager(roomManager);
        }
    }

    /**
     * Looks up every child view and installs all listeners; applyStyle, the keyboard callbacks and
     * the send path all depend on the references and the InputMethodManager set here.
     */
    @Override
    public void onViewInit(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 92, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.logi("onViewInit", "onViewInit");
        // The cast requires the view's context to be an Activity; any other context makes it throw
        // ClassCastException.
        contentView2 = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        interactionLayout = findViewById(R.id.cc_chat_interaction_layout);
        refreshLayout = findViewById(R.id.cc_chat_refresh_layout);
        banChatTips = findViewById(R.id.cc_chat_ban_chat_tips);
        noticeLayout = findViewById(R.id.cc_chat_notice_layout);
        moreFunctionLayout = findViewById(R.id.cc_chat_more_function_layout);
        chatTopLayout = findViewById(R.id.cc_chat_chat_top_con);
        mainContentLayout = findViewById(R.id.cc_chat_main_content_con);
        landRecyclerView = findViewById(R.id.cc_chat_chat_container);
        verticalRecyclerView = findViewById(R.id.cc_chat_chat_container_vertical);
        listContainer = findViewById(R.id.rl_list_con);
        verticalTopContainer = findViewById(R.id.cc_chat_chat_top_vertical_con);
        landChatContainer = findViewById(R.id.cc_chat_ll_chat_con_land);
        verticalChatContainer = findViewById(R.id.cc_chat_ll_chat_con_vertical);
        bottomInputLayout = findViewById(R.id.rl_cc_chat_bottom_input_con);
        pushChatLayout = findViewById(R.id.cc_chat_id_push_chat_layout);
        chatInput = findViewById(R.id.cc_chat_id_push_chat_input);
        moreBottomLayout = findViewById(R.id.cc_chat_more_bottom);
        privateChatBottom = findViewById(R.id.cc_chat_private_bottom);

        emojiButton = findViewById(R.id.cc_chat_id_push_chat_emoji);
        emojiLayout = findViewById(R.id.cc_chat_id_emoji_layout);
        sendButton = findViewById(R.id.cc_chat_id_push_chat_send);
        inputMoreBg = findViewById(R.id.cc_chat_input_more_bg);
        inputPrivateIconBg = findViewById(R.id.cc_chat_input_private_icon_bg);
        privateDot = findViewById(R.id.cc_chat_input_private_icon_dot);
        // Starts hidden; onPrivateChat shows it when a private message arrives and tapping the
        // private chat button hides it again.
        privateDot.setVisibility(View.GONE);
        newMsgTip = findViewById(R.id.cc_chat_new_msg);

        moreTextLayout = findViewById(R.id.cc_chat_all_text_layout_live);
        announceLayout = findViewById(R.id.cc_chat_announce_layout_live);
        // Registering a listener makes the layout clickable, so taps on the announcement are
        // consumed there and do not reach views behind it; the handler itself does nothing.
        announceLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

            }
        });
        connectErrorLayout = findViewById(R.id.cc_chat_im_connect_error_layout);
        connectingLayout = findViewById(R.id.cc_chat_im_connecting_layout);

        connectingImage = findViewById(R.id.cc_chat_im_connecting);
        // Glide loads the loading animation resource into the connecting indicator once, at setup.
        Glide.with(this).load(R.mipmap.cc_chat_refresh_loading).into(connectingImage);

        // moreDialog is assigned further down in this method, before any tap can arrive; the input
        // and emoji panel are collapsed first so the dialog does not open over a lifted input bar.
        moreBottomLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 180, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideChatView();
                moreDialog.show();
            }
        });

        // Item actions for the private message list: "more" opens the full text view, copy places
        // the message text (stored as extra) on the clipboard and shows a copied toast.
        moreFunctionLayout.setPrivateTextListener(new PrivateChatAdapter.ItemActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMoreClick(ChatMessage2 item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 193, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
                    return;
                }
                moreTextLayout.setData(item, getEmoji());
            }

            @Override
            public void onCopyClick(ChatMessage2 item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 192, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(item.getExtra());
                toastOnUiThread("复制成功");
            }
        });
        // Retry button: swaps the error layout for the connecting layout before asking the manager
        // to reconnect; onConnect later hides both, and onError with code -2 shows the error
        // layout again.
        findViewById(R.id.cc_chat_conncet_im).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                connectErrorLayout.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.VISIBLE);
                if (roomManager != null) {
                    roomManager.reConnect();
                }
            }
        });
        chatViewInput = findViewById(R.id.cc_chat_chat_view_input);
        mainInputLayout = findViewById(R.id.cc_chat_view_main_input);
        // Opening private chat also clears the unread dot that onPrivateChat set.
        privateChatBottom.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                privateDot.setVisibility(View.GONE);
                moreFunctionLayout.showPrivateChat();
            }
        });
        // Only pull-down refresh is enabled; each refresh asks for older history with cleanMessage
        // false, so loadHistory uses the first visible message's id as the cursor.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 199, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadHistory(false);
            }
        });

        autoScrollView = findViewById(R.id.cc_chat_auto_scroll_view);
        verticalAutoScroll = findViewById(R.id.cc_chat_vertical_auto_scroll_view);
        spacerView = findViewById(R.id.view_spacer);

        // Style 2 shows the vertical container and hides the landscape one; every other style does
        // the opposite, and only the visible list gets the scroll listener.
        if (layoutStyle == 2) {
            landChatContainer.setVisibility(View.GONE);
            verticalChatContainer.setVisibility(View.VISIBLE);

            verticalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 200, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 201, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // findLastCompletelyVisibleItemPosition returns -1 when no item is fully
                    // shown; the test hides the new-message tip once the reader is within one item
                    // of the end.
                    int lastPos = ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // With 20 items, a last fully visible position of 18 gives 19 >= 19 and hides
                    // the tip; position 17 gives 18 < 19 and keeps it.
                    if (lastPos + 1 >= chatListAdapter.getItemCount() - 1) {
                        newMsgTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            landChatContainer.setVisibility(View.VISIBLE);
            verticalChatContainer.setVisibility(View.GONE);
            landRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 202, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 203, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = ((LinearLayoutManager) landRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Same rule as the vertical list: with 20 items the tip hides once position 18
                    // is fully visible.
                    if (lastPos + 1 >= chatListAdapter.getItemCount() - 1) {
                        newMsgTip.setVisibility(View.GONE);
                    }
                }
            });
        }
        newMsgTip.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 147, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Scrolls only when the list holds at least two items (count - 1 > 0); the tip is
                // hidden either way.
                if (chatListAdapter.getItemCount() - 1 > 0) {
                    if (layoutStyle == 2) {
                        verticalRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                    } else {
                        landRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                    }
                }
                newMsgTip.setVisibility(View.GONE);
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 148, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Three-way switch: with the keyboard up, keepPanelOpen is set and the panel shown
                // before the keyboard is hidden, so the keyboard-closed report leaves the panel in
                // place; with the panel up, the keyboard is requested again and its open report
                // hides the panel; with neither, only the panel opens.
                if (keyboardShowing) {
                    keepPanelOpen = true;
                    showEmojiPanel();
                    inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
                } else if (emojiShowing) {
                    keepPanelOpen = false;
                    chatInput.requestFocus();
                    inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    showEmojiPanel();
                }
            }
        });
        sendButton.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSafeClick(View view, boolean isSpamFilter) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(isSpamFilter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 149, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // DebouncedClickListener passes false when clicks come too fast; that case only
                // shows the too-frequent toast and sends nothing.
                if (!isSpamFilter) {
                    CCChatView.this.toastOnUiThread("发送频繁");
                    return;
                } else {
                    // Text is trimmed first, so input made only of spaces counts as empty and is
                    // rejected with a toast.
                    String message = chatInput.getText().toString().trim();
                    if (TextUtils.isEmpty(message)) {
                        toastOnUiThread("聊天内容不能为空");
                        return;
                    }
                    // Sends to the public room unless the private chat layout is showing, in which
                    // case the message goes to the user selected there; with no roomManager
                    // nothing is sent, but the input is still cleared and the panel collapsed
                    // below.
                    if (roomManager != null && !moreFunctionLayout.getPrivateLayoutShow()) {
                        roomManager.sendPublicMsg(message);
                    } else if (roomManager != null) {
                        roomManager.sendPrivateMsg(moreFunctionLayout.getToUserId(), message, moreFunctionLayout.getToUserName());
                    }

                    // Clears the input so the same text is not sent twice; everything after this
                    // returns the lifted views and the list margin to their resting state.
                    setupViews();
                    pushChatLayout.setTranslationY(0);
                    autoScrollView.setTranslationY(0);
                    banChatTips.setTranslationY(0);
                    noticeLayout.setTranslationY(0);
                    newMsgTip.setTranslationY(0);
                    moreFunctionLayout.onPrivateTouch(null, null);
                    hideEmojiPanel();
                    inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
                    // 给聊天列表加上合适高度
                    if (layoutStyle == 2) {
                        if (verticalRecyclerView.getLayoutParams() != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                            params.bottomMargin = 0;
                            verticalRecyclerView.setLayoutParams(params);
                        }
                        // Returning here keeps the landscape list's margin untouched in style 2.
                        return;
                    }
                    // 给聊天列表加上合适高度
                    if (landRecyclerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                        params.bottomMargin = 0;
                        landRecyclerView.setLayoutParams(params);
                    }
                }
            }
        });

        // Fetched here and used by every keyboard show or hide in this class, so those paths rely
        // on onViewInit having run.
        inputMethodManager = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Only the active list gets a LinearLayoutManager; the scroll listeners and appendChatItem
        // cast its layout manager to that type.
        if (layoutStyle == 2) {
            verticalRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            landRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }

        moreFunctionLayout.setAnnounceListener(new MoreFunctionLayout.AnnounceListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrivateChatToggled(boolean visible) {
                if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 151, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (!visible) {
                    // A View that still has a parent cannot be added to another ViewGroup (Android
                    // throws IllegalStateException), so it is detached first.
                    if (chatViewInput.getParent() != null) {
                        ((ViewGroup) chatViewInput.getParent()).removeView(chatViewInput);
                    }
                    mainInputLayout.addView(chatViewInput);
                    // When the private panel closes the private chat button may be shown again,
                    // subject to the room setting and the host's choice.
                    updatePrivateChatButton();
                } else {
                    moreFunctionLayout.setPrivateChatView(chatViewInput);
                }
                // 给聊天列表加上合适高度
                pushChatLayout.setTranslationY(0);
                autoScrollView.setTranslationY(0);
                banChatTips.setTranslationY(0);
                noticeLayout.setTranslationY(0);
                newMsgTip.setTranslationY(0);

                if (layoutStyle == 2) {
                    if (verticalRecyclerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                        params.bottomMargin = 0;
                        verticalRecyclerView.setLayoutParams(params);
                    }
                } else {
                    // 给聊天列表加上合适高度
                    if (landRecyclerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                        params.bottomMargin = 0;
                        landRecyclerView.setLayoutParams(params);
                    }
                }
                dismissInput();
            }

            @Override
            public void onAnnounceToggled(boolean visible) {
                if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 150, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dismissInput();
                if (visible) {
                    announceLayout.setVisibility(View.VISIBLE);
                } else {
                    announceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNoticeChanged(boolean resetAnnouncement, String content) {
                if (PatchProxy.proxy(new Object[]{new Byte(resetAnnouncement ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, 152, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // resetAnnouncement clears the announcement layout; otherwise the given content is
                // shown in it.
                if (resetAnnouncement) {
                    announceLayout.resetAnnouncement();
                } else {
                    announceLayout.setAnnounce(content);
                }


            }
        });
        moreFunctionLayout.setPrivateChatBack(new LivePrivateChatLayout.PrivateChatListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrivateChatAction(String toUserId, String privateMsg, String toUserName) {
                if (PatchProxy.proxy(new Object[]{toUserId, privateMsg, toUserName}, this, changeQuickRedirect, false, 153, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Private messages composed inside the private chat layout go out through the room
                // manager; without a manager they are dropped.
                if (CCChatView.this.roomManager != null) {
                    CCChatView.this.roomManager.sendPrivateMsg(toUserId, privateMsg, toUserName);
                }
            }

        });
        noticeLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 154, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the floating notice hides it and opens the full announcement view in its
                // place.
                noticeLayout.setVisibility(View.GONE);
                moreFunctionLayout.showAnnounceLayout();
            }
        });
        // Touching the chat list collapses the input: every touch event resets the translations
        // and hides keyboard and panel, while the list margin is reset only on ACTION_UP.
        if (layoutStyle == 2) {
            verticalRecyclerView.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 155, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return (Boolean) proxy.result;
                    }
                    pushChatLayout.setTranslationY(0);
                    autoScrollView.setTranslationY(0);
                    banChatTips.setTranslationY(0);
                    noticeLayout.setTranslationY(0);
                    newMsgTip.setTranslationY(0);
                    hideKeyboard();


                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        // 给聊天列表加上合适高度
                        if (verticalRecyclerView.getLayoutParams() != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                            params.bottomMargin = 0;
                            verticalRecyclerView.setLayoutParams(params);
                        }
                    }
                    // Returning false leaves the event to the RecyclerView, so the list still
                    // scrolls under the finger.
                    return false;
                }
            });
        } else {
            landRecyclerView.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 156, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return (Boolean) proxy.result;
                    }
                    pushChatLayout.setTranslationY(0);
                    autoScrollView.setTranslationY(0);
                    banChatTips.setTranslationY(0);
                    noticeLayout.setTranslationY(0);
                    newMsgTip.setTranslationY(0);
                    hideKeyboard();


                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        // 给聊天列表加上合适高度
                        if (landRecyclerView.getLayoutParams() != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                            params.bottomMargin = 0;
                            landRecyclerView.setLayoutParams(params);
                        }
                    }
                    return false;
                }
            });
        }

        // Touches on the private chat list hide the keyboard, then
        // moreFunctionLayout.onPrivateTouch decides whether the event is consumed.
        findViewById(R.id.cc_chat_id_private_chat_list).setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 157, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                } else {
                    hideKeyboard();
                    return moreFunctionLayout.onPrivateTouch(v, event);
                }
            }
        });
        chatInput.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the input's default touch handling, such as focusing and
                // opening the keyboard, in place.
                return false;
            }
        });
        chatInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 158, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The emoji panel's send button is enabled only when the text contains a preset or
                // custom emoji and the input is enabled; a ban disables the input and so also
                // disables this button.
                String s = chatInput.getText().toString();
                if ((EmojiUtils.containsPresetEmoji(s) || EmojiUtils.containsEmojiDetail(s, getEmoji())) && chatInput.isEnabled()) {
                    emojiLayout.setSendEnable(true);
                } else {
                    emojiLayout.setSendEnable(false);
                }

                int charCount = chatInput.getText().length();
                // Over-long text is cut back: with a limit of 300 and 310 characters, a toast is
                // shown, the first 300 characters are written back through setEmojiText so emoji
                // spans are rebuilt, and the cursor is put at 300.
                if (charCount > chatCharLimit) {
                    ChatTipsToast.showTips(context, "字数超过" + chatCharLimit + "字", 0);
                    EmojiUtils.setEmojiText(context, chatInput, s.substring(0,
                            chatCharLimit), getEmoji());
                    chatInput.setSelection(chatCharLimit);
                }
            }
        });
        emojiLayout.setEmojiLayoutListener(new EmojiLayout.EmojiActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDeleteClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EmojiUtils.deleteEmoji(chatInput, getEmoji());
            }

            @Override
            public void onEmojiSelected(boolean isChatEmoji, String token, int resId) {
                if (PatchProxy.proxy(new Object[]{new Byte(isChatEmoji ? (byte) 1 : (byte) 0), token, new Integer(resId)}, this, changeQuickRedirect, false, 159, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (chatInput == null) {
                    return;
                }
                // A chat emoji is counted as 8 characters: with a limit of 300, text of 292
                // characters accepts it (300) and text of 293 is refused with a toast (301).
                if (isChatEmoji) {
                    int charCount = chatInput.getText().length();
                    int addCount = 8;
                    if (charCount + addCount > chatCharLimit) {
                        toastOnUiThread("字数超过" + chatCharLimit + "字");
                        return;
                    }
                    EmojiUtils.insertEmoji(context, chatInput, resId, getEmoji());
                    return;
                }

                // A text emoji is counted by its token's own length, so a 4-character token needs
                // at least 4 free characters.
                int charCount = chatInput.getText().length();
                int addCount = token.length();
                if (charCount + addCount > chatCharLimit) {
                    toastOnUiThread("字数超过" + chatCharLimit + "字");
                    return;
                }
                EmojiUtils.insertEmojiText(context, chatInput, token, getEmoji());
            }

            @Override
            public void onSendClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reuses the send button's click path, including its debounce check and all the
                // collapse steps.
                sendButton.performClick();
            }
        });
        moreDialog = new MoreDialog(context, new MoreDialog.OnMoreItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only position 0 in its unselected state does anything here, opening the announcement
            // view; the selected flag and other positions are ignored.
            @Override
            public void onItemSelected(CCInteractionViewBean bean, int position, boolean selected) {
                if (PatchProxy.proxy(new Object[]{bean, new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 162, new Class[]{CCInteractionViewBean.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                if (!selected) {
                    if (position == 0) {
                        moreFunctionLayout.showAnnounceLayout();
                    }
                }
            }
        });
    }

    /**
     * Applies colors and backgrounds for style 2 (the vertical layout) or for every other style,
     * creates only the pinned-chat view that matches, and then builds the adapter.
     */
    private void applyStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 样式 2 为竖屏直播
        if (layoutStyle == 2) {
            chatInput.setHintTextColor(getResources().getColor(R.color.cc_chat_bottom_input_hint_text_vertical));
            chatInput.setTextColor(getResources().getColor(R.color.cc_chat_white));
            bottomInputLayout.setBackgroundResource(R.drawable.cc_vertical_push_input_bg);
            inputMoreBg.setBackgroundResource(R.drawable.cc_chat_black_bg);
            inputPrivateIconBg.setBackgroundResource(R.drawable.cc_chat_black_bg);
            pushChatLayout.setBackgroundResource(0);
            mainContentLayout.setBackgroundResource(0);
            verticalRecyclerView.setBackgroundResource(0);

            verticalAdapter = new ChatTopView2(context);
            // Both pinned-chat containers are emptied before adding, so calling this again does
            // not stack a second pinned-chat view.
            chatTopLayout.removeAllViews();
            verticalTopContainer.removeAllViews();
            verticalTopContainer.addView(verticalAdapter);
        } else {
            chatInput.setHintTextColor(getResources().getColor(R.color.cc_chat_999999));
            chatInput.setTextColor(getResources().getColor(R.color.cc_chat_black));
            bottomInputLayout.setBackgroundResource(R.drawable.cc_chat_push_input_bg);
            inputMoreBg.setBackgroundResource(R.drawable.cc_chat_gray_bg);
            inputPrivateIconBg.setBackgroundResource(R.drawable.cc_chat_gray_bg);
            pushChatLayout.setBackgroundColor(getResources().getColor(R.color.cc_chat_white));
            mainContentLayout.setBackgroundResource(R.color.cc_chat_content_bg);
            landRecyclerView.setBackgroundResource(R.color.cc_chat_content_bg);

            landscapeAdapter = new ChatTopView(context);
            verticalTopContainer.removeAllViews();
            chatTopLayout.removeAllViews();
            chatTopLayout.addView(landscapeAdapter);
        }
        // Puts the idle emoji icon in place, since the panel starts hidden.
        setEmojiIcon(true, false);

        // The adapter is created last, after the list that receives it has its style applied.
        initAdapter();
    }

    /**
     * Shows the pinned-chat container for the current style only when the list has entries, and
     * hides both when it is empty; both pinned-chat views that exist receive the list either way.
     */
    private void refreshTopChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (chatTopList != null && chatTopList.size() > 0) {
            if (layoutStyle == 2) {
                chatTopLayout.setVisibility(View.GONE);
                verticalTopContainer.setVisibility(View.VISIBLE);
            } else {
                chatTopLayout.setVisibility(View.VISIBLE);
                verticalTopContainer.setVisibility(View.GONE);
            }

        } else {
            chatTopLayout.setVisibility(View.GONE);
            verticalTopContainer.setVisibility(View.GONE);
        }

        if (landscapeAdapter != null) {
            landscapeAdapter.setData(chatTopList);
        }
        if (verticalAdapter != null) {
            verticalAdapter.setData(chatTopList);
        }
    }

    /**
     * Opens the emoji panel in the keyboard's place: the panel is given the last keyboard height
     * so the swap does not change the layout height, and the floating views are lifted by the same
     * distance.
     */
    private void showEmojiPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        moreFunctionLayout.setNoticeTipsVisible(false);
        // The panel height is changed only once a keyboard height is known (non-zero) and the
        // panel's current height differs from it.
        if (emojiLayout.getHeight() != keyboardHeight && keyboardHeight != 0) {
            ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
            layoutParams.height = keyboardHeight;
            emojiLayout.setLayoutParams(layoutParams);
        }
        emojiLayout.showDefaultTab();
        // The external listener is told only on a hidden-to-visible change, not when the panel is
        // already open.
        if (emojiListener != null && emojiLayout.getVisibility() != View.VISIBLE) {
            emojiListener.change(true);
        }
        emojiLayout.setVisibility(View.VISIBLE);
        setEmojiIcon(true, true);
        emojiShowing = true;
        // With keyboardHeight 600 the views move by -600; before any keyboard report the panel's
        // current height is used instead.
        int moveDist = keyboardHeight == 0 ? emojiLayout.getHeight() : keyboardHeight;//move distance
        moveDist = -moveDist;

        // When the private chat layout is open it scrolls itself; otherwise the input bar stays at
        // 0 while the reminder, ban and notice views are lifted and the list gets a bottom margin
        // equal to keyboardHeight.
        if (moreFunctionLayout.getPrivateLayoutShow()) {
            moreFunctionLayout.scrollPrivateChat(moveDist);
        } else {
            pushChatLayout.setTranslationY(0);
            autoScrollView.setTranslationY(moveDist);
            banChatTips.setTranslationY(moveDist);
            noticeLayout.setTranslationY(moveDist);
            newMsgTip.setTranslationY(0);

            if (layoutStyle == 2) {
                // 给聊天列表加上合适高度
                if (verticalRecyclerView.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                    params.bottomMargin = keyboardHeight;
                    verticalRecyclerView.setLayoutParams(params);
                    verticalRecyclerView.scrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            } else {
                // 给聊天列表加上合适高度
                if (landRecyclerView.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                    params.bottomMargin = keyboardHeight;
                    landRecyclerView.setLayoutParams(params);
                    landRecyclerView.scrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            }

        }

    }

    /**
     * Only ever shows the private chat button: it returns early when the stored room setting has
     * the private chat switch at 0 or when the host hid the button; if the settings are not
     * loaded, the button is shown.
     */
    private void updatePrivateChatButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null && ChatManager.getInstance().getRoomSetting().getRoom() != null && ChatManager.getInstance().getRoomSetting().getRoom().getPrivateChatSwitch() == 0) {
            return;
        }
        if (!privateChatVisible) {
            return;
        }

        privateChatBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Requests chat history through the manager and hands the reply to ChatHistoryCallback along
     * with cleanMessage.
     */
    private void loadHistory(final boolean cleanMessage) {
        if (PatchProxy.proxy(new Object[]{new Byte(cleanMessage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 104, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String chatId = "";
        // Before initialization the refresh spinner is stopped right away so a pull does not leave
        // it spinning.
        if (!initialized) {
            refreshLayout.finishRefresh();
            return;
        }

        // cleanMessage true sends an empty chat id; false sends the id of the first visible
        // message, so a refresh asks relative to the top of what is shown.
        if (!cleanMessage && chatListAdapter != null && chatListAdapter.getVisibleMessages() != null && chatListAdapter.getVisibleMessages().size() > 0) {
            chatId = ((ChatMessage2) chatListAdapter.getVisibleMessages().get(0)).getMessageId();
        }
        roomManager.getHistroyChat(1, chatId, new ChatHistoryCallback(this, cleanMessage));
    }


    /**
     * In style 2, init false always shows the disabled icon; with init true, emojiIcon true shows
     * the keyboard icon (panel open) and false the emoji icon. Other styles ignore init and pick
     * between the two push icons; every call here passes init as true.
     */
    private void setEmojiIcon(boolean init, boolean emojiIcon) {
        if (PatchProxy.proxy(new Object[]{new Byte(init ? (byte) 1 : (byte) 0), new Byte(emojiIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 94, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (layoutStyle == 2) {
            if (init) {
                if (emojiIcon) {
                    emojiButton.setImageResource(R.drawable.cc_chat_vertical_live_keyboard);
                } else {
                    emojiButton.setImageResource(R.drawable.cc_chat_vertical_live_emoji_enable);
                }
            } else {
                emojiButton.setImageResource(R.drawable.cc_chat_vertical_live_emoji_disable);
            }
            return;
        }
        if (emojiIcon) {
            emojiButton.setImageResource(R.drawable.cc_chat_push_chat_emoji);
        } else {
            emojiButton.setImageResource(R.drawable.cc_chat_push_chat_emoji_normal);
        }
    }


    /**
     * Creates the adapter that matches the style, attaches it to the active list and installs the
     * copy, more, content and message-tap handlers.
     */
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (layoutStyle == 2) {
            MessageAdapter adapter = new MessageAdapter(context);
            chatListAdapter = adapter;
            verticalRecyclerView.setAdapter(adapter);
        } else {
            ChatMessageAdapter adapter = new ChatMessageAdapter(context);
            chatListAdapter = adapter;
            landRecyclerView.setAdapter(adapter);
        }


        // roomManager may still be null here; initialize passes it to the adapter again once the
        // config arrives.
        chatListAdapter.setChatRoomManager(roomManager);
        chatListAdapter.setActionListener(new BaseMessageAdapter.MessageActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCopy(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 167, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Any exception from the position lookup or the clipboard is printed and
                // swallowed, and then no toast appears.
                try {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(((ChatMessage2) chatListAdapter.getVisibleMessages().get(position)).getExtra());
                    toastOnUiThread("复制成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMoreClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 168, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                moreTextLayout.setData((ChatMessage2) chatListAdapter.getVisibleMessages().get(position), getEmoji());
            }

            @Override
            public void onContentClick(View v, Bundle args) {
                if (PatchProxy.proxy(new Object[]{v, args}, this, changeQuickRedirect, false, 166, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                String type = args.getString("type");
                Intent intent;

                if (contentUrlType.equals(type)) {
                    String url = args.getString("url");
                    if (url.contains("www.") && !url.contains("http://") && !url.contains("https://")) {
                        url = "https://" + url;
                    }
                    Uri uri = Uri.parse(url);

                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else if (contentImageType.equals(type)) {
                    // Image content opens ImageDetailsActivity and passes the url under the
                    // "imageUrl" extra.
                    intent = new Intent(context, ImageDetailsActivity.class);
                    intent.putExtra("imageUrl", args.getString("url"));
                    context.startActivity(intent);
                }

            }
        });
        chatListAdapter.setClickListener(new BaseMessageAdapter.MessageClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessageClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 169, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Message taps do nothing in style 2.
                if (layoutStyle == 2) {
                    return;
                }
                ChatMessage2 selectedItem = (ChatMessage2) chatListAdapter.getVisibleMessages().get(position);
                // Taps lead on only when the stored room setting does not have the private chat
                // switch at 0; the checks that follow read the sender's role value, which
                // toChatItem stores with setTime.
                if (!(ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null && ChatManager.getInstance().getRoomSetting().getRoom() != null && ChatManager.getInstance().getRoomSetting().getRoom().getPrivateChatSwitch() == 0)) {
                    if (!(ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null && ChatManager.getInstance().getRoomSetting().getRoom() != null && selectedItem != null && selectedItem.getTime() == null) && !"student".equals(selectedItem.getTime()) && !"4".equals(selectedItem.getTime()) && !"unknow".equals(selectedItem.getTime()) && "1".equals("" + ChatManager.getInstance().getRoomSetting().getRoom().getPrivateChatSwitch())) {
                        // The input is dismissed before the private chat panel opens for the
                        // tapped message.
                        dismissInput();

                        moreFunctionLayout.showPrivateChatFor(selectedItem);
                    }
                }
            }
        });
    }

    /**
     * The flag is stored even before the view exists, and the null check allows calling this
     * before onViewInit.
     */
    public void showMoreButton(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 122, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 是否显示更多弹窗
        moreButtonVisible = show;
        if (moreBottomLayout != null) {
            if (show) {
                moreBottomLayout.setVisibility(View.VISIBLE);
            } else {
                moreBottomLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the host's choice, which updatePrivateChatButton and the room-settings reply also
     * respect, and applies it now if the button already exists.
     */
    public void showPrivateChatButton(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 123, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        privateChatVisible = show;
        if (privateChatBottom != null) {
            if (show) {
                privateChatBottom.setVisibility(View.VISIBLE);
            } else {
                privateChatBottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取表情
     */
    private List<EmojiBean.EmojiDetail> getEmoji() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // Without a room manager an empty list is returned, so callers can pass the result
        // straight to EmojiUtils.
        return roomManager != null ? roomManager.getEmoji() : new ArrayList<>();
    }

    /**
     * 添加互动视图
     */
    @Override
    public void addInteractionView(List<CCInteractionViewBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 124, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactionLayout == null) {
            return;
        }
        // A list of more than two items is rejected as a whole with a toast; nothing is added.
        if (items.size() > 2) {
            toastOnUiThread("最多可添加两个view");
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            InteractionView view = new InteractionView(interactionLayout.getContext());
            final CCInteractionViewBean item = items.get(i);
            view.bind(item, layoutStyle);
            interactionLayout.addView(view);
            view.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 184, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The bean's selection is toggled on every tap, even when it has no listener;
                    // with a listener, the input is collapsed before the listener is called.
                    item.setSelect(!item.isSelect());
                    if (item.onClickListener != null) {
                        hideChatView();
                        item.onClickListener.onClick(item);
                    }
                }
            });
        }
    }

    @Override
    public void removeInteractionView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 125, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without the interaction container nothing is removed.
        if (interactionLayout != null) {
            interactionLayout.removeView(view);
        }
    }

    private void getAnnouncement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 公告内容
        roomManager.getAnnouncement(new InteractRequestCallbackV2<AnnouncementBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(AnnouncementBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 172, new Class[]{AnnouncementBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 公告
                onAnnouncement(false, bean.getContent());
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 173, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                toastOnUiThread(errorBean.getMessage());
            }
        });
    }

    private void getTopChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        roomManager.getTopChat(new InteractRequestCallbackV2<CCChatTopBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCChatTopBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 181, new Class[]{CCChatTopBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Fetched pinned records go through onChatTop, so they are put in front of any
                // already held and the list is trimmed to 10.
                onChatTop(bean.getRecords());
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 182, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                toastOnUiThread(errorBean.getMessage());
            }
        });
    }

    @Override
    public void setInteractionDialogData(List<CCInteractionViewBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 96, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // moreDialog exists only after onViewInit, so this must not be called before it.
        moreDialog.setExtraItems(data);
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Hands the manager to the child views, registers the emoji-loaded callback, requests room
     * settings, and then issues the pinned-chat, announcement and history requests without waiting
     * for the settings reply.
     */
    @Override
    public void onBusinessInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        emojiLayout.setChatManager(roomManager);
        moreFunctionLayout.setChatManager(roomManager);
        if (layoutStyle == 2) {
            if (verticalAdapter != null) {
                verticalAdapter.setChatManager(roomManager);

            }
        } else {
            if (landscapeAdapter != null) {
                landscapeAdapter.setChatManager(roomManager);

            }
        }
        if (roomManager != null) {
            // When emoji loading succeeds, the message list and both pinned-chat views are redrawn
            // so the emoji tokens in them render with the new images.
            roomManager.setEmojiBack(new ChatRoomManager.EmojiBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 163, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (chatListAdapter != null) {
                        chatListAdapter.notifyDataSetChanged();
                    }
                    if (landscapeAdapter != null) {
                        landscapeAdapter.refreshAdapter();
                    }
                    if (verticalAdapter != null) {
                        verticalAdapter.refreshAdapter();
                    }
                }
            });
        }


        // 房间配置
        roomManager.getRoomSetting(new InteractRequestCallbackV2<RoomSettingBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RoomSettingBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 164, new Class[]{RoomSettingBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    if (response.getAccount() != null) {
                        // The account's limit replaces the default 300 for later input checks.
                        chatCharLimit = (short) response.getAccount().getChatCharLimit();
                    }

                    if (response.getUser() != null && response.getUser().getBanChat() != null) {
                        // A room switch of 1 goes through onBanChat with group 2, which passes
                        // that method's group-1 filter and disables the input.
                        if (response.getUser().getBanChat().getRoomSwitch() == 1) {
                            onBanChat(2);
                        }
                    }

                    // Button visibility here comes from the room setting stored in ChatManager,
                    // not from this response: switch 1 shows the button if the host allows it, and
                    // any other value, or missing settings, hides it.
                    if (ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null && ChatManager.getInstance().getRoomSetting().getRoom() != null && ChatManager.getInstance().getRoomSetting().getRoom().getPrivateChatSwitch() == 1) {

                        if (privateChatVisible) {
                            privateChatBottom.setVisibility(View.VISIBLE);
                        }
                    } else {
                        privateChatBottom.setVisibility(View.GONE);
                    }

                    if (moreFunctionLayout != null) {
                        moreFunctionLayout.updatePrivateChatButton();
                    }
                    emojiLayout.updateCustomTabVisibility();

                    // 自定义表情获取
                    if (response.getAccount() != null && response.getAccount().getEmojiSwitch() == 1) {
                        // getEmoji is called on the manager only when the account's emoji switch
                        // is 1; its return value is not used here.
                        roomManager.getEmoji();
                    }

                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 165, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                toastOnUiThread(errorBean.getMessage());
            }
        });

        // These three requests start right after the room-settings request and do not wait for its
        // reply; history starts with cleanMessage true.
        getTopChat();
        getAnnouncement();
        loadHistory(true);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 114, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Back is consumed only while the emoji panel is open: views and list margin are reset and
        // the panel and keyboard closed; with only the keyboard up it returns false.
        if (emojiShowing) {
            pushChatLayout.setTranslationY(0);
            autoScrollView.setTranslationY(0);
            banChatTips.setTranslationY(0);
            noticeLayout.setTranslationY(0);
            newMsgTip.setTranslationY(0);
            hideEmojiPanel();
            dismissInput();
            if (layoutStyle == 2) {
                if (verticalRecyclerView.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                    params.bottomMargin = 0;
                    verticalRecyclerView.setLayoutParams(params);
                }
            } else if (landRecyclerView.getLayoutParams() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                params.bottomMargin = 0;
                landRecyclerView.setLayoutParams(params);
            }
            handled = true;
        }
        return handled;
    }

    private void hideEmojiPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is told only on a visible-to-hidden change.
        if (emojiListener != null && emojiLayout.getVisibility() == View.VISIBLE) {
            emojiListener.change(false);
        }
        emojiLayout.setVisibility(View.GONE);
        setEmojiIcon(true, false);
        emojiShowing = false;
    }

    /**
     * Closes the emoji panel as well as the soft keyboard, so callers that only want the keyboard
     * gone also close the panel.
     */
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideEmojiPanel();
        inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the room manager when the host destroys the view.
        if (roomManager != null) {
            roomManager.release();
        }
    }

    @Override
    public void setEmojiClickListener(IEmojiLayoutListener listener) {
        emojiListener = listener;
    }

    /**
     * Same as hideKeyboard: closes the panel and the soft keyboard.
     */
    private void dismissInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideKeyboard();

    }


    /**
     * Puts the whole input area back at rest: all translations at 0, the private panel told
     * through onPrivateTouch(null, null), the emoji panel and keyboard closed, and the active
     * list's bottom margin cleared.
     */
    @Override
    public void hideChatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pushChatLayout.setTranslationY(0);
        autoScrollView.setTranslationY(0);
        banChatTips.setTranslationY(0);
        noticeLayout.setTranslationY(0);
        newMsgTip.setTranslationY(0);
        moreFunctionLayout.onPrivateTouch(null, null);
        hideEmojiPanel();
        inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);

        // 给聊天列表加上合适高度
        if (layoutStyle == 2) {
            if (verticalRecyclerView.getLayoutParams() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                params.bottomMargin = 0;
                verticalRecyclerView.setLayoutParams(params);
            }
            return;
        }

        if (landRecyclerView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
            params.bottomMargin = 0;
            this.landRecyclerView.setLayoutParams(params);
        }


    }


    /**
     * Reacts to keyboard reports in one of two ways, depending on whether the private chat layout
     * is showing; either way, an open keyboard shows the send button and hides the more button and
     * interaction views, and a closed one does the reverse.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 142, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }


        // In the private layout any height above 0 counts as open and positioning is left to
        // moreFunctionLayout; the early return skips the final reset of keepPanelOpen.
        if (moreFunctionLayout != null && moreFunctionLayout.getPrivateLayoutShow()) {
            if (height > 0) {
                keyboardHeight = height;
                keyboardShowing = true;
                hideEmojiPanel();
                emojiShowing = false;
                sendButton.setVisibility(View.VISIBLE);
                moreBottomLayout.setVisibility(View.GONE);
                interactionLayout.setVisibility(View.GONE);
                moreFunctionLayout.onPositionChanged(height, orientation);
            } else {
                // A keyboard that closes right after the emoji button swapped in the panel keeps
                // the panel and its position.
                if (!keepPanelOpen) {
                    hideEmojiPanel();
                    moreFunctionLayout.onPositionChanged(height, orientation);
                }
                keyboardShowing = false;
                sendButton.setVisibility(View.GONE);
                if (moreButtonVisible) {
                    moreBottomLayout.setVisibility(View.VISIBLE);
                }
                interactionLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // In the main layout a height of 10 or less counts as closed: a report of 8 takes the
        // closed branch, one of 11 the open branch.
        if (height > 10) {
            hideEmojiPanel();
            keyboardShowing = true;
            keyboardHeight = height;
            // The input bar, ban tip, notice and new-message tip are lifted by the full keyboard
            // height; height and keyboardHeight are equal at this point.
            pushChatLayout.setTranslationY(-height);
            banChatTips.setTranslationY(-keyboardHeight);
            noticeLayout.setTranslationY(-keyboardHeight);
            newMsgTip.setTranslationY(-keyboardHeight);

            if (layoutStyle == 2) {
                // 给聊天列表加上合适高度
                if (verticalRecyclerView.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                    // The list gets a bottom margin equal to the keyboard height and is scrolled
                    // to the last item, so the newest message stays above the keyboard.
                    params.bottomMargin = keyboardHeight;
                    verticalRecyclerView.setLayoutParams(params);
                    verticalRecyclerView.scrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            } else {
                // 给聊天列表加上合适高度
                if (landRecyclerView.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                    params.bottomMargin = keyboardHeight;
                    landRecyclerView.setLayoutParams(params);
                    landRecyclerView.scrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            }

            autoScrollView.setTranslationY(-keyboardHeight);
            setEmojiIcon(true, false);
            emojiShowing = false;
            sendButton.setVisibility(View.VISIBLE);
            moreBottomLayout.setVisibility(View.GONE);
            interactionLayout.setVisibility(View.GONE);
        } else {
            // When the keyboard closes without a pending emoji swap, every lifted view and the
            // list margin go back to 0 and the panel is closed.
            if (!keepPanelOpen) {
                pushChatLayout.setTranslationY(0);
                autoScrollView.setTranslationY(0);
                banChatTips.setTranslationY(0);
                noticeLayout.setTranslationY(0);
                newMsgTip.setTranslationY(0);
                hideEmojiPanel();

                if (layoutStyle == 2) {
                    if (verticalRecyclerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verticalRecyclerView.getLayoutParams();
                        params.bottomMargin = 0;
                        verticalRecyclerView.setLayoutParams(params);
                    }
                } else {
                    // 给聊天列表加上合适高度
                    if (landRecyclerView.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landRecyclerView.getLayoutParams();
                        params.bottomMargin = 0;
                        landRecyclerView.setLayoutParams(params);
                    }
                }

            }
            keyboardShowing = false;
            sendButton.setVisibility(View.GONE);
            // The more button comes back only when the host has not hidden it with showMoreButton.
            if (moreButtonVisible) {
                moreBottomLayout.setVisibility(View.VISIBLE);
            }
            interactionLayout.setVisibility(View.VISIBLE);
        }
        // keepPanelOpen only ever skips the one keyboard report that follows the emoji button
        // switch.
        keepPanelOpen = false;
    }

    /**
     * Empties the input after a send.
     */
    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        chatInput.setText("");

    }


    /**
     * Adds an item to the adapter and either follows it to the end or, when the reader is scrolled
     * away, shows the new-message tip instead.
     */
    private void appendChatItem(final ChatMessage2 chatItem) {
        if (PatchProxy.proxy(new Object[]{chatItem}, this, changeQuickRedirect, false, 115, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        chatListAdapter.addMessage(chatItem);

        int lastPos;
        if (layoutStyle == 2) {
            lastPos = ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {
            lastPos = ((LinearLayoutManager) landRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }
        // With 50 items after the add, a last fully visible position of 46 is below 47 and shows
        // the tip; 47 scrolls to 49. When nothing is fully visible the position is -1, so the tip
        // shows whenever there are more than 2 items.
        if (lastPos < chatListAdapter.getItemCount() - 3) {
            newMsgTip.setVisibility(View.VISIBLE);
        } else {
            if (chatListAdapter.getItemCount() - 1 > 0) {
                if (layoutStyle == 2) {
                    verticalRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                } else {
                    landRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            }
        }
    }


    /**
     * Updates the status of the listed messages in the adapter and then always scrolls to the last
     * item when there are at least two, wherever the reader was.
     */
    private void updateChatStatus(String status, ArrayList<String> chatIds) {
        if (PatchProxy.proxy(new Object[]{status, chatIds}, this, changeQuickRedirect, false, 116, new Class[]{String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        chatListAdapter.updateMessageStatus(status, chatIds);

        if (chatListAdapter.getItemCount() - 1 > 0) {
            if (layoutStyle == 2) {
                verticalRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
            } else {
                landRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
            }
        }
    }

    private void removeMessage(String msgId) {
        if (PatchProxy.proxy(new Object[]{msgId}, this, changeQuickRedirect, false, 117, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the item whose message id matches, through the adapter.
        chatListAdapter.removeMessageById(msgId);
    }

    /**
     * Copies a live message into a ChatMessage2: chat id to message id, user id to userName, user
     * name to avatarUrl, role to time, text to extra, time to count, avatar to content and status
     * to tips; a non-public message is marked hidden.
     */
    private ChatMessage2 toChatItem(final ChatMessage message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 118, new Class[]{ChatMessage.class}, ChatMessage2.class);
        if (proxy.isSupported) {
            return (ChatMessage2) proxy.result;
        }
        final ChatMessage2 chatItem = new ChatMessage2();
        chatItem.setMessageId(message.getChatId());
        chatItem.setUserName(message.getUserId());
        chatItem.setAvatarUrl(message.getUserName());
        chatItem.setHidden(!message.isPublic());
        // 角色
        chatItem.setTime(message.getUserRole());

        // The item is marked self-sent when its user id equals the room id held by ChatManager;
        // getUserId must not be null here.
        if (message.getUserId().equals(ChatManager.getInstance().getRoomId())) {
            chatItem.setSelfSent(true);
        } else {
            chatItem.setSelfSent(false);
        }
        // 文字内容
        chatItem.setExtra(message.getMessage());
        // 时间
        chatItem.setCount(message.getTime());
        chatItem.setContent(message.getAvatar());
        chatItem.setTips(message.getStatus());

        return chatItem;
    }

    /**
     * Same field mapping as toChatItem for a history record, except that history items are never
     * hidden and the status is turned into a string.
     */
    ChatMessage2 toHistoryItem(final ChatHistroyBean.Records item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 119, new Class[]{ChatHistroyBean.Records.class}, ChatMessage2.class);
        if (proxy.isSupported) {
            return (ChatMessage2) proxy.result;
        }
        final ChatMessage2 chatItem = new ChatMessage2();
        chatItem.setMessageId(item.getId());
        chatItem.setUserName(item.getUser().getId());
        chatItem.setAvatarUrl(item.getUser().getName());
        chatItem.setHidden(false);
        // 角色
        chatItem.setTime(item.getUser().getRole());
        if (item.getUser().getId().equals(ChatManager.getInstance().getRoomId())) {
            chatItem.setSelfSent(true);
        } else {
            chatItem.setSelfSent(false);
        }
        chatItem.setExtra(item.getContent());
        chatItem.setCount(item.getTime());
        chatItem.setContent(item.getUser().getAvatar());
        chatItem.setTips(item.getStatus() + "");
        return chatItem;
    }

    @Override
    public void onCustomMessage(String message) {

    }

    //=============================cc直播回调=============================

    @Override
    public void HDUserRemindWithAction(ChatUserInfo chatUserInfo) {
        if (PatchProxy.proxy(new Object[]{chatUserInfo}, this, changeQuickRedirect, false, 143, new Class[]{ChatUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // In style 2 the reminder is given to the vertical scroller with setData; other styles add
        // it to the landscape scroller's queue.
        if (layoutStyle == 2) {
            verticalAutoScroll.setData(chatUserInfo);
        } else {
            autoScrollView.addMessage(chatUserInfo);
        }
    }

    @Override
    public void HDBanChatBroadcastWithData(final BanChatBroadcast data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 145, new Class[]{BanChatBroadcast.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a toast naming the banned user; the list and input are not changed.
        toastOnUiThread("用户" + data.getUserName() + "被禁言了");
    }


    @Override
    public void onBanChat(final int group) {
        if (PatchProxy.proxy(new Object[]{new Integer(group)}, this, changeQuickRedirect, false, 131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Group 1 is ignored; any other group shows the ban tip for 3000 ms and disables the input
        // until onUnBanChat re-enables it.
        if (group == 1) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                banChatTips.setVisibility(View.VISIBLE);
                // Posting the same Runnable more than once queues it once per post;
                // removeCallbacks in onUnBanChat cancels every pending post of it.
                banChatTips.postDelayed(hideBanTipRunnable, 3000);
                chatInput.setEnabled(false);
                chatInput.setHint(R.string.cc_chat_chat_uninput_hint);
            }
        });

    }

    @Override
    public void onUnBanChat(final int group) {
        if (PatchProxy.proxy(new Object[]{new Integer(group)}, this, changeQuickRedirect, false, 132, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Group 1 is ignored here as in onBanChat; otherwise the pending hide is cancelled, the
        // tip hidden and the input enabled with its normal hint.
        if (group == 1) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                banChatTips.removeCallbacks(hideBanTipRunnable);
                banChatTips.setVisibility(View.GONE);
                chatInput.setEnabled(true);
                chatInput.setHint(R.string.cc_chat_chat_input_hint);

            }
        });
    }

    @Override
    public void onBanDeleteChat(final String msgId) {
        if (PatchProxy.proxy(new Object[]{msgId}, this, changeQuickRedirect, false, 128, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The given id is passed to removeMessagesBySender, on the UI thread, once the
                // adapter exists.
                if (chatListAdapter != null) {
                    chatListAdapter.removeMessagesBySender(msgId);
                }
            }
        });

    }

    /**
     * 发布公告
     */
    @Override
    public void onAnnouncement(final boolean isEmpty, final String content) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, 138, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty content is dropped unless isEmpty is set: (false, "") does nothing while (true,
        // null) clears the announcement.
        if (TextUtils.isEmpty(content) && !isEmpty) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only layoutStyle 1 updates the UI; style 2 and every other value ignore
                // announcements.
                if (layoutStyle == 1) {
                    if (isEmpty) {
                        moreFunctionLayout.hideNotice();
                        announceLayout.resetAnnouncement();
                    } else {
                        moreFunctionLayout.showToast(content);
                        announceLayout.setAnnounce(content);
                    }
                }

            }
        });
    }

    @Override
    public void onPrivateChat(final com.bokecc.chatroom.pojo.ChatMessage2 chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 135, new Class[]{com.bokecc.chatroom.pojo.ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Style 2 ignores private messages; other styles show the unread dot and append the
        // message to the private chat list.
        if (layoutStyle != 2) {
            privateDot.setVisibility(View.VISIBLE);
            moreFunctionLayout.appendPrivateMessage(chatMessage);
        }


    }

    @Override
    public void onPrivateChatSelf(final com.bokecc.chatroom.pojo.ChatMessage2 chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 136, new Class[]{com.bokecc.chatroom.pojo.ChatMessage2.class}, Void.TYPE).isSupported) {
            return;
        }
        // In styles other than 2 the private chat list updates the user's own sent message.
        if (layoutStyle != 2) {
            moreFunctionLayout.updatePrivateMessage(chatMessage);
        }


    }


    /**
     * 收到置顶聊天
     */
    @Override
    public void onChatTop(ArrayList<CCChatTopBean.Records> chatTopBeans) {
        if (PatchProxy.proxy(new Object[]{chatTopBeans}, this, changeQuickRedirect, false, 133, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // New records go in front; with 8 held and 5 arriving the list reaches 13 and the last 3,
        // the oldest of the previously held ones, are removed. Ids are not compared, so a record
        // already held can appear twice.
        if (chatTopBeans != null) {
            chatTopList.addAll(0, chatTopBeans);
            // 最多保留 10 条，去掉最旧的
            while (chatTopList.size() > 10) {
                chatTopList.remove(chatTopList.size() - 1);
            }
        }
        // Runs even when the argument is null, so container visibility always matches the list.
        refreshTopChat();
    }

    /**
     * 取消置顶的聊天
     */
    @Override
    public void onUnChatTop(ArrayList<String> chatTopCancelIds) {
        if (PatchProxy.proxy(new Object[]{chatTopCancelIds}, this, changeQuickRedirect, false, 134, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty id list returns without refreshing.
        if (chatTopCancelIds == null || chatTopCancelIds.size() == 0) {
            return;
        }

        // Removal goes through the Iterator so the list can be changed while it is walked without
        // a ConcurrentModificationException; entries with a null or empty id are kept.
        Iterator<CCChatTopBean.Records> it = chatTopList.iterator();
        while (it.hasNext()) {
            CCChatTopBean.Records x = it.next();
            if (x != null) {
                String id = x.getId();
                if (!TextUtils.isEmpty(id) && chatTopCancelIds.contains(id)) {
                    it.remove();
                }
            }
        }
        refreshTopChat();
    }

    @Override
    public void onPublicChatMessage(final ChatMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 127, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Conversion and insertion run on the UI thread because they touch the adapter and the
        // RecyclerView.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                appendChatItem(toChatItem(chatMessage));
            }
        });
    }

    @Override
    public void onSilenceUserChatMessage(final ChatMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 130, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages from silenced users are converted and appended exactly like public messages.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                appendChatItem(toChatItem(chatMessage));
            }
        });
    }

    @Override
    public void onGiftChat(final String messageId, final String giftId, final String giftImage, final String giftCount, final String giftName) {
        if (PatchProxy.proxy(new Object[]{messageId, giftId, giftImage, giftCount, giftName}, this, changeQuickRedirect, false, 144, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A gift entry has no user, text or time; it carries the gift details in a
                // GiftBean and is marked self-sent with tips "0".
                ChatMessage2 chatItem = new ChatMessage2();
                chatItem.setMessageId(messageId);
                chatItem.setUserName("");
                chatItem.setAvatarUrl("");
                chatItem.setHidden(false);
                chatItem.setSelfSent(true);
                chatItem.setExtra("");
                chatItem.setCount("");
                chatItem.setGift(new GiftBean(giftId, giftImage, giftCount, giftName));
                chatItem.setTips("0");
                chatItem.setContent("");
                appendChatItem(chatItem);
            }
        });
    }

    @Override
    public void onBroadcastMsg(BroadCastMsg broadCastMsg) {
        if (PatchProxy.proxy(new Object[]{broadCastMsg}, this, changeQuickRedirect, false, 140, new Class[]{BroadCastMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message is dropped inside showBroadcastMsg.
        showBroadcastMsg(broadCastMsg);
    }


    /**
     * 监听广播变化
     */
    @Override
    public void onBroadcastMsgAction(ChatAction action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 137, new Class[]{ChatAction.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only action type 1 is handled, as a deletion of the message with the action's id; other
        // types are ignored.
        if (action.getActionType() == 1) {
            onBroadcastMsgDel(action.getMsgId());
        }
    }

    /**
     * 删除消息
     */
    @Override
    public void onBroadcastMsgDel(final String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 141, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The broadcast is removed by its id, the same way as any chat item.
                removeMessage(msg);
            }
        });
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 107, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every error is logged; only code -2 replaces the connecting layout with the reconnect
        // layout.
        LogUtils.e(logTag2, errorMsg);
        if (errorCode == -2) {
            connectingLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onChatMessageStatus(final String messageBokecc) {
        if (PatchProxy.proxy(new Object[]{messageBokecc}, this, changeQuickRedirect, false, 129, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty payloads are ignored before any work is posted to the UI thread.
        if (TextUtils.isEmpty(messageBokecc)) {
            return;
        }

        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 188, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The payload must look like {"status": "...", "chatIds": ["a", "b"]}; a
                    // missing key or bad JSON throws JSONException, which is printed, and no
                    // status changes.
                    JSONObject jsonObject = new JSONObject(messageBokecc);
                    String status = jsonObject.getString("status");
                    JSONArray chatIds = jsonObject.getJSONArray("chatIds");
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < chatIds.length(); i++) {
                        ids.add(chatIds.getString(i));
                    }

                    updateChatStatus(status, ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A successful connection hides both the connecting and the error layouts.
        connectingLayout.setVisibility(View.GONE);
        connectErrorLayout.setVisibility(View.GONE);
    }

    private void loadBroadcastHistory(boolean cleanMessage) {
        if (PatchProxy.proxy(new Object[]{new Byte(cleanMessage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 101, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Fetches broadcasts with arguments 1 and 1000; a reply with no records changes nothing,
        // otherwise the records are converted and merged into the list.
        roomManager.getBroadCast(1, 1000, new InteractRequestCallbackV2<BroadCastBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BroadCastBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 170, new Class[]{BroadCastBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null && response.getRecords() != null && response.getRecords().size() > 0) {
                    onHistoryBroadcastMsg(convertBroadcasts(response.getRecords()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 171, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                toastOnUiThread(errorBean.getMessage());
            }
        });
    }

    private ArrayList<BroadCastMsg> convertBroadcasts(List<BroadCastBean.Records> records) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 102, new Class[]{List.class}, ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<BroadCastMsg> list = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            BroadCastBean.Records record = records.get(i);
            // Each record becomes a BroadCastMsg of content, time as Long, an empty string and the
            // record id, kept in the same order as the records.
            list.add(new BroadCastMsg(record.getContent(), Long.valueOf(record.getTime()), "", record.getId()));
        }
        return list;
    }

    /**
     * Turns history broadcasts into pinned chat items, adds the ones not already visible to
     * broadcastMsgs, sorts that list by time and hands it to the adapter.
     */
    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> broadCastHistory) {
        if (PatchProxy.proxy(new Object[]{broadCastHistory}, this, changeQuickRedirect, false, 126, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }

        ArrayList<ChatMessage2> visibleMessages = chatListAdapter.getVisibleMessages();
        for (BroadCastMsg msg : broadCastHistory) {
            ChatMessage2 chatItem = new ChatMessage2();
            chatItem.setMessageId(msg.getId());
            chatItem.setPinned(true);
            chatItem.setUserName("");
            chatItem.setAvatarUrl("");
            chatItem.setHidden(false);
            chatItem.setSelfSent(true);
            // The text is prefixed with the broadcast label, and the time goes into count as a
            // string, which the sort below parses back.
            chatItem.setExtra(String.format("广播消息: %s", msg.getContent()));
            chatItem.setCount(String.valueOf(msg.getTime()));
            chatItem.setTips("0");
            chatItem.setContent("");
            // The visible list is read once before the loop, so two equal items within the same
            // batch are both added.
            if (!visibleMessages.contains(chatItem)) {
                broadcastMsgs.add(chatItem);
            }
        }

        try {
            Collections.sort(broadcastMsgs, new Comparator<ChatMessage2>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ChatMessage2 o1, ChatMessage2 o2) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 185, new Class[]{ChatMessage2.class, ChatMessage2.class}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                    // Sorts in ascending time: count "1650" comes before "1700". A count that is
                    // not a number throws NumberFormatException, which is printed, and the list
                    // then goes to the adapter with no guaranteed order.
                    long d1 = Long.parseLong(o1.getCount());
                    long d2 = Long.parseLong(o2.getCount());
                    if (d1 == d2) {
                        return 0;
                    } else if (d1 > d2) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole accumulated list, not just this batch, is passed to setMessages.
        chatListAdapter.setMessages(broadcastMsgs);
    }

    private void showBroadcastMsg(final BroadCastMsg msg) {
        // A null message returns before anything is posted to the UI thread.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 120, new Class[]{BroadCastMsg.class}, Void.TYPE).isSupported || msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A live broadcast becomes a pinned item with an empty count, added through
                // appendChatItem like any new message; it is not added to broadcastMsgs.
                ChatMessage2 chatItem = new ChatMessage2();
                chatItem.setMessageId(msg.getId());
                chatItem.setPinned(true);
                chatItem.setUserName("");
                chatItem.setAvatarUrl("");
                chatItem.setHidden(false);
                chatItem.setSelfSent(true);
                chatItem.setExtra(String.format("广播消息: %s", msg.getContent()));
                chatItem.setCount("");
                chatItem.setTips("0");
                chatItem.setContent("");
                appendChatItem(chatItem);
            }
        });
    }
}
