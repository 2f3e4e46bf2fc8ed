/*
 * Wraps an AutoScrollTextView that scrolls user-info messages vertically. setData queues each
 * ChatUserInfo on it. Its listener shows this container when scrolling starts and hides it when
 * the scroller reports hiding.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class VerticalAutoScrollView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private AutoScrollTextView textSwitcher;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    public VerticalAutoScrollView(Context context) {
        super(context);
        initView(context);
    }

    public VerticalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 425, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inflated layout must contain an AutoScrollTextView with id text_switcher, or the
        // cast or the setListener call fails.
        LinearLayout.inflate(context, R.layout.chat_auto_scroll_view_vertical, this);
        textSwitcher = (AutoScrollTextView) findViewById(R.id.text_switcher);
        // scrollListener is a field initializer, which Java runs before the constructor body calls
        // initView, so it is already set here.
        textSwitcher.setListener(scrollListener);
    }

    public void setData(ChatUserInfo chatUserInfo) {
        if (PatchProxy.proxy(new Object[]{chatUserInfo}, this, changeQuickRedirect, false, 426, new Class[]{ChatUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only queues the message; the view becomes visible through the scroller's onStart
        // callback, not here.
        textSwitcher.addMessage(chatUserInfo);
    }

    private AutoScrollView.AutoScrollListener scrollListener = new AutoScrollView.AutoScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHide() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 427, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Hides at once on the calling thread, while onStart defers its change through the
            // handler.
            setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 428, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Posting runs setVisibility later on the handler's thread, after the work currently
            // running there finishes.
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 429, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    setVisibility(View.VISIBLE);
                }
            });
        }
    };
}
