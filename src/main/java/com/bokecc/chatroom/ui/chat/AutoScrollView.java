/*
 * Wraps an AutoScrollTextView inflated from a layout and shows or hides itself as that view's
 * notice loop starts and ends. initView, which every constructor calls, finds the text switcher
 * and gives it the listener field. addMessage forwards each notice to the switcher, which builds
 * and times the display.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * <p> 自动滚动控件 </p>
 * <p/>
 * 聊天区控件： {@link AutoScrollTextView}
 * 需要通过 {@link #addMessage(ChatUserInfo) } 添加消息
 * <p/>
 * 消息组装的结构是: "PrefixContent【用户名】SuffixContent"
 */
public class AutoScrollView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AutoScrollTextView textSwitcher;

    /**
     * Bound to the looper of the thread that constructs the view; it is used only to post the show
     * step.
     */
    private Handler handler = new Handler();

    public interface AutoScrollListener {
        void onStart();

        void onHide();
    }

    /**
     * setVisibility here refers to the enclosing AutoScrollView, so the whole control appears and
     * disappears, not only the text. onStart posts the change to the handler, while onHide applies
     * it at once from within the text view's handler.
     */
    private AutoScrollListener listener = new AutoScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    setVisibility(VISIBLE);
                }
            });
        }

        @Override
        public void onHide() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            setVisibility(GONE);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
        initView(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 266, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        inflate(context, R.layout.cc_chat_auto_scroll_view, this);
        // The inflated layout has to contain an AutoScrollTextView with this ID, because both the
        // cast and setListener depend on it.
        textSwitcher = (AutoScrollTextView) findViewById(R.id.cc_chat_text_switcher);
        textSwitcher.setListener(listener);
    }

    /**
     * 添加一条
     */
    public void addMessage(ChatUserInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 267, new Class[]{ChatUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards directly, so merging of duplicate user IDs, the ten-entry limit and restarting
        // the loop are all handled in AutoScrollTextView.addMessage.
        textSwitcher.addMessage(info);
    }
}
