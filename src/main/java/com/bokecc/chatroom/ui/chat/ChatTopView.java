/*
 * Shows pinned chat messages as a horizontal carousel, one message per page, with a
 * "current/total" counter, previous and next buttons, and a 10-second auto-advance. setData
 * converts the pinned records into ChatItems, resets to the first page and restarts the timer. The
 * timer, the buttons, page changes reported by PagerLayoutManager and the adapter's expand
 * callback all share currentIndex and records. init() must run before setData, setChatManager or
 * the buttons are used, because it creates the adapter, pager and counter. Detaching from the
 * window cancels the pending timer step.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.ui.chat.adapter.ChatTopAdapter;
import com.bokecc.chatroom.ui.chat.item.ChatItem;
import com.bokecc.chatroom.ui.chat.render.BaseToastLayout;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;

public class ChatTopView extends BaseToastLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    View rootView;
    private RecyclerView pager;
    private PagerLayoutManager layoutManager;
    private ImageView preButton;
    private TextView numberText;
    private ImageView nextButton;

    private RelativeLayout topLayout;

    private ChatTopAdapter adapter;

    private ChatRoomManagerImpl chatManager;

    /**
     * Bound to the main looper so that the auto-scroll steps touch the views on the UI thread,
     * whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by each non-empty setData call; its size is the counter's total and the upper clamp
     * for the next button.
     */
    private ArrayList<ChatItem> records = new ArrayList<>();

    private boolean autoPlayEnabled = false;

    /**
     * Zero-based index of the page shown; the counter displays it plus one, so index 0 reads
     * "1/n".
     */
    private int currentIndex = 0;

    /**
     * False after an empty setData; a step that fires while it is false returns without
     * rescheduling.
     */
    private boolean hasData = false;

    public ChatTopView(Context context) {
        super(context);
    }

    public ChatTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        // When the PatchProxy hook reports isSupported the method returns at once and skips its
        // own steps; most methods in this view begin with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Removes any pending step so that the runnable cannot keep rescheduling itself while the
        // view is detached.
        stopAutoScroll();
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        if (PatchProxy.proxy(new Object[]{chatManager}, this, changeQuickRedirect, false, 311, new Class[]{ChatRoomManagerImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        this.chatManager = chatManager;
        // Uses adapter, so init() must already have run.
        adapter.setChatRoomManager(chatManager);
    }

    public void setData(ArrayList<CCChatTopBean.Records> records) {
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 310, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list takes the else branch: the view hides and the timer stops.
        if (records != null && records.size() != 0) {
            hasData = true;
            setVisibility(VISIBLE);
            ArrayList<ChatItem> messages = new ArrayList<>();
            for(int i = 0; i < records.size(); i++) {
                CCChatTopBean.Records record = records.get(i);
                messages.add(new ChatItem(
                        record.getId(),
                        record.getContent(),
                        record.getFromViewerId(),
                        record.getFromViewerName(),
                        record.getFromViewerAvatar(),
                        record.getFromViewerGroupId(),
                        record.getFromViewerRole()));
            }
            this.records = messages;
            // Stopped before the counter and adapter change, so a step queued for the old list is
            // dropped.
            stopAutoScroll();
            numberText.setText("1/" + messages.size());
            adapter.setMessages(messages);
            // Jumps without animation to the first page and resets currentIndex to match the "1/n"
            // counter.
            pager.scrollToPosition(0);
            currentIndex = 0;
            restartAutoScroll();
        } else {
            hasData = false;
            stopAutoScroll();
            setVisibility(GONE);
        }
    }

    /**
     * Posts a single delayed step, and each step posts the next, forming a chain that
     * stopAutoScroll or a false hasData ends.
     */
    private void scheduleAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 每隔10秒自动翻到下一条置顶消息，到末尾后回到第一条
        handler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 320, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!hasData) {
                    return;
                }
                int target;
                // Advances with animation while not on the last page; on the last page it jumps
                // straight back to 0. With 3 records: 0→1→2 by smooth scroll, then 2→0 by
                // scrollToPosition, and the counter reads "1/3".
                if (currentIndex < records.size() - 1) {
                    currentIndex++;
                    target = currentIndex;

                    pager.smoothScrollToPosition(target);
                } else {
                    currentIndex = 0;
                    target = currentIndex;
                    pager.scrollToPosition(currentIndex);
                }
                numberText.setText((currentIndex + 1) + "/" + records.size());
                scheduleAutoScroll();
            }
        }, 10000L);
    }

    /**
     * Clearing first keeps one pending chain; calling scheduleAutoScroll alone would start a
     * second chain and double the advance rate.
     */
    private void restartAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopAutoScroll();
        scheduleAutoScroll();
    }

    private void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null token removes every callback and message on this handler, which is used only by
        // this view's auto-scroll.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.cc_chat_layout_chat_top_land, this);

        topLayout = rootView.findViewById(R.id.cc_chat_rl_chat_top_layout);
        pager = rootView.findViewById(R.id.cc_chat_view_pager);
        preButton = rootView.findViewById(R.id.cc_chat_iv_chat_top_pre_btn);
        numberText = rootView.findViewById(R.id.cc_chat_tv_chat_top_number);
        nextButton = rootView.findViewById(R.id.cc_chat_iv_chat_top_next_btn);

        preButton.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 316, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                adapter.collapseAll();
                int currentIndex = ChatTopView.this.currentIndex;
                // Restarting gives the user a full 10 seconds on the chosen page before the next
                // auto-advance.
                restartAutoScroll();
                // Clamped at 0, so on the first page the button leaves the index at 0 and the
                // counter at "1/n".
                pager.smoothScrollToPosition(Math.max(0, currentIndex - 1));
                ChatTopView.this.currentIndex = Math.max(0, currentIndex - 1);
                numberText.setText((ChatTopView.this.currentIndex + 1) + "/" + records.size());
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 317, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                adapter.collapseAll();
                int currentIndex = ChatTopView.this.currentIndex;
                restartAutoScroll();
                // Clamped at the last index: with 4 records and index 3 the pager stays on 3 and
                // the counter reads "4/4". Unlike the timer, it does not wrap.
                pager.smoothScrollToPosition(Math.min(records.size() - 1, currentIndex + 1));
                ChatTopView.this.currentIndex = Math.min(records.size() - 1, currentIndex + 1);
                numberText.setText((ChatTopView.this.currentIndex + 1) + "/" + records.size());
            }
        });


        pager.setOnTouchListener(new OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the RecyclerView still handles
                // swipes itself.
                return false;
            }
        });

        layoutManager = new PagerLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        pager.setLayoutManager(layoutManager);

        adapter = new ChatTopAdapter(getContext());
        adapter.setChatRoomManager(chatManager);
        adapter.setExpandListener(new ChatTopAdapter.ExpandListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExpandChanged(int position, boolean isExpanded, int visibleCount) {
                // Only the page currently shown affects the timer: expanding it pauses auto-scroll
                // so the reader is not paged away, and collapsing it restarts the full 10-second
                // wait.
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isExpanded ? (byte) 1 : (byte) 0), new Integer(visibleCount)}, this, changeQuickRedirect, false, 318, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported || currentIndex != position) {
                    return;
                }
                if (isExpanded) {
                    stopAutoScroll();
                } else {
                    restartAutoScroll();
                }
            }
        });
        pager.setAdapter(adapter);

        // PagerLayoutManager calls this each time scrolling comes to rest, and once on attach with
        // position 0.
        layoutManager.setPageListener(new PagerLayoutManager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position, boolean isTop, boolean isBottom) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isTop ? (byte) 1 : (byte) 0), new Byte(isBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 319, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // A swipe updates the counter and currentIndex, so the buttons and auto-scroll
                // start from the selected page.
                currentIndex = position;
                numberText.setText(((position + 1) + "/" + records.size()));
            }
        });
    }

    /**
     * adapter is null before init, hence the check; it rebinds all items without resetting
     * currentIndex or the timer.
     */
    public void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
