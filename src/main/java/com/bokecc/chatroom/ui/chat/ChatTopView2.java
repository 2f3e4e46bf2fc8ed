/*
 * Shows pinned chat records in a vertically paged RecyclerView, one record at a time, with a
 * "current/total" counter, previous and next buttons, and a timer that moves on every 10 seconds
 * and wraps back to the first record. setData turns the records into ChatItem objects, resets to
 * position 0 and starts the timer. The timer, the buttons and the adapter's expand callback all
 * read and write the shared currentPosition, records and autoScrollEnabled fields on the main
 * thread. Expanding the record on screen grows the top layout to that item's height and stops the
 * timer, and collapsing it restarts the timer. init must run before setChatManager or setData,
 * because it creates the adapter and finds the views they use.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.ui.chat.adapter.VerticalChatTopAdapter;
import com.bokecc.chatroom.ui.chat.item.ChatItem;
import com.bokecc.chatroom.ui.chat.render.BaseToastLayout;
import com.bokecc.chatroom.ui.chat.render.DensityUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Every method first hands its arguments to PatchProxy. When the returned result reports
 * isSupported, the method returns without running its own body, and a non-void method returns that
 * result instead.
 */
public class ChatTopView2 extends BaseToastLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    View rootView;
    private LinearLayout topLayout, btnContainer;
    private RecyclerView viewPager;
    private ImageView prevButton, nextButton;
    private TextView numberText;
    private PagerLayoutManager layoutManager;
    private VerticalChatTopAdapter adapter;
    private ChatRoomManagerImpl chatManager;
    /**
     * Holds only the timer steps, so cancelAutoScroll can clear everything on it. The button
     * delays are posted through the view's own postDelayed instead, so they are not on this
     * handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not mutated, by setData. It gives the counter total and the bound for wrapping and
     * clamping.
     */
    private ArrayList<ChatItem> records = new ArrayList<>();
    private boolean expanded = false;
    /**
     * Zero-based index of the record on screen; the counter shows this value plus one.
     */
    private int currentPosition = 0;
    /**
     * Cleared while a button move is pending. During that time a timer step ends its chain and
     * further button taps are ignored.
     */
    private boolean autoScrollEnabled = true;
    /**
     * Set to false by a null or empty setData, and a timer step that fires then stops without
     * re-queuing.
     */
    private boolean hasData = false;

    public ChatTopView2(Context context) {
        super(context);
    }

    public ChatTopView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTopView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops pending timer steps so the self-rescheduling runnable stops once the view leaves
        // the window.
        cancelAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        if (PatchProxy.proxy(new Object[]{chatManager}, this, changeQuickRedirect, false, 436, new Class[]{ChatRoomManagerImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        this.chatManager = chatManager;
        // adapter is created in init, so this call needs init to have run first.
        adapter.setChatRoomManager(chatManager);
    }


    public void setData(ArrayList<CCChatTopBean.Records> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 431, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no records the whole view is hidden and the timer stopped, instead of showing an
        // empty pager.
        if (list == null || list.size() == 0) {
            hasData = false;
            cancelAutoScroll();
            setVisibility(GONE);
            return;
        }
        hasData = true;
        setVisibility(VISIBLE);
        ArrayList<ChatItem> tempList = new ArrayList<>();
        for (CCChatTopBean.Records bean : list) {
            ChatItem chatItem = new ChatItem(bean.getId(), bean.getContent(), bean.getFromViewerId(), bean.getFromViewerName(), bean.getFromViewerAvatar(), bean.getFromViewerGroupId(), bean.getFromViewerRole());
            tempList.add(chatItem);
        }
        // Swapped in before the counter and adapter update, so later timer steps and button moves
        // use the new size.
        records = tempList;
        // Cancels before resetting the position, so a step queued for the old list cannot fire
        // between the reset and the restart.
        cancelAutoScroll();
        // With 3 records the counter starts at "1/3", which matches the currentPosition of 0 set
        // below.
        numberText.setText("1/" + list.size());
        adapter.setItems(tempList);
        viewPager.scrollToPosition(0);
        currentPosition = 0;
        restartAutoScroll();
    }

    /**
     * Queues a single step 10000 ms ahead, and each step re-queues itself, which makes the timer
     * repeat. With 3 records the positions run 0, 1, 2 and then wrap to 0, while the counter reads
     * 1/3, 2/3, 3/3, 1/3.
     */
    private void scheduleAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 444, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Returning here ends the chain, because nothing is re-queued. Only
                // restartAutoScroll starts it again.
                if (!autoScrollEnabled || !hasData) return;
                if (currentPosition < records.size() - 1) {
                    currentPosition++;
                } else {
                    currentPosition = 0;
                }
                viewPager.smoothScrollToPosition(currentPosition);
                numberText.setText((currentPosition + 1) + "/" + records.size());
                scheduleAutoScroll();
            }
        }, 10000);
    }

    /**
     * Cancelling first keeps at most one step chain pending. Scheduling without cancelling would
     * start a second chain and double the pace.
     */
    private void restartAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelAutoScroll();
        scheduleAutoScroll();
    }

    private void cancelAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rebinds all rows without changing the position or the timer, and does nothing before
        // init has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.cc_chat_layout_chat_top_vertical, this);
        topLayout = rootView.findViewById(R.id.cc_chat_ll_chat_top_layout);
        viewPager = rootView.findViewById(R.id.cc_chat_view_pager);
        prevButton = rootView.findViewById(R.id.cc_chat_iv_chat_top_pre_btn);
        btnContainer = rootView.findViewById(R.id.cc_chat_ll_vertical_chat_top_btn_con);
        numberText = rootView.findViewById(R.id.cc_chat_tv_chat_top_number);
        nextButton = rootView.findViewById(R.id.cc_chat_iv_chat_top_next_btn);
        // After each layout of this view its height is checked against a 150 dp cap. If it is
        // taller, the view gets fixed 300 dp by 150 dp params; otherwise it is 300 dp wide with
        // wrap-content height. Both cases keep a 5 dp bottom margin and a 15 dp start margin.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 438, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                int newTopLayoutHeight = view.getHeight();
                int maxHeight = DensityUtils.dpToPx(context, 150.0F);
                if (newTopLayoutHeight > maxHeight) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 300.0F), maxHeight);
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 5.0F));
                    layoutParams.setMarginStart(DensityUtils.dpToPx(context, 15.0F));
                    view.setLayoutParams(layoutParams);
                    return;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 5.0F));
                layoutParams.setMarginStart(DensityUtils.dpToPx(context, 15.0F));
                view.setLayoutParams(layoutParams);
            }
        });
        prevButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 439, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Ignores taps while an earlier move is still pending. Otherwise it blocks further
                // taps and timer steps, collapses any expanded item, and moves after 100 ms.
                if (!autoScrollEnabled) return;
                autoScrollEnabled = false;
                expanded = false;
                adapter.collapseAll();
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        int tempPosition = currentPosition;
                        // Restarting here means the next automatic step comes a full 10 seconds
                        // after the button move.
                        restartAutoScroll();
                        // Stops at the first record instead of wrapping: from position 2 it goes
                        // to 1, and from 0 it stays at 0.
                        viewPager.scrollToPosition(Math.max(0, tempPosition - 1));
                        currentPosition = Math.max(0, tempPosition - 1);
                        numberText.setText((currentPosition + 1) + "/" + records.size());
                        // Timer steps and button taps are allowed again only once the move has
                        // been applied.
                        autoScrollEnabled = true;
                    }
                }, 100);
                // For now the counter shows the unchanged position; the delayed step rewrites it
                // after the move.
                numberText.setText((currentPosition + 1) + "/" + records.size());
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 441, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!autoScrollEnabled) return;
                autoScrollEnabled = false;
                expanded = false;
                adapter.collapseAll();
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        int tempPosition = currentPosition;
                        restartAutoScroll();
                        // Clamped at the last record: with 3 records, position 2 stays at 2
                        // instead of wrapping to 0 as the timer does.
                        viewPager.scrollToPosition(Math.min(records.size() - 1, tempPosition + 1));
                        currentPosition = Math.min(records.size() - 1, tempPosition + 1);
                        numberText.setText((currentPosition + 1) + "/" + records.size());
                        autoScrollEnabled = true;
                    }
                }, 100);
                numberText.setText((currentPosition + 1) + "/" + records.size());
            }
        });

        layoutManager = new PagerLayoutManager(context, RecyclerView.VERTICAL);
        viewPager.setLayoutManager(layoutManager);
        // Swallow touches so the list is paged only by the buttons and the timer
        viewPager.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapter = new VerticalChatTopAdapter(getContext());
        adapter.setExpandListener(new VerticalChatTopAdapter.ExpandListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExpandChanged(int position, boolean expand, int itemNewHeight) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(expand ? (byte) 1 : (byte) 0), new Integer(itemNewHeight)}, this, changeQuickRedirect, false, 443, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the record on screen may resize the top layout, so callbacks for other
                // positions are dropped.
                if (position != currentPosition) return;
                // Nothing changes unless the top layout's params are RelativeLayout ones, because
                // they are cast to that type below.
                if (topLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                    // Expanding sizes the top layout to the item's new height, passes false to the
                    // layout manager's setScrollEnabled, fixes the button column at 90 dp with the
                    // alternate background, and stops the timer so no step moves away from the
                    // open item.
                    if (expand) {
                        expanded = true;
                        layoutManager.setScrollEnabled(false);
                        layoutParams.height = itemNewHeight;
                        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnContainer.getLayoutParams();
                        btnLayoutParams.height = DensityUtils.dpToPx(getContext(), 90.0F);
                        btnContainer.setLayoutParams(btnLayoutParams);
                        btnContainer.setBackgroundResource(R.drawable.cc_chat_shape_chat_top_btn_bg_2);
                        cancelAutoScroll();
                    } else {
                        // Collapsing reverses each of these: scrolling is set back on, the button
                        // column fills its parent with the first background, and the timer starts
                        // a fresh 10-second wait.
                        expanded = false;
                        layoutManager.setScrollEnabled(true);
                        layoutParams.height = itemNewHeight;
                        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnContainer.getLayoutParams();
                        btnLayoutParams.height = LayoutParams.MATCH_PARENT;
                        btnContainer.setLayoutParams(btnLayoutParams);
                        btnContainer.setBackgroundResource(R.drawable.cc_chat_shape_chat_top_btn_bg);
                        restartAutoScroll();
                    }
                    topLayout.setLayoutParams(layoutParams);
                    // Scrolls back to the current record after the resize, so it stays the one
                    // shown.
                    viewPager.scrollToPosition(currentPosition);
                }
            }
        });
        // Attached last, once the layout manager, touch listener and expand listener are in place.
        viewPager.setAdapter(adapter);
    }
}
