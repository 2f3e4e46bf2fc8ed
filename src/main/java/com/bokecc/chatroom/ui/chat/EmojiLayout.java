/*
 * Builds an emoji picker panel from an inflated layout: a fixed grid of built-in emojis, a
 * custom-emoji grid built on first use, tab buttons that swap which grid is visible, and delete
 * and send buttons. Every user action goes to the one EmojiActionListener, and clicks are ignored
 * while no listener is set. The custom tab opens only when the room account's emoji switch equals
 * 1 and the chat manager's emoji list is not empty. Each guarded method first asks PatchProxy
 * whether the call is handled elsewhere, and returns early if it is.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.ChatManager;
import com.bokecc.chatroom.ui.chat.adapter.CustomEmojiAdapter;
import com.bokecc.chatroom.ui.chat.adapter.DefaultEmojiAdapter;
import com.bokecc.chatroom.ui.chat.render.ChatTipsToast;
import com.bokecc.chatroom.ui.chat.render.DensityUtils;
import com.bokecc.chatroom.ui.chat.render.EmojiUtils;
import com.bokecc.chatroom.ui.chat.render.LastItemSpacingDecoration;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * 表情布局控制器
 */
public class EmojiLayout extends FrameLayout {
    /**
     * Shared by every instance and passed to PatchProxy on each guarded call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private ImageView defaultEmojiTab; // 默认表情分类按钮
    private ImageView customEmojiTab; // 自定义表情分类按钮
    private RecyclerView defaultEmojiGrid; // 默认表情网格
    private RecyclerView customEmojiGrid; // 自定义表情网格
    private ImageView sendButton; // 表情发送按钮
    private EmojiActionListener listener;
    /**
     * Null until the custom tab first opens with a non-empty list; once set, it stops
     * showCustomEmojis from building the grid again.
     */
    private CustomEmojiAdapter customEmojiAdapter;
    /**
     * Must be set through setChatManager before the custom tab is clicked while the emoji switch
     * is on, because that click reads the emoji list from it without a null check.
     */
    private ChatRoomManagerImpl chatManager;
    /**
     * Spacing for the last-item decoration of both grids; initViews sets it before
     * initDefaultEmojiGrid runs, which passes it on.
     */
    private int gridSpacing = 0;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        this.chatManager = chatManager;
    }

    public void setEmojiLayoutListener(EmojiActionListener listener) {
        this.listener = listener;
    }

    /**
     * The send button starts disabled in initViews and only changes state through this method.
     */
    public void setSendEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 291, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(enabled);
    }

    /**
     * Resets the panel to the built-in grid and highlights its tab.
     */
    public void showDefaultTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switchTab(true);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Attaches the layout as children of this FrameLayout, so the findViewById calls below
        // resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.cc_chat_view_emoji_layout, this, true);

        // 初始化标签按钮
        defaultEmojiTab = findViewById(R.id.cc_chat_iv_default_emoji);
        customEmojiTab = findViewById(R.id.cc_chat_iv_custom_emoji);

        // 初始化网格视图
        defaultEmojiGrid = findViewById(R.id.cc_chat_gv_default_emoji);
        customEmojiGrid = findViewById(R.id.cc_chat_gv_custom_emoji);

        // 设置点击事件
        findViewById(R.id.cc_chat_iv_del).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 292, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) listener.onDeleteClick();
            }
        });
        sendButton = findViewById(R.id.cc_chat_iv_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 293, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) listener.onSendClick();
            }
        });

        // 默认表情列表
        defaultEmojiTab.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 294, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                switchTab(true);
            }
        });

        // 自定义表情列表
        customEmojiTab.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 295, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A missing link anywhere in the settings chain, or any switch value other than 1,
                // counts as not ready.
                if (ChatManager.getInstance() == null || ChatManager.getInstance().getRoomSetting() == null || ChatManager.getInstance().getRoomSetting().getAccount() == null || ChatManager.getInstance().getRoomSetting().getAccount().getEmojiSwitch() != 1) {
                    ChatTipsToast.showTips(getContext(), "表情正在准备中", Toast.LENGTH_SHORT);
                } else {
                    List<EmojiBean.EmojiDetail> emoji = chatManager.getEmoji();
                    // An empty list shows a tip and leaves the current tab selected.
                    if (emoji.isEmpty()) {
                        ChatTipsToast.showTips(getContext(), "自定义表情为空", Toast.LENGTH_SHORT);
                    } else {
                        // The grid gets its adapter before the tab switch, so it has content when
                        // it becomes visible.
                        showCustomEmojis(emoji);
                        switchTab(false);
                    }
                }
            }
        });

        // 获取间隔
        gridSpacing = DensityUtils.dpToPx(context, 70.0F);
        // 加载默认表情
        initDefaultEmojiGrid();
    }

    /**
     * 初始化默认表情网格
     */
    private void initDefaultEmojiGrid() {
        // Shows the first 20 entries of EmojiUtils.emojiResIds; if that array is shorter,
        // Arrays.copyOf pads the copy with nulls. With 7 columns, the 20 items fill rows of 7, 7
        // and 6.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 获取前20个表情资源
        Integer[] first20Emojis = Arrays.copyOf(EmojiUtils.emojiResIds, 20);

        // 创建适配器
        DefaultEmojiAdapter adapter = new DefaultEmojiAdapter(context, first20Emojis);
        // Built-in emojis are reported with isDefault true, an empty url and the drawable resource
        // id.
        adapter.setOnDefaultEmojiClickListener(new DefaultEmojiAdapter.OnDefaultEmojiClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEmojiClick(int resId) {
                if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 296, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onEmojiSelected(true, "", resId);
                }
            }
        });

        // 设置网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        // Seven columns per row, the same as the custom grid.
        defaultEmojiGrid.setLayoutManager(layoutManager);
        defaultEmojiGrid.addItemDecoration(new LastItemSpacingDecoration(gridSpacing));
        defaultEmojiGrid.setAdapter(adapter);
    }

    /**
     * 显示自定义表情
     */
    private void showCustomEmojis(List<EmojiBean.EmojiDetail> customEmojis) {
        // The body runs once. After the adapter exists, later calls return at once, so the grid
        // keeps the list passed on the first successful open.
        if (PatchProxy.proxy(new Object[]{customEmojis}, this, changeQuickRedirect, false, 287, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (customEmojiAdapter != null) {
            return;
        }
        // 创建适配器
        customEmojiAdapter = new CustomEmojiAdapter(customEmojis);
        // Custom emojis are reported with isDefault false, the image url, and the adapter's width
        // value in the listener's third argument.
        customEmojiAdapter.setOnCustomEmojiClickListener(new CustomEmojiAdapter.OnCustomEmojiClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEmojiClick(String url, int width) {
                if (PatchProxy.proxy(new Object[]{url, width}, this, changeQuickRedirect, false, 297, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onEmojiSelected(false, url, width);
                }
            }
        });

        // 设置网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        customEmojiGrid.setLayoutManager(layoutManager);
        customEmojiGrid.addItemDecoration(new LastItemSpacingDecoration(gridSpacing));
        customEmojiGrid.setAdapter(customEmojiAdapter);
    }

    /**
     * 切换表情列表标签
     */
    private void switchTab(boolean isDefault) {
        // Exactly one tab carries the highlight background and exactly one grid is visible;
        // setBackgroundResource(0) clears the other tab's background.
        if (PatchProxy.proxy(new Object[]{isDefault ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 289, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDefault) {
            defaultEmojiTab.setBackgroundResource(R.drawable.cc_chat_shape_emoji_bg);
            customEmojiTab.setBackgroundResource(0);
            defaultEmojiGrid.setVisibility(VISIBLE);
            customEmojiGrid.setVisibility(GONE);
        } else {
            defaultEmojiTab.setBackgroundResource(0);
            customEmojiTab.setBackgroundResource(R.drawable.cc_chat_shape_emoji_bg);
            defaultEmojiGrid.setVisibility(GONE);
            customEmojiGrid.setVisibility(VISIBLE);
        }
    }

    /**
     * 更新自定义表情按钮的可见性
     */
    public void updateCustomTabVisibility() {
        // Uses the same emoji-switch test as the custom tab click, so the tab is visible exactly
        // when that click could pass its first check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChatManager.getInstance() != null && ChatManager.getInstance().getRoomSetting() != null && ChatManager.getInstance().getRoomSetting().getAccount() != null && ChatManager.getInstance().getRoomSetting().getAccount().getEmojiSwitch() == 1) {
            customEmojiTab.setVisibility(VISIBLE);
        } else {
            customEmojiTab.setVisibility(GONE);
        }
    }

    /**
     * Receives every action from the panel; each call comes from a click handler, so it runs on
     * the UI thread.
     */
    public interface EmojiActionListener {
        void onDeleteClick();

        void onSendClick();

        /**
         * isDefault tells which arguments count: for built-in emojis url is empty and resId is a
         * drawable id; for custom ones url is set and resId carries the width.
         */
        void onEmojiSelected(boolean isDefault, String url, int resId);
    }
}
