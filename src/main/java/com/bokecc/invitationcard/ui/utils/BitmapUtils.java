/*
 * Crops a bitmap to a circle. The shorter side becomes the diameter, the source is shifted so that
 * its centre lies under the circle, and the circle is painted with the source as a shader onto a
 * new ARGB_8888 bitmap whose corners stay transparent.
 */
package com.bokecc.invitationcard.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片处理
 */
public class BitmapUtils {

    /**
     * Cuts the largest centred circle out of a picture (for the card's avatar).
     */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Example: a 200x100 source gives size 100 and a shift of (-50, 0), so the middle 100
        // columns fill the circle of radius 50.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
