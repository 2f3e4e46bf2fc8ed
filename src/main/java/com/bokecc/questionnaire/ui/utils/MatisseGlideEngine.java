/*
 * Adapts the Matisse picker's ImageEngine to Glide so picked images and thumbnails load into
 * ImageViews. Both load methods ignore the requested resize values and the placeholder, leaving
 * sizing to Glide and the view.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse使用的Glide图片加载引擎
 */
public class MatisseGlideEngine implements ImageEngine {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resizeX), new Integer(resizeY), imageView, uri}, this, changeQuickRedirect, false, 207, new Class[]{Context.class, int.class, int.class, ImageView.class, Uri.class}, void.class).isSupported) {
            return;
        }

        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

    /**
     * Intentionally empty, matching supportAnimatedGif returning false.
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {

    }

    @Override
    public boolean supportAnimatedGif() {
        // Reporting false tells the picker not to treat GIFs as animated.
        return false;
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {

        if (PatchProxy.proxy(new Object[]{context, new Integer(resize), placeholder, imageView, uri}, this, changeQuickRedirect, false, 206, new Class[]{Context.class, int.class, Drawable.class, ImageView.class, Uri.class}, void.class).isSupported) {
            return;
        }

        // asBitmap decodes a single still frame, so an animated source shows as a static
        // thumbnail.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {

    }

}
