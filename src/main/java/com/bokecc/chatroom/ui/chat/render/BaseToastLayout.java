/*
 * Abstract RelativeLayout giving subclasses thread-aware helpers: toast and runOnMain run their
 * work directly on the main thread and otherwise post it to this view. The toast helpers drop null
 * or empty messages before calling ChatTipsToast.showTips with a short or caller-given duration.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public abstract class BaseToastLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    /**
     * Called from every constructor after context is stored, which is before subclass field
     * initialisers run, so an override must not rely on the subclass's own fields.
     */
    public abstract void init();

    public BaseToastLayout(Context context) {
        super(context, null);
        this.context = context;
        init();
    }

    public BaseToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        init();
    }

    public BaseToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void toast(final String message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 584, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Off the main thread the message is posted to this view and shown later; on it, the
            // toast is shown synchronously.
            if (!isMainThread()) {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Void.TYPE).isSupported) {
                            showToast(message);
                        }
                    }
                });
            } else {
                showToast(message);
            }
        }
    }

    /**
     * Same thread routing as toast(String), but the caller's duration is passed unchanged to
     * ChatTipsToast.showTips.
     */
    public void toast(final String message, final int duration) {
        if (!PatchProxy.proxy(new Object[]{message, new Integer(duration)}, this, changeQuickRedirect, false, 585, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (!isMainThread()) {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 591, new Class[0], Void.TYPE).isSupported) {
                            showToast(message, duration);
                        }
                    }
                });
            } else {
                showToast(message, duration);
            }
        }
    }

    /**
     * On the main thread the runnable finishes before this method returns; from any other thread
     * it runs later via post, so callers must not assume it has finished.
     */
    public void runOnMain(final Runnable runnable) {
        if (!PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 586, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            if (!isMainThread()) {
                post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public boolean isMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 589, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A thread without a Looper has myLooper() null, which never equals the main looper, so it
        // counts as background and work is posted.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void showToast(String message, int duration) {
        if (PatchProxy.proxy(new Object[]{message, new Integer(duration)}, this, changeQuickRedirect, false, 588, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so such messages are dropped silently and no
        // blank toast appears.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ChatTipsToast.showTips(getContext(), message, duration);
    }

    private void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 587, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The single-argument form fixes the duration to Toast.LENGTH_SHORT.
        ChatTipsToast.showTips(getContext(), message, Toast.LENGTH_SHORT);
    }
}
