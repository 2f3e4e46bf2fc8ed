/*
 * A wheel-style lottery list that spins through users and slows down to stop exactly on a chosen
 * winner. Its adapter can run in loop mode, reporting Integer.MAX_VALUE rows and mapping each row
 * to the data by modulo. A main-looper Handler drives the motion one frame every 16 ms.
 * WHAT_SCROLL moves the list at a constant speed, and stop() runs an animator that lowers that
 * speed to 72 px. The handler then switches to WHAT_DECREASE for a linear slowdown over a distance
 * computed once, and WHAT_END scrolls any leftover pixels and notifies AutoScrollEndListener.
 * setItems must run before stop(), because the distance math reads the list field.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bokecc.common.utils.Tools;
import com.bokecc.dwlivedemo.R;
import com.bokecc.common.utils.DensityUtil;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeChooseView extends ListView implements AbsListView.OnScrollListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int SECTION_DELAY = 300;
    private AutoScrollEndListener mAutoScrollListener;
    private int itemHeightPixels = 0;
    private WheelAdapter mAdapter = new WheelAdapter(getContext(), new ArrayList<LotteryUserInfo>());
    public static final int SMOOTH_SCROLL_DURATION = 1200;
    private OnWheelChangeListener mOnWheelChangeListener;
    private OnScrollFinishedListener mListener;
    private OnScrollUiFinishedListener mUiFinishedListener;
    /**
     * Static, so a listener set through any instance is shared by every TimeChooseView.
     */
    private static OnClickMoreListener onClickMoreListener;
    /**
     * -1 means no position has been computed yet; getCurrentPosition reads it as 0.
     */
    private int mCurrentPosition = -1;
    private static final int MAX_STOP_SPEED = 0;
    /**
     * 自动滚动的近似值的最小速度
     */
    private static final int MIN_SCROLL_SPEED = 72;
    /**
     * 列表滚动的最大速度
     */
    private int mMaxScrollSpeed;
    /**
     * 当前滚动速度
     */
    private int mCrtScrollSpeed;


    /**
     * Lowers mCrtScrollSpeed from the start speed to MIN_SCROLL_SPEED after stop(); each animated
     * value is copied into the speed by mUpdateListener.
     */
    private ValueAnimator mScrollSpeedAnimator;

    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mCrtScrollSpeed = (int) animation.getAnimatedValue();
        }
    };
    private final static int DECREASE_SPEED_DURATION = 400;
    /**
     * message start
     */
    private static final int WHAT_SCROLL = 0x01;
    private static final int WHAT_DECREASE = 0x02;
    private static final int WHAT_END = 0x03;
    /**
     * 自动滚动时,当前的偏移量
     */
    private int mActualDistance;
    /**
     * 自动滚动时,中心item离中部线的像素数
     */
    private int mDistance = -1;
    /**
     * 最后中奖位置
     */
    private int mFinalIndex;

    /**
     * The speed is kept as a float during deceleration, so the fractional mDelta builds up across
     * frames instead of being lost to rounding each frame.
     */
    private float mFloatSpeed;
    /**
     * 减速时每次的幅度
     */
    private float mDelta;

    private static final int WIDTH = 60;
    private static final int HEIGHT = 85;


    public TimeChooseView(Context context) {
        super(context);
        init();
    }

    /**
     * The constant-speed loop is restarted. Removing any pending WHAT_SCROLL first keeps two loops
     * from running at once and doubling the per-frame scroll.
     */
    public void start(int initSpeed) {
        Tools.log("setLotteryAction", "start list == " + ((list == null || list.size() == 0) ? "null" : list.size()));
        mAdapter.setLoop(true);
        mCurrentPosition = 0;
        mActualDistance = 0;
        mMaxScrollSpeed = initSpeed;
        mCrtScrollSpeed = initSpeed;
        mHandler.removeMessages(WHAT_SCROLL);
        mHandler.sendEmptyMessage(WHAT_SCROLL);
    }

    public void stop(final  int finalIndex) {
        Tools.log("setLotteryAction", "stop list == " + ((list == null || list.size() == 0) ? "null" : list.size()));
        // Looping stays on so the list keeps its position and can scroll the wrap-around distance.
        mAdapter.setLoop(true);
        // Resetting to -1 makes the first WHAT_DECREASE message measure the distance to the target
        // again.
        mDistance = -1;
        mFinalIndex = finalIndex;

        // Any earlier speed animator is stopped and its listeners are detached before a new one is
        // built.
        if (mScrollSpeedAnimator != null) {
            mScrollSpeedAnimator.cancel();
            mScrollSpeedAnimator.removeUpdateListener(mUpdateListener);
            mScrollSpeedAnimator.removeAllListeners();
        }
        mScrollSpeedAnimator = ValueAnimator.ofInt(mMaxScrollSpeed, MIN_SCROLL_SPEED);
        // Once the speed reaches MIN_SCROLL_SPEED, constant scrolling stops and deceleration
        // frames begin. WHAT_SCROLL is removed first so both loops never scroll in the same frame.
        mScrollSpeedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHandler.removeMessages(WHAT_SCROLL);
                mHandler.sendEmptyMessage(WHAT_DECREASE);
            }
        });
        mScrollSpeedAnimator.addUpdateListener(mUpdateListener);
        mScrollSpeedAnimator.setDuration(DECREASE_SPEED_DURATION);
        mScrollSpeedAnimator.start();
        // Constant-speed frames keep running during the 400 ms animation, so the list moves at
        // whatever speed the animator last set.
        mHandler.removeMessages(WHAT_SCROLL);
        mHandler.sendEmptyMessage(WHAT_SCROLL);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending frame message, so the self-reposting 16 ms loop ends when the view
        // leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        if (mScrollSpeedAnimator != null) {
            mScrollSpeedAnimator.cancel();
        }

    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Handler mHandler;

    public TimeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Caller's list reference, read by stop()'s distance math and onGlobalLayout. The adapter
     * holds its own copy.
     */
    private List<LotteryUserInfo> list;

    public void setItems(List<LotteryUserInfo> items) {
        this.list = items;
        _setItems(items);
    }

    public void setItem(LotteryUserInfo lotteryUserInfo) {
        List<LotteryUserInfo> items = new ArrayList<>();
        items.add(lotteryUserInfo);
        this.list = items;
        _setItems(items);
    }

    public void setOffset(int offset) {
        if (offset < 1 || offset > 3) {
            throw new IllegalArgumentException("Offset must between 1 and 3");
        }
    }

    /**
     * Returns the forward pixel distance from the top of the viewport to the top of the item at
     * finalIndex, wrapping past the end of the list when needed. For example, with 5 items of
     * height 255, a first child at index 3 and top -20, and finalIndex 1, the result is -20 + 255
     * + (5-1-3+1)*255 = 745.
     */
    private int getListViewScrollY(ListView listView, int finalIndex) {
        TimeChooseItemView view = (TimeChooseItemView) listView.getChildAt(0);
        int top = view.getTop();
        LotteryUserInfo lotteryUserInfo = view.getData();
        // indexOf matches by equals, so duplicate entries resolve to the first match.
        int first = list.indexOf(lotteryUserInfo);
        int height = DensityUtil.dp2px(getContext(), HEIGHT);
        if (top >= 0) {
            if (finalIndex >= first) {
                return top + (finalIndex - first) * height;
            } else {
                return top + (list.size() - first + finalIndex) * height;
            }
        } else {
            // When the first child is partly above the viewport, the next row starts at top +
            // height. A target equal to first then needs a full wrap, which is why this test is
            // strictly greater.
            if (finalIndex > first) {
                return top + height + (finalIndex - first - 1) * height;
            } else {
                return top + height + (list.size() - 1 - first + finalIndex) * height;
            }
        }
    }


    public void setAutoScrollEndListener(AutoScrollEndListener listener) {
        this.mAutoScrollListener = listener;
    }

    public interface AutoScrollEndListener {
        void onScrollEnd();
    }

    /**
     * init method
     */
    private void init() {
        // Each message type reposts itself every 16 ms, roughly one frame, until another step
        // removes it or hands over to the next phase.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_SCROLL) {
                    // Before start() the speed is 0, so the loop begun in init scrolls by nothing.
                    int y = crtSpeed();
                    scrollListBy(y);
                    sendEmptyMessageDelayed(WHAT_SCROLL, 16);
                } else if (msg.what == WHAT_DECREASE) {
                    if (mDistance == -1) {
                        mDistance = getListViewScrollY(TimeChooseView.this, mFinalIndex);
                        // A distance of 36 px or less would make the divisor below zero or
                        // negative. One full cycle of the list is added so the wheel still takes
                        // at least one more lap.
                        if (mDistance * 2 <= MIN_SCROLL_SPEED) {
                            mDistance += list.size() * DensityUtil.dp2px(getContext(), HEIGHT);
                        }
                        // A linear slowdown from speed v over n frames covers about v*n/2 pixels,
                        // so n = 2D/v and the step is v/(n-1). For D = 720 that gives n = 20 and a
                        // step of 72/19, about 3.79 px per frame.
                        mDelta = MIN_SCROLL_SPEED / (mDistance * 2.0f / MIN_SCROLL_SPEED - 1);
                        // The animator ends at MIN_SCROLL_SPEED, so deceleration starts from 72 px
                        // per frame.
                        mFloatSpeed = mCrtScrollSpeed;
                    }

                    // Counts pixels actually scrolled since deceleration began, so the end step
                    // can correct rounding.
                    mActualDistance += mCrtScrollSpeed;
                    scrollListBy(mCrtScrollSpeed);
                    
                    if (mFloatSpeed > 0) {
                        mFloatSpeed -= mDelta;
                        mCrtScrollSpeed = Math.round(mFloatSpeed);
                        sendEmptyMessageDelayed(WHAT_DECREASE, 16);
                    } else {
                        sendEmptyMessageDelayed(WHAT_END, 16);
                    }
                } else if (msg.what == WHAT_END) {
                    // Scrolls the gap between the planned and the actual distance so the winner
                    // lands exactly, even when rounding overshot or undershot the target.
                    scrollListBy(mDistance - mActualDistance);
                    
                    Log.e("###", "mDistance = " + mDistance + "_ mActualDistance" + mActualDistance + "_finalIndex + " + mFinalIndex);
                    if (mAutoScrollListener != null) {
                        mAutoScrollListener.onScrollEnd();
                    }
                }
            }
        };
        // Starts the frame loop right away, at zero speed until start() sets one.
        mHandler.sendEmptyMessage(WHAT_SCROLL);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDividerHeight(0); // 设置分割线高度为0
        setOnScrollListener(this);
        setNestedScrollingEnabled(true);
        if (!isInEditMode()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // Goes to super because this class does not replace setAdapter; the internal WheelAdapter
        // is the only adapter used.
        super.setAdapter(mAdapter);
        setCanLoop(true);
    }

    private int crtSpeed() {
        return mCrtScrollSpeed;
    }

    /**
     * Throws on null or empty input; the adapter copies the items into its own list.
     */
    private void _setItems(List<LotteryUserInfo> items) {
        Tools.log("setLotteryAction", "_setItems list == " + ((items == null || items.size() == 0) ? "null" : items.size()));
        if (null == items || items.size() == 0) {
            throw new IllegalArgumentException("data are empty");
        }
        mAdapter.setData(items);
    }

    private void setCanLoop(boolean loop) {// 设置是否允许循环滚动
        mAdapter.setLoop(loop);
    }

    /**
     * Converts seconds to whole minutes, then to an index in steps of 5: 900 s is 15 min, which
     * gives index 2.
     */
    public void setSelectedIndexBySecond(long second) {
        int minute = (int) (second / 60);
        setSelectedIndex(getIndexByMinute(minute));
    }

    /**
     * Selection is applied after SECTION_DELAY, and the highlight is recomputed from the resulting
     * layout.
     */
    public void setSelectedIndex(int i) {
        final int realPosition = getRealPosition(i);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeChooseView.super.setSelection(realPosition);
                refreshCurrentPosition();
            }
        }, SECTION_DELAY);
    }

    @Override
    public LotteryUserInfo getSelectedItem() {//获取当前选择的item
        return mAdapter.getItem(getCurrentPosition());
    }

    /**
     * Returns the index unchanged, or 0 when the adapter has no data.
     */
    private int getRealPosition(int positionOfChild) {
        int realCount = mAdapter.getRealCount();
        if (realCount == 0) {
            return 0;
        }
        if (mAdapter.isLoop()) {
            int middle = (Integer.MAX_VALUE / 2) / realCount;
        }
        return positionOfChild;
    }

    public int getCurrentPosition() {//获取当前选中的item的index
       return mCurrentPosition == -1 ? 0 : mCurrentPosition;
    }

    /**
     * Reports the current position and its item to the wheel-change listener, if one is set.
     */
    private void onSelectedCallback() {
        int position = getCurrentPosition();
        LotteryUserInfo selectedItem = getSelectedItem();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onItemSelected(position, selectedItem);
        }
    }

    /**
     * Shrinks a snap offset into a smaller step: offsets of 2 px or less pass through, offsets
     * under 12 become ±2, and larger ones become a sixth. For example, -60 gives -10.
     */
    private int obtainSmoothDistance(float distance) {
        if (Math.abs(distance) <= 2) {
            return (int) distance;
        }
        if (Math.abs(distance) < 12) {
            if (distance > 0) {
                return 2;
            }
            return -2;
        }
        return (int) (distance / 6);
    }

    /**
     * Works out which data index sits in the center, highlights it, and fires the selection
     * callback only when the index changes. It skips the work until a child exists and the item
     * height is known.
     */
    private void refreshCurrentPosition() {
        if (getChildAt(0) == null || itemHeightPixels == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        if (mAdapter.isLoop() && firstPosition == 0) {
            return;
        }
        // A row counts as selected while no more than half of it has scrolled off the top;
        // otherwise the next row counts. With a height of 255, a y of -100 keeps the first row.
        int selectedPosition = Math.abs(getChildAt(0).getY()) <= itemHeightPixels / 2 ? firstPosition : firstPosition + 1;// 滑到一半的时候就切换（垂直方向）
        // The center sits (count-1)/2 rows below the selected row. For example, with 5 items,
        // first row 10 and y of -100, the center is 12 and the loop index is 12 % 5 = 2.
        int offset = (mAdapter.getRealCount() - 1) / 2;
        int centerPosition = selectedPosition + offset;
        refreshVisibleItems(firstPosition, centerPosition, offset);//刷新可见item的选中状态
        int newCurrentPosition;
        if (mAdapter.isLoop()) {
            newCurrentPosition = mAdapter.getRealCount() == 0 ? 0 : centerPosition % mAdapter.getRealCount();
        } else {
            newCurrentPosition = selectedPosition;
        }
        if (newCurrentPosition != mCurrentPosition) {
            mCurrentPosition = newCurrentPosition;
            onSelectedCallback();
        }
    }

    /**
     * Walks the adapter positions around the center, maps each one to a child index by subtracting
     * the first visible position, and marks only the center child as selected. Positions with no
     * child are skipped.
     */
    private void refreshVisibleItems(int firstPosition, int centerPosition, int offset) {
        for (int i = centerPosition - offset; i <= centerPosition + offset; i++) {
            View itemView = getChildAt(i - firstPosition);
            if (itemView == null) {
                continue;
            }
            if (itemView instanceof TimeChooseItemView) {
                refreshTextView((TimeChooseItemView) itemView, i, centerPosition);
            }
        }
    }


    private void refreshTextView(TimeChooseItemView itemView, int i, int selectedIndex) {

        itemView.setItemSelected(i == selectedIndex);
    }

    /**
     * adapter define
     */
    private class WheelAdapter extends BaseAdapter {
        private List<LotteryUserInfo> data;
        private Context mContext;

        public WheelAdapter(Context context, List<LotteryUserInfo> data) {// 构造方法
            this.data = data;
            this.mContext = context;
        }

        /**
         * Number of distinct data entries, as opposed to getCount, which in loop mode is
         * Integer.MAX_VALUE.
         */
        public final int getRealCount() {
            return data.size();
        }

        /**
         * Without looping, the count is 2n-1, which leaves padding rows around the data. With 5
         * items that is 9 rows.
         */
        @Override
        public final int getCount() {
            return isLoop ? Integer.MAX_VALUE : (data.size() > 0 ? data.size() + (data.size() - 1) : 0);
        }

        @Override
        public final long getItemId(int position) {
            return isLoop ? position % (data.size() > 0 ? data.size() : 1) : position;
        }

        /**
         * In loop mode the item wraps by modulo and is null when there is no data; otherwise
         * positions past the end clamp to the last item.
         */
        @Override
        public final LotteryUserInfo getItem(int position) {
            int realPosition = position;
            if (isLoop) {
                if (data.size() > 0) {
                    realPosition = realPosition % data.size();
                    return data.get(realPosition);
                } else {
                    return null;
                }
            }
            realPosition = data.size() <= realPosition ? data.size() - 1 : realPosition;
            return data.get(realPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows are never enabled, so the list's own item click and selection do not apply. Clicks
         * reach only the listener set on each item view.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int pos = -1;
            // Without looping, rows n/2 to n/2+n-1 map to the data and the rest are padding. With
            // 5 items, rows 2 to 6 show items 0 to 4.
            pos = isLoop ? data.size() == 0 ? 0 : position % data.size()
                    : (position >= data.size() / 2 && position < (data.size() / 2 + data.size())) ? position - data.size() / 2 : -1;

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.itemView = new TimeChooseItemView(parent.getContext());
                holder.itemView.setItemHeight(DensityUtil.dp2px(mContext, HEIGHT));
                convertView = holder.itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Padding rows are hidden but keep their space, so the real items stay offset in the
            // list.
            if (!isLoop) {
                holder.itemView.setVisibility(pos == -1 ? View.INVISIBLE : View.VISIBLE);
            }
            // Hidden padding rows are still bound to item 0, so every recycled view holds valid
            // data.
            pos = pos == -1 ? 0 : pos;

            if (data == null || data.size() == 0) {
                return convertView;
            }
            holder.itemView.setData(data.get(pos));
            final int finalPosition = pos;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickMoreListener != null) {
                        // Only an item whose local avatar is the "more" icon resource triggers
                        // clickMore.
                        if (data.get(finalPosition).getLocalavatar() != 0) {
                            if (data.get(finalPosition).getLocalavatar() == R.mipmap.icon_local_more) {
                                onClickMoreListener.clickMore();
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TimeChooseItemView itemView;
        }

        public List<LotteryUserInfo> getData() {
            return data;
        }

        /* setData */
        public final WheelAdapter setData(List<LotteryUserInfo> data) {
            // The adapter's own list is cleared and refilled, so later changes to the caller's
            // list do not reach it.
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }

            Tools.log("setLotteryAction", "WheelAdapter setData data ==" + this.data.size());
            super.notifyDataSetChanged();
            return this;
        }

        /* 是否可以循环滚动 */
        private boolean isLoop = false;

        public boolean isLoop() {
            return isLoop;
        }

        public final WheelAdapter setLoop(boolean loop) {
            // The adapter is notified only when the mode actually changes, which avoids a needless
            // rebind.
            if (loop != isLoop) {
                this.isLoop = loop;
                super.notifyDataSetChanged();
            }
            return this;
        }
    }

    @Override
    public void onGlobalLayout() {// 界面加载后，获得item的高
        // Runs only once, because it unregisters itself first. If the first child still has zero
        // height, no later layout will retry.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (getChildCount() > 0 && itemHeightPixels == 0) {
            itemHeightPixels = getChildAt(0).getHeight();
            if (itemHeightPixels == 0) {
                return;
            }
            int realCount = mAdapter.getRealCount();
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = itemHeightPixels * list.size();

            int firstPosition = getFirstVisiblePosition();
            int index = getCurrentPosition();
            // The highlight center is placed half the item count below the current position, and
            // the visible rows are refreshed from it.
            int offset = realCount / 2;
            index += offset;
            refreshVisibleItems(firstPosition, index, offset);
        }
    }

    /**
     * Ignores the parent's constraints and forces a fixed size of 60 by 85 dp, exactly one item
     * tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = DensityUtil.dp2px(getContext(), WIDTH);
        int itemHeight = DensityUtil.dp2px(getContext(), HEIGHT);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any new scroll cancels the pending UI-finished callback, so it fires only after a
        // settled snap.
        if (scrollState != SCROLL_STATE_IDLE) {
            this.removeCallbacks(mScrollFinishRunnable);
            return;
        }
        View firstItemView = getChildAt(0);
        if (firstItemView == null) {
            return;
        }
        float childTop = firstItemView.getY();
        if ((int) childTop == 0 || itemHeightPixels == 0) {
            return;
        }
        // A negative childTop pulls the partly hidden row back into view. Adding the item height
        // instead moves forward to the next row. Each pass covers only part of the gap, as
        // obtainSmoothDistance sets.
        if (Math.abs(childTop) < itemHeightPixels / 2) {
            smoothScrollBy(obtainSmoothDistance(childTop), SMOOTH_SCROLL_DURATION);
        } else {// 超过一半时滚动到下一个item
            smoothScrollBy(obtainSmoothDistance(childTop + itemHeightPixels), SMOOTH_SCROLL_DURATION);
        }
        this.removeCallbacks(mScrollFinishRunnable);

        // The minute is reported immediately from the current position, and the UI-finished
        // callback follows after the snap duration.
        callScrollFinished(getMinuteByIndex(getCurrentPosition()));
        postDelayed(mScrollFinishRunnable, SMOOTH_SCROLL_DURATION);
    }

    /**
     * Index to minutes in steps of 5, starting at 5: index 0 is 5 minutes and index 2 is 15
     * minutes.
     */
    private int getMinuteByIndex(int position) {
        return (position + 1) * 5;
    }

    /**
     * Inverse of getMinuteByIndex; any minute below 5 gives -1.
     */
    private int getIndexByMinute(int minute) {
        return minute / 5 - 1;
    }

    /**
     * Recomputes the centered item on every scroll event while rows are visible, which includes
     * the frame-driven lottery scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount != 0) {
            refreshCurrentPosition();
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.mOnWheelChangeListener = onWheelChangeListener;
    }

    public interface OnWheelChangeListener {
        void onItemSelected(int position, LotteryUserInfo item);
    }

    public void setOnScrollFinishListener(OnScrollFinishedListener listener) {
        this.mListener = listener;
    }

    public interface OnScrollFinishedListener {
        void onScrollFinished(int minute);
    }

    public void setOnScrollUiFinishListener(OnScrollUiFinishedListener listener) {
        this.mUiFinishedListener = listener;
    }

    public interface OnScrollUiFinishedListener {
        void onScrollUiFinished();
    }

    private void callScrollFinished(int minute) {
        if (mListener != null) {
            mListener.onScrollFinished(minute);
        }
    }

    private void callScrollUiFinished() {
        if (mUiFinishedListener != null) {
            mUiFinishedListener.onScrollUiFinished();
        }
    }

    public void setOnClickMoreListener(OnClickMoreListener clickMoreListener) {
        onClickMoreListener = clickMoreListener;
    }

    public interface OnClickMoreListener {
        void clickMore();
    }

    /**
     * Posted SMOOTH_SCROLL_DURATION after an idle snap starts, and removed again whenever
     * scrolling resumes.
     */
    private Runnable mScrollFinishRunnable = new Runnable() {

        @Override
        public void run() {
            callScrollUiFinished();
        }
    };
}
