/*
 * A text item for choosing a video quality in portrait mode. It shows the caller's description as
 * its label, restyles itself when checked, and returns the quality value and description it was
 * built with.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bokecc.dwlivedemo.R;

/**
 * 竖屏清晰度view
 */

public class VerticalPortraitQualityTextView extends AppCompatTextView {

    private static final char[] cs = "零一二三四五六七八九".toCharArray();
    /**
     * Kept only for callers to read back; the displayed text comes from desc alone.
     */
    private int quality;
    private String desc;
    private boolean isChecked;

    public VerticalPortraitQualityTextView(Context context, int quality, String desc) {
        this(context,null, quality, desc);
    }

    public VerticalPortraitQualityTextView(Context context, AttributeSet attrs, int quality, String desc) {
        super(context, attrs);
        this.quality = quality;
        this.desc = desc;
        initView();
        // The description is shown exactly as given, with no numbering.
        setText(desc);
    }

    private void initView(){
        setGravity(Gravity.CENTER);
        setTextSize(15);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            setTextColor(getResources().getColor(R.color.vertical_live_primary_orange));
            setBackgroundResource(R.drawable.shape_vertical_line_text_bg);
        } else {
            // Unchecked text is always dark gray here; this view has no mode switch like the line
            // view's.
            setTextColor(Color.parseColor("#333333"));
            setBackgroundResource(0);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getQuality() {
        return quality;
    }

    public String getDesc() {
        return desc;
    }

}
