/*
 * Glide bitmap transformation that redraws a bitmap at its own size onto an ARGB_8888 bitmap,
 * taken from the pool when one matches or newly created, with corners rounded by a radius given in
 * dp.
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    private float radius = 0f;

    public RoundedCornersTransform(Context context) {
        this(context, 0);
    }

    public RoundedCornersTransform(Context context, int dp) {
        // Uses the system display density, not the passed context; e.g. density 3 and 5 dp give 15
        // px.
        radius = (float) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the input's size.
        return createRoundedBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap createRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null input is returned as null.
        if (bitmap == null) return null;

        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //没有在池中找到和原图宽高一致并且config相同的bitmap
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling never repeats because the shader covers exactly the bitmap's bounds.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
