/*
 * Static helpers that read a context's DisplayMetrics to report the screen size in pixels and to
 * convert between px, dp and sp. getRealScreenSize asks the activity's display for its full size.
 * Every method first calls PatchProxy, and when that result reports isSupported, the method
 * returns that result and skips the body. The class has only static members and cannot be
 * instantiated.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor throws, so an instance cannot be made even through reflection; callers use
     * only the static methods.
     */
    private DisplayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 602, new Class[]{Context.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Height in pixels of the current display area from DisplayMetrics, which can be less than
        // getRealScreenSize when system bars take up space.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 603, new Class[]{Context.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float px2sp(Context context, float f) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 608, new Class[]{Context.class, Float.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Divides by scaledDensity, which includes the user's font scale; for example, 30 px at
        // scaledDensity 3.0 gives 10 sp.
        return f / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int sp2px(Context context, float f) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 606, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the font scale applies; the cast truncates
        // toward zero, so a result of 10.7 px becomes 10.
        return (int) TypedValue.applyDimension(2, f, context.getResources().getDisplayMetrics());
    }

    public static Point getRealScreenSize(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 604, new Class[]{Activity.class}, Point.class);
        if (patchProxyResult.isSupported) {
            return (Point) patchProxyResult.result;
        }
        Point point = new Point();
        // getRealSize fills the point with the full display size, including areas that system
        // decorations cover, unlike getScreenWidth and getScreenHeight.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static float px2dp(Context context, float f) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 607, new Class[]{Context.class, Float.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Divides by density, not scaledDensity, so font scale has no effect; for example, 30 px
        // at density 3.0 gives 10 dp.
        return f / context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float f) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 605, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; for example, 20 dp at density 2.75 gives 55, and
        // 2 dp gives 5.5, which truncates to 5.
        return (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }
}
