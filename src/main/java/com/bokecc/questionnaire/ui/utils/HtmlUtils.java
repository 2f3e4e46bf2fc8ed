/*
 * Renders an HTML string into a TextView, passing an image getter that looks up each image source
 * in a map of file paths. setText keeps only weak references to the context and the view, so this
 * helper does not hold them. The getter builds a drawable from the mapped path when the source has
 * an entry, and returns null otherwise.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HtmlUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are image source strings and values are file paths; getDrawable only reads this map.
     */
    private HashMap<String, String> drawablePathMap = new HashMap<>();
    private WeakReference<Context> contextWeakReference;
    private WeakReference<TextView> textViewWeakReference;
    private String path;

    public HtmlUtils() {
    }

    private void set(TextView tv, String value, Html.ImageGetter imageGetter) {
        if (PatchProxy.proxy(new Object[]{tv, value, imageGetter}, this, changeQuickRedirect, false, 193, new Class[]{TextView.class, String.class, Html.ImageGetter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag handler is null, so only the tags Html handles by default take effect.
        tv.setText(Html.fromHtml(value, imageGetter, null));
    }

    public void setText(Context context, TextView tv, String value) {
        if (PatchProxy.proxy(new Object[]{context, tv, value}, this, changeQuickRedirect, false, 192, new Class[]{Context.class, TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view or null/empty HTML leaves the view's current text unchanged.
        if (tv == null || TextUtils.isEmpty(value)) {
            return;
        }

        // Weak references let the context and view be collected while this helper still exists.
        this.contextWeakReference = new WeakReference<>(context);
        textViewWeakReference = new WeakReference<>(tv);

        set(tv, value, new Html.ImageGetter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Drawable getDrawable(String source) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 194, new Class[]{String.class}, Drawable.class);
                if (proxy.isSupported) {
                    return (Drawable) proxy.result;
                } else if (TextUtils.isEmpty(source)) {
                    return null;
                }
                Drawable drawable = null;
                // A drawable is built only when the source has a mapped path; createFromPath
                // returns null if that file cannot be decoded.
                if (drawablePathMap != null && drawablePathMap.get(source) != null) {
                    drawable = Drawable.createFromPath(drawablePathMap.get(source));
                    return drawable;
                } else {
                    Context context = contextWeakReference.get();
                }

                // Reaching this line without a mapped path returns null.
                return drawable;
            }
        });
    }
}
