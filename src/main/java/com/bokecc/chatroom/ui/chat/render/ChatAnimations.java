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
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throws so that even reflective construction fails; every member is static.
     */
    private ChatAnimations() {
        // 工具类，不允许实例化
        throw new UnsupportedOperationException();
    }

    /**
     * 缩放动画-由小变大
     */
    public static Animation scaleIn() {
        // Each method first asks the patch proxy; when it reports a supported result, that value
        // replaces the built-in animation entirely. The numeric id must stay unique per method.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ChatAnimations.changeQuickRedirect, true, 624, new Class[0], Animation.class);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        // Pivot at 0.5 of the view's own size, so the view grows from its centre rather than its
        // top-left corner.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the final frame, so the view stays at full size (or vanished, for
        // scaleOut) after the 300 ms run instead of snapping back.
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
        // Mirror of scaleIn: shrinks from full size to zero around the centre.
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
        // This constructor takes absolute pixel deltas, not fractions of the view: X stays at 1 px
        // and Y moves from 0 to 1 px, so the visible travel is only one pixel.
        TranslateAnimation animation = new TranslateAnimation(1.0f, 1.0f, 0.0f, 1.0f);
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
        // Same absolute-pixel form as slideDown, with Y running from 1 px back to 0.
        TranslateAnimation animation = new TranslateAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }
}
