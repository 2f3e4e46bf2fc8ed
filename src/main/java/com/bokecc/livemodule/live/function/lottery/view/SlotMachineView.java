/*
 * Lays out five TimeChooseView wheels side by side and drives them together through a
 * spin-and-stop cycle. setData gives every wheel the same user list, start() spins all five with
 * distinct arguments, and stop() picks the stopping index and shown item for each wheel. Winners
 * fill the leftmost wheels and list entries fill the rest. mStarted blocks a second start and any
 * stop made while idle. Each wheel reports its scroll end, and when all five have reported,
 * mStarted clears. Clicks on the fifth wheel's "more" item go to an outside listener.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bokecc.common.utils.Tools;
import com.bokecc.common.utils.DensityUtil;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:老虎机控制view 用来控制老虎机显示
 */
public class SlotMachineView extends LinearLayout {
    /**
     * 滑动
     */
    private TimeChooseView mTimeChooseView1, mTimeChooseView2, mTimeChooseView3, mTimeChooseView4,
            mTimeChooseView5;
    /**
     * 轮子View的集合
     */
    private ArrayList<TimeChooseView> mTimeChooseViews = new ArrayList<>();
    private OnClickMoreListener onClickMoreListener;
    /**
     * 轮子上显示的所有用户
     */
    private ArrayList<LotteryUserInfo> userInfos;

    /**
     * Set true by start(); cleared once every wheel has finished scrolling, or by reset().
     */
    private boolean mStarted;
    /**
     * Zeroed in start() and raised once per wheel scroll end; reaching the child count (five) ends
     * the run.
     */
    private int mEndCount;

    public SlotMachineView(Context context) {
        super(context);
        init();
    }

