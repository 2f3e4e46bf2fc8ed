/*
 * Queues incoming gifts and hands each one to one of a fixed set of animation views that a
 * subclass builds in initGiftView. addGift first tries to merge a gift into a view that can join
 * it when counts are shown, then tries any idle view, and otherwise stores the gift in a queue
 * capped by getMaxCount. When a view reports through onPlayerAvailable that it is free, it takes
 * the head of the queue; once the queue is empty and every view is idle, the callback's onFinish
 * fires. Landscape orientation shows no gifts: the queue is dropped and all running animations are
 * cancelled.
 */
package com.bokecc.livemodule.view.gift;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.bokecc.gift.pojo.Gift;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.view.gift.interfaces.GiftCallBack;
import com.bokecc.livemodule.view.gift.interfaces.IGiftAnim;
import com.bokecc.livemodule.view.gift.interfaces.IGiftController;
import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 队列处理
 */
public abstract class BaseQueueHandler implements IGiftController {
    //标识符
    private static final String TAG = "BaseQueueHandler";
    //管理view数组
    protected ArrayList<IGiftAnim> list;
    /**
     * Waiting gifts; the viewer's own gifts go to the front, others to the back.
     */
    private LinkedList<Gift> actionQueueList;//动画队列
    protected int line;//布局行数
    //显示头像
    protected boolean isShowHead;
    //显示礼物数量
    protected boolean isShowNum;
    //间隔
    protected float space;
    //屏幕
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private GiftCallBack giftCallBack;
    protected ViewGroup viewGroup;

    public BaseQueueHandler(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    /**
     * Must run with line greater than zero before addGift, onPlayerAvailable or
     * setOnConfigurationChanged, because only then are the queue and the view list created.
     */
    public void initView(ViewGroup viewGroup, int line, boolean isShowHead, boolean isShowNum, float space, int ornation) {
        if (line <= 0) {
            return;
        }
        this.viewGroup = viewGroup;
        this.line = line;
        this.isShowHead = isShowHead;
        this.isShowNum = isShowNum;
        this.space = space;
        this.orientation = ornation;
        actionQueueList = new LinkedList<>();
        this.isShowNum = isShowNum;
        list = new ArrayList<>();
        // Called last, so the subclass sees every setting and an empty list it can fill.
        initGiftView();
    }

    /**
     * 初始化礼物view
     * 所有子类统一处理
     */
    public abstract void initGiftView();

    /**
     * 添加礼物
     *
     * @param gift
     */
    public void addGift(Gift gift) {
        // In landscape an incoming gift is discarded along with everything waiting or playing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actionQueueList.clear();
            cancelAllGift();
            return;
        }

        if (isShowNum) {
            //找到可加数的礼物view
            IGiftAnim animView = findJoinableView(gift);
            if (animView != null) {
                ELog.e(TAG, "findJoinableView joinAnim " + animView.hashCode());
                animView.joinAnim(gift);
                return;
            }
        }
        //找到空的礼物view显示
        IGiftAnim animView = findAvailableView();
        if (animView != null) {
            ELog.e(TAG, "findAvailableView startAnim " + animView.hashCode());
            animView.startAnim(gift);
        } else {
            ELog.e(TAG, "addGift 添加到队列 ");
            // Below the cap, the gift is only queued and nothing is evicted.
            if (isCanAddHeader()) {
                if (DWLiveCoreHandler.getInstance().getViewer().getId().equals(gift.getFromUserId())) {
                    actionQueueList.addFirst(gift);
                } else {
                    actionQueueList.add(gift);
                }
                return;
            }
            // With the queue full, one gift is dropped from the tail. If the gift is the viewer's
            // own, it goes in first and the last waiting gift is dropped. Otherwise the new gift
            // is appended and at once removed, so the queue stays as it was.
            if (DWLiveCoreHandler.getInstance().getViewer().getId().equals(gift.getFromUserId())) {
                actionQueueList.addFirst(gift);
            } else {
                actionQueueList.add(gift);
            }
            actionQueueList.removeLast();
        }
    }

    /**
     * 是否还可以添加
     * @return
     */
    private boolean isCanAddHeader() {
        // With getMaxCount of 3 and 3 gifts waiting, 3 < 3 is false, so the full-queue path is
        // taken.
        return actionQueueList.size() < getMaxCount();
    }

    /**
     * 取消所有动画
     */
    public void cancelAllGift() {
        for (IGiftAnim animView : list) {
            animView.cancelAnim();
        }
    }

    /**
     * 找到可加数的礼物view
     *
     * @param gift
     * @return
     */
    private IGiftAnim findJoinableView(Gift gift) {
        // The first match in list order wins, so earlier views are preferred.
        for (IGiftAnim animView : list) {
            if (animView.canJoin(gift)) {
                return animView;
            }
        }
        return null;
    }

    /**
     * 找到空的礼物view显示
     *
     * @return
     */
    private IGiftAnim findAvailableView() {
        for (IGiftAnim animView : list) {
            if (animView.available()) {
                return animView;
            }
        }
        return null;
    }


    /**
     * 最大显示动画个数
     *
     * @return
     */
    protected abstract int getMaxCount();


    @Override
    public void onPlayerAvailable(IGiftAnim iGiftAnim) {
        // onFinish fires only when no gift is waiting and no view is still busy; a single busy
        // view returns early.
        if (actionQueueList.isEmpty()) {
            ELog.e(TAG, "onPlayerAvailable 动画加载完成");
            for (IGiftAnim giftAnim : list) {
                if (!giftAnim.available()) {
                    return;
                }
            }
            if (giftCallBack != null) {
                giftCallBack.onFinish();
            }
        } else {
            if (actionQueueList.size() == 1) {
                ELog.e(TAG, "是一个了");
            }
            ELog.e(TAG, "onPlayerAvailable 拿到了心的动画 " + actionQueueList.size() + "  iGiftAnim = " + iGiftAnim.hashCode());
            // The freed view is reused right away, so waiting gifts play in queue order.
            iGiftAnim.startAnim(actionQueueList.pollFirst());
        }
    }

    /**
     * 屏幕方向
     *
     * @param newConfig
     */
    public void setOnConfigurationChanged(Configuration newConfig) {
        // Any change of orientation also clears the queue and cancels the animations, not only a
        // change to landscape.
        orientation = newConfig.orientation;
        actionQueueList.clear();
        cancelAllGift();
    }
}
