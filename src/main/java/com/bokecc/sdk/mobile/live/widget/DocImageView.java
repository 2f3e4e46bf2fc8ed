/*
 * Keeps the current page's strokes as raw JSON objects and repaints them in every onDraw over the
 * page image, scaling relative points to the view's current size. A new page, clearDrawInfo and
 * release each empty the list; addDrawPath appends a stroke and redraws. Nothing is drawn until
 * showDrawPath has been called once, and after that the flag stays set.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doc page shown as a plain image (no doc framework), with the teacher's strokes drawn over it.
 * A stroke is {"color":rgb,"thickness":px,"draw":[{"x":0..1,"y":0..1},...]}, points relative to the page.
 */
public class DocImageView extends ImageView {
    /**
     * Strokes keep the order they were added, which is also paint order, so later strokes cover
     * earlier ones.
     */
    private final List<JSONObject> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strokesShown;

    public DocImageView(Context context) {
        super(context);
        // The STROKE style draws only the path outline, never a filled area, and round caps end
        // each line.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows a new page: its image, and none of the last page's strokes. */
    public void setBackgroundBitmap(PageInfo pageInfo, boolean isLandscape, String vid) {
        strokes.clear();
        Glide.with(getContext().getApplicationContext()).load(pageInfo.getPageUrl()).into(this);
        invalidate();
    }

    public void addDrawPath(JSONObject stroke) {
        strokes.add(stroke);
        invalidate();
    }

    /** Starts drawing the strokes; clear drops those added so far. */
    public void showDrawPath(boolean clear) {
        if (clear) {
            strokes.clear();
        }
        strokesShown = true;
        invalidate();
    }

    public void clearDrawInfo() {
        strokes.clear();
        invalidate();
    }

    public void release() {
        strokes.clear();
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!strokesShown) {
            return;
        }
        for (JSONObject stroke : strokes) {
            JSONArray points = stroke.optJSONArray("draw");
            if (points == null || points.length() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                // Points scale with the view, not with the image: x 0.5 on an 800 px wide view
                // lands at 400 px, whatever the image's own fit.
                float x = (float) point.optDouble("x") * getWidth();
                float y = (float) point.optDouble("y") * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Alpha is forced opaque because the color is an rgb number; for example, 0x00ff00
            // becomes opaque green, and a missing color reads as Color.RED.
            paint.setColor(0xff000000 | stroke.optInt("color", Color.RED));
            // Thickness is in pixels and is 2 when missing; optInt drops any fraction.
            paint.setStrokeWidth(stroke.optInt("thickness", 2));
            canvas.drawPath(path, paint);
        }
    }
}
