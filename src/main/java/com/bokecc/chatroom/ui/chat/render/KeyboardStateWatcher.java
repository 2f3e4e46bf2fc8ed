/*
 * Infers whether the soft keyboard is showing from how much of the root view's height the window's
 * visible frame leaves out, checked on every global layout of the watched view's tree. The
 * constructor registers the watcher at once and detach removes it. keyboardVisible holds the last
 * state, so the callback fires only when the state changes.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 软键盘显示隐藏监听类
 */
public class KeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    private OnKeyboardStateListener listener;
    private View view;
    private boolean keyboardVisible;

    /**
     * 键盘变化监听回调
     */
    public interface OnKeyboardStateListener{
        void onVisibilityChanged(boolean isVisible);
    }

    public KeyboardStateWatcher(View v){
        this(v, false);
    }

    /**
     * The initial state decides the first report: if it says false while the keyboard is already
     * open, the first layout reports true.
     */
    public KeyboardStateWatcher(View view, boolean keyboardVisible){
        this.view = view;
        this.keyboardVisible = keyboardVisible;

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置键盘状态变化监听
     */
    public void setListener(OnKeyboardStateListener listener){
        // May be null or set after construction; layouts before a listener is set still update
        // keyboardVisible, but nothing is notified.
        this.listener = listener;
    }

    /**
     * 移除键盘监听
     */
    public void detach(){
        if (PatchProxy.proxy(new Object[0], this, KeyboardStateWatcher.changeQuickRedirect, false, 633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 布局监听。判断此时键盘是否显示
     * 如果此时键盘显示状态和当前键盘状态不一致，则调用 OnKeyboardStateListener 监听回调
     */
    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, KeyboardStateWatcher.changeQuickRedirect, false, 632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Rect r = new Rect();
        // 获取界面可见区域高度
        this.view.getWindowVisibleDisplayFrame(r);
        // 获取屏幕高度
        int screenHeight = this.view.getRootView().getHeight();
        // 计算键盘高度
        int heightDifference = screenHeight - (r.bottom - r.top);

        // A difference exactly equal to a third matches neither branch and leaves the state
        // unchanged.
        if (!this.keyboardVisible && heightDifference > screenHeight / 3){
            this.keyboardVisible = true;
            if (this.listener != null){
                this.listener.onVisibilityChanged(true);
            }
        }else if(this.keyboardVisible && heightDifference < screenHeight / 3){
            this.keyboardVisible = false;
            if (this.listener != null){
                this.listener.onVisibilityChanged(false);
            }
        }
    }
}
