/*
 * Base class for chat room views: a RelativeLayout whose subclasses supply the layout resource and
 * implement abstract hooks for each chat event. Construction fixes layoutStyle, either from the
 * CCChatView_layout_style XML attribute or from a constructor argument. It then inflates the
 * subclass layout, runs onViewInit and initStyle, and builds messageListener, which maps each
 * ChatEventListener callback onto one hook. initialize(ChatConfig) must be called afterwards: it
 * validates the config, initializes the ChatRoomManagerImpl instance with a connection listener,
 * and only then attaches messageListener to it. Helper methods run work or show toasts on the main
 * thread.
 */
package com.bokecc.chatroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.callback.CCChatListener;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.ChatAction;
import com.bokecc.chatroom.pojo.ChatUserInfo;
import com.bokecc.chatroom.pojo.ChatMessage2;
import com.bokecc.chatroom.pojo.bean.BanChatBroadcast;
import com.bokecc.chatroom.pojo.bean.BroadCastMsg;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.chatroom.pojo.bean.ChatConfig;
import com.bokecc.chatroom.pojo.bean.ChatMessage;
import com.bokecc.chatroom.ui.chat.ChatEventListener;
import com.bokecc.chatroom.ui.chat.render.ChatTipsToast;
import com.bokecc.chatroom.ui.listener.IEmojiLayoutListener;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatBaseLayout extends RelativeLayout {
    /**
     * Values for layoutStyle. 1 is also the default when the XML attribute is missing, and
     * ScrollToBottomTask scrolls verticalRecyclerView only when the style is 2.
     */
    public static final int STYLE_DARK = 2;
    public static final int STYLE_LIGHT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because inflate is given this as root, it returns that root, so this field holds the layout
     * itself with the inflated children attached.
     */
    private View contentView;
    private ChatConfig config;
    protected Context context;
    /**
     * Set true by onInitSuccess and false by onInitFailure; initialize reads it to decide whether
     * another call may run init again.
     */
    protected boolean initialized;
    protected int layoutStyle;
    /**
     * Created in setupViews and registered with roomManager at the end of initialize, so events
     * reach the hooks only after that registration.
     */
    protected ChatEventListener messageListener;
    private final String logTag = "ChatBaseView";
    /**
     * Stays null until initialize gets past its checks.
     */
    protected ChatRoomManagerImpl roomManager;

    public abstract void HDBanChatBroadcastWithData(BanChatBroadcast broadcast);

    public abstract void HDUserRemindWithAction(ChatUserInfo userInfo);

    public abstract void addInteractionView(List<CCInteractionViewBean> list);

    public abstract int getLayoutId();

    public abstract void hideChatView();

    public abstract void initStyle(int i);

    public abstract void onAnnouncement(boolean z, String str);

    public abstract boolean onBackPressed();

    public abstract void onBanChat(int i);

    public abstract void onBanDeleteChat(String str);

    public abstract void onBroadcastMsg(BroadCastMsg broadCastMsg);

    public abstract void onBroadcastMsgAction(ChatAction chatAction);

    public abstract void onBroadcastMsgDel(String str);

    public abstract void onBusinessInit();

    public abstract void onChatMessageStatus(String str);

    public abstract void onChatTop(ArrayList<CCChatTopBean.Records> arrayList);

    public abstract void onConnect();

    public abstract void onCustomMessage(String str);

    public abstract void onDestroy();

    public abstract void onError(int i, String str);

    public abstract void onGiftChat(String str, String str2, String str3, String str4, String str5);

    public abstract void onKeyboardHeightChanged(int i, int i2);

    public abstract void onPause();

    public abstract void onPrivateChat(ChatMessage2 message);

    public abstract void onPrivateChatSelf(ChatMessage2 message);

    public abstract void onPublicChatMessage(ChatMessage chatMessage);

    public abstract void onResume();

    public abstract void onSilenceUserChatMessage(ChatMessage chatMessage);

    public abstract void onUnBanChat(int i);

    public abstract void onUnChatTop(ArrayList<String> arrayList);

    /**
     * Receives the inflated root during construction, before initStyle. This runs inside the
     * ChatBaseLayout constructor, so a subclass's own field initializers have not yet run.
     */
    public abstract void onViewInit(View view);

    public abstract void removeInteractionView(View view);

    public abstract void setEmojiClickListener(IEmojiLayoutListener iEmojiLayoutListener);

    public abstract void setInteractionDialogData(List<CCInteractionViewBean> list);

    public ChatBaseLayout(Context context) {
        this(context, null);
    }

    /**
     * Delegates with defStyleAttr 0, so the style is still read from the XML attributes.
     */
    public ChatBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Takes the style directly: no attributes are read and the value is used as given, with no
     * range check.
     */
    public ChatBaseLayout(Context context, int style) {
        this(context, null, 0, style);
    }

    public ChatBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CCChatView, defStyleAttr, 0);
        // When the attribute is absent, getInt falls back to 1, which is STYLE_LIGHT.
        this.layoutStyle = ta.getInt(R.styleable.CCChatView_layout_style, 1);
        // Recycled only after the style has been copied out, since a recycled TypedArray must not
        // be read again.
        ta.recycle();
        // setupViews calls getLayoutId, onViewInit and initStyle from here, so those overrides run
        // before the subclass constructor body.
        setupViews();
    }

    public ChatBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.layoutStyle = style;
        setupViews();
    }

    private void setupViews() {
        // If PatchProxy reports the call as supported, the method returns here and none of the
        // body runs. The same check opens the other methods below that call PatchProxy; where a
        // value is expected, proxy.result is returned instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getLayoutId must name a valid layout resource; its views are added as children of this
        // layout.
        this.contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        onViewInit(this.contentView);
        // initStyle comes after onViewInit so it can style views the subclass has just looked up.
        initStyle(this.layoutStyle);
        // Forwards each chat room event to the hook that handles it.
        this.messageListener = new ChatEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Each override below calls its hook straight away on the thread that delivered the
            // event; none of them is posted to the UI thread.
            @Override
            public void onSilenceMessage(ChatMessage chatMessage) {
                if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 214, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onSilenceUserChatMessage(chatMessage);
            }

            @Override
            public void onBanDeleteChat(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 215, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onBanDeleteChat(str);
            }

            // The routing does not follow names: onChatLogManage goes to onChatMessageStatus,
            // onNotice to onCustomMessage, and onSystemMessage to onBroadcastMsgAction.
            @Override
            public void onChatLogManage(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 216, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onChatMessageStatus(str);
            }

            @Override
            public void onChatMessage(ChatMessage chatMessage) {
                if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 217, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onPublicChatMessage(chatMessage);
            }

            @Override
            public void onBanChat(int i) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 218, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onBanChat(i);
            }

            @Override
            public void onUnBanChat(int i) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 219, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onUnBanChat(i);
            }

            @Override
            public void onBroadcast(BroadCastMsg broadCastMsg) {
                if (PatchProxy.proxy(new Object[]{broadCastMsg}, this, changeQuickRedirect, false, 220, new Class[]{BroadCastMsg.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onBroadcastMsg(broadCastMsg);
            }

            // onChatTopSet is routed to onBroadcastMsgDel, not to onChatTop, which is fed only by
            // onChatTopList.
            @Override
            public void onChatTopSet(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 221, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onBroadcastMsgDel(str);
            }

            @Override
            public void onBanBroadcast(BanChatBroadcast banChatBroadcast) {
                if (PatchProxy.proxy(new Object[]{banChatBroadcast}, this, changeQuickRedirect, false, 222, new Class[]{BanChatBroadcast.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.HDBanChatBroadcastWithData(banChatBroadcast);
            }

            @Override
            public void onChatTopList(ArrayList<CCChatTopBean.Records> arrayList) {
                if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 223, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onChatTop(arrayList);
            }

            @Override
            public void onChatTopCancelled(ArrayList<String> arrayList) {
                if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 224, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onUnChatTop(arrayList);
            }

            @Override
            public void onNotice(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 225, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onCustomMessage(str);
            }

            @Override
            public void onPrivateMessage(ChatMessage2 message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 226, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onPrivateChat(message);
            }

            @Override
            public void onPrivateMessageSelf(ChatMessage2 message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 227, new Class[]{ChatMessage2.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onPrivateChatSelf(message);
            }

            @Override
            public void onSystemMessage(ChatAction chatAction) {
                if (PatchProxy.proxy(new Object[]{chatAction}, this, changeQuickRedirect, false, 228, new Class[]{ChatAction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onBroadcastMsgAction(chatAction);
            }

            @Override
            public void onAnnouncement(boolean z, String str) {
                // The proxy receives the boolean as a Byte of 1 or 0, while the declared parameter
                // type is Boolean.TYPE.
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0), str}, this, changeQuickRedirect, false, 229, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onAnnouncement(z, str);
            }

            @Override
            public void onInteractionMessage(ChatUserInfo chatUserInfo) {
                if (PatchProxy.proxy(new Object[]{chatUserInfo}, this, changeQuickRedirect, false, 230, new Class[]{ChatUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.HDUserRemindWithAction(chatUserInfo);
            }

            @Override
            public void onGift(String str, String str2, String str3, String str4, String str5) {
                if (PatchProxy.proxy(new Object[]{str, str2, str3, str4, str5}, this, changeQuickRedirect, false, 231, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatBaseLayout.this.onGiftChat(str, str2, str3, str4, str5);
            }
        };
    }

    /**
     * True only when the calling thread's Looper is the main Looper. A thread with no Looper gets
     * null from myLooper and so counts as not main.
     */
    public boolean checkOnMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the runnable runs at once, before this method returns. From any other
     * thread it is queued with View.post and runs later on the UI thread.
     */
    public void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 209, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkOnMainThread()) {
            post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Uses the same thread rule as runOnUiThread; showToast then shows the captured message with a
     * duration of 0.
     */
    public void toastOnUiThread(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 207, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkOnMainThread()) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 232, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ChatBaseLayout.this.showToast(message);
                }
            });
        } else {
            showToast(message);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty messages, so neither produces a toast.
     */
    private void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 210, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(message)) {
            return;
        }
        ChatTipsToast.showTips(getContext(), message, 0);
    }

    /**
     * Like the one-argument version, but the duration is passed unchanged to
     * ChatTipsToast.showTips.
     */
    public void toastOnUiThread(final String message, final int duration) {
        if (PatchProxy.proxy(new Object[]{message, Integer.valueOf(duration)}, this, changeQuickRedirect, false, 208, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkOnMainThread()) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ChatBaseLayout.this.showToastWithDuration(message, duration);
                }
            });
        } else {
            showToastWithDuration(message, duration);
        }
    }

    private void showToastWithDuration(String message, int duration) {
        if (PatchProxy.proxy(new Object[]{message, Integer.valueOf(duration)}, this, changeQuickRedirect, false, 211, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(message)) {
            return;
        }
        ChatTipsToast.showTips(getContext(), message, duration);
    }

    public int getLayoutStyle() {
        return this.layoutStyle;
    }

    /**
     * Only stores the value. initStyle is not called, so views keep their current styling;
     * ScrollToBottomTask reads the new value the next time it runs.
     */
    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    /**
     * Synchronized, so concurrent calls run one after another. Throws RuntimeException for a null
     * or invalid config or a null context. Otherwise it runs init unless an earlier call has
     * already been confirmed by onInitSuccess, in which case it only logs a warning.
     */
    public synchronized void initialize(ChatConfig chatConfig) {
        if (!PatchProxy.proxy(new Object[]{chatConfig}, this, changeQuickRedirect, false, 213, new Class[]{ChatConfig.class}, Void.TYPE).isSupported) {
            // Logs the config, or an empty string for null, before validation, so rejected configs
            // still appear in the log.
            LogUtils.i("ChatBaseView", "[initialize]  [config=" + (chatConfig != null ? chatConfig.toString() : "") + "]");
            if (chatConfig == null || chatConfig.invalid()) {
                throw new RuntimeException("please set valid config first");
            } else if (this.context == null) {
                throw new RuntimeException("mContext is null or rootView is null");
            } else if (this.roomManager == null || !this.initialized) {
                this.config = chatConfig;
                // User info goes to ChatManager before the room manager is initialized with the
                // same user bean and id.
                ChatManager.getInstance().setUserInfo(this.config.getChatUserBean(), this.config.getUserId());
                ChatRoomManagerImpl instance = ChatRoomManagerImpl.getInstance();
                this.roomManager = instance;
                // The listener below reports connection results. The hooks for init success, init
                // failure and connect failure are posted to the UI thread; onConnect is not.
                instance.init(getContext(), chatConfig.getBusinessLine(), chatConfig.getAccountId(), chatConfig.getUserId(), chatConfig.getRoomId(), chatConfig.getChatClient(), chatConfig.getChatUserBean(), chatConfig.getIsSeminar(), new CCChatListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onConnect() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 237, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // super.onConnect runs first, then the subclass hook on the callback's own
                        // thread.
                        super.onConnect();
                        ChatBaseLayout.this.onConnect();
                    }

                    @Override
                    public void onInitFailure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 234, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ChatBaseLayout chatBaseLayout = ChatBaseLayout.this;
                        // The flag is cleared before posting, so an initialize call made before
                        // onError runs is let through to init again.
                        chatBaseLayout.initialized = false;
                        chatBaseLayout.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // -1 marks an init failure, while -2 below marks a socket connect
                                // failure.
                                ChatBaseLayout.this.onError(-1, "onInitFailure");
                            }
                        });
                    }

                    @Override
                    public void onInitSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ChatBaseLayout chatBaseLayout = ChatBaseLayout.this;
                        // Set before posting onBusinessInit, so a repeat initialize call from
                        // within onBusinessInit is refused with a warning.
                        chatBaseLayout.initialized = true;
                        chatBaseLayout.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ChatBaseLayout.this.onBusinessInit();
                            }
                        });
                    }

                    @Override
                    public void onConnectFailure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Leaves initialized unchanged; only onError(-2) is posted.
                        ChatBaseLayout.this.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ChatBaseLayout.this.onError(-2, "socket connect failed");
                            }
                        });
                    }
                });
                if (this.roomManager != null) {
                    // Attached after init, so the forwarding hooks receive events only from this
                    // point on.
                    this.roomManager.setImListener(this.messageListener);
                }
            } else {
                // Reached when roomManager is set and initialized is true; the config passed in is
                // ignored.
                LogUtils.e("ChatBaseView", "warning initialize call again");
            }
        }
    }
}
