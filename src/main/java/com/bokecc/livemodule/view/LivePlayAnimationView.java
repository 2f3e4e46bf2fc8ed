/*
 * Draws a small animated level indicator made of three vertical bars in the view's measured box.
 * onMeasure caches the box size and sets a staircase of bar tops, and onDraw paints each bar from
 * its top y down to the bottom edge. playVideo starts a PlayHandler loop that every 500 ms gives
 * each bar a random top and redraws. stopVideo removes that handler's pending messages. The
 * handler holds only a weak reference, so queued messages do not keep the view reachable.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bokecc.dwlivedemo.R;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 直播播放图标
 */

public class LivePlayAnimationView extends View {

    private Context mContext;
    Paint mPaint;
    int mColor = Color.BLUE;
    /**
     * Cached from the last measure pass and read by onDraw and the handler; they stay 0 until the
     * view is measured.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    //初始化时竖条高度
    int oneHeight = 0;
    /**
     * These are y coordinates of each bar's top, so a smaller value draws a taller bar.
     */
    int twoHeight = 0;
    int threeHeight = 0;

    private PlayHandler mPlayHandler;

    public LivePlayAnimationView(@NonNull Context context) {
        this(context,null);
    }

    public LivePlayAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LivePlayAnimationView(@NonNull Context context,
          @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The resource color replaces the Color.BLUE default, and onDraw reapplies it before every
        // frame.
        mColor = (int) mContext.getResources().getColor(R.color.vertical_live_primary_orange);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);
        // drawLine uses the stroke width as the bar thickness.
        mPaint.setStrokeWidth(SizeUtils.dp2px(mContext, 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Divides before multiplying, so viewHeight 90 gives tops 60, 30 and 0, while viewHeight
        // 10 gives 6 and 3.
        oneHeight = viewHeight / 3 * 2;
        twoHeight = viewHeight / 3;
        threeHeight = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        // Bars sit at one quarter, one half and three quarters of the width.
        canvas.drawLine(viewWidth / 4, oneHeight, viewWidth / 4, viewHeight, mPaint);
        canvas.drawLine(viewWidth / 2, twoHeight, viewWidth / 2, viewHeight, mPaint);
        canvas.drawLine(viewWidth /4 * 3, threeHeight, viewWidth /4 * 3, viewHeight, mPaint);
    }

    /**
     * 开始播放动画
     */
    public void playVideo() {
        // The first tick comes 500 ms after this call; after that each tick schedules the next
        // one.
        mPlayHandler = new PlayHandler(this);
        mPlayHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        // Nothing to clear if playVideo has never been called, since the handler is created only there.
        if (mPlayHandler != null) {
            // A null token removes every message of this handler, and since each tick reposts
            // itself, this ends the loop.
            mPlayHandler.removeCallbacksAndMessages(null);
        }
    }


    private static class PlayHandler extends Handler {

        private WeakReference<LivePlayAnimationView> weakReference;
        private int height = 0;

        public PlayHandler(LivePlayAnimationView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayAnimationView animationView = weakReference.get();
            // Skipping unmeasured views avoids Random.nextInt(0), which throws
            // IllegalArgumentException.
            if (animationView != null && animationView.viewHeight > 0) {
                // Values fall in [0, viewHeight), so each bar is at least 1 pixel long.
                animationView.oneHeight = new Random().nextInt(animationView.viewHeight);
                animationView.twoHeight = new Random().nextInt(animationView.viewHeight);
                animationView.threeHeight = new Random().nextInt(animationView.viewHeight);
                animationView.invalidate();
            }
            // Reposts even when the view is gone or unmeasured, so the loop runs until stopVideo
            // clears it.
            this.sendEmptyMessageDelayed(0,500);
            super.handleMessage(msg);
        }
    }
}
