/*
 * Draws a circular avatar from the current drawable, with an optional border ring that can cast a
 * shadow and a small red badge in the top-right corner. onMeasure squares the view and adds the
 * border and shadow widths on each side. onDraw rebuilds a bitmap shader from the drawable on
 * every pass, scales it to the avatar size and paints the circles. Border and shadow widths
 * default to 0 dp and are read from the CCChatHeadView attributes. showBadge and hideBadge flip a
 * flag and request a redraw.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.render.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 控制小圆点显示的头像
 */
public class HeadView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero dp, so a view without hv_border_width gets no border.
     */
    public static final int DEFAULT_BORDER_WIDTH = 0;
    public static final int DEFAULT_SHADOW_WIDTH = 0;
    // 是否显示小红点
    private boolean badgeShown = false;
    // 缩放矩阵
    private Matrix shaderMatrix = new Matrix();
    // 头像图片
    private Paint imagePaint = new Paint();
    // 边框 画笔
    private Paint borderPaint;
    // 阴影画笔
    private Paint shadowPaint;
    // 徽章画笔
    private Paint badgePaint;
    // 边框 颜色
    private int borderColor;
    // 阴影颜色
    private int shadowColor;
    // 边框 宽度
    private int borderWidth;
    // 阴影宽度
    private int shadowWidth;
    // 总尺寸 头像 + 边框 + 阴影
    private int totalSize;
    // 头像尺寸
    private int baseSize;
    // 头像半径
    private int radius;
    // 徽章半径
    private int badgeRadius;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);

        // Attributes that are not set keep the transparent colours and default widths assigned
        // just below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CCChatHeadView, defStyleAttr, 0);
        borderColor = shadowColor = Color.TRANSPARENT;
        borderWidth = DisplayUtils.dp2px(context, DEFAULT_BORDER_WIDTH);
        shadowWidth = DisplayUtils.dp2px(context, DEFAULT_SHADOW_WIDTH);
        if (typedArray != null) {
            borderColor = typedArray.getColor(R.styleable.CCChatHeadView_hv_border_color, borderColor);
            // getDimensionPixelOffset truncates the dimension. The shadow width below uses
            // getDimensionPixelSize, which rounds and keeps any non-zero size at least one pixel.
            borderWidth = typedArray.getDimensionPixelOffset(R.styleable.CCChatHeadView_hv_border_width, borderWidth);
            shadowColor = typedArray.getColor(R.styleable.CCChatHeadView_hv_shadow_color, borderColor);
            shadowWidth = typedArray.getDimensionPixelSize(R.styleable.CCChatHeadView_hv_shadow_width, shadowWidth);
            typedArray.recycle();
        }
        badgeRadius = DisplayUtils.dp2px(context, 4.5f);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 304, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 100x120 view gives baseSize 100 and radius 50. With border 2 and
        // shadow 3, the final size is 100 + 5*2 = 110 square.
        baseSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = baseSize / 2;
        totalSize = baseSize + (borderWidth + shadowWidth) * 2;
        setMeasuredDimension(totalSize, totalSize);
    }

    /**
     * 初始化着色器
     */
    private void updateShader() {
        // Called only from onDraw, so it relies on baseSize, radius and totalSize from the latest
        // onMeasure.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Scales the bitmap's shorter side to baseSize; a 200x300 bitmap at baseSize 100 gives
        // scale 0.5, and the extra height falls outside the circle. The translate then moves the
        // image to totalSize/2 - radius, which is 55 - 50 = 5 in the 110 px example: the inner
        // edge of the border and shadow band.
        float scale = baseSize * 1.0f / bSize;
        // 缩放
        shaderMatrix.setScale(scale, scale);
        // 位移
        shaderMatrix.postTranslate(totalSize / 2 - radius, totalSize / 2 - radius);
        // 设置变换矩阵
        shader.setLocalMatrix(shaderMatrix);
        // 设置shader
        imagePaint.setShader(shader);
    }

    /**
     * 显示小红点
     */
    public void showBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        badgeShown = true;
        // postInvalidate lets showBadge and hideBadge be called from any thread.
        postInvalidate();
    }

    /**
     * 隐藏小红点
     */
    public void hideBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        badgeShown = false;
        postInvalidate();
    }

    /**
     * 将Drawable转为Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap. Any other drawable is drawn once into a new
        // ARGB_8888 bitmap at its intrinsic size, which must be positive because createBitmap
        // rejects zero or negative sizes.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 307, new Class[]{Drawable.class}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 305, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a drawable nothing is drawn, not even the badge.
        if (getDrawable() == null) {
            return;
        }
        // 更新shader
        updateShader();
        // 设置阴影
        if (shadowWidth > 0 && shadowColor != Color.TRANSPARENT) {
            // Switches the view to a software layer so that the shadow layer set next shows on the
            // circle drawn with shadowPaint.
            setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
            shadowPaint.setShadowLayer(shadowWidth, 0.0f, shadowWidth / 2, shadowColor);
        }
        // 绘制边框
        if (borderWidth > 0 && borderColor != Color.TRANSPARENT) {
            // The border is a filled circle of radius + borderWidth drawn under the image circle,
            // so only a ring borderWidth wide stays visible. It reuses shadowPaint, so this ring
            // is what casts the shadow.
            shadowPaint.setColor(borderColor);
            canvas.drawCircle(totalSize / 2, totalSize / 2, radius + borderWidth, shadowPaint);
        }
        // 绘制圆形图片
        canvas.drawCircle(totalSize / 2, totalSize / 2, radius, imagePaint);
        // 绘制小红点
        if (badgeShown) {
            badgePaint.setColor(Color.parseColor("#F55757"));
            // The centre sits badgeRadius in from the right and top inner edges of the border and
            // shadow band, so the dot touches that corner; width 110, band 5 and badgeRadius 9
            // give a centre at (96, 14).
            canvas.drawCircle(getWidth() - shadowWidth - borderWidth - badgeRadius, shadowWidth + borderWidth + badgeRadius, badgeRadius, badgePaint);
        }
    }
}
