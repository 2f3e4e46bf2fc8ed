/*
 * A replacement span that draws its text over a filled rounded rectangle. getSize measures the
 * text, adds the corner radius as horizontal padding and stores the sum in width. draw then fills
 * a rectangle that wide between the paint's ascent and descent, and draws the text shifted right
 * by half the radius. getSize must therefore run before draw.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 圆角背景 文字
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by getSize; until then it is 0, and draw fills an empty rectangle.
     */
    private int width;// 宽度
    private int color;// 颜色
    private int radius;// 圆角半径

    public RoundBackgroundSpan(int color, int radius) {
        super();
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, RoundBackgroundSpan.changeQuickRedirect, false, 629, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        int oldColor = paint.getColor();
        paint.setColor(color);
        paint.setAntiAlias(true);// 设置抗锯齿
        RectF rectF = new RectF(x, y + paint.ascent(), x + width,
                y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The previous color is restored before the text is drawn, so the text keeps the paint's
        // own color; anti-aliasing stays switched on.
        paint.setColor(oldColor);
        canvas.drawText(text, start, end, x + radius / 2.0f, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, RoundBackgroundSpan.changeQuickRedirect, false, 628, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Example: text measuring 60 px with radius 30 gives a width of 90, and the text starts 15
        // px in. fm is not touched, so the line height comes from the font.
        width = (int) (paint.measureText(text, start, end) + radius);
        return width;
    }

}
