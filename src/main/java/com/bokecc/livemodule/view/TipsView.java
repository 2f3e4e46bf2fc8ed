/*
 * A centered container that swaps between a loading layout and a message-with-button layout. Each
 * show call first clears the current children. Only the loading layout keeps an AnimationDrawable
 * reference, and setVisibility starts or stops that animation.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;

/**
 * 视频View Tips区域
 */
public class TipsView extends RelativeLayout {

    private Context mContext;

    private AnimationDrawable animationDrawable;

    public TipsView(Context context) {
        super(context);
        init(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        this.setGravity(Gravity.CENTER);
    }

    public void showLoadingView(String tips) {
        removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.tips_loading_view, this, true);
        TextView tipsView = (TextView) findViewById(R.id.tips_loading_text);
        ImageView loadingImg = (ImageView) findViewById(R.id.tips_loading_image);
        // The image background must be an AnimationDrawable, or this cast throws
        // ClassCastException. It is set to loop but not started here; it starts on a later
        // setVisibility(VISIBLE).
        animationDrawable = (AnimationDrawable) loadingImg.getBackground();
        animationDrawable.setOneShot(false);
        tipsView.setText(tips);
    }

    public void showStateView(String msg, String btnLabel, OnClickListener btnClick) {
        // Clearing children also drops the loading animation reference, so this layout has no
        // animation for setVisibility to drive.
        removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.tips_video_retry_view, this, true);
        TextView tips = (TextView) findViewById(R.id.tips_video_retry_msg);
        tips.setText(msg);
        TextView replay = (TextView) findViewById(R.id.tips_video_retry_btn);
        replay.setText(btnLabel);
        replay.setOnClickListener(btnClick);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Dropping the reference stops setVisibility from starting or stopping a drawable that is
        // no longer shown.
        animationDrawable = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (animationDrawable != null) animationDrawable.start();
        } else if (visibility == View.GONE) {
            if (animationDrawable != null) animationDrawable.stop();
        }
    }
}
