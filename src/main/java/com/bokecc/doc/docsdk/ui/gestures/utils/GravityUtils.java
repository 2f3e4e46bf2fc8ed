package com.bokecc.doc.docsdk.ui.gestures.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;

import com.bokecc.doc.docsdk.ui.gestures.Settings;

/**
 * Points of the viewport picked by the settings' gravity.
 */
public class GravityUtils {

    /** The point of the viewport the gravity names (its centre for Gravity.CENTER): the pivot of zooms. */
    public static void getDefaultPivot(Settings settings, Point out) {
        Rect container = new Rect(0, 0, settings.getViewportW(), settings.getViewportH());
        Rect pivot = new Rect();
        // Places a 0x0 box in the viewport by gravity, and its corner is the point. For example,
        // CENTER in 800x600 gives (400, 300).
        Gravity.apply(settings.getGravity(), 0, 0, container, pivot);
        out.set(pivot.left, pivot.top);
    }
}
