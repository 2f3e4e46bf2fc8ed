/*
 * Builds the chat views' animations: a grow and a shrink about the view's center, and a slide down
 * and a slide up over the view's own height. Each factory returns a new instance on every call
 * with the same settings: 300 ms, an accelerating interpolator that starts slowly and speeds up,
 * and fill-after, so the view keeps the last frame once the animation ends.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 动画定义
 */
public class ChatAnimations {
    /**
     * Read by PatchProxy.proxy at the start of each factory; when the result reports isSupported,
     * the Animation it returns replaces the one built below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the static factories are meant to be used; calling the constructor always throws.
     */
    private ChatAnimations() {
        // 工具类，不允许实例化
        throw new UnsupportedOperationException();
    }

    /**
     * 缩放动画-由小变大
     */
    public static Animation scaleIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ChatAnimations.changeQuickRedirect, true, 624, new Class[0], Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // Scale runs from 0 to 1 on both axes, pivoting at half the view's own width and height,
        // so the view grows out from its middle.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);

        return animation;
    }

    /**
     * 缩放动画-由大变小
     */
    public static Animation scaleOut() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ChatAnimations.changeQuickRedirect, true, 625, new Class[0], Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // The reverse of scaleIn; because fill-after keeps the last frame, the view stays drawn at
        // zero size until it is cleared or given another animation.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 位移动画-从上往下滑动
     */
    public static Animation slideDown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ChatAnimations.changeQuickRedirect, true, 626, new Class[0], Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // X stays at an absolute 1 px, while Y is a fraction of the view's own height and moves
        // from 0 to 1, so the view travels its full height.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 1.0f, Animation.ABSOLUTE, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 位移动画-从下往上滑动
     */
    public static Animation slideUp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ChatAnimations.changeQuickRedirect, true, 627, new Class[0], Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // Same form as slideDown, with Y running from 1 view height back to 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 1.0f, Animation.ABSOLUTE, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }
}