    public SlotMachineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlotMachineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mTimeChooseView1 = buildItem();
        mTimeChooseView2 = buildItem();
        mTimeChooseView3 = buildItem();
        mTimeChooseView4 = buildItem();
        mTimeChooseView5 = buildItem();
        mTimeChooseViews.add(mTimeChooseView1);
        mTimeChooseViews.add(mTimeChooseView2);
        mTimeChooseViews.add(mTimeChooseView3);
        mTimeChooseViews.add(mTimeChooseView4);
        mTimeChooseViews.add(mTimeChooseView5);
        // All five wheels use identical layout params; the wheels are the only children, so
        // getChildCount() is five.
        addView(mTimeChooseView1, buildLayoutParam(false));
        addView(mTimeChooseView2, buildLayoutParam(false));
        addView(mTimeChooseView3, buildLayoutParam(false));
        addView(mTimeChooseView4, buildLayoutParam(false));
        addView(mTimeChooseView5, buildLayoutParam(false));
        // Only the fifth wheel forwards "more" clicks, which fits the "more" placeholder that the
        // start popup puts at index 4.
        mTimeChooseView5.setOnClickMoreListener(new TimeChooseView.OnClickMoreListener() {
            @Override
            public void clickMore() {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClickMore();
                }
            }
        });
    }

    /**
     * 设置布局参数
     *
     * @param isLast 是否是最后一个
     * @return 要显示的布局参数
     */
    private LayoutParams buildLayoutParam(boolean isLast) {
        // Wrap-content in both directions with a 4 dp top margin; the isLast argument does not
        // change the result.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 4);
        return layoutParams;
    }

    /**
     * 设置要显示的滑动的轮子
     *
     * @return 滑动轮子控件
     */
    private TimeChooseView buildItem() {
        // Every wheel shares this end listener, so mEndCount reaches five only after all wheels
        // have stopped scrolling.
        TimeChooseView timeChooseView = new TimeChooseView(getContext());
        timeChooseView.setAutoScrollEndListener(new TimeChooseView.AutoScrollEndListener() {
            @Override
            public void onScrollEnd() {
                mEndCount++;
                if (mEndCount == getChildCount()) {
                    onShaiEnd();
                }
            }
        });
        return timeChooseView;
    }

    /**
     * Does nothing without data or while already running, so calling it again mid-spin does not
     * restart the wheels.
     */
    public void start() {
        if (userInfos == null || userInfos.size() == 0) {
            return;
        }
        if (mStarted) {
            return;
        }
        mStarted = true;
        // The counter is cleared before the spins begin. The wheels then get arguments 72, 78, 84,
        // 90 and 96, one per wheel, rising by 6.
        mEndCount = 0;
        // 开始滑动
        mTimeChooseView1.start(72);
        mTimeChooseView2.start(78);
        mTimeChooseView3.start(84);
        mTimeChooseView4.start(90);
        mTimeChooseView5.start(96);
    }

    /**
     * 摇骰子结束
     */
    private void onShaiEnd() {
        // Clears the running flag so the next start() is accepted.
        mStarted = false;
    }

    /**
     * Ignored unless the wheels are spinning, and ignored for a null or empty winner list. It
     * assumes setData has given at least five entries, since the filler wheels read
     * userInfos.get(0) to get(4).
     */
    public void stop(List<LotteryUserInfo> lotteryUserInfos) {
        if (!mStarted) {
            return;
        }
        if (lotteryUserInfos == null || lotteryUserInfos.size() == 0) {
            return;
        }

        // With one winner, wheel 1 stops on the winner's index and wheels 2–5 stop on list entries
        // 0–3. When the start popup supplies the list, those are the like, gift, red packet and
        // box placeholders.
        if (lotteryUserInfos.size() == 1) {
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(0);
            mTimeChooseView3.stop(1);
            mTimeChooseView4.stop(2);
            mTimeChooseView5.stop(3);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(userInfos.get(0));
            mTimeChooseView3.setItem(userInfos.get(1));
            mTimeChooseView4.setItem(userInfos.get(2));
            mTimeChooseView5.setItem(userInfos.get(3));
        } else if (lotteryUserInfos.size() == 2) {
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            int index2 = getDataIndex(lotteryUserInfos.get(1), mTimeChooseView2);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(index2);
            mTimeChooseView3.stop(0);
            mTimeChooseView4.stop(1);
            mTimeChooseView5.stop(2);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(lotteryUserInfos.get(1));
            mTimeChooseView3.setItem(userInfos.get(0));
            mTimeChooseView4.setItem(userInfos.get(1));
            mTimeChooseView5.setItem(userInfos.get(2));
        } else if (lotteryUserInfos.size() == 3) {
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            int index2 = getDataIndex(lotteryUserInfos.get(1), mTimeChooseView2);
            int index3 = getDataIndex(lotteryUserInfos.get(2), mTimeChooseView3);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(index2);
            mTimeChooseView3.stop(index3);
            mTimeChooseView4.stop(0);
            mTimeChooseView5.stop(1);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(lotteryUserInfos.get(1));
            mTimeChooseView3.setItem(lotteryUserInfos.get(2));
            mTimeChooseView4.setItem(userInfos.get(0));
            mTimeChooseView5.setItem(userInfos.get(1));
        } else if (lotteryUserInfos.size() == 4) {
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            int index2 = getDataIndex(lotteryUserInfos.get(1), mTimeChooseView2);
            int index3 = getDataIndex(lotteryUserInfos.get(2), mTimeChooseView3);
            int index4 = getDataIndex(lotteryUserInfos.get(3), mTimeChooseView4);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(index2);
            mTimeChooseView3.stop(index3);
            mTimeChooseView4.stop(index4);
            mTimeChooseView5.stop(0);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(lotteryUserInfos.get(1));
            mTimeChooseView3.setItem(lotteryUserInfos.get(2));
            mTimeChooseView4.setItem(lotteryUserInfos.get(3));
            mTimeChooseView5.setItem(userInfos.get(0));
        } else if (lotteryUserInfos.size() == 5) {
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            int index2 = getDataIndex(lotteryUserInfos.get(1), mTimeChooseView2);
            int index3 = getDataIndex(lotteryUserInfos.get(2), mTimeChooseView3);
            int index4 = getDataIndex(lotteryUserInfos.get(3), mTimeChooseView4);
            int index5 = getDataIndex(lotteryUserInfos.get(4), mTimeChooseView5);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(index2);
            mTimeChooseView3.stop(index3);
            mTimeChooseView4.stop(index4);
            mTimeChooseView5.stop(index5);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(lotteryUserInfos.get(1));
            mTimeChooseView3.setItem(lotteryUserInfos.get(2));
            mTimeChooseView4.setItem(lotteryUserInfos.get(3));
            mTimeChooseView5.setItem(lotteryUserInfos.get(4));
        } else {
            // With more than five winners, only the first four are shown. Wheel 5 stops on entry
            // 4, which is the "more" placeholder when the list comes from the start popup, and a
            // click on it reaches the listener.
            int index1 = getDataIndex(lotteryUserInfos.get(0), mTimeChooseView1);
            int index2 = getDataIndex(lotteryUserInfos.get(1), mTimeChooseView2);
            int index3 = getDataIndex(lotteryUserInfos.get(2), mTimeChooseView3);
            int index4 = getDataIndex(lotteryUserInfos.get(3), mTimeChooseView4);
            Tools.log("SlotMachine stop ? index1 =" + index1 + "&index2 =" + index2 + "&index3 ="
                    + index3 + "&index4 =" + index4 + "&index5 =" + 4);
            mTimeChooseView1.stop(index1);
            mTimeChooseView2.stop(index2);
            mTimeChooseView3.stop(index3);
            mTimeChooseView4.stop(index4);
            mTimeChooseView5.stop(4);
            mTimeChooseView1.setItem(lotteryUserInfos.get(0));
            mTimeChooseView2.setItem(lotteryUserInfos.get(1));
            mTimeChooseView3.setItem(lotteryUserInfos.get(2));
            mTimeChooseView4.setItem(lotteryUserInfos.get(3));
            mTimeChooseView5.setItem(userInfos.get(4));
        }
    }

    /**
     * Clears only the running flag; it neither stops scrolling nor zeroes mEndCount.
     */
    public void reset() {
        mStarted = false;
    }

    /**
     * Finds the winner by a non-empty, equal user id. If there is no match, it appends the winner
     * to the shared list, refreshes only the given wheel's items and returns the new last index;
     * for example, a list of eight gives index 8. It returns 0 when the winner or the list is
     * null.
     */
    private synchronized int getDataIndex(LotteryUserInfo lotteryUserInfo, TimeChooseView view) {
        if (lotteryUserInfo != null && userInfos != null) {
            for (int i = 0; i < userInfos.size(); i++) {
                if (!TextUtils.isEmpty(userInfos.get(i).getUserId()) && !TextUtils.isEmpty(
                        lotteryUserInfo.getUserId()) && userInfos.get(i)
                        .getUserId()
                        .equals(lotteryUserInfo.getUserId())) {
                    return i;
                }
            }
            userInfos.add(lotteryUserInfo);
            view.setItems(userInfos);
            return userInfos.size() - 1;
        }
        return 0;
    }

    /**
     * Keeps the list by reference and gives the same list to all five wheels, so later appends
     * show up everywhere.
     */
    public void setData(ArrayList<LotteryUserInfo> userInfos) {
        this.userInfos = userInfos;
        mTimeChooseView1.setItems(userInfos);
        mTimeChooseView2.setItems(userInfos);
        mTimeChooseView3.setItems(userInfos);
        mTimeChooseView4.setItems(userInfos);
        mTimeChooseView5.setItems(userInfos);
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public interface OnClickMoreListener {
        void onClickMore();
    }
}
