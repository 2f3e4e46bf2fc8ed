/*
 * Runs one red-packet rain on top of an activity's root view. start2 checks the packet bean and
 * works out how much time is left. It then shows a 3..2..1 countdown overlay with a start
 * animation, and swaps that overlay for a TextureView whose RedPacketRender draws the falling
 * packets. All timing runs on one main-looper Handler: a chain of CountdownTask ticks one second
 * apart, and a CloseTask stops the rain when the remaining time is used up. Taps on the
 * TextureView are looked up in the render and passed to the listener, and the render's end
 * callback removes the views and resets the state so another rain can start.
 */
package com.bokecc.redpacket.ui.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RedPacketBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RedPacketRainController {

    /**
     * Set by start2 and cleared on every teardown path. It makes a second start2 return false
     * while a rain is active, and it lets CountdownTask skip startRain after a stop.
     */
    private boolean running;
    private Activity activity;
    private ViewGroup container;
    private TextureView textureView;
    private RedPacketStateListener listener;
    private RedPacketAnimView countdownView;
    private RedPacketRender render;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rain length in seconds as the bean gives it; start2 multiplies it by 1000 to get
     * milliseconds.
     */
    private long redDuration;
    private String redActivityId;
    private String redPacketId;
    private CountdownTask countdownTask;
    private CloseTask closeTask;
    private int redSpeed;
    /**
     * Milliseconds from server time to send time plus duration. It is the delay for closeTask, and
     * after dropping the 3 s countdown it sets how many seconds of drops are made.
     */
    private long remainingTime;
    /**
     * Each callback moves its view work onto the UI thread with runOnUiThread and does nothing
     * once the activity is finishing.
     */
    private RedPacketRender.OnStateChangeListener renderListener = new RedPacketRender.OnStateChangeListener() {
        @Override
        public void onRun() {
            // After teardown there is no view left to show, so the callback returns early.
            if(textureView == null) {
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textureView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                });
            }
        }

        // The teardown below runs whether or not success is true; only the listener's onEnd call
        // depends on it.
        @Override
        public synchronized void onEnd(boolean success) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(success){
                            if(listener!=null){
                                listener.onEnd(redActivityId);
                            }
                        }
                        if (container != null && countdownView != null) {
                            container.removeView(countdownView);
                            countdownView = null;
                        }
                        // running, the ids and render are reset only while the texture view still
                        // exists, so a repeated onEnd after teardown changes nothing.
                        if (textureView != null) {
                            textureView.setVisibility(View.GONE);
                            textureView.setSurfaceTextureListener(null);
                            if (container != null) {
                                container.removeView(textureView);
                            }
                            textureView = null;
                            render = null;
                            running = false;
                            redActivityId = null;
                            redPacketId = null;
                            Log.i("xyz", "gift rain remove textureView");
                        }
                    }
                });
            }
        }
    };

    public boolean isRunning() {
        return running;
    }

    public void setListener(RedPacketStateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始
     *
     * @param activity 当前 activity
     */
    public boolean start2(RedPacketBean redPacketBean, Activity activity) {
        if (running) {
            return false;
        }
        if (redPacketBean == null) {
            return false;
        }
        // A zero duration means there is no rain to show, so nothing is started.
        if(redPacketBean.getRedDuration() ==0){//0没有
            return false;
        }
        this.activity = activity;
        running = true;
        redActivityId = redPacketBean.getRedActivityId();
        redDuration = redPacketBean.getRedDuration();

        // Tasks left over from an earlier rain are removed before new ones are scheduled on the
        // shared handler.
        cancelClose();
        cancelCountdown();
        closeTask = new CloseTask();
        // The decor view's root is used so the overlays cover the whole window.
        container = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        //计算 红包剩余时长
        long lo = redPacketBean.getServerTime();
        // If the send time can't be parsed, lo keeps the server time, so the rain counts as sent
        // now. Example: sent at 12:00:00 with a duration of 20 s and server time 12:00:04, lo
        // becomes send + 20000, giving remainingTime 16000 ms.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            lo = format.parse(redPacketBean.getRedSendTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lo += redDuration * 1000;
        remainingTime = lo - redPacketBean.getServerTime();
        redSpeed = redPacketBean.getRedSpeed();


        // The 3 s countdown and the 1 s start animation need more than 5 s left. Otherwise nothing
        // is shown, running is reset and the method returns false.
        if(remainingTime <= 5 * 1000){
            running = false;
            redActivityId = null;
            return false;
        }
        // The countdown text starts at 3 so CountdownTask can count down from it. closeTask is
        // posted for the full remaining time from now, so that delay also covers the countdown.
        if(remainingTime >5 * 1000){
            showCountdown(activity);
            countdownView.getTime().setText(String.valueOf(3));
            handler.postDelayed(closeTask, remainingTime);
            showStartAnimation(redPacketBean);
        }

        return true;
    }


    /**
     * 停止
     *
     * @param immediate 是否立即停止
     */
    public void stopRain(boolean immediate) {
        // With a render, the stop goes through the render and its onEnd callback does the
        // teardown. Before the render exists, only the countdown overlay is removed and the state
        // is reset here.
        cancelCountdown();
        cancelClose();
        if (render != null) {
            render.stop(immediate);
        } else {
            if (container != null && countdownView != null) {
                container.removeView(countdownView);
                countdownView = null;
            }
            running = false;
            redActivityId = null;
            redPacketId = null;
        }
    }

    /**
     * 重新注册点击事件
     */
    public void resumeRain() {
        // This does nothing before startRain or after teardown, because render is null then.
        if (render != null && isRunning()) {
            render.registerTap();
        }
    }

    /**
     * 创建红包
     *
     * @param redNum 下落秒数，每秒 10 个红包
     */
    private List<BoxInfo> createDrops(long redNum) {
        // Ten boxes per second of fall, so redNum 13 gives 130 boxes; zero or a negative value
        // gives an empty list.
        List<BoxInfo> drops = new ArrayList<>();
        for (int i = 0; i < redNum * 10; i++) {
            drops.add(new BoxInfo());
        }
        return drops;
    }


    /**
     * 展示倒计时动画
     */
    private void showCountdown(Activity activity) {
        // Added as the last child so it draws above the window content.
        countdownView = new RedPacketAnimView(activity);
        container.addView(countdownView, container.getChildCount());
    }

    /**
     * 展示开始动画
     */
    private void showStartAnimation(RedPacketBean redPacketBean) {
        // Plays the start frame animation and schedules the first countdown tick one second later,
        // replacing any pending tick.
        countdownView.getImageView().setBackgroundResource(R.drawable.red_packet_start_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) countdownView.getImageView().getBackground();
        animationDrawable.start();
        //动画结束 在开启下落动画
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        countdownTask = new CountdownTask(redPacketBean);
        handler.postDelayed(countdownTask, 1000);
    }


    /**
     * 开启下落
     */
    private void startRain(List<BoxInfo> drops, long redDuration,int redSpeed,RedPacketBean redPacketBean) {
        if(countdownView!=null){
            container.removeView(countdownView);
        }
        // The non-opaque TextureView lets the window show through. The render is set as its
        // surface listener before render.start is called.
        textureView = new TextureView(activity);
        textureView.setOnTouchListener(touchListener);
        textureView.setOpaque(false);
        container.addView(textureView, container.getChildCount());
        render = new RedPacketRender(activity.getResources(), drops, activity, redDuration,redPacketBean);
        render.setOnStateChangeListener(renderListener);
        render.setSpeedLevel(redSpeed);
        textureView.setSurfaceTextureListener(render);
        render.start();
    }

    /**
     * 取消关闭
     */
    private void cancelClose() {
        if (closeTask != null) {
            handler.removeCallbacks(closeTask);
            closeTask = null;
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    /**
     * 红包被打开
     */
    private synchronized void openDrop(final BoxInfo box) {
        // Taps that arrive after teardown are ignored. Only the ids reach the listener, not the
        // tapped box.
        if (textureView == null || render == null) {
            return;
        }
        if(listener!=null){
            listener.openRedPacket(redActivityId,redPacketId);
        }
    }


    /**
     * 点击事件监听器
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN is looked at, but true is returned for every event, so touches
            // never reach the views underneath.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int ex = (int) event.getRawX(),
                            ey = (int) event.getRawY();
                    // Raw screen coordinates are used because the TextureView fills the root view.
                    BoxInfo box = render.findBoxAt(ex, ey, RedPacketBitmapCache.TYPE_OPEN);
                    if (box != null) {
                        openDrop(box);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 到时关闭
     */
    public class CloseTask implements Runnable {
        @Override
        public void run() {
            // When the remaining time runs out, the rain is stopped at once.
            stopRain(true);
        }
    }

    /**
     * 开始下落动画倒计时3..2..1..
     */
    public class CountdownTask implements Runnable {
        private RedPacketBean bean;

        public CountdownTask(RedPacketBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            // Once the overlay is gone there is no count to read, so the chain ends.
            if (countdownView == null) {
                return;
            }
            // The current count is read back from the text view: 3 becomes 2, then 1, one second
            // apart, and the next tick starts the rain. With 16000 ms remaining, that gives
            // 16000/1000 - 3 = 13 seconds of rain and 130 drops; integer division drops any part
            // second.
            int d = Integer.valueOf(countdownView.getTime().getText().toString());
            d--;
            if (d >= 1) {
                countdownView.getTime().setText(String.valueOf(d));
                countdownTask = new CountdownTask(bean);
                handler.postDelayed(countdownTask, 1000);
            } else {
                List<BoxInfo> drops = createDrops(((remainingTime)/1000-3));
                // A stopRain during the countdown resets running, so this check blocks the start
                // in that case.
                if (isRunning()) {
                    startRain(drops, ((remainingTime)/1000-3), redSpeed ,bean);
                }
            }

        }
    }

}
