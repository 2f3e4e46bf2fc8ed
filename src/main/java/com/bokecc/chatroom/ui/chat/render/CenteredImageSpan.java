/*
 * An ImageSpan that lines its drawable up with the vertical middle of the surrounding text, not
 * with the baseline. getSize widens the line's font metrics so they reach half the image's height
 * above and below the text's center, and it reports the width as the drawable's right bound plus
 * both margins. draw finds the same text center from the paint and shifts the canvas so the
 * image's middle sits there, with leftMargin left blank before it.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 图片 上下居中
 */
public class CenteredImageSpan extends ImageSpan {
    /**
     * Passed to PatchProxy.proxy at the start of getSize and draw; when the result reports
     * isSupported, that result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int leftMargin;
    private final int rightMargin;

    /**
     * The Drawable constructors use the drawable's bounds as already set, so those bounds should
     * be set before the span is measured.
     */
    public CenteredImageSpan(Drawable d) {
        this(d, 0, 0);
    }

    public CenteredImageSpan(Drawable d, int leftMargin, int rightMargin) {
        super(d);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    public CenteredImageSpan(Context context, Bitmap b, int leftMargin, int rightMargin) {
        super(context, b);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, CenteredImageSpan.changeQuickRedirect, false, 643, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // centered
            int ascent = (pfm.descent - pfm.ascent) / 2
                    + pfm.ascent;
            int descent = (rect.bottom - rect.top) / 2;
            // Example: ascent -28 and descent 7 put the text center at 35/2 - 28 = -11 from the
            // baseline; a 40 px tall image gives a half-height of 20, so ascent and top become -31
            // and bottom and descent become 9.
            fm.ascent = ascent - descent;
            fm.top = fm.ascent;
            fm.bottom = ascent + descent;
            fm.descent = fm.bottom;
        }
        return leftMargin + rect.right + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, CenteredImageSpan.changeQuickRedirect, false, 644, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable d = getDrawable();
        canvas.save();
        int yy;
        // centered
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        int fontHeight = pfm.descent - pfm.ascent;
        int fontCenterY = y + pfm.descent - fontHeight / 2;

        // centered
        Rect drawableBounds = d.getBounds();
        int imgHeight = drawableBounds.bottom - drawableBounds.top;
        // The same centering at draw time: baseline 100, descent 7 and font height 35 give a
        // center of 90, so a 40 px image is drawn from 70.
        yy = fontCenterY - imgHeight / 2;

        canvas.translate(x + leftMargin, yy);
        d.draw(canvas);
        canvas.restore();
    }
}
