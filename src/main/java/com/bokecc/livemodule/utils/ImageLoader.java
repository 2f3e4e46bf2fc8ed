package com.bokecc.livemodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a URL or a resource id) into an image view through Glide, with a placeholder while it loads and
 * an error image when it can't.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadIntoImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadIntoImageView(Context context, int resId, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(resId).placeholder(placeholder).error(error).into(imageView);
    }
}
