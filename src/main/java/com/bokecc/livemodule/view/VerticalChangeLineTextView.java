/*
 * A text item for choosing a playback line. It shows a one-based line label and restyles itself
 * when its checked state changes. Callers read the state back through isChecked and getLine.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bokecc.dwlivedemo.R;

/**
 * 线路切换view
 */

public class VerticalChangeLineTextView extends AppCompatTextView {

    private static final char[] cs = "零一二三四五六七八九".toCharArray();
    /**
     * The value is stored as given and returned unchanged by getLine; only the label adds one.
     */
    private int line;
    private boolean isChecked;

    public VerticalChangeLineTextView(Context context, int line) {
        this(context,null, line);
    }

    public VerticalChangeLineTextView(Context context, AttributeSet attrs, int line) {
        super(context, attrs);
        this.line = line;
        initView();
        setText(String.format("线路_%s", (line+1)));
    }

    private void initView(){
        setGravity(Gravity.CENTER);
        setTextSize(15);
    }

    public void setChecked(boolean isChecked, boolean portraitRecordMode) {
        this.isChecked = isChecked;
        if (isChecked) {
            setTextColor(getResources().getColor(R.color.vertical_live_primary_orange));
            setBackgroundResource(R.drawable.shape_vertical_line_text_bg);
        } else {
            // Unchecked text is dark in portrait record mode and white otherwise, and the
            // highlight background is cleared with resource id 0.
            setTextColor(Color.parseColor(portraitRecordMode ? "#333333" : "#ffffff"));
            setBackgroundResource(0);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getLine() {
        return line;
    }

    /**
     * Emits digits from least significant first, so 12 yields the character at index 2 and then at
     * index 1. Zero or negative input returns an empty string.
     */
    private String  NumberToString (int number){
        StringBuilder sb = new StringBuilder();
        while(number>0){
            int i= number%10;
            sb.append(cs[i]);
            number/=10;
        }
        return sb.toString();
    }
}
