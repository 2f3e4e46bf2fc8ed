package com.bokecc.livemodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a URL or a resource id) into an image view through Glide, with a placeholder while it loads and
 * an error image when it can't (or has none: an empty URL, resource id 0).
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadIntoImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        // An empty URL becomes a null model, which Glide shows with the error image instead of
        // trying a load.
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadIntoImageView(Context context, int resId, ImageView imageView, int placeholder, int error) {
        // Resource id 0 names no drawable, so it is treated like a missing image.
        Glide.with(context).load(resId == 0 ? null : Integer.valueOf(resId)).placeholder(placeholder).error(error).into(imageView);
    }
}
