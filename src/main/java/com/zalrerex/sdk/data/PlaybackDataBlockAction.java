/*
 * Keeps all PlaybackDataBlocks sorted by time and shows at most three neighbouring blocks at once.
 * appendList, setCurrentTime and the two load-more methods pick a centre block,
 * getCurrentDataBlock turns it into a window, and updateCurrentData joins the window's items into
 * msgList on a background AsyncTask. When that task finishes, a position in msgList goes to
 * moreListener or autoScrollListener on the main thread. Blocks leaving the window are asked to
 * drop their in-memory items. The public mutators serialize on LOCK, while msgList is guarded by
 * its own monitor.
 */
package com.zalrerex.sdk.data;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrerex.sdk.event.AutoScrollListener;
import com.zalrerex.sdk.event.HtDispatchPlaybackMsgListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackDataBlockAction<E extends TimeInterface> {
    private static final String ERROR_MESSAGE = "没有更多数据";
    /**
     * Handed to the UI by getCurrentDataList; its contents are replaced in place, so a reference
     * the caller already holds still sees the new items.
     */
    private List<E> msgList = new CopyOnWriteArrayList<E>(); // UI显示需要的list
    /**
     * Filled in the background first, so msgList is cleared only once a non-empty replacement
     * exists.
     */
    private List<E> tempMsgList = new CopyOnWriteArrayList<>();
    private List<PlaybackDataBlock<E>> dataBlocks = new CopyOnWriteArrayList<>(); // 全部数据集合块
    private List<PlaybackDataBlock<E>> currentDataBlocks = new CopyOnWriteArrayList<>(); // 当前数据块的附近数据块
    /**
     * A snapshot of the window taken before each update task starts, so the task works on a fixed
     * set of blocks.
     */
    private List<PlaybackDataBlock<E>> tempCurrentDataBlocks = new CopyOnWriteArrayList<>(); // 新的数据块
    private final Object LOCK = new Object();
    private String cacheDir = "";

    private HtDispatchPlaybackMsgListener moreListener;
    private AutoScrollListener autoScrollListener;
    private int currentTime = 0;
    /**
     * Scratch list reused by getCurrentDataBlock; it is empty between calls.
     */
    private List<PlaybackDataBlock<E>> tempChatList = new ArrayList<PlaybackDataBlock<E>>();

    /**
     * While true, OTHER updates (new blocks arriving) report a position to moreListener; clear
     * sets it back to true.
     */
    private boolean initFlag = true;
    int count = 1;

    public enum Flip {UP, DOWN, TIME, OTHER}

    public List<E> getCurrentDataList() {
        return msgList;
    }

    public void setMoreMsgListener(HtDispatchPlaybackMsgListener moreMsgListener) {
        this.moreListener = moreMsgListener;
    }

    public void setAutoScrollListener(AutoScrollListener listener) {
        this.autoScrollListener = listener;
    }

    /**
     * 追加聊天消息到列表
     */
    public void appendList(List<E> msgList) {
        synchronized (LOCK) {
            // 创建聊天数据块对象
            PlaybackDataBlock<E> dataBlock = new PlaybackDataBlock<>(msgList, cacheDir);
            // Blocks are kept in time order, so blocks that sit next to each other in dataBlocks
            // are also next to each other in time.
            addBlockToList(dataBlocks, dataBlock);   //block排序
            updateListByTime(Flip.OTHER);
        }
    }

    public void clear() {
        clear(true);
    }

    public void clear(boolean isReleaseHtVideoView) {
        if (currentDataBlocks != null && currentDataBlocks.size() > 0) {
            currentDataBlocks.clear();
        }
        if (isReleaseHtVideoView) {
            moreListener = null;
            autoScrollListener = null;
        }
        initFlag = true;

        if (msgList != null && msgList.size() > 0) {
            msgList.clear();
        }
        if (dataBlocks != null) {
            // Each removed block also clears its own items. The loop runs from the end so the
            // remaining indices stay valid.
            for (int i = dataBlocks.size() - 1; i >= 0; i--) {
                PlaybackDataBlock<E> temp = dataBlocks.remove(i);
                temp.clear();
            }
        }

        if (TextUtils.isEmpty(cacheDir)) {

        }
    }

    /**
     * 加载更多数据 - 上拉
     */
    public void loadUpMoreData() {
        synchronized (LOCK) {
            if (currentDataBlocks == null || currentDataBlocks.size() < 1) {
                if (moreListener != null) {
                    moreListener.getPlaybackMsgFail(ERROR_MESSAGE);
                }
                return;
            }
            // Loading later data recentres the window on its last block, which brings in the block
            // after it: with a window at indices 2, 3, 4 of six blocks, the new window is 3, 4, 5.
            PlaybackDataBlock<E> nowBlock = currentDataBlocks.get(currentDataBlocks.size() - 1);
            int nowDataBlockIndex = dataBlocks.indexOf(nowBlock);
            // When the window's last block is already the last block overall, or is no longer in
            // dataBlocks, failure is reported.
            if (nowDataBlockIndex > -1 && nowDataBlockIndex < dataBlocks.size() - 1) {
                getCurrentDataBlock(nowDataBlockIndex);
                updateCurrentData(nowDataBlockIndex, Flip.UP);
            } else {
                if (moreListener != null) {
                    moreListener.getPlaybackMsgFail(ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * 加载更多数据 - 下拉
     */
    public void loadDownMoreData() {
        synchronized (LOCK) {
            if (currentDataBlocks == null || currentDataBlocks.size() <= 0) {// 当前数据块为空，不可以加载更多
                if (moreListener != null) {
                    moreListener.getPlaybackMsgFail(ERROR_MESSAGE);
                }
                return;
            }
            // This mirrors loading up. A window at 2, 3, 4 is recentred on 2 and becomes 1, 2, 3;
            // at index 0 there is nothing earlier to load.
            PlaybackDataBlock<E> nowBlock = currentDataBlocks.get(0);
            int nowDataBlockIndex = dataBlocks.indexOf(nowBlock);
            if (nowDataBlockIndex > 0) {
                getCurrentDataBlock(nowDataBlockIndex);
                updateCurrentData(nowDataBlockIndex, Flip.DOWN);
            } else {
                if (moreListener != null) {
                    moreListener.getPlaybackMsgFail(ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * 有序地将数据块添加到集合块中
     */
    private void addBlockToList(List<PlaybackDataBlock<E>> list, PlaybackDataBlock<E> item) {
        // Scans from the end for the last block that ends no later than the new block starts and
        // inserts after it; if none qualifies, the block goes first. With blocks 0–10 and 20–30, a
        // block 12–18 lands at index 1, while 5–25 lands at index 0.
        boolean isAddSuccess = false;
        if (list.size() != 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getEndTime() <= item.getStartTime()) {
                    list.add(i + 1, item);
                    isAddSuccess = true;
                    break;
                }
            }
            if (!isAddSuccess) {
                list.add(0, item);
            }
        } else {
            list.add(item);
        }
    }

    /**
     * 根据时间更新聊天数据
     */
    public void setCurrentTime(int time) {
        synchronized (LOCK) {
            currentTime = time;
            updateListByTime(Flip.TIME);
        }
    }

    /**
     * 时间改变或者添加新的数据块时用来更新聊天数据
     */
    public void updateListByTime(Flip type) {
        // Callers in this class hold LOCK. The window is searched first, so a time still inside it
        // keeps the same neighbourhood without scanning every block.
        int totalBlockCount = dataBlocks.size();
        if (totalBlockCount == 0) {
            return;
        }

        int currentBlockIndex = -1;//计算出在全部数据块集合中，当前时间所在的数据块

        PlaybackDataBlock<E> chat = null;
        if (currentDataBlocks.size() > 0) {
            for (int i = 0; i < currentDataBlocks.size(); i++) {
                PlaybackDataBlock<E> tempChat = currentDataBlocks.get(i);
                if (tempChat.isDataIn(currentTime)) {
                    chat = tempChat;
                    break;
                }
            }
        }
        if (chat != null) {
            currentBlockIndex = dataBlocks.indexOf(chat);
            getCurrentDataBlock(currentBlockIndex);
            updateCurrentData(currentBlockIndex, type);
            return;
        }

        if (chat == null) {
            // Otherwise the centre is the first block for which isDataIn holds or that starts
            // after the time; a time past every block falls back to the last block.
            for (int i = 0; i < totalBlockCount; i++) {
                PlaybackDataBlock<E> tempChat = dataBlocks.get(i);
                if (tempChat.isDataIn(currentTime) || tempChat.getStartTime() > currentTime) {
                    chat = tempChat;
                    currentBlockIndex = i;
                    break;
                }
            }

            if (chat == null) {
                currentBlockIndex = totalBlockCount - 1;
                chat = dataBlocks.get(currentBlockIndex);
            }
        }

        getCurrentDataBlock(currentBlockIndex);
        updateCurrentData(currentBlockIndex, type);
    }


    /**
     * 获取当前数据块以及附近数据块（最多共三个）的集合。
     */
    private void getCurrentDataBlock(int currentBlockIndex) {
        // The index is clamped, then the window is the block with one neighbour on each side, or
        // the first or last three blocks at an end: with five blocks, index 0 gives 0, 1, 2 and
        // index 4 gives 2, 3, 4. A single block gives a window of one.
        int count = dataBlocks.size();
        if (count < 1) {
            return;
        }
        if (currentBlockIndex >= count) {
            currentBlockIndex = count - 1;
        } else if (currentBlockIndex < 0) {
            currentBlockIndex = 0;
        }

        PlaybackDataBlock<E> nowBlock = dataBlocks.get(currentBlockIndex);
        tempChatList.clear();
        if (currentBlockIndex == 0) {
            tempChatList.add(nowBlock);
            if (currentBlockIndex + 1 < count) {
                tempChatList.add(dataBlocks.get(currentBlockIndex + 1));
            }
            if (currentBlockIndex + 2 < count) {
                tempChatList.add(dataBlocks.get(currentBlockIndex + 2));
            }
        } else if (currentBlockIndex == count - 1) {
            if (currentBlockIndex - 2 >= 0) {
                tempChatList.add(dataBlocks.get(currentBlockIndex - 2));
            }
            if (currentBlockIndex - 1 >= 0) {
                tempChatList.add(dataBlocks.get(currentBlockIndex - 1));
            }
            tempChatList.add(nowBlock);
        } else {
            tempChatList.add(dataBlocks.get(currentBlockIndex - 1));
            tempChatList.add(nowBlock);
            tempChatList.add(dataBlocks.get(currentBlockIndex + 1));
        }

        // Blocks that drop out of the window release their items through removeFromMemory; blocks
        // that stay in it keep theirs.
        for (PlaybackDataBlock<E> b : currentDataBlocks) {
            if (tempChatList.contains(b)) {
                continue;
            }
            b.removeFromMemory();
        }
        currentDataBlocks.clear();
        currentDataBlocks.addAll(tempChatList);
        tempChatList.clear();
    }

    private AsyncTask updateAsyncTack = null;

    private void updateCurrentData(int currentBlockIndex, final Flip posFlip) {
        synchronized (msgList) {
            // Only the latest request counts, so a running task is cancelled first, and a
            // cancelled task's result never reaches the listeners.
            if (updateAsyncTack != null) {
                updateAsyncTack.cancel(true);
                updateAsyncTack = null;
            }
            int count = dataBlocks.size();
            if (count < 1) {
                return;
            }
            if (currentBlockIndex >= count) {
                currentBlockIndex = count - 1;
            } else if (currentBlockIndex < 0) {
                currentBlockIndex = 0;
            }

            final PlaybackDataBlock<E> nowBlock = dataBlocks.get(currentBlockIndex);
            tempCurrentDataBlocks.clear();
            // The background task reads this copy, so later changes to currentDataBlocks on the
            // caller's side don't affect this run.
            tempCurrentDataBlocks.addAll(currentDataBlocks);
            updateAsyncTack = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPostExecute(Integer pos) {
                    if (isCancelled()) {
                        return;
                    }
                    synchronized (msgList) {
                        try {
                            switch (posFlip) {
                                case UP:
                                case DOWN:
                                    // UP and DOWN answer a load-more request, TIME scrolls to the
                                    // current playback item, and OTHER reports only while initFlag
                                    // is set; nothing is sent while msgList is empty.
                                    if (moreListener != null && msgList.size() > 0 && pos >= 0) {
                                        moreListener.getPlaybackMsgSuccess(pos);
                                    }
                                    break;
                                case TIME:
                                    if (autoScrollListener != null && msgList.size() > 0 && pos >= 0) {
                                        autoScrollListener.scrollToItem(pos);
                                    }
                                    break;
                                case OTHER:
                                    if (initFlag && moreListener != null && msgList.size() > 0 && pos >= 0) {
                                        moreListener.getPlaybackMsgSuccess(pos);
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    int newPos = 0;
                    synchronized (msgList) {
                        try {
                            if (tempCurrentDataBlocks.size() > 0) {
                                tempMsgList.clear();
                                boolean isCurFound = false; //当前位置是否在当前块中（可能在尾部，也可能在中间）
                                int currentIndex = 0;
                                int total = tempCurrentDataBlocks.size();
                                for (int i = 0; i < total; i++) {
                                    if (isCancelled()) {
                                        return 0;
                                    }
                                    PlaybackDataBlock<E> tDataBlock = null;
                                    if (tempCurrentDataBlocks.size() > i) {
                                        tDataBlock = tempCurrentDataBlocks.get(i);
                                    }
                                    if (tDataBlock != null) {
                                        // getDatas may read a block back from disk on this thread,
                                        // so the merge runs off the main thread.
                                        List<E> list = tDataBlock.getDatas();
                                        if (list != null && list.size() > 0) {
                                            tempMsgList.addAll(list);
                                        }
                                        // The position grows by the length of each block before
                                        // nowBlock; blocks after it add nothing.
                                        if (tDataBlock != nowBlock && isCurFound == false) {
                                            currentIndex += tDataBlock.getLength();
                                        } else if (tDataBlock == nowBlock) {
                                            // Worked positions for a window whose blocks hold 5, 8
                                            // and 6 items, with nowBlock in the middle: UP gives
                                            // 5+8+1 = 14, inside the block after nowBlock; DOWN
                                            // gives 5-1 = 4, the last item of the block before it;
                                            // TIME with getDataIndex returning 3 gives 5+3 = 8.
                                            switch (posFlip) {
                                                case UP:
                                                    currentIndex += tDataBlock.getLength() + 1;
                                                    break;
                                                case DOWN:
                                                    if (currentIndex > 0) {
                                                        currentIndex = currentIndex - 1;
                                                    }
                                                    break;
                                                case TIME:
                                                case OTHER:
                                                    currentIndex += tDataBlock.getDataIndex(currentTime);
                                                    break;
                                            }
                                            isCurFound = true;
                                        }
                                    }
                                }
                                newPos = currentIndex;
                            }
                            // If every block came back empty, msgList keeps its previous items.
                            if (tempMsgList.size() > 0) {
                                msgList.clear();
                                msgList.addAll(tempMsgList);
                            }
                            // The position is clamped to the last valid index, then to zero when
                            // msgList is empty; 14 with 14 items becomes 13.
                            if (msgList.size() <= newPos) {
                                newPos = msgList.size() - 1;
                            }
                            if (newPos < 0) {
                                newPos = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return newPos;
                    }
                }
            }.execute();
        }
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }
}
