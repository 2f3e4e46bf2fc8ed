/*
 * Hosts an AutoScrollTextView inflated from a layout and forwards reminder items to it through
 * addDate. The container shows itself when the inner view reports a scroll start and hides itself
 * when it reports the end, through a callback registered at construction.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;

/**
 * 公告广播自动滚动控件
 */

public class VerticalAutoScrollView extends LinearLayout {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view.
     */
    private Handler handler = new Handler() ;
    private AutoScrollTextView textSwitcher;

    public VerticalAutoScrollView(Context context) {
        super(context) ;
        this.initView(context) ;
    }

    public VerticalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs) ;
        this.initView(context) ;
    }

    public VerticalAutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle) ;
        this.initView(context) ;
    }

    private void initView(Context context){
        inflate(context, R.layout.auto_scroll_view_vertical, this);
        textSwitcher = findViewById(R.id.text_switcher);
        // Field initializers run before the constructor body, so autoScrollCallBack is already
        // non-null when it is registered here.
        textSwitcher.setListener(autoScrollCallBack);
    }


    /**
     * 消息回调接口，在滚动开始时显示View，滚动结束时隐藏View
     */
    private AutoScrollView.AutoScrollCallBack autoScrollCallBack = new AutoScrollView.AutoScrollCallBack() {

        @Override
        public void onStart() {
            // The show step is posted to the handler, but onEnd hides the view directly on
            // whatever thread calls it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        public void onEnd() {
            setVisibility(View.GONE);
        }
    } ;
    /**
     * Visibility is not changed here; it follows only the inner view's start and end callbacks.
     */
    public void addDate(UserRedminAction userRedminAction){
        textSwitcher.addDate(userRedminAction);
    }
}
