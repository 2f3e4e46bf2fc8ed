/*
 * Provides stateless static helpers that convert between dp, sp and px using the context's display
 * metrics, and that read screen and system-bar sizes from resources or the window's display.
 */
package com.bokecc.redpacket.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;

public final class DisplayUtils {

    private DisplayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp 转 px
     */
    public static int dpToPx( Context context, float dpValues){
        // applyDimension multiplies by the density and the cast truncates. For example, 10 dp at
        // density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValues,context.getResources().getDisplayMetrics());
    }

    /**
     * sp 转 px
     */
    public static int spToPx(Context context, float spValues){
        // Uses the scaled density, which includes the user's font-size setting, so the same sp
        // value can yield different px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,spValues,context.getResources().getDisplayMetrics());
    }

    /**
     * px 转 dp
     */
    public static float pxToDp( Context context, final float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The exact inverse of the density multiply, with no rounding, so it returns a float.
        return pxValue / scale;
    }

    /**
     * px 转 sp
     */
    public static float pxToSp(Context context,final float pxValue){
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int statusBarHeightId = resources.getIdentifier("status_bar_height","dimen","android");
        return resources.getDimensionPixelSize(statusBarHeightId);
    }

    /**
     * 获取 navigationBar 的高度
     */
    public static int getNavigationBarHeight(Context context){
        Resources resources = context.getResources();
        // Uses the same lookup as the status bar height, with the same exception if the dimen is
        // missing.
        int navigationBarHeightId = resources.getIdentifier("navigation_bar_height","dimen","android");
        return resources.getDimensionPixelSize(navigationBarHeightId);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context){
        // The display metrics can leave out the system bars, so this width and height may be
        // smaller than getRealScreenSize.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕真实尺寸
     */
    public static Point getRealScreenSize(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize fills the point with the full display size, including system decorations.
        display.getRealSize(point);
        return point;
    }
}
