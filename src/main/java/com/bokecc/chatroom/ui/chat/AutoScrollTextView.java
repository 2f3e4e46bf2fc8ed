/*
 * Shows queued chat user notices one at a time in a TextSwitcher, each one sliding upward into
 * view. addMessage merges a ChatUserInfo into the queue or appends it, and starts a handler loop
 * when needed. Each MSG_SHOW_NEXT takes the oldest entry, shows it as prefix【name】suffix, and
 * schedules the next one after the display time plus the scroll time. When the queue is empty, a
 * delayed MSG_CLEAR empties the text and calls the listener's onHide, while onStart is called
 * whenever addMessage starts a loop. Timings, padding, colour and text size come from XML
 * attributes read in the constructor.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.chatroom.ui.chat.render.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.LinkedList;

public class AutoScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds the slide animation takes.
     */
    private int scrollDuration = 500;
    /**
     * Milliseconds each message stays shown before the next step; with the defaults, a new message
     * appears every 2000 ms.
     */
    private int displayDuration = 1500;
    private float textSize = 24;
    private int padding = 20;
    private int textColor = Color.BLACK;
    private AutoScrollView.AutoScrollListener listener;
    // 自动滚动部分
    private LinkedList<ChatUserInfo> messageQueue;
    private static final int MSG_SHOW_NEXT = 1001;
    private static final int MSG_CLEAR = 1002;
    private static final String OPEN_BRACKET = "【";
    private static final String CLOSE_BRACKET = "】";
    private static final String ELLIPSIS_TEXT = "...";

    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the view;
     * setText is called from here.
     */
    private final Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 265, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_NEXT:
                    if (messageQueue.size() <= 0) {
                        // 没有数据了，延迟隐藏
                        messageHandler.sendEmptyMessageDelayed(MSG_CLEAR, displayDuration);
                        return;
                    }
                    // pollFirst returns null only on an empty queue, which the size check above
                    // has already ruled out.
                    ChatUserInfo info = messageQueue.pollFirst();
                    if (info != null) {
                        StringBuilder text = new StringBuilder();
                        if (!TextUtils.isEmpty(info.getPrefixContent())) {
                            text.append(info.getPrefixContent());
                        }
                        // Names longer than 10 characters are cut; a 12-character name shows its
                        // first 10 characters plus "...", while a 10-character name is shown
                        // whole.
                        text.append(OPEN_BRACKET);
                        // 用户名最多10个字符
                        text.append(info.getUserName().length() > 10 ? info.getUserName().substring(0, 10) + ELLIPSIS_TEXT : info.getUserName());
                        text.append(CLOSE_BRACKET);
                        if (!TextUtils.isEmpty(info.getSuffixContent())) {
                            text.append(info.getSuffixContent());
                        }
                        // setText switches to the other child view and runs the slide-out and
                        // slide-in animations set in setupAnimations.
                        setText(text.toString());
                        // With the defaults, the next step comes 2000 ms later: 1500 ms shown plus
                        // 500 ms of sliding.
                        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, displayDuration + scrollDuration);
                    }
                    break;
                case MSG_CLEAR:
                    // The last message is replaced by empty text, and then the listener hides the
                    // container.
                    setText("");
                    if (listener != null) {
                        listener.onHide();
                    }
                default:
                    break;
            }
        }
    };
    private Context context;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CCChatAutoScrollTextView);
        // The value is read in pixels and converted back to sp, since makeView and sp2px treat
        // textSize as sp.
        textSize = array.getDimension(R.styleable.CCChatAutoScrollTextView_textSize, 13 * context.getResources().getDisplayMetrics().scaledDensity) / context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels; the default of 20 is used directly as a pixel count by
        // makeView.
        padding = (int) array.getDimension(R.styleable.CCChatAutoScrollTextView_padding, 20);
        scrollDuration = array.getInteger(R.styleable.CCChatAutoScrollTextView_scrollDuration, 500);
        displayDuration = array.getInteger(R.styleable.CCChatAutoScrollTextView_animDuration, 1500);
        textColor = array.getColor(R.styleable.CCChatAutoScrollTextView_textColor, Color.BLACK);
        array.recycle();
        // Called only after every attribute is read, because setFactory inside setupAnimations
        // calls makeView at once, and those views take their padding, colour and size from the
        // fields. The scroll distance adds the doubled padding, converted by DisplayUtils.dp2px,
        // to the text size converted by sp2px.
        setupAnimations(DisplayUtils.dp2px(this.context, padding * 2) + DisplayUtils.sp2px(this.context, textSize));
    }

    @Override
    public View makeView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        // setTextSize without a unit takes sp, matching how textSize was converted in the
        // constructor.
        textView.setTextSize(textSize);
        return textView;
    }


    public void setListener(AutoScrollView.AutoScrollListener listener) {
        this.listener = listener;
    }


    /**
     * 设置滚动动画
     *
     * @param scrollHeightPx 需要滚动的距离
     */
    private void setupAnimations(float scrollHeightPx) {
        if (PatchProxy.proxy(new Object[]{new Float(scrollHeightPx)}, this, changeQuickRedirect, false, 262, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The queue is created here, so it already exists once construction finishes.
        messageQueue = new LinkedList<>();
        setFactory(this);
        // 上下移动动画
        TranslateAnimation translateInAnimation = new TranslateAnimation(0, 0,
                scrollHeightPx, 0); // 指定控件移动时候，移动距离和速度
        translateInAnimation.setDuration(scrollDuration);
        translateInAnimation.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation translateOutAnimation = new TranslateAnimation(0, 0,
                0, 0 - scrollHeightPx); // 指定控件移动时候，移动距离和速度
        translateOutAnimation.setDuration(scrollDuration);
        translateOutAnimation.setInterpolator(new AccelerateInterpolator());
        // The incoming view starts one scroll distance below and ends in place, while the outgoing
        // view moves from its place to one distance above, so the text always moves upward.
        setInAnimation(translateInAnimation);
        setOutAnimation(translateOutAnimation);
    }

    /**
     * 添加一条
     */
    public void addMessage(ChatUserInfo newUserInfo) {
        if (PatchProxy.proxy(new Object[]{newUserInfo}, this, changeQuickRedirect, false, 263, new Class[]{ChatUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A queued entry with the same user ID is updated in place instead of being added a second
        // time. The method returns before any scheduling, so the running loop keeps its own
        // timing.
        if (messageQueue != null) {
            for (ChatUserInfo info : messageQueue) {
                if (info.getUserId().equals(newUserInfo.getUserId())) {
                    // 把新的赋值给原有的
                    info.setRemindType(newUserInfo.getRemindType());
                    info.setPrefixContent(newUserInfo.getPrefixContent());
                    info.setSuffixContent(newUserInfo.getSuffixContent());
                    return;
                }
            }
        }
        // 去掉延迟隐藏消息
        messageHandler.removeMessages(MSG_CLEAR);
        if (messageQueue == null) messageQueue = new LinkedList<>();
        // 限制未展示的消息数量，最多十条
        if (messageQueue.size() >= 10) messageQueue.removeFirst();
        // For example, with ten entries waiting, the oldest is dropped before the new one joins
        // the end, so the count stays at ten.
        messageQueue.addLast(newUserInfo);
        // 没有收到过消息或者没有显示过消息，则开始显示消息
        if (getVisibility() != VISIBLE || !messageHandler.hasMessages(MSG_SHOW_NEXT)) {
            // While a loop runs, a pending MSG_SHOW_NEXT picks up the new entry in turn. A visible
            // but idle view, waiting for its delayed clear, has no MSG_SHOW_NEXT pending, so it
            // restarts here.
            if (listener != null) {
                listener.onStart();
            }
            messageHandler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }
}
